package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * Represents an itemView to be displayed in the adapter.
 */
class DsOfferistaAdapterCatalogCategoryWithCta : DsAdapterParentCashbackDealPreview() {

    /**
     * Prints only the class name, as the type carries no fields.
     */
    override fun toString(): String {
        return "DsOfferistaAdapterCatalogCategoryWithCta()"
    }
}
