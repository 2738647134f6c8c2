/*
 * Shows a preview of the loaded offers in the item adapter, with their catalog images, the deal
 * count and the location permission state, then refreshes the offer locations.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import permissions.LocationPermissions

suspend fun OffersObserverCoroutine(
    fragment: FrgShoppingListParent,
    offers: List<DsOfferistaOffer>,
) {
    val imageUrls = fragment.getCatalogContent(offers)

    // Pass the loaded offer images to the item adapter, if it exists
    val itemAdapter = fragment.mItemAdapter
    if (itemAdapter != null) {
        // Throws if the deals value or the pending item name is null.
        itemAdapter.showOfferPreview(
            fragment.vmSearch.deals.value!!.size,
            fragment.mPendingItemName!!,
            imageUrls,
            LocationPermissions.hasPermission(fragment.activity),
        )
    }

    fragment.updateOfferLocations()
}
