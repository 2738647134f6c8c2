package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Link area on a catalog page; top, left, width and height are fractions of the page image.
 */
data class DsOfferistaLink(
    @JsonProperty("url")
    var url: String? = null,
    @JsonProperty("top")
    var top: Double? = null,
    @JsonProperty("left")
    var left: Double? = null,
    @JsonProperty("width")
    var width: Double? = null,
    @JsonProperty("height")
    var height: Double? = null
)
