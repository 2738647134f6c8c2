/*
 * Carries no data; toString puts the class name before the parent's string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOfferingAmazonLoadingError : DsAdapterParentCashbackDealPreview() {

    override fun toString(): String {
        return "DsOfferingAmazonLoadingError() ${super.toString()}"
    }
}
