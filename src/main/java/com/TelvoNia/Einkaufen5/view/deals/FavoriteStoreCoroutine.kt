package com.TelvoNia.Einkaufen5.view.deals

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFavoritedStore

/**
 * Toggles the favorite status of a store/company.
 *
 * Sends the request to the deals view model, updates the fragment state for the
 * result, and records the matching [AchievementController] event.
 */
suspend fun FavoriteStoreCoroutine(fragment: FrgDeals, id: Int, companyName: String) {
    // A null view model gives a null result, which the last branch ignores, so neither the
    // fragment state nor any achievement changes.
    val result: EnumFavoritedStore? = fragment.dealsViewModel?.toggleFavoriteCompany(
        storeId = id,
        companyName = companyName,
        context = fragment.requireContext()
    )

    when (result) {
        EnumFavoritedStore.FAVORITED -> {
            fragment.markStoreFavorited(true)
            // Each result builds a fresh controller and runs initialize before createAchievement
            // and incrementAchievement, using the event name that matches the new state.
            AchievementController(fragment.getStoreName(), fragment.requireContext()).apply {
                initialize()
                createAchievement("favoriteStore")
                incrementAchievement("favoriteStore")
            }
        }

        EnumFavoritedStore.UNFAVORITED -> {
            fragment.markStoreUnfavorited(true)
            AchievementController(fragment.getStoreName(), fragment.requireContext()).apply {
                initialize()
                createAchievement("unfavoriteStore")
                incrementAchievement("unfavoriteStore")
            }
        }

        null -> {}
    }
}
