/*
 * Subclass of DsAdapterParentCashbackDealPreview that adds no fields; toString returns a fixed
 * class label.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsOfferistaSearchOrderInfo : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsOfferistaSearchOrderInfo()"
    }
}
