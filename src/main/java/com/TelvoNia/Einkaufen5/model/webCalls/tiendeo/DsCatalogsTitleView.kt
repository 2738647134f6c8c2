/*
 * Subtype of DsAdapterParentCashbackDealPreview carrying a single title string, which toString
 * shows in quotes.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * The title is mutable and defaults to empty, so an instance can be created first and given its
 * text later.
 */
class DsCatalogsTitleView(
    var title: String = ""
) : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCatalogsTitleView(title='$title')"
    }
}
