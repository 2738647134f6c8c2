/*
 * Jackson target for one entry of RecipeSummaryJson's ingredient list, binding the snake_case keys
 * amount_unit and base_amount, plus name and suffix, to the annotated fields.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IngredientJson {

    @JsonProperty("amount_unit")
    public String amountUnit;

    /**
     * Stored as a float, so a JSON number such as 0.5 keeps its fraction; if the key is missing
     * the field stays 0.
     */
    @JsonProperty("base_amount")
    public float baseAmount;

    @JsonProperty("name")
    public String name;

    @JsonProperty("suffix")
    public String suffix;

    @Override
    public String toString() {
        return "DsChefkochRecipeJsonPart1Ingredient{" +
                "unit='" + amountUnit + '\'' +
                ", qty=" + baseAmount +
                ", name='" + name + '\'' +
                ", suffix='" + suffix + '\'' +
                '}';
    }
}
