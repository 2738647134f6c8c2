package com.TelvoNia.Einkaufen5.view.deals

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvMyFavorites
import com.TelvoNia.Einkaufen5.model.datastructures.EnumLocationPreset

/**
 * Reacts to changes of the user's favorite-store set.
 *
 * If [favorites] is empty, removes the [DsOfferistaRvMyFavorites] items from the deals list
 * and stops there.
 * Otherwise, if the section is not shown and no [DsOfferistaRvMyFavorites] item is in the
 * list, updates the favorites section; then fetches the favorite offers for the current
 * coordinates (or the Weimar preset).
 */
suspend fun FavoritesSyncCoroutine(
    favorites: Set<DsOfferistaFavoritedCompany>,
    fragment: FrgDeals
) {
    if (favorites.isEmpty()) {
        val list = fragment.dealsViewModel?.cashbackDealPreviews?.value
        if (list != null) {
            // Walks from the end so removeAt never shifts an index still to be visited, and each
            // notifyItemRemoved position matches the list at that moment.
            for (i in list.indices.reversed()) {
                if (list[i] is DsOfferistaRvMyFavorites) {
                    list.removeAt(i)
                    fragment.dealsAdapter?.notifyItemRemoved(i)
                }
            }
        }
        fragment.setSectionTitle(R.string.my_favorites)
        // An empty set returns here, so no favorite offers are fetched.
        return
    } else {
        if (!fragment.isSectionShown(R.string.my_favorites)) {
            val list = fragment.dealsViewModel?.cashbackDealPreviews?.value
            val hasFavorites = list?.any { it is DsOfferistaRvMyFavorites } == true
            if (!hasFavorites && fragment.shouldShowFavoritesSection()) {
                fragment.showFavoritesSection()
                fragment.notifyAdaptersChanged()
            }
        }
    }

    // Without a location view model or location, the Weimar preset coordinates are used.
    val loc = fragment.locationViewModel?.getLocation()
        ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
    fragment.dealsViewModel?.fetchFavoriteOffers(loc)
}
