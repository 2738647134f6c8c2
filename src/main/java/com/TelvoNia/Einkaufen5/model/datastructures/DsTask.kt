/*
 * Jackson-mapped record of one task in a task list, with its flags kept as Int values rather than
 * Boolean.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Some JSON keys differ from the property names. Jackson ignores isSelected, so it defaults to 0
 * and stays local.
 */
data class DsTask(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("isCheckedOff")
    var isCrossedOff: Int,
    @JsonIgnore
    var isSelected: Int = 0,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("sortOrder")
    var sortOrder: Int,
    @JsonProperty("toDoListId")
    val taskListId: String,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("channels")
    val channels: String
)
