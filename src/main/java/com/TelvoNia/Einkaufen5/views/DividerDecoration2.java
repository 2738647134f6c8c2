/*
 * Draws a horizontal divider below every child currently attached to a RecyclerView, painted over
 * the items after they are drawn. The drawable is loaded once in the constructor and reused for
 * every child, with its bounds reset before each draw.
 */
package com.TelvoNia.Einkaufen5.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;

/**
 * A {@link android.support.v7.widget.RecyclerView.ItemDecoration} that draws a divider at the end of an item in a
 * {@link android.support.v7.widget.RecyclerView}.
 */
public class DividerDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * The {@link Drawable} to draw as the divider.
     */
    private Drawable divider;


    /**
     * Constructs a new divider decoration for a {@link android.support.v7.widget.RecyclerView}.
     *
     * @param context The {@link Context} in which the divider will be drawn.
     */
    public DividerDecoration2(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_overview);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's content width, inside the padding; e.g. width 400 with 16
        // padding on each side gives left 16 and right 384.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Calculate the top and bottom for the divider for this child
            int top = child.getBottom() + params.bottomMargin;
            // The height is the drawable's intrinsic height. This class reserves no item offsets,
            // so the divider is painted over the area just below the child's bottom margin.
            int bottom = top + divider.getIntrinsicHeight();

            // Set the bounds of the divider, and draw it
            divider.setBounds(left, top, right, bottom);
            // Only attached children are visited, so items scrolled out of view get their divider
            // when they are laid out and drawn again.
            divider.draw(c);
        }
    }
}
