/*
 * Carries no data; toString puts the class name before the parent's string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOfferingAmazonLoading : DsAdapterParentCashbackDealPreview() {

    override fun toString(): String {
        return "DsOfferingAmazonLoading() ${super.toString()}"
    }
}
