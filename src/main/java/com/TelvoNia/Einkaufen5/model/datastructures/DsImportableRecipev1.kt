/*
 * Jackson-mapped importable recipe that nests lists of ingredients and directions, each item
 * positioned by its own sortOrder.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * cookTime and preparationTime stay Strings, not numbers; every property is read-only once built.
 */
data class DsImportableRecipev1(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("cookTime")
    val cookTime: String,
    @JsonProperty("preparationTime")
    val preparationTime: String,
    @JsonProperty("noOfServings")
    val noOfServings: Int,
    @JsonProperty("version")
    val version: Int,
    @JsonProperty("ingredients")
    val ingredients: List<DsImportableIngredientv1>,
    @JsonProperty("directions")
    val directions: List<DsImportableDirectionv1>
)
