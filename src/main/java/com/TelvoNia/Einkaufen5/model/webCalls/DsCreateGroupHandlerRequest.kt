package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data required to create group.
 * @param channels List of task list names.
 * @param groupName Group name.
 * @param token Unique user ID.
 * @param userId User ID.
 * @param versionCode Version code like 31/32.
 */
data class DsCreateGroupHandlerRequest(
    @JsonProperty("channels")
    val channels: String,
    @JsonProperty("groupName")
    val groupName: String,
    @JsonProperty("token")
    val token: String,
    @JsonProperty("userId")
    val userId: String,
    @JsonProperty("versionCode")
    val versionCode: Int = 0,
)
