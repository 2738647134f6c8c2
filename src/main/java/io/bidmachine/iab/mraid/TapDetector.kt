package io.bidmachine.iab.mraid

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * GestureDetector that records single taps on the mraid ad and the time of the last tap
 */
class TapDetector private constructor(
    context: Context,
    private val tapListener: TapListener
) : GestureDetector(context, tapListener) {

    constructor(context: Context) : this(context, TapListener())

    init {
        // Long press is off so a press held past the long-press timeout still ends in
        // onSingleTapUp and counts as a tap.
        setIsLongpressEnabled(false)
    }

    val lastTapTime: Long
        get() = tapListener.lastTapTime

    val isTapped: Boolean
        get() = tapListener.isTapped

    fun resetTapped() {
        tapListener.resetTapped()
    }

    /**
     * SimpleOnGestureListener that only watches for taps and saves timestamp
     */
    private class TapListener : SimpleOnGestureListener() {

        /**
         * Volatile so a reader on another thread sees the latest timestamp; isTapped has no such
         * guarantee.
         */
        @Volatile
        var lastTapTime: Long = 0
            private set

        /**
         * Stays true until resetTapped is called, so one tap is reported to every check until
         * then.
         */
        var isTapped: Boolean = false
            private set

        fun resetTapped() {
            isTapped = false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            isTapped = true
            // Wall-clock milliseconds; zero means no tap has been seen yet.
            lastTapTime = System.currentTimeMillis()
            return super.onSingleTapUp(e)
        }
    }
}
