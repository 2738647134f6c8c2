/*
 * Jackson-mapped request body with a token, a user id, and an integer whose JSON key is "version",
 * not "requestVersion".
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsSessionHandlerRequest(
    @JsonProperty("token")
    val token: String,
    @JsonProperty("userId")
    val userId: String,
    @JsonProperty("version")
    val requestVersion: Int
)
