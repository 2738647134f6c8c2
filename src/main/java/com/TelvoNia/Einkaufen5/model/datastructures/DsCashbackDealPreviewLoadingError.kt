/*
 * Carries no data; only its subtype marks it, and toString puts its name before the parent's
 * string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsCashbackDealPreviewLoadingError : DsAdapterParentCashbackDealPreview() {

    override fun toString(): String {
        return "DsCashbackDealPreviewLoadingError() ${super.toString()}"
    }

}
