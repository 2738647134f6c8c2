/*
 * Achievement record whose properties map to same-named JSON keys through Jackson; type falls back
 * to achievement when a constructor call omits it.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAchievement(
    @JsonProperty("count")
    var count: Int,

    @JsonProperty("id")
    var id: String,

    @JsonProperty("name")
    var name: String?,

    @JsonProperty("type")
    var type: String = "achievement",

    @JsonProperty("channels")
    var channels: String
)
