/*
 * On animation end, removes christmasTreeView from the fragment's root layout and clears that
 * field.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Delete Christmas tree view from view hierarchy after animation.*/
internal class ChristmasButtonRemovalListener(private val fragment: FrgShoppingList) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        if (fragment._binding != null) {
            fragment.binding.root.removeView(fragment.christmasTreeView)
            // The field is cleared only while a binding exists; with _binding null it keeps its
            // value.
            fragment.christmasTreeView = null
        }
    }
}
