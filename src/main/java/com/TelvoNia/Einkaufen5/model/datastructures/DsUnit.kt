/*
 * Maps a JSON object onto id, name, type and channels through Jackson.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Generated equality also compares isSelected, which Jackson skips, so it is 0 after parsing.
 */
data class DsUnit (
    @JsonProperty("id") var id : String,
    @JsonProperty("name") var name : String,
    @JsonProperty("type") val type : String,
    @JsonProperty("channels") val channels : String,
    @JsonIgnore var isSelected : Int = 0
)
