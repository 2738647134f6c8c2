package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop

interface ShopListView {
    fun getShops(): List<DsShop>

    fun applyShopDiff(
        oldList: List<DsShop>,
        newList: List<DsShop>,
        diffResult: DiffUtil.DiffResult
    )
}
