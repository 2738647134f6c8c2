/*
 * Stateless subtype of DsAdapterParentCashbackDealPreview, distinguished only by its class;
 * toString always returns the same text.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsCatalogsPreviewLoadingError : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCatalogsPreviewLoadingError()"
    }
}
