package callbacks

/**
 * The rows of the offer list on the item screen: an offer, the location request and the info row.
 */
interface CatalogClickListener {
    fun onLocationRequested()

    fun onSaveClicked()

    fun onCatalogClicked(catalogNumber: Int)
}
