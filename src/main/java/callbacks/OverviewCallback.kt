/*
 * One callback that receives the loaded DsOverviewShoppingList for the overview.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList

interface OverviewCallback {
    fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList)
}
