/*
 * Jackson-mapped record of one task list. Its name, sortOrder and sortVariant can be changed, and
 * its progress summary is nullable.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsTaskList(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") var name: String,
    @JsonProperty("progress") val dsTaskListProgress: DsTaskListProgress?,
    @JsonProperty("sortOrder") var sortOrder: Int,
    @JsonProperty("sortVariant") var sortVariant: Int,
    @JsonProperty("type") val type: String,
    @JsonProperty("channels") val channels: String
)
