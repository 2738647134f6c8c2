/*
 * Jackson-mapped response with snake_case JSON keys; the expiry is kept as raw text, not parsed.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsSessionHandlerResponse(
    @JsonProperty("cookie_name")
    val cookieName: String,
    @JsonProperty("expires")
    val expires: String,
    @JsonProperty("session_id")
    val sessionId: String
)
