/*
 * Carries no data; only its subtype marks it, and toString puts its name before the parent's
 * string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsCashbackDealPreviewShowAllDeals : DsAdapterParentCashbackDealPreview() {

    override fun toString(): String {
        return "DsCashbackDealPreviewShowAllDeals() ${super.toString()}"
    }
}
