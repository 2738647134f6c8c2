/*
 * A data-free adapter item type under the shared preview base; it is told apart only by its class.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * Represents a ProgressBar in offerista offers overview.
 */
class DsOfferistaAdapterCatalogLoading : DsAdapterParentCashbackDealPreview() {

    /**
     * No fields exist to print, so every instance returns the same fixed name.
     */
    override fun toString(): String {
        return "DsOfferistaAdapterCatalogLoading()"
    }
}
