/*
 * Detaches buttonLayoutChristmas from the fragment's root layout when the attached animation
 * finishes, in the same way as ButtonLayoutRemovalListener.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Removes Button Layout from view hierarchy after animation.*/
internal class ButtonLayoutRemovalListenerB(private val fragment: FrgShoppingList) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // No removal happens once _binding is null, so an animation that ends after view teardown
        // does nothing.
        if (fragment._binding != null) {
            fragment.binding.root.removeView(fragment.buttonLayoutChristmas)
        }
    }
}
