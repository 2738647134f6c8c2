/*
 * Supplies the three recipe pages of a ViewPager2: ingredients, directions and pictures, each
 * built from the same Bundle.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.TelvoNia.Einkaufen5.view.recipe.RecipeDirectionsFragment
import com.TelvoNia.Einkaufen5.view.recipe.RecipeIngredientsFragment
import com.TelvoNia.Einkaufen5.view.recipe.RecipePicturesFragment

/**
 * Adapter for ViewPager2. Three Fragments
 */
class RecipePagerAdapter(
    fragment: Fragment,
    private val bundle: Bundle
) : FragmentStateAdapter(
    fragment
) {
    /**
     * Set only when the pictures page is created. Because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var frgRecipePicture: Fragment

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                RecipeIngredientsFragment.newInstance(bundle)
            }
            1 -> {
                RecipeDirectionsFragment.newInstance(bundle)
            }
            else -> {
                // Any position from 2 up gives the pictures page, and each new fragment replaces
                // the stored one.
                frgRecipePicture = RecipePicturesFragment.newInstance(bundle)

                frgRecipePicture
            }
        }
    }
}
