package com.TelvoNia.Einkaufen5.view.shoppingList

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer

// Collects the image URL of the first page of at most three offers
fun CatalogImageUrlsCoroutine(
    fragment: FrgShoppingListParent,
    offers: List<DsOfferistaOffer>,
): List<String> = buildList {
    // Offers past the third are ignored, and an offer without a page result, pages or first-page
    // image adds nothing, so the list may hold fewer than three URLs.
    offers.take(3).forEach { offer ->
        val imageRef = offer.dsOfferistaPageResult?.pages?.firstOrNull()?.dsOfferistaImage ?: return@forEach
        add(fragment.getImageUrl(imageRef))
    }
}
