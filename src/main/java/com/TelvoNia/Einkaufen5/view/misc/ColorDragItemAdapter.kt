/*
 * Customizes the drag list's floating row. When a drag starts, it copies the pressed row's text
 * into the drag view and fades that view's background from the theme accent colour to the sort-row
 * colour; when the drag ends, it fades back. Both fades go through animateBackground, which runs a
 * 300 ms accelerating ARGB animation and writes each frame's colour straight onto the view
 * background.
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

class ColorDragItemAdapter(private val context: Context, layoutId: Int) :
    DragItem(context, layoutId) {
    private fun animateBackground(
        dragView: View,
        startColor: Int,
        endColor: Int
    ) {
        // ArgbEvaluator blends each colour channel separately, and each call creates and starts
        // its own animator.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            duration = 300L
            interpolator = AccelerateInterpolator()
            addUpdateListener { animator -> applyAnimatedColor(dragView, animator) }
        }
        colorAnimation.start()
    }

    private fun applyAnimatedColor(view: View, animator: ValueAnimator) {
        // The value is an Int because the evaluator was seeded with Int colours.
        val animatedValue = animator.animatedValue as Int
        view.setBackgroundColor(animatedValue)
    }

    override fun onBindDragView(clickedView: View, dragView: View) {
        // Both rows must contain a TextView with id tv, otherwise the cast throws.
        val clickedTv = clickedView.findViewById<View>(R.id.tv) as TextView
        val text = clickedTv.text
        val dragTv = dragView.findViewById<View>(R.id.tv) as TextView
        dragTv.text = text
    }

    override fun onStartDragAnimation(dragView: View) {
        super.onStartDragAnimation(dragView)
        // Fade in background animation.
        animateBackground(
            dragView,
            ThemeAttributeResolver.resolveColorAttribute(context, com.takusemba.cropme.R.attr.colorAccent),
            ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerRowSortBackground),
        )
    }

    /**
     * Reverses the colors of onStartDragAnimation, fading from the sort row color back to the accent color.
     */
    override fun onEndDragAnimation(dragView: View) {
        // Fade out background animation.
        animateBackground(
            dragView,
            ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerRowSortBackground),
            ThemeAttributeResolver.resolveColorAttribute(context, com.takusemba.cropme.R.attr.colorAccent),
        )
    }
}
