/*
 * Creates separate show and hide Animation2 objects for a view, both built from the same
 * AnimationParams.
 */
package io.bidmachine.rendering.internal.animation;

import android.view.View;

import io.bidmachine.rendering.model.AnimationParams;

public interface AnimationFactory {

    Animation2 createShowAnimation(View view, AnimationParams animationParams);

    Animation2 createHideAnimation(View view, AnimationParams animationParams);
}
