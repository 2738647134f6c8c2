package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This class contains the needed information for the watch to display one shopping list.
 */
data class DsPhoneToWatchShoppingList(
    /** The id of the group this shopping list belongs to. */
    @JsonProperty("groupId")
    var groupId: String,

    /** The id of this shopping list. */
    @JsonProperty("shoppingListId")
    var shoppingListId: String,

    /** The displayed name of this shopping list. */
    @JsonProperty("shoppingListName")
    var shoppingListName: String,

    /** Contains the current time in millis when this JSON got created. */
    @JsonProperty("timeInMillis")
    var timeInMillis: Long = 0,
)
