package io.sentry.android.replay

import android.content.Context
import io.sentry.SentryReplayOptions
import kotlin.math.roundToInt

/**
 * Config for the Screenshot recorder.
 *
 * @param recordingWidth (int): Defines the width of the recorded video of screenshots.
 * @param recordingHeight (int): Defines the height of the recorded video of screenshots.
 * @param scaleFactorX (float): Defines the scale factor for X axis (recordingWidth / window width)
 * @param scaleFactorY (float): Defines the scale factor for Y axis (recordingHeight / window height)
 * @param frameRate (int): Defines how often should a screenshot be recorded
 * @param bitRate (int): Defines the bit rate of the recorded video
 */
public data class ScreenshotRecorderConfig(
    val recordingWidth: Int,
    val recordingHeight: Int,
    val scaleFactorX: Float,
    val scaleFactorY: Float,
    val frameRate: Int,
    val bitRate: Int
) {
    /**
     * Only the scale factors are kept here. Width, height, frame rate and bit rate are all zero.
     */
    constructor(
        scaleFactorX: Float,
        scaleFactorY: Float
    ) : this(
        0,
        0,
        scaleFactorX,
        scaleFactorY,
        0,
        0
    )

    internal companion object {
        private fun alignTo16(value: Int): Int {
            val remainder = value % 16

            return when {
                // Rounds to the nearest multiple of 16, and never below 16. A remainder of exactly
                // 8 rounds down. Examples: 104 becomes 96, 105 becomes 112, 5 becomes 16.
                remainder <= 8 -> maxOf(16, value - remainder)
                else -> value + (16 - remainder)
            }
        }

        fun fromWindow(
            context: Context,
            sessionReplay: SentryReplayOptions,
            windowWidth: Int,
            windowHeight: Int
        ): ScreenshotRecorderConfig {
            // Pixels are divided by density, scaled, then aligned. For example, 1080 px at density
            // 2.625 with a sizeScale of 1.0 gives 411, which aligns to 416.
            val density = context.resources.displayMetrics.density
            // align the resolution to multiples of 16
            val (targetHeight, targetWidth) =
                alignTo16(((windowHeight.toFloat() / density) * sessionReplay.quality.sizeScale).roundToInt()) to alignTo16(((windowWidth.toFloat() / density) * sessionReplay.quality.sizeScale).roundToInt())

            // Each axis is aligned on its own, so scaleFactorX and scaleFactorY can differ
            // slightly.
            return ScreenshotRecorderConfig(
                recordingWidth = targetWidth,
                recordingHeight = targetHeight,
                scaleFactorX = targetWidth / windowWidth.toFloat(),
                scaleFactorY = targetHeight / windowHeight.toFloat(),
                frameRate = sessionReplay.frameRate,
                bitRate = sessionReplay.quality.bitRate
            )
        }
    }
}
