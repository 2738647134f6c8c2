/*
 * Holds a JSON request pairing an fcmRegId with the user's userId and hashedUserId, plus the token
 * and versionCode sent alongside.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsFcmRegIdHandlerRequest(
    @JsonProperty("fcmRegId")
    val fcmRegId: String,

    @JsonProperty("hashedUserId")
    val hashedUserId: String,

    @JsonProperty("token")
    val token: String,

    @JsonProperty("userId")
    val userId: String,

    @JsonProperty("versionCode")
    val versionCode: Int,
)
