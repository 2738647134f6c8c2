package input

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

/**
 * Receives a new item's name, amount, unit and price as typed; the result says whether it was
 * added.
 */
interface ItemInputListener {
    fun onSubmit(paramItemName: String, paramAmount: String, unitName: String, paramPrice: String): EnumReturnValue
}
