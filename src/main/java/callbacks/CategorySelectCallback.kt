/*
 * One callback that passes the chosen DsCategory to the implementer.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory

interface CategorySelectCallback {
    fun onCategorySelected(dsCategory: DsCategory)
}
