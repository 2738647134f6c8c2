/*
 * Stateless subtype of DsAdapterParentCashbackDealPreview; only its class identifies it, and
 * toString returns a constant string.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsCatalogsPreviewLoading : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCatalogsPreviewLoading()"
    }
}
