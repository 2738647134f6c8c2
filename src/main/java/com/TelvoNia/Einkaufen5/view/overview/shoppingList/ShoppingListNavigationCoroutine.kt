package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import android.content.Intent
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import kotlinx.coroutines.delay

/**
 * Waits briefly, then opens the shopping list screen with the extras of the received intent.
 *
 * @param newListIntent the received intent whose extras are passed to the shopping list screen.
 */
internal suspend fun ShoppingListScreen.navigateToShoppingList(newListIntent: Intent) {
    delay(200)

    NavigationBarAnimator.hideNavigation(requireActivity())

    // Without extras the function returns here, after the navigation bar is already hidden and
    // without calling prepareNavigation.
    val bundle = newListIntent.extras ?: return

    prepareNavigation()

    findNavController().run {
        // Skips navigating when the shopping list is already the current destination, so a
        // repeated intent does not stack a second copy.
        if (currentDestination?.id != R.id.frg_shopping_list) {
            navigate(
                R.id.frg_shopping_list,
                bundle,
                navOptions {
                    anim {
                        enter = R.anim.anim_nav_alpha_fade_in
                        exit = R.anim.anim_nav_alpha_fade_out
                        popEnter = R.anim.anim_nav_alpha_fade_in
                        popExit = R.anim.anim_nav_alpha_fade_out
                    }
                    // Reuses the destination if it is already on top of the back stack instead of
                    // creating another instance.
                    launchSingleTop = true
                },
            )
        }
    }
}
