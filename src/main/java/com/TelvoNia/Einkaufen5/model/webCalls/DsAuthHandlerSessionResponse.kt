package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data required
 * @param cookieName str.
 * @param expires str.
 * @param sessionId str.
 */
data class DsAuthHandlerSessionResponse(
    @JsonProperty("cookie_name")
    val cookieName: String,
    @JsonProperty("expires")
    val expires: String,
    @JsonProperty("session_id")
    val sessionId: String
)
