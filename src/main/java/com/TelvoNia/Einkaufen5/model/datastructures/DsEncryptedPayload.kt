package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Used to wrap encrypted data.
 */
data class DsEncryptedPayload(
    @JsonProperty("k")
    val key : String,
    @JsonProperty("v")
    val message : String
    )
