/*
 * Jackson-mapped access-token reply whose snake_case JSON keys map to camelCase fields; expiresIn
 * is read as a plain integer.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.fasterxml.jackson.annotation.JsonProperty

data class DsTiendeoAccessToken(
    @JsonProperty("access_token")
    val accessToken: String,
    @JsonProperty("scope")
    val scope: String,
    @JsonProperty("token_type")
    val tokenType: String,
    @JsonProperty("expires_in")
    val expiresIn: Int
)
