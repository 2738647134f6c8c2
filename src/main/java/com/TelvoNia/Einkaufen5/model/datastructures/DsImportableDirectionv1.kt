/*
 * Jackson-mapped step of an importable recipe: its text and sortOrder position.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsImportableDirectionv1(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("sortOrder")
    val sortOrder: Int
)
