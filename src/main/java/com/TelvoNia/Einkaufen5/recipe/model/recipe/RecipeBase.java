/*
 * A recipe's head as its screens show it: the name, for how many servings its quantities are
 * given, and the preparation and cooking times as typed.
 */
package com.TelvoNia.Einkaufen5.recipe.model.recipe;

public class RecipeBase {

    /**
     * The recipe's key in the local database, or its synced document's id.
     */
    public long id;
    public String cloudId;
    public String name;
    public int amountOfServings;
    public String prepTime;
    public String cookTime;

    public RecipeBase() {
    }

    public RecipeBase(String name, int amountOfServings, String prepTime, String cookTime) {
        this.name = name;
        this.amountOfServings = amountOfServings;
        this.prepTime = prepTime;
        this.cookTime = cookTime;
    }
}
