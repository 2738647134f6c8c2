package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flips a row's badge made of two front views (e.g. a progress ring and its text) to its back
 * (with its icon) as its animator runs from 0 to 1, as FlipAnimatorListener does for one front.
 */
public class FourViewFlipListener implements ValueAnimator.AnimatorUpdateListener {

    private final View front;
    private final View frontText;
    private final View back;
    private final View backIcon;
    private boolean flipped;

    public FourViewFlipListener(View front, View frontText, View back, View backIcon) {
        this.front = front;
        this.frontText = frontText;
        this.back = back;
        this.backIcon = backIcon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        flipped = fraction >= 0.5f;
        if (flipped) {
            front.setVisibility(View.INVISIBLE);
            frontText.setVisibility(View.INVISIBLE);
            back.setVisibility(View.VISIBLE);
            back.setRotationY(-180f * (1f - fraction));
            backIcon.setScaleX(fraction);
            backIcon.setScaleY(fraction);
        } else {
            back.setVisibility(View.INVISIBLE);
            front.setVisibility(View.VISIBLE);
            frontText.setVisibility(View.VISIBLE);
            front.setRotationY(180f * fraction);
            frontText.setRotationY(180f * fraction);
        }
    }

    public boolean isFlipped() {
        return flipped;
    }
}
