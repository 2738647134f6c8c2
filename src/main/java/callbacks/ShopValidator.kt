package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface ShopValidator {
    fun validate(shopName: String): EnumReturnValue
}
