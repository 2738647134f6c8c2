package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Backup record for a task; isSelected is excluded from the JSON and defaults to 0, so it is never
 * written to a backup.
 */
@Suppress("unused")
@JsonPropertyOrder(alphabetic = true)
data class DsBackupTask (
    @JsonProperty("id")
    val id: String,
    @get:JsonProperty("isCheckedOff")
    val isCrossedOff: Int,
    @JsonIgnore
    val isSelected: Int = 0,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
    @JsonProperty("toDoListId")
    val taskListId: String
)
