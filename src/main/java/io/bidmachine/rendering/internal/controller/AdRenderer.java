/*
 * Declares a renderer that renders and lays out an ad, restores it, and tracks an active flag. It
 * can switch to fullscreen, move between containers, and expose its AnimationTarget.
 * setPresenterListener connects it to an AdPresenterListener.
 */
package io.bidmachine.rendering.internal.controller;

import android.view.ViewGroup;

import io.bidmachine.rendering.internal.AnimationTarget;

public interface AdRenderer {

    boolean isActive();

    void setActive(boolean isActive);

    void release();

    void renderAd();

    void layout();

    void restore();

    void destroy();

    boolean transferContainer(ViewGroup oldContainer, ViewGroup newContainer);

    void setFullscreen(boolean isFullscreen);

    void setPresenterListener(AdPresenterListener adPresenterListener);

    AnimationTarget getAnimationTarget();
}
