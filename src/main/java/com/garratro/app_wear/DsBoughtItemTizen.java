/*
 * Pairs one DsListTizen with one DsShoppingListItemTizen, serialized as an object with the keys
 * "list" and "item".
 */
package com.garratro.app_wear;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class DsBoughtItemTizen {

    /**
     * The JSON keys differ from the field names, so renaming these fields does not change the
     * serialized form. Both annotations on each field carry the same key and must stay in step.
     */
    @JsonProperty("list")
    @SerializedName("list")
    public DsListTizen dsListTizen;

    @JsonProperty("item")
    @SerializedName("item")
    public DsShoppingListItemTizen dsShoppingListItemTizen;

    /**
     * Default constructor
     */
    public DsBoughtItemTizen() {
    }

    /**
     * Designated constructor
     *
     * @param dsListTizen
     * @param dsShoppingListItemTizen
     */
    public DsBoughtItemTizen(DsListTizen dsListTizen, DsShoppingListItemTizen dsShoppingListItemTizen) {
        super();
        this.dsListTizen = dsListTizen;
        this.dsShoppingListItemTizen = dsShoppingListItemTizen;
    }

    @Override
    public String toString() {
        return "DsBoughtItemTizen{" +
                "dsListTizen=" + dsListTizen +
                ", dsShoppingListItemTizen=" + dsShoppingListItemTizen +
                '}';
    }
}
