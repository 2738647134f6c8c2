/*
 * A recipe ingredient holding name, quantity, unit and position. It is mapped under the same keys
 * for Jackson and Gson and is the base for the couch and local variants.
 */
package com.TelvoNia.Einkaufen5.recipe.model.ingredient;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class Ingredient {
    @JsonProperty("name")
    @SerializedName("name")
    public String name;

    @JsonProperty("qty")
    @SerializedName("qty")
    public float qty;

    @JsonProperty("unit")
    @SerializedName("unit")
    public String unit;

    @JsonProperty("sortOrder")
    @SerializedName("sortOrder")
    public int sortOrder;

    public Ingredient(String name, float qty, String unit, int sortOrder) {
        this.name = name;
        this.qty = qty;
        this.unit = unit;
        this.sortOrder = sortOrder;
    }

    /**
     * Lets the JSON libraries create an instance before filling its fields.
     */
    public Ingredient() {
    }

    @Override
    public String toString() {
        return "DsIngredient{" +
                "name='" + name + '\'' +
                ", qty=" + qty +
                ", unit='" + unit + '\'' +
                ", sortOrder=" + sortOrder +
                '}';
    }
}
