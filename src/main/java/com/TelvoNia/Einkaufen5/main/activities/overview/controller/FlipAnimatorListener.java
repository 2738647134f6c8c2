package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flips a row's badge like a card as its animator runs from 0 to 1: the front turns away in the
 * first half, the back (with its icon) turns in in the second; back to 0 flips it back.
 */
public class FlipAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final View front;
    private final View back;
    private final View backIcon;
    private boolean flipped;

    public FlipAnimatorListener(View front, View back, View backIcon) {
        this.front = front;
        this.back = back;
        this.backIcon = backIcon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        flipped = fraction >= 0.5f;
        if (flipped) {
            front.setVisibility(View.INVISIBLE);
            back.setVisibility(View.VISIBLE);
            back.setRotationY(-180f * (1f - fraction));
            backIcon.setScaleX(fraction);
            backIcon.setScaleY(fraction);
        } else {
            back.setVisibility(View.INVISIBLE);
            front.setVisibility(View.VISIBLE);
            front.setRotationY(180f * fraction);
        }
    }

    public boolean isFlipped() {
        return flipped;
    }
}
