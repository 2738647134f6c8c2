/*
 * Preview item holding only a non-null list of picture strings read from JSON.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsKeyChainOutOfStock(
    @JsonProperty("pictures") val pictures: List<String>
) : DsAdapterParentCashbackDealPreview()
