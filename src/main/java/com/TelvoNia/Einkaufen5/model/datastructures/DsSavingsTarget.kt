/*
 * Describes a savings goal whose required and saved amounts are nullable longs; timestamp defaults
 * to creation time in epoch milliseconds and type to "savingsTarget", while channels must always
 * be passed.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsSavingsTarget(
    @JsonProperty("amountRequired")
    var amountRequired: Long?,
    @JsonProperty("amountSaved")
    var amountSaved: Long?,
    @JsonProperty("id")
    var id: String?,
    @JsonProperty("name")
    var name: String?,
    @JsonProperty("timestamp")
    var timestamp: Long = System.currentTimeMillis(),
    @JsonProperty("type")
    var type: String = "savingsTarget",
    @JsonProperty("channels")
    var channels: String,
)
