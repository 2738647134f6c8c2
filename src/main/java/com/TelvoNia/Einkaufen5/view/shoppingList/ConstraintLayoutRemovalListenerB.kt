/*
 * Removes constraintLayoutChristmas from the root layout when the animation ends, with the same
 * behaviour as ConstraintLayoutRemovalListener.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Removes ConstraintLayout from view hierarchy after animation.*/
internal class ConstraintLayoutRemovalListenerB(private val fragment: FrgShoppingList) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Nothing is removed if _binding was cleared before the animation finished.
        if (fragment._binding != null) {
            fragment.binding.root.removeView(fragment.constraintLayoutChristmas)
        }
    }
}
