package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * data structure dealing with Shopping List Item. Provided for Jackson object mapping.
 */
data class DsShoppingListItemForSending(
    @JsonProperty("category")
    var dsShoppingListItemCategory: DsShoppingListItemCategory,
    @JsonProperty("id")
    var id : String = "",
    @JsonProperty("isCheckedOff")
    @get:JsonProperty("isCheckedOff")
    var isCrossedOff : Int = 0,
    @JsonProperty("isDeal")
    @get:JsonProperty("isDeal")
    var isDeal : Int = 0,
    @JsonProperty("isImportant")
    @get:JsonProperty("isImportant")
    var isImportant : Int = 0,
    @JsonProperty("name")
    var name : String? = null,
    @JsonProperty("note")
    var note : String? = null,
    @JsonProperty("priceInHundredths")
    var priceInHundredths : Long = 0,
    @JsonProperty("qtyInThousandths")
    var qtyInThousandths : Long = 0,
    @JsonProperty("shoppingListId")
    var shoppingListId : String = "",
    @JsonProperty("sortOrder")
    var sortOrder : Int = 0,
    @JsonProperty("type")
    var type : String? = null,
    @JsonProperty("unit")
    var dsShoppingListItemUnit: DsShoppingListItemUnit
)
