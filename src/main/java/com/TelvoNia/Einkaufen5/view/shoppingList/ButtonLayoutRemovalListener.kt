/*
 * Once an animation ends, detaches the fragment's buttonLayoutChristmas view from the binding's
 * root layout.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Removes Button layout from view hierarchy after animation.*/
internal class ButtonLayoutRemovalListener(private val fragment: FrgShoppingList) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Skipped when _binding is null, meaning the fragment's view was torn down before the
        // animation ended.
        if (fragment._binding != null) {
            fragment.binding.root.removeView(fragment.buttonLayoutChristmas)
        }
    }
}
