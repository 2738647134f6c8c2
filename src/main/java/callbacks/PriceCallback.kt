/*
 * Click, edit and delete events, each carrying the affected DsPrice object.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice

interface PriceCallback {
    fun onPriceClicked(dsPrice: DsPrice)

    fun onPriceEdited(dsPrice: DsPrice)

    fun onPriceDeleted(dsPrice: DsPrice)
}
