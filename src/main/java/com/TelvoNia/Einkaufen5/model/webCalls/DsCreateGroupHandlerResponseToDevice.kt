package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Array cast to json string.
 *  jsonArray.toString()
 */
data class DsCreateGroupHandlerResponseToDevice(
    @JsonProperty("channels")
    val channels: String,
    @JsonProperty("groupName")
    val groupName: String,
    @JsonProperty("isError")
    val isError: Boolean,
    @JsonProperty("versionCode")
    val versionCode: Int
)
