/*
 * Widens a child's touch area inside its parent: the RectF gives the extra width and height on
 * each side as fractions of the child's size (0,0,1,1: the child's own size again to the right
 * and below).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.TouchDelegate;
import android.view.View;

public class ExpandedTouchDelegate {

    public static void attach(final View parent, final View child, final RectF expansion) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                child.getHitRect(bounds);
                int w = bounds.width();
                int h = bounds.height();
                bounds.left -= (int) (w * expansion.left);
                bounds.top -= (int) (h * expansion.top);
                bounds.right += (int) (w * expansion.right);
                bounds.bottom += (int) (h * expansion.bottom);
                parent.setTouchDelegate(new TouchDelegate(bounds, child));
            }
        });
    }
}
