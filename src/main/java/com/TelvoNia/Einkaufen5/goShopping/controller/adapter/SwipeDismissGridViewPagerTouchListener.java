/*
 * Lets the user swipe the current page of a GridViewPager up or down to dismiss it (mark the item
 * bought): a vertical fling or a drag over a third of the page's height, where the callbacks
 * allow it, hands the page's column to onDismiss. Horizontal moves stay with the pager.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller.adapter;

import android.content.Context;
import android.support.wearable.view.GridViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeDismissGridViewPagerTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(GridViewPager pager, int[] reverseSortedPositions);
    }

    private final GridViewPager pager;
    private final DismissCallbacks callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissGridViewPagerTouchListener(GridViewPager pager, Context context, DismissCallbacks callbacks) {
        this.pager = pager;
        this.callbacks = callbacks;
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                if (callbacks.canDismiss(currentColumn())) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!swiping && Math.abs(dy) > slop && Math.abs(dx) < Math.abs(dy) / 2) {
                    swiping = true;
                }
                if (swiping) {
                    view.setTranslationY(dy);
                    view.setAlpha(Math.max(0f, 1f - Math.abs(dy) / Math.max(1, view.getHeight())));
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float deltaY = event.getRawY() - downY;
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                boolean dismiss = false;
                if (swiping) {
                    if (Math.abs(deltaY) > view.getHeight() / 3f) {
                        dismiss = true;
                    } else if (minFlingVelocity <= velocityY && velocityY <= maxFlingVelocity
                            && velocityX < velocityY) {
                        dismiss = true;
                    }
                }
                boolean handled = swiping;
                reset(view);
                if (dismiss) {
                    callbacks.onDismiss(pager, new int[]{currentColumn()});
                }
                return handled;

            case MotionEvent.ACTION_CANCEL:
                reset(view);
                return false;

            default:
                return false;
        }
    }

    private int currentColumn() {
        return pager.getCurrentItem().x;
    }

    private void reset(View view) {
        view.setTranslationY(0);
        view.setAlpha(1f);
        swiping = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
