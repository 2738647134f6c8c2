/*
 * Takes the entered item name, amount, unit and price and returns a non-null status; it also
 * receives raw input and cancellation.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface ItemEntryCallback {
    fun onResponse(
        paramItemName: String, paramAmount: String,
        unitName: String, paramPrice: String
    ): EnumReturnValue

    fun onInput(userInput: String)

    fun onCanceled()
}
