/*
 * Data class holding one string mapped from the JSON key "test".
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class Test2(
    @JsonProperty("test")
    val test: String
)
