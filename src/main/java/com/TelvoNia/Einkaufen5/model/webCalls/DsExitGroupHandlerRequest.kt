/*
 * Carries a group-exit request as JSON, with each field bound to its key through @JsonProperty.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Fields are immutable vals with non-null types.
 */
data class DsExitGroupHandlerRequest(
    @JsonProperty("channels")
    val channels: String,

    @JsonProperty("groupName")
    val groupName: String,

    @JsonProperty("token")
    val token: String,


    @JsonProperty("userId")
    val userId: String,

    @JsonProperty("versionCode")
    val versionCode: Int
)
