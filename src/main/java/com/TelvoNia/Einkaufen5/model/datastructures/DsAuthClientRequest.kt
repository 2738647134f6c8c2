/*
 * Immutable request body mapping four properties to same-named JSON keys; version is 0 when
 * omitted, and the generated toString includes token.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAuthClientRequest(
    @JsonProperty("action")
    val action: String,

    @JsonProperty("token")
    val token: String,

    @JsonProperty("userId")
    val userId: String,

    @JsonProperty("version")
    val version: Int = 0
)
