/*
 * Subtype of DsAdapterParentCashbackDealPreview with no fields, so only its class and fixed
 * toString text tell it apart.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsCatalogPreviewShowAll : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCatalogPreviewShowAll()"
    }
}
