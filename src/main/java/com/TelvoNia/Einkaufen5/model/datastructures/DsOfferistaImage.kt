package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Image of a catalog page; url, id and size make up the image address.
 */
data class DsOfferistaImage(
    @JsonProperty("url")
    var url: String? = null,
    @JsonProperty("id")
    var id: String? = null,
    @JsonProperty("width")
    var width: Int? = null,
    @JsonProperty("height")
    var height: Int? = null,
    @JsonProperty("type")
    var type: String? = null
)
