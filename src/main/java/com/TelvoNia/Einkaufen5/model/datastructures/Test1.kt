/*
 * Holds one string mapped from the JSON key "test"; toString keeps Any's default output.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class Test1(
    @JsonProperty("test")
    val test: String
) {
    override fun toString(): String {
        return super.toString()
    }
}
