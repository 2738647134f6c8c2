/*
 * Models one overview shopping list for Jackson, nesting the progress and shop objects next to
 * name, sort settings and type under the JSON keys given in each annotation. Because every
 * constructor parameter has a default, Kotlin also generates a no-argument constructor.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOverviewShoppingListForSending(
    @JsonProperty("progress")
    var dsOverviewShoppingListProgress: DsOverviewShoppingListProgress? = null,

    @JsonProperty("shop")
    var dsOverviewShoppingListShop: DsOverviewShoppingListShop? = null,

    @JsonProperty("name")
    var name: String? = null,

    @JsonProperty("sortVariant")
    var sortVariant: String? = null,

    @JsonProperty("sortVariant2")
    var sortVariant2: Int = 0,

    @JsonProperty("type")
    var type: String? = null,
) {
    /**
     * Nested progress and shop values print through their own toString overrides, so one call
     * shows the whole object tree.
     */
    override fun toString(): String {
        return "DsOverviewShoppingListForSending(" +
                "dsOverviewShoppingListProgress=$dsOverviewShoppingListProgress, " +
                "dsOverviewShoppingListShop=$dsOverviewShoppingListShop, " +
                "name=$name, " +
                "sortVariant=$sortVariant, " +
                "sortVariant2=$sortVariant2, " +
                "type=$type" +
                ")"
    }
}
