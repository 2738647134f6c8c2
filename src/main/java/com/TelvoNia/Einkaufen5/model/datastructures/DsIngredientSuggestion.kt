/*
 * Holds one suggested ingredient as three mutable strings: amount, name, unit.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

data class DsIngredientSuggestion(
    var amount: String,
    var name: String,
    var unit: String
)
