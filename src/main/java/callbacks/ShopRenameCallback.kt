/*
 * Renames the shop with the given old id; the returned status may be null.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface ShopRenameCallback {
    fun renameShop(
        shopName: String,
        oldShopId: String
    ): EnumReturnValue?
}
