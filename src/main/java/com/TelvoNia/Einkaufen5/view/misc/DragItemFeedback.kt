/*
 * Supplies the floating copy of a row dragged in a drag-and-drop list and tints its background
 * while the drag runs. When a drag starts, the library calls onBindDragView to copy the row's text
 * into the drag view, then onStartDragAnimation. When the drag ends, it calls onEndDragAnimation.
 * Both animation hooks hand animateBackground two colours resolved from theme attributes, so the
 * tint follows the current theme.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.woxthebox.draglistview.DragItem

class DragItemFeedback(
    private val context: Context,
    layoutId: Int,
) : DragItem(context, layoutId) {
    companion object {
        private fun animateBackground(
            dragView: View,
            startColor: Int,
            endColor: Int,
        ) {
            val colorAnimation =
                ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
            // Duration in milliseconds; both directions share it, so the fade in and fade out take
            // equally long.
            colorAnimation.duration = 300
            colorAnimation.interpolator = AccelerateInterpolator()
            // On each frame the evaluator blends the ARGB channels of the two colours; the Int
            // cast holds because both endpoints are Int colours.
            colorAnimation.addUpdateListener {
                applyAnimatedColor(dragView, it)
            }
            colorAnimation.start()
        }

        private fun applyAnimatedColor(
            view: View,
            animator: ValueAnimator,
        ) {
            view.setBackgroundColor(animator.animatedValue as Int)
        }
    }

    override fun onBindDragView(
        clickedView: View,
        dragView: View,
    ) {
        // Both the row layout and the drag layout need a TextView with id tv, or the text access
        // fails.
        val textFromClickedView = clickedView.findViewById<TextView>(R.id.tv).text
        dragView.findViewById<TextView>(R.id.tv).text = textFromClickedView
    }

    /**
     * The fade runs from the accent colour to the sort-row background, the reverse of onEndDragAnimation.
     */
    override fun onStartDragAnimation(dragView: View) {
        super.onStartDragAnimation(dragView)
        animateBackground(
            dragView,
            ThemeAttributeResolver.resolveColorAttribute(context, com.takusemba.cropme.R.attr.colorAccent),
            ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerRowSortBackground),
        )
    }

    override fun onEndDragAnimation(dragView: View) {
        // The fade ends on the accent colour, and the drag view keeps that colour once the
        // animation finishes.
        animateBackground(
            dragView,
            ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerRowSortBackground),
            ThemeAttributeResolver.resolveColorAttribute(context, com.takusemba.cropme.R.attr.colorAccent),
        )
    }
}
