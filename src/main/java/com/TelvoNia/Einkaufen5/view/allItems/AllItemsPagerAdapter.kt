/*
 * Feeds a two-page ViewPager2: position 0 gets a CategoryPage and any other position gets an
 * ItemsListPage. Each page receives its own Bundle holding documentChannel under the
 * "documentChannel" key.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Adapter that provides all fragments that are part of swipeable views.
 */
class AllItemsPagerAdapter(private val documentChannel: String, fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    override fun createFragment(pos: Int): Fragment {

        val bundle = Bundle()
        bundle.putString("documentChannel", documentChannel)

        return if (pos == 0) {
            CategoryPage.newInstance(bundle)
        } else {
            ItemsListPage.newInstance(bundle)
        }
    }

    override fun getItemCount(): Int {
        // There are two pages, so the else branch in createFragment only ever serves position 1.
        return 2
    }
}
