/*
 * Jackson-mapped request body whose only field is a token string.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsSignUpHandlerRequest(
    @JsonProperty("token")
    val token: String
)
