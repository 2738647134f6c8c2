package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds all relevant information on a chefkoch recipe.
 *
 * @property [recipeName] Name of the recipe.
 * @property [recipeIngredient] List of ingredients needed for the recipe.
 * @property [recipeInstructions] Instructions of the recipe.
 * @property [cookTime] Cook time of the recipe.
 * @property [prepTime] Prep time of the recipe.
 * @property [noServings] Number of servings of the recipe.
 */
data class DsChefkoch(
        @JsonProperty("cookTime")
        val cookTime: String?,
        @JsonProperty("recipeYield")
        var noServings: String,
        @JsonProperty("prepTime")
        val prepTime: String?,
        @JsonProperty("recipeIngredient")
        val recipeIngredient: List<String>,
        @JsonProperty("recipeInstructions")
        val recipeInstructions: String?,
        @JsonProperty("name")
        val recipeName: String
)
