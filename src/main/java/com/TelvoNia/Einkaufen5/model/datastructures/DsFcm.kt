/*
 * Jackson-mapped registration-token record tying hashed and plain user ids to a token, with
 * timestamp and version; every field is mutable except channels.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsFcm(
    @JsonProperty("hashedUserId")
    var hashedUserId: String,
    @JsonProperty("id")
    var id: String,
    @JsonProperty("regToken")
    var regToken: String,
    @JsonProperty("type")
    var type: String = "fcm",
    @JsonProperty("userId")
    var userId: String,
    @JsonProperty("timestamp")
    var timestamp: Long,
    @JsonProperty("version")
    var version: Int,
    @JsonProperty("channels")
    val channels : String
)
