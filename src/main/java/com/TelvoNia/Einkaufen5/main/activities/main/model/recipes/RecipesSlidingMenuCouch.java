package com.TelvoNia.Einkaufen5.main.activities.main.model.recipes;

/**
 * A recipe of the overview that is stored as a document (documentId: the recipe's id).
 */
public class RecipesSlidingMenuCouch extends RecipesSlidingMenu {

    public String documentId;

    public RecipesSlidingMenuCouch(String name, int sortOrder, String documentId) {
        super(name, sortOrder);
        this.documentId = documentId;
    }
}
