/*
 * Jackson-mapped item counts and preview text for a task list; the JSON key noCheckedOffItems
 * fills noCrossedOffItems.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsTaskListProgress(
    @JsonProperty("noAllItems") val noAllItems: Int,
    @JsonProperty("noCheckedOffItems") val noCrossedOffItems: Int,
    @JsonProperty("preview") val preview: String
)
