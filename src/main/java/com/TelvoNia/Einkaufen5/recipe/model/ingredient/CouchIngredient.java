/*
 * An ingredient stored in the couch database, adding its document id and the id of its recipe.
 * Instances can be copied field by field.
 */
package com.TelvoNia.Einkaufen5.recipe.model.ingredient;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CouchIngredient extends Ingredient {
    @JsonProperty("couchId")
    public String couchId;
    @JsonProperty("recipeId")
    public String recipeId;

    /**
     * The ingredient fields come first and the ids last, unlike CouchDirection, where couchId
     * leads.
     */
    public CouchIngredient(String name,
                           float qty,
                           String unit,
                              int sortOrder,
                              String couchId,
                              String recipeId) {
        super (name, qty, unit, sortOrder);

        this.couchId = couchId;
        this.recipeId = recipeId;
    }

    /**
     * Copies every field from old, and as these are primitives and strings, the two objects do not
     * share mutable state.
     */
    public CouchIngredient(CouchIngredient old) {
        super(old.name, old.qty, old.unit, old.sortOrder);

        this.couchId = old.couchId;
        this.recipeId = old.recipeId;
    }

    public CouchIngredient() {
    }

    @Override
    public String toString() {
        return "DsIngredientCouch{" +
                "couchId='" + couchId + '\'' +
                ", recipeId='" + recipeId + '\'' +
                "} " + super.toString();
    }
}
