package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A data class representing a message, a picture or an entry/exit
 *
 * @param id The unique ID of this message
 * @param isMine Indicates whether this message was written by this user
 * @param isEntry Set when a user entered the chat room
 * @param isExit Set when a user exited the chat room
 * @param isPicture Set when this message is a picture
 * @param chatMessage The content of the message
 * @param timestamp The time when this message was sent
 * @param userEmail The email address of the user who wrote this message
 * @param userId The id of the user who wrote this message
 * @param userName The name of the user who wrote this message
 * @param type The type of this message
 * @param channels The channelName
 */
data class DsChatMessage(
        @JsonProperty("id") val id: String,

        /** isMine is excluded from JSON serialization. */
        @JsonIgnore
        var isMine: Boolean = false,

        @JsonProperty("isEntry") val isEntry: Int = 0,
        @JsonProperty("isExit") val isExit: Int = 0,
        @JsonProperty("isPicture") val isPicture: Int = 0,
        @JsonProperty("chatMessage") val chatMessage: String,
        @JsonProperty("timestamp") val timestamp: Long = 0,
        @JsonProperty("userEmail") val userEmail: String,
        @JsonProperty("userId") val userId: String,
        @JsonProperty("userName") val userName: String,
        @JsonProperty("type") val type: String,
        @JsonProperty("channels") val channels: String
)
