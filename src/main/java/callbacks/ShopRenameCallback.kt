package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface ShopRenameCallback {
    fun onRename(
        shopName: String,
        oldShopId: String
    ): EnumReturnValue?
}
