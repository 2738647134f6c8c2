/*
 * Chooses the view to screenshot: the child of the view tagged "ads" with the largest measured
 * area, or that container itself, or the given view when no such tag exists.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.view.View
import android.view.ViewGroup

class ViewExtractor {

    fun findLargestChild(view: View): View {
        var result = view
        val adsContainer = view.findViewWithTag<ViewGroup>("ads") ?: return result
        result = adsContainer
        val count = adsContainer.childCount
        var resultSize = 0
        for (i in 0 until count) {
            val child = adsContainer.getChildAt(i)
            val size = child.measuredWidth * child.measuredHeight
            // The strict comparison keeps the first child on ties, and a child with zero area
            // never wins, so an empty or unmeasured container returns itself.
            if (size > resultSize) {
                resultSize = size
                result = child
            }
        }
        return result
    }
}
