/*
 * Jackson target for a recipe summary: the JSON keys name, servings and ingredients are bound to
 * the annotated fields, and each element of the ingredients array becomes an IngredientJson.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RecipeSummaryJson {

    @JsonProperty("name")
    public String recipeName;

    /**
     * If the servings key is missing, Jackson leaves this int at its default of 0.
     */
    @JsonProperty("servings")
    public int noServings;

    @JsonProperty("ingredients")
    public List<IngredientJson> ingredients;

    @Override
    public String toString() {
        return "DsChefkochRecipeJsonPart1{" +
                "recipeName='" + recipeName + '\'' +
                ", noServings=" + noServings +
                ", ingredients=" + ingredients +
                '}';
    }
}
