/*
 * Jackson target for a recipe's cook time, prep time and instructions, all kept as strings exactly
 * as they arrive in the JSON.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RecipeTimesJson {

    @JsonProperty("cookTime")
    public String cookTime;

    @JsonProperty("prepTime")
    public String prepTime;

    @JsonProperty("recipeInstructions")
    public String recipeInstructions;


    /**
     * Jackson creates instances through this no-argument constructor and then fills the annotated
     * fields; the three-argument constructor is for building an instance in code.
     */
    public RecipeTimesJson() {}

    public RecipeTimesJson(String cookTime, String prepTime, String recipeInstructions) {
        this.cookTime = cookTime;
        this.prepTime = prepTime;
        this.recipeInstructions = recipeInstructions;
    }

    @Override
    public String toString() {
        return "DsChefkochRecipeJsonPart2{" +
                "cookTime='" + cookTime + '\'' +
                ", prepTime='" + prepTime + '\'' +
                ", recipeInstructions='" + recipeInstructions + '\'' +
                '}';
    }
}
