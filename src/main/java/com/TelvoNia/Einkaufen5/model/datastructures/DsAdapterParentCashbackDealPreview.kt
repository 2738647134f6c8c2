/*
 * Open base holding an optional cashback deal list and call-to-action text, each bound to its JSON
 * key by Jackson and null until set.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

open class DsAdapterParentCashbackDealPreview {

    @JsonProperty("cashbackDeals")
    var cashbackDeals: MutableList<DsCashbackDeal>? = null

    @JsonProperty("showAllDealsCtaText")
    var showAllDealsCtaText: String? = null

    /**
     * Subclasses that override this drop both fields from their printed form.
     */
    override fun toString(): String {
        return "DsAdapterParentCashbackDealPreview(cashbackDeals=$cashbackDeals, showAllDealsCtaText=$showAllDealsCtaText)"
    }

}
