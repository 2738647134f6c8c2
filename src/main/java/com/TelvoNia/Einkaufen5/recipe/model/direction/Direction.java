/*
 * One step of a recipe's directions, with its text and position. It is mapped under the same keys
 * for both Jackson and Gson and is the base for the couch and local variants.
 */
package com.TelvoNia.Einkaufen5.recipe.model.direction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class Direction {
    /**
     * The JSON key is direction while the field is text.
     */
    @JsonProperty("direction")
    @SerializedName("direction")
    public String text;
    @JsonProperty("sortOrder")
    @SerializedName("sortOrder")
    public int sortOrder;

    /**
     * Needed by both JSON libraries to create an instance before setting fields.
     */
    public Direction(){
        super();
    }

    public Direction(String direction, int sortOrder) {
        this.text = direction;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return "DsDirectionSuper [direction=" + text + ", sortOrder=" + sortOrder + "]";
    }
}
