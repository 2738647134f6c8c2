package com.TelvoNia.Einkaufen5.main.activities.main.model.recipes;

/**
 * A recipe of the overview that is stored in the local database (localId: its row id).
 */
public class RecipesSlidingMenuLocal extends RecipesSlidingMenu {

    public long localId;

    public RecipesSlidingMenuLocal(String name, int sortOrder, long localId) {
        super(name, sortOrder);
        this.localId = localId;
    }
}
