/*
 * The click-out tracking body that Jackson writes with client and token_click_out keys.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields are non-null strings.
 */
data class TrackingClickOutRequest(
    @JsonProperty("client") val client: String,
    @JsonProperty("token_click_out") val tokenClickOut: String)
