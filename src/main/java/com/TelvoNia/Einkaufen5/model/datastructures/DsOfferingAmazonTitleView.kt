/*
 * Preview item with a mutable title; its toString shows only the title and leaves out the parent's
 * string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOfferingAmazonTitleView(
    var title: String
) : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsOfferingAmazonTitleView(title='$title')"
    }

}
