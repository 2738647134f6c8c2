package callbacks

/**
 * The buttons of a row in the item suggestion box. Prices and amounts are passed as unformatted
 * strings.
 */
interface ItemEditCallback {
    fun onDeleteItem(itemName: String)

    fun onAddItem(selectedItemName: String)

    fun onEditItem(selectedItemName: String)

    /**
     * @param amount      Amount of the given item.
     * @param unit        Unit of the given item.
     * @param name        Name of the given item.
     * @param price       Price of the given item.
     */
    fun onAddOffer(
        amount: String, unit: String, name: String, price: String
    )
}
