/*
 * Adds no state to DsAdapterParentCashbackDealPreview; only its own type and fixed toString set it
 * apart.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsShoppingListCatalogInfo : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsShoppingListCatalogInfo()"
    }
}
