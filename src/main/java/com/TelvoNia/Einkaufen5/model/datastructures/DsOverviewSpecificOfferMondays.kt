package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One entry of the overview: an item name plus the texts shown in its popup, serialized with the
 * JSON keys given.
 */
data class DsOverviewSpecificOfferMondays(
    /** Holds the name of one item for a certain store, price review or it's price. */
    @field:JsonProperty("itemName")
    val itemName: String,

    /**
     * Holds name of store, price, price review or combinations of all of them.
     */
    @field:JsonProperty("popupTexts")
    val popupTexts: List<String>,
)
