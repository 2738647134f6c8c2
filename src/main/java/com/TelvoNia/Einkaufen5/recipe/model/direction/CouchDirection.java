/*
 * A direction stored in the couch database, adding its own document id and the id of its recipe to
 * the base text and sort order. It can be copied field by field from another instance.
 */
package com.TelvoNia.Einkaufen5.recipe.model.direction;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CouchDirection extends Direction {

    /**
     * Only Jackson keys are declared here; the keys equal the field names.
     */
    @JsonProperty("couchId")
    public String couchId;
    @JsonProperty("recipeId")
    public String recipeId;


    /**
     * Parameter order is id, text, sort order, then recipe id, which differs from
     * CouchIngredient's constructor.
     */
    public CouchDirection(String couchId,
                           String direction,
                           int sortOrder,
                           String recipeId) {
        super (direction, sortOrder);

        this.couchId = couchId;
        this.recipeId = recipeId;
    }

    /**
     * Copies all four fields; since they are strings and an int, the copy shares no mutable state
     * with old.
     */
    public CouchDirection(CouchDirection old) {
        super(old.text, old.sortOrder);

        this.couchId = old.couchId;
        this.recipeId = old.recipeId;
    }

    public CouchDirection() {
        super();
    }

    @Override
    public String toString() {
        return "DsDirectionCouch{" +
                "couchId='" + couchId + '\'' +
                ", recipeId='" + recipeId + '\'' +
                "} " + super.toString();
    }
}
