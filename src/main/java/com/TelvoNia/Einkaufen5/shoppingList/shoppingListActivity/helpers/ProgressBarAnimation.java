/*
 * Moves the list screen's progress bar (the share of bought items) to a new value in a short
 * animation. Values that come while it runs wait in a queue and are played one after another.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.SeekBar;

import java.util.ArrayDeque;

public class ProgressBarAnimation {

    private static final long DURATION_MS = 400;

    private final ArrayDeque<Integer> queuedSteps = new ArrayDeque<>();
    private SeekBar progressBar;
    private ObjectAnimator animator;
    private boolean chained;

    /**
     * Takes the bar and the first value to show; play starts the animation to it.
     */
    public void prepare(SeekBar progressBar, int progress) {
        this.progressBar = progressBar;
        animator = build(progress);
    }

    public void play() {
        if (animator != null) animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void enqueueStep(int progress) {
        queuedSteps.add(progress);
    }

    /**
     * Plays the queued values one after another once the running animation has ended.
     */
    public void chainQueuedSteps() {
        if (chained || animator == null) return;
        chained = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                chained = false;
                Integer next = queuedSteps.poll();
                if (next != null) {
                    animateTo(next);
                    if (!queuedSteps.isEmpty()) chainQueuedSteps();
                }
            }
        });
    }

    /**
     * Animates from the bar's present value to the given one.
     */
    public void animateTo(int progress) {
        animator = build(progress);
        animator.start();
    }

    private ObjectAnimator build(int progress) {
        ObjectAnimator next = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
        next.setDuration(DURATION_MS);
        return next;
    }
}
