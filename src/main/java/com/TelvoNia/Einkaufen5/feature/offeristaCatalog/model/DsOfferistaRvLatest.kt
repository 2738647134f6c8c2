/*
 * An empty subtype of DsAdapterParentCashbackDealPreview with no data of its own and a fixed
 * toString text.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsOfferistaRvLatest : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String = "DsOfferistaRvLatest()"
}
