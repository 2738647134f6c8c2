/*
 * Builds a round close button: an oval background drawable in BACKGROUND_COLOR with a closeIcon
 * image centered inside, sized by densityProvider.px(28) on each side. Touches on the container
 * run the onCloseClicked callback, and trackViews registers both the container and the icon with
 * an ImpressionTracker under one purpose.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.chartboost.sdk.R

class CloseButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val densityProvider: DensityProvider = DefaultDensityProvider(context),
    private val onCloseClicked: () -> Unit = NoOpAction
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Default callback, so a button built without onCloseClicked consumes touches but does
     * nothing.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    companion object {
        /**
         * Opaque ARGB colour; toInt is needed because the hex literal is a Long in Kotlin.
         */
        const val BACKGROUND_COLOR = 0xFF171C26.toInt()
    }

    val closeIcon =
        ImageView(context).apply {
            layoutParams =
                LayoutParams(
                    densityProvider.px(28),
                    densityProvider.px(28),
                ).apply {
                    gravity = Gravity.CENTER
                }
            setImageResource(R.drawable.cb_close_icon)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

    init {
        background =
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(BACKGROUND_COLOR)
            }
        addView(closeIcon)
    }

    fun trackViews(
        tracker: ImpressionTracker,
        purpose: TrackingPurpose
    ) {
        tracker.trackView(this, purpose)
        tracker.trackView(closeIcon, purpose)
    }

    /**
     * Returning true for every event, including ACTION_DOWN, makes the framework keep delivering
     * the gesture, so the callback fires on ACTION_UP only.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            onCloseClicked()
        }
        return true
    }
}
