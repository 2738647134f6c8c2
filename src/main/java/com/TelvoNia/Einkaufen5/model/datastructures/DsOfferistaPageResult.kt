/*
 * Maps the JSON "pages" and "total" keys into nullable fields that default to null.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferistaPageResult(
    @JsonProperty("pages")
    var pages: List<DsOfferistaPage>? = null,

    @JsonProperty("total")
    var total: Int? = null
)
