/*
 * Builds the three pages of the overview pager: recipes at position 0, shopping lists at 1 and
 * task lists at 2, with any other position falling back to the shopping list. Each page gets a
 * Bundle holding the document channel under the key documentChannel.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.TelvoNia.Einkaufen5.view.overview.recipe.FrgOverviewRecipe
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.ShoppingListScreen
import com.TelvoNia.Einkaufen5.view.overview.taskList.FrgOverviewTaskList

class OverviewPagerAdapter(
    private val documentChannel: String,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {
    override fun createFragment(pos: Int): Fragment {
        val args = Bundle()
        args.putString("documentChannel", documentChannel)

        val lFrg: Fragment =
            when (pos) {
                0 -> FrgOverviewRecipe.newInstance(-1, 0)
                1 -> ShoppingListScreen.newInstance(-1, 0)
                2 -> FrgOverviewTaskList.newInstance(-1, 0)
                else -> ShoppingListScreen.newInstance(-1, 0)
            }

        lFrg.arguments = args

        return lFrg
    }

    override fun getItemCount(): Int {
        // Must stay in step with the when branches in createFragment; raising it without adding a
        // branch only yields extra shopping list pages.
        return 3
    }
}
