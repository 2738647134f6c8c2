/*
 * A recipe stored in the local database: its head (RecipeBase, whose id is the recipe's row key)
 * and the key of the list row that stands for it among the user's lists (fkLists).
 */
package com.TelvoNia.Einkaufen5.recipe.model.recipe;

public class LocalRecipe extends RecipeBase {

    public long fkLists;

    public LocalRecipe(String name, int amountOfServings, String prepTime, String cookTime, long id, long fkLists) {
        super(name, amountOfServings, prepTime, cookTime);
        this.id = id;
        this.fkLists = fkLists;
    }
}
