package com.TelvoNia.Einkaufen5.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;

/**
 * A {@link android.support.v7.widget.RecyclerView.ItemDecoration} that draws a divider below each
 * item of a {@link android.support.v7.widget.RecyclerView}, starting a given distance from the
 * left edge, so the divider can leave room for an icon column.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /** Distance in pixels between the list's left padding and the divider's start. */
    private final int paddingLeft;

    /**
     * @param context     The {@link Context} in which the divider will be drawn.
     * @param paddingLeft Inset of the divider from the left, in pixels; 0 for a full-width divider.
     */
    public DividerDecoration(Context context, int paddingLeft) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.divider_overview);
        this.paddingLeft = paddingLeft;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
