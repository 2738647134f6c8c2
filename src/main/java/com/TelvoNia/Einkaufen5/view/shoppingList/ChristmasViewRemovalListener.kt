/*
 * On animation end, removes snowfallView from the fragment's root layout, then sets that field to
 * null.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Delete snowfall view from view hierarchy after animation.*/
internal class ChristmasViewRemovalListener(private val fragment: FrgShoppingList) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        // With _binding null neither step runs, so snowfallView keeps its value.
        if (fragment._binding != null) {
            fragment.binding.root.removeView(fragment.snowfallView)
            fragment.snowfallView = null
        }
    }
}
