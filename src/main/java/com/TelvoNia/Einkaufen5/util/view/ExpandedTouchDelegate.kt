package com.TelvoNia.Einkaufen5.util.view

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * Increase the click area on the view, this can also be used to add a delegate to a delegate.
 */
class ExpandedTouchDelegate : TouchDelegate {
    /**
     * Every wrapped delegate gets each event, so several expanded views can share one parent.
     */
    private val delegates: MutableList<TouchDelegate> = mutableListOf()


    /**
     * The superclass bounds are an unused shared empty rect; hit testing is left to the inner
     * delegates.
     */
    private constructor(view: View) : super(tempRect, view)


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        var res = false
        var touchwasinbounds = false

        for (trp in delegates) {
            // Each delegate may shift the event's coordinates, so the original location is
            // restored before every call.
            event.setLocation(x, y)
            res = trp.onTouchEvent(event)
            if (res) {
                touchwasinbounds = true
            }
        }

        // True if any delegate handled the event, not just the last one.
        return touchwasinbounds
    }


    private fun addDelegate(delegate: TouchDelegate?) {
        if (delegate != null) {
            delegates.add(delegate)
        }
    }

    companion object {
        private val tempRect = Rect()

        /**
         * Sets a delegate on a parentView, normally this could only be done once per parent.
         * This is fixed by using the ExpandedTouchDelegate to wrap around the TouchDelegates
         *
         * @param view The view to expand the hit area for
         * @param parent parent view to set the TouchDelegate on
         * @param dpLeftAndRight the left and right margin to extend (in dp)
         * @param dpTopAndBottom the top and bottom margin to extend (in dp)
         */
        fun expandTouchArea(
            view: View,
            parent: View,
            dpLeftAndRight: Int,
            dpTopAndBottom: Int
        ) {
            // Posted so the hit rect is read after layout; before layout it would be empty.
            parent.post {
                expandHitArea(
                    view,
                    dpLeftAndRight,
                    dpTopAndBottom
                )
            }
        }

        /**
         * Add a touch delegate for the specified view with the specified margins (left, right etc.)
         * A ExpandedTouchDelegate is used to add multiple delegates to the same element, the original
         * is added itself to make sure multiple calls do not overwrite eachother
         *
         * @param view The view to expand the hit area for
         * @param dpLeftAndRight the left and right margin to extend (in dp)
         * @param dpTopAndBottom the top and bottom margin to extend (in dp)
         */
        private fun expandHitArea(
            view: View,
            dpLeftAndRight: Int,
            dpTopAndBottom: Int
        ) {
            val bounds =
                Rect()
            // The view is forced enabled so the delegate can route touches to it.
            view.isEnabled = true

            view.getHitRect(bounds)
            val leftAndRightInPx =
                DimensionConverter.dpToPx(dpLeftAndRight, view.context)
            val topAndBottomInPx =
                DimensionConverter.dpToPx(dpTopAndBottom, view.context)
            // Grows the hit rect on every side, e.g. 8dp at density 2 adds 16px left and right.
            bounds.right += leftAndRightInPx
            bounds.bottom += topAndBottomInPx
            bounds.top -= topAndBottomInPx
            bounds.left -= leftAndRightInPx

            if (view.parent is View) {
                val parent = view.parent as View
                var current = parent.touchDelegate
                var newDelegate: TouchDelegate =
                    TouchDelegate(bounds, view)

                // A parent holds only one touch delegate, so an existing plain one is wrapped
                // together with the new one instead of being replaced.
                if (current != null) {
                    if (current is ExpandedTouchDelegate) {
                        current.addDelegate(newDelegate)
                    } else {
                        val expandedTouchDelegate =
                            ExpandedTouchDelegate(view)
                        expandedTouchDelegate.addDelegate(current)
                        expandedTouchDelegate.addDelegate(newDelegate)
                        current = expandedTouchDelegate
                    }
                    newDelegate = current
                }
                (view.parent as View).touchDelegate = newDelegate

            }
        }
    }
}
