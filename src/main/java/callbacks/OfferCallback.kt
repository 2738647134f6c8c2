/*
 * Checks saved offers for deletion, refreshes the offers adapter, and reports a clicked offer id.
 */
package callbacks

interface OfferCallback {
    fun checkIfSavedOffersNeedToBeDeleted()

    fun refreshRvAdapterOffers()

    fun onOfferClicked(offerId: Int)
}
