/*
 * Carries no data; toString puts its name before the parent's string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOfferingAmazonRv : DsAdapterParentCashbackDealPreview() {

    override fun toString(): String {
        return "DsOfferingAmazonRv() ${super.toString()}"
    }

}
