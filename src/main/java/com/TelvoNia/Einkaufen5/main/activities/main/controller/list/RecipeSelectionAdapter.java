package com.TelvoNia.Einkaufen5.main.activities.main.controller.list;

import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.contracts.view.ActivityCallbacks;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenu;

import java.util.ArrayList;

/**
 * The recipe tab's selection: ticks and unticks recipes (checkBoxIsOn), counts the ticked ones and
 * keeps the tab's action mode (an ActivityCallbacks) open with the count as title while any is
 * ticked.
 */
public class RecipeSelectionAdapter {

    public int selectedCount;

    private final ArrayList<RecipesSlidingMenu> recipes;
    private final ActivityCallbacks host;

    public RecipeSelectionAdapter(ArrayList<RecipesSlidingMenu> recipes, Fragment fragment) {
        this.recipes = recipes;
        this.host = (ActivityCallbacks) fragment;
    }

    /**
     * Counts the recipes ticked now.
     */
    public void loadItems() {
        selectedCount = 0;
        for (RecipesSlidingMenu recipe : recipes) {
            if (recipe.checkBoxIsOn == 1) {
                selectedCount++;
            }
        }
    }

    public void startSelecting(int position) {
        recipes.get(position).checkBoxIsOn = 1;
        selectedCount++;
    }

    public void startDeselecting(int position) {
        recipes.get(position).checkBoxIsOn = 0;
        selectedCount--;
    }

    public void updateActionMode() {
        if (selectedCount > 0) {
            host.openActionMode();
            host.setActionModeTitle(selectedCount);
        } else {
            host.finishActionMode();
        }
    }

    public void refreshViews() {
        host.refreshLayout();
    }
}
