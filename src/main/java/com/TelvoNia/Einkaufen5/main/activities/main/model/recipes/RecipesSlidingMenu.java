package com.TelvoNia.Einkaufen5.main.activities.main.model.recipes;

/**
 * A recipe of the overview: its name, place and whether it is ticked in the overview's selection.
 * Shown by its name.
 */
public class RecipesSlidingMenu {

    public String name;
    public int sortOrder;
    public int checkBoxIsOn;

    public RecipesSlidingMenu(String name, int sortOrder) {
        this.name = name;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return name;
    }
}
