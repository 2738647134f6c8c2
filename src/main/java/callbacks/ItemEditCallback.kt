package callbacks

/**
 * Prices and amounts are passed as unformatted strings.
 */
interface ItemEditCallback {
    fun onItemSelected(itemName: String)

    fun onInput(paramInput: String)

    fun onItemDeleted(itemName: String)

    /**
     * @param amount      Amount of the given item.
     * @param unit        Unit of the given item.
     * @param name        Name of the given item.
     * @param price       Price of the given item.
     */
    fun onRequest(
        amount: String, unit: String, name: String, price: String
    )
}
