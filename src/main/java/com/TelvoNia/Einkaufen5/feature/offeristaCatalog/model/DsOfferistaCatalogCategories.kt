package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * Represents the catalog categories item in the adapter.
 */
class DsOfferistaCatalogCategories: DsAdapterParentCashbackDealPreview() {

    /**
     * Prints only the class name, as the type carries no fields.
     */
    override fun toString(): String {
        return "DsOfferistaCatalogCategories()"
    }
}
