/*
 * Catalog entry as a subtype of DsAdapterParentCashbackDealPreview, with JSON keys identical to
 * the property names. It has only a no-argument constructor, so each property starts at 0 or an
 * empty string, and toString prints all four.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.fasterxml.jackson.annotation.JsonProperty

class DsTiendeoCatalogToClient : DsAdapterParentCashbackDealPreview() {
    /**
     * The setter is private, so other classes can read catalogId but not change it; it stays 0
     * until set here.
     */
    @JsonProperty("catalogId")
    var catalogId: Long = 0
        private set

    @JsonProperty("shopId")
    var shopId: Long = 0
        private set

    /**
     * This is a val with an empty default and no constructor parameter, so Kotlin code cannot
     * assign it after construction.
     */
    @JsonProperty("shopName")
    val shopName: String = ""

    @JsonProperty("picturePathTemplate")
    val picturePathTemplate: String = ""

    override fun toString(): String {
        return "DsTiendeoCatalogToClient(catalogId=$catalogId, shopId=$shopId, shopName='$shopName', picturePathTemplate='$picturePathTemplate')"
    }
}
