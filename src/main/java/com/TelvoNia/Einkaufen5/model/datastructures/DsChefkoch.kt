package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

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
        @z_2("cookTime")
        val cookTime: String?,
        @z_2("recipeYield")
        var noServings: String,
        @z_2("prepTime")
        val prepTime: String?,
        @z_2("recipeIngredient")
        val recipeIngredient: List<String>,
        @z_2("recipeInstructions")
        val recipeInstructions: String?,
        @z_2("name")
        val recipeName: String
)
