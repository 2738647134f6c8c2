package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * Represents a title bar in offerista offers overview.
 * @param locationName Name of the location.
 */
class DsOfferistaAdapterCatalogTitle(var locationName: String) : DsAdapterParentCashbackDealPreview() {

    /**
     * Prints only the class name; locationName is not included.
     */
    override fun toString(): String {
        return "DsOfferistaAdapterCatalogTitle()"
    }
}
