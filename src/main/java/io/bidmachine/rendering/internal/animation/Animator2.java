/*
 * Declares animation operations for ad content. It runs show or hide animations on an
 * AnimationTarget or AdElement, with start and end callbacks. It also checks and cancels running
 * animations, and prepares, resets and releases targets. A static helper fills in default
 * arguments for prepareAndAnimate.
 */
package io.bidmachine.rendering.internal.animation;

import io.bidmachine.rendering.internal.AdElement;
import io.bidmachine.rendering.internal.AnimationTarget;
import io.bidmachine.rendering.model.AnimationParams;

public interface Animator2 {

    void animate(
            AnimationTarget animationTarget,
            AnimationParams animationParams,
            boolean visible,
            Runnable onStart,
            Runnable onEnd
    );

    boolean isAnimating(int animationType);

    void cancelAll();

    void setVisible(AdElement element, boolean visible, AnimationParams animationParams);
    void prepareAndAnimate(
            AdElement element,
            AnimationParams animationParams,
            boolean visible,
            Runnable onStart,
            Runnable onEnd
    );
    // Uses the default value for every argument whose bit is set in mask.
    static void prepareAndAnimate$default(
            Animator2 animator, AdElement adElement, AnimationParams animationParams, boolean visible, Runnable onStart, Runnable onEnd, int mask, Object handler
    ) {
        // Only a null handler is accepted. Mask bits 4, 8 and 16 map to visible, onStart and
        // onEnd, while adElement and animationParams always pass as given. For example, mask 24
        // keeps visible and passes null for both callbacks; mask 4 forces visible to false.
        if (handler == null) {
            animator.prepareAndAnimate(
                    adElement,
                    animationParams,
                    (mask & 4) != 0 ? false : visible,
                    (mask & 8) != 0 ? null : onStart,
                    (mask & 16) != 0 ? null : onEnd
            );
            return;
        }
        // Any non-null handler ends here, whatever the mask holds.
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: prepareAndAnimate");
    }
    void animateOut(
            AdElement element,
            AnimationParams animationParams,
            boolean visible,
            Runnable onStart,
            Runnable onEnd
    );

    void prepare(AnimationTarget animationTarget, AnimationParams animationParams);
    void reset(AnimationTarget animationTarget);
    void release(AdElement element);
}
