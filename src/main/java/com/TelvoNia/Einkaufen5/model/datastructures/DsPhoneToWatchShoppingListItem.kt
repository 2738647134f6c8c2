package com.TelvoNia.Einkaufen5.model.datastructures

import android.content.Context
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.fasterxml.jackson.annotation.JsonProperty
import com.TelvoNia.Einkaufen5.util.QuantityFormatter

/**
 * This class contains the needed information for the watch to display one single shopping list item of a certain shopping list.
 */
class DsPhoneToWatchShoppingListItem {

    /**
     * No-argument constructor for JSON deserialization; shoppingListId stays uninitialized until
     * set, so reading it first throws.
     */
    constructor()

    /** The id of the group this shopping list item belongs to. */
    @JsonProperty("groupId")
    var groupId: String? = null

    /** 1 the shopping list item is tagged as deal. 0 if not. */
    @JsonProperty("isDeal")
    var isDeal = 0

    /** 1 the shopping list item is tagged as important. 0 if not. */
    @JsonProperty("isImportant")
    var isImportant = 0

    /** The id of the shopping list this item belongs to. */
    @JsonProperty("shoppingListId")
    lateinit var shoppingListId: String

    /** The id of the shopping list item this DS represents. */
    @JsonProperty("shoppingListItemId")
    var shoppingListItemId = ""

    /** The displayed text of the shopping list item: quantity, unit, name, price and note. */
    @JsonProperty("shoppingListItemNameAndDescription")
    var shoppingListItemNameAndDescription: String? = null

    /** Contains the current time in millis when this DS got created. */
    @JsonProperty("timeInMillis")
    var timeInMillis: Long = 0

    /**
     * Builds the watch line from a shopping list item: quantity, unit, name, price, note, each
     * only when present.
     */
    constructor(
        d: DsShoppingListItem,
        groupId: String?,
        context: Context,
    ) {
        // Set variables
        this.groupId = groupId
        this.isDeal = d.isDeal
        this.isImportant = d.isImportant
        this.shoppingListId = d.shoppingListId
        this.shoppingListItemId = d.id

        // Construct shoppingListItemNameAndDescription
        val stringBuilder = StringBuilder()

        // Add quantity, if available
        if (d.qtyInThousandths != 0L) {
            // Quantity is stored in thousandths, so 2500 becomes 2.5 before formatting.
            stringBuilder.append(
                QuantityFormatter.format(
                    (d.qtyInThousandths / 1000f).toString() + "", EnumUtilStringFormatter.QUANTITY_TO_DISPLAY,
                )
            )
            stringBuilder.append(" ")

            // Add shopping list item unit, if available
            if (d.dsShoppingListItemUnit.id != "GENERAL") {
                stringBuilder.append(d.dsShoppingListItemUnit.name)
                stringBuilder.append(" ")
            }
        }

        // Add name
        stringBuilder.append(d.name)
        stringBuilder.append(" ")

        // Add price and price multiplier, if available
        val limit = AppPreferences.getInstance(context).priceMultiplierLimit
        // A price of zero means no price is shown at all.
        if (d.priceInHundredths != 0L) {
            // Below the multiplier limit, both unit and total price are shown; at or above it, or
            // with no quantity, only the stored price.
            if (d.qtyInThousandths != 0L && (d.qtyInThousandths / 1000f < limit)) {
                stringBuilder.append(
                    calculatePrice(
                        d.qtyInThousandths,
                        d.priceInHundredths
                    )
                )
                stringBuilder.append(" ")
            } else {
                stringBuilder.append(
                    QuantityFormatter.format(
                        (d.priceInHundredths / 100f).toString() + "", EnumUtilStringFormatter.PRICE_TO_DISPLAY,
                    )
                )
                stringBuilder.append(" ")
            }
        }

        // Add note, if available
        if (d.note != null) {
            stringBuilder.append(d.note)
        }

        // Every part appends a trailing space, so trim removes the last one when there is no note.
        this.shoppingListItemNameAndDescription = stringBuilder.toString().trim()

        // Stamps creation time so the receiver can tell this payload from older ones.
        timeInMillis = System.currentTimeMillis()
    }

    /**
     * @param qtyInThousandths Amount of the product.
     * @param priceInHundredths Price in hundredths of the product.
     *
     * @return the price of one unit in brackets followed by the total price (price each * amount).
     */
    private fun calculatePrice(qtyInThousandths: Long, priceInHundredths: Long): String {
        val stringBuilder = StringBuilder()
        var before: Long
        var after: Long
        // Total = quantity times unit price; 2500 thousandths times 199 hundredths / 100000 gives
        // 4.975.
        var price: Float = qtyInThousandths * priceInHundredths / 100000f
        var tempPriceEachString: String

        // Splits the unit price into whole and cent parts; 105 gives 1 and 5.
        before = priceInHundredths / 100
        after = priceInHundredths % 100

        // Catches cases like 1.05
        if (after >= 10) {
            tempPriceEachString = after.toString()
        } else {
            // Pads single-digit cents so 105 reads "1.05", not "1.5".
            tempPriceEachString = "0$after"
        }

        stringBuilder.apply {
            append("(")
            // Output shape is "(unit price)  total", with two spaces before the total.
            append(QuantityFormatter.format("$before.$tempPriceEachString", EnumUtilStringFormatter.PRICE_TO_DISPLAY))
            append(")")
            append("  ")
            append(QuantityFormatter.format(price.toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY))
        }

        // Also refreshes the timestamp, so it reflects when the price text was built.
        timeInMillis = System.currentTimeMillis()
        return stringBuilder.toString()
    }

    override fun toString(): String {
        return "DsPhoneToWatchShoppingListItem(groupId=$groupId, isDeal=$isDeal, isImportant=$isImportant, shoppingListId='$shoppingListId', shoppingListItemId='$shoppingListItemId', shoppingListItemNameAndDescription=$shoppingListItemNameAndDescription, timeInMillis=$timeInMillis)"
    }


}
