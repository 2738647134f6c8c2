package callbacks

/**
 * The offer buttons of a shopping list item row.
 */
interface ItemActionsCallback {
    fun onGpsButtonClicked()

    fun onOffersClicked()

    fun onInfoButtonClicked()

    fun onPurchaseSubscriptionClicked()

    fun onSearchCatalogsClicked()
}
