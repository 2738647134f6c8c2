/*
 * Jackson-mapped usage figures kept as nullable strings; the JSON key catalogViewingDuration fills
 * duration, and the type extends DsAdapterParentCashbackDealPreview.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsTopUsage(
    @JsonProperty("catalogViewingDuration") val duration: String?,
    @JsonProperty("openedCatalogs") val openedCatalogs: String?,
    @JsonProperty("savedSales") val savedSales: String?
): DsAdapterParentCashbackDealPreview()
