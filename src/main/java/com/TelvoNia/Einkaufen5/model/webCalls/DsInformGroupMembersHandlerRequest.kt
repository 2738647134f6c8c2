/*
 * Holds a JSON request carrying a chat message for a group's members, listed as a Set of hashed
 * ids, plus sender, token and flag fields.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * isJoining, isLeaving and isPicture are Ints, and the version key reads "version", not
 * "versionCode".
 */
data class DsInformGroupMembersHandlerRequest(
    @JsonProperty("chatMessage")
    val chatMessage: String,

    @JsonProperty("groupId")
    val groupId: String,

    @JsonProperty("groupName")
    val groupName: String,

    @JsonProperty("hashedGroupMemberIds")
    val hashedGroupMemberIds: Set<String>,

    @JsonProperty("isJoining")
    val isJoining: Int,

    @JsonProperty("isLeaving")
    val isLeaving: Int,

    @JsonProperty("isPicture")
    val isPicture: Int,

    @JsonProperty("senderEmail")
    val senderEmail: String,

    @JsonProperty("senderName")
    val senderName: String,

    @JsonProperty("token")
    val token: String,

    @JsonProperty("userId")
    val userId: String,

    @JsonProperty("version")
    val version: Int,
)
