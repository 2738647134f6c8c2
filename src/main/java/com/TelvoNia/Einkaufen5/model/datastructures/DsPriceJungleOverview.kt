package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Price jungle overview read from JSON.
 *
 * @param html html of the overview.
 */
data class DsPriceJungleOverview (
    @JsonProperty("html")
    val html: String
)
