/*
 * Holds a suggested item as four optional strings (amount, name, unit and price), with value
 * equality so that equal suggestions compare and hash alike.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Data-Structures keeping information about the suggested item.
 */
class DsShoppingListItemSuggestion {
    var amount : String? = null
    var name : String? = null
    var unit : String? = null
    var price : String? = null


    /**
     * Sets only the name, so amount, unit and price stay null.
     */
    constructor(name: String?) {
        this.name = name
    }

    constructor(amount: String?, unit: String?, name: String?, price: String?) {
        this.amount = amount
        this.unit = unit
        this.name = name
        this.price = price
    }


    /**
     * Two suggestions are equal when all four fields match, with null equal only to null; the
     * identity check comes first.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DsShoppingListItemSuggestion) return false

        if (amount != other.amount) return false
        if (name != other.name) return false
        if (price != other.price) return false
        if (unit != other.unit) return false

        return true
    }


    /**
     * Combines the same four fields that equals compares, counting null as 0, so equal objects
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = amount?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (unit?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "DsShoppingListItemSuggestion(amount=$amount, name=$name, price=$price, unit=$unit)"
    }

}
