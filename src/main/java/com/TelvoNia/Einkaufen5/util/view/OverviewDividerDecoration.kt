/*
 * Draws a divider drawable over a RecyclerView below each visible child except the last. Each
 * divider starts 56dp from the left and runs to the list's right padding edge.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.DensityHelper

class OverviewDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_overview)!!
    /**
     * The 56dp inset is converted to pixels once, when the decoration is constructed.
     */
    private val dividerStart = DensityHelper.dpToPx(56f, context)


    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        val left = dividerStart
        val right = recyclerView.width - recyclerView.paddingEnd
        val childCount = recyclerView.childCount
        // no divider is drawn below the last child
        for (i in 0 until childCount - 1) {
            var child = recyclerView.getChildAt(i)

            val params =
                child.layoutParams as RecyclerView.LayoutParams
            // The divider follows the child's bottom edge plus its bottom margin and translationY,
            // rounded by adding 0.5 before truncating; for example, bottom 200, margin 4 and
            // translation 2.6 give a top of 207.
            val top = child.bottom + params.bottomMargin +
                    (child.translationY + 0.5f).toInt()
            val bottom: Int = top + divider!!.intrinsicHeight
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
    }
}
