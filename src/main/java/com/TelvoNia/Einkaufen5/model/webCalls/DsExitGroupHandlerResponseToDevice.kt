/*
 * Holds a JSON reply for a group exit: channels, group name and version code plus an isError
 * Boolean.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsExitGroupHandlerResponseToDevice(
    @JsonProperty("channels")
    val channels: String,

    @JsonProperty("groupName")
    val groupName: String,

    @JsonProperty("isError")
    val isError: Boolean,

    @JsonProperty("versionCode")
    val versionCode: Int
)
