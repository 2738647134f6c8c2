package listener

/**
 * What a saved search order's row tells its screen: delete the order with this id, or search for
 * its text.
 */
interface SearchOrderListener {
    fun onDeleteSearchOrder(id: String?)

    fun onOpenSearchOrder(itemsToSearch: String?)
}
