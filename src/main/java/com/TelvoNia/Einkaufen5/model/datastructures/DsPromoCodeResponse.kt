/*
 * Jackson-mapped holder of a promo code's validity date string, redemption flag and version
 * number.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsPromoCodeResponse(
    @JsonProperty("codeValidUntil")
    val codeValidUntil: String,
    @JsonProperty("isRedeemed")
    val isRedeemed: Boolean,
    @JsonProperty("version")
    val version: Int,
)
