/*
 * The checks of a recipe's ingredient rows and the page's selection mode: a tap checks or unchecks
 * a row (startSelecting/startDeselecting), finishSelecting counts the checked rows, and updateView
 * opens, retitles or closes the page's selection mode (edit while exactly one row is checked).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.ingredient;

import com.TelvoNia.Einkaufen5.contracts.view.RecipeHost;
import com.TelvoNia.Einkaufen5.recipe.model.checkableingredient.CheckableIngredient;

import java.util.ArrayList;

public class RecipeSelectionTracker {

    private final ArrayList<CheckableIngredient> items;
    private final RecipeHost host;
    private int before;
    private int selected;

    public RecipeSelectionTracker(ArrayList<CheckableIngredient> items, RecipeHost host) {
        this.items = items;
        this.host = host;
    }

    private int countChecked() {
        int count = 0;
        for (CheckableIngredient item : items) {
            if (item.checked == 1) count++;
        }
        return count;
    }

    /**
     * Notes how many rows are checked before the change.
     */
    public void loadItems() {
        before = countChecked();
    }

    public void startSelecting(int position) {
        if (position >= 0 && position < items.size()) items.get(position).checked = 1;
    }

    public void startDeselecting(int position) {
        if (position >= 0 && position < items.size()) items.get(position).checked = 0;
    }

    public void finishSelecting() {
        selected = countChecked();
    }

    public void updateView() {
        if (selected == 0) {
            host.finishActionMode();
            return;
        }
        if (before == 0) {
            host.startSelectionActionMode();
        }
        host.updateActionModeTitle(selected);
        host.setActionModeEnabled(selected == 1);
    }
}
