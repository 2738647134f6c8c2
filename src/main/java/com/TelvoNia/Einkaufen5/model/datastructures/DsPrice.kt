/*
 * Holds one Jackson-mapped price of an item at a shop, in hundredths, with deal flag, timestamp
 * and channels. Equality looks only at priceInHundredths; clone is shallow, so copies share the
 * nested item and shop objects.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsPrice(
    @JsonProperty("id")
    var id: String = "",

    @JsonProperty("isDeal")
    var isDeal: Int = 0,

    @JsonProperty("item")
    var dsPriceItem: DsPriceItem = DsPriceItem(),

    @JsonProperty("priceInHundredths")
    var priceInHundredths: Long = 0,

    @JsonProperty("shop")
    var dsPriceShop: DsPriceShop = DsPriceShop(),

    @JsonProperty("timestamp")
    var timestamp: Long = 0,

    @JsonProperty("type")
    val type: String = "price",

    @JsonProperty("channels")
    var channels: String = "",
) : Cloneable {

    /**
     * Id, item and shop are ignored: two entries of 199 hundredths are equal even for different
     * shops.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DsPrice) return false
        return priceInHundredths == other.priceInHundredths
    }

    /**
     * Matches equals by hashing only the price; the Long is cut to Int.
     */
    override fun hashCode(): Int {
        return priceInHundredths.toInt()
    }

    public override fun clone(): DsPrice {
        return super.clone() as DsPrice
    }

    override fun toString(): String {
        return "DsPrice(id='$id', isDeal=$isDeal, dsPriceItem=$dsPriceItem, priceInHundredths=$priceInHundredths, dsPriceShop=$dsPriceShop, timestamp=$timestamp, type='$type', channels='$channels')"
    }
}
