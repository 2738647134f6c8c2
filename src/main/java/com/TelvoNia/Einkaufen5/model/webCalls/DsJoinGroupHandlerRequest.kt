/*
 * Holds a JSON request to join a group, naming it only by hashedGroupId, with the user's token,
 * userId and versionCode.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsJoinGroupHandlerRequest(
    @JsonProperty("hashedGroupId")
    val hashedGroupId: String,

    @JsonProperty("token")
    val token: String,

    @JsonProperty("userId")
    val userId: String,

    @JsonProperty("versionCode")
    val versionCode: Int
)
