/*
 * Jackson-mapped request body that pairs a client string with a view tracking token.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class TrackingViewRequest(
    @param:JsonProperty("client") val client: String,
    @param:JsonProperty("token_view") val tokenView: String
)
