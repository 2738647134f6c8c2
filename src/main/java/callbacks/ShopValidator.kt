/*
 * Checks a shop name and always returns a non-null EnumReturnValue status.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface ShopValidator {
    fun validateShop(shopName: String): EnumReturnValue
}
