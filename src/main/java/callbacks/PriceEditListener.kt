/*
 * Receives PriceEditDialog's trimmed text; the returned status decides whether that dialog closes.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface PriceEditListener {
    fun passStringToActivity(newPrice: String): EnumReturnValue
}
