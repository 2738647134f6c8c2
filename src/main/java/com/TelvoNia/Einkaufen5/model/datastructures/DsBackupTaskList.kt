/*
 * Jackson-mapped record of a task list's id, name, progress, sort order and sort variant;
 * properties serialize in alphabetical order, and only sortVariant can be reassigned after
 * construction.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonPropertyOrder(alphabetic = true)
data class DsBackupTaskList(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("progress")
    val dsTaskListProgress: DsTaskListProgress,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
    @JsonProperty("sortVariant")
    var sortVariant: Int
)
