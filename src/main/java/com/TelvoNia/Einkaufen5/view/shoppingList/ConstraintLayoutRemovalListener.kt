/*
 * Detaches constraintLayoutChristmas from the fragment's root layout after an animation ends.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Removes ConstraintLayout from view hierarchy after animation.*/
internal class ConstraintLayoutRemovalListener(private val fragment: FrgShoppingList) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The null check on _binding stops the removal after the fragment's view has been
        // destroyed.
        if (fragment._binding != null) {
            fragment.binding.root.removeView(fragment.constraintLayoutChristmas)
        }
    }
}
