/*
 * The checks of a recipe's direction rows and the page's selection mode: a tap checks or unchecks
 * a row (startSelecting/startDeselecting), finishSelecting counts the checked rows, and updateView
 * opens, retitles or closes the page's selection mode (edit while exactly one row is checked).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.selection;

import com.TelvoNia.Einkaufen5.contracts.view.Clickable;
import com.TelvoNia.Einkaufen5.recipe.model.adapter.CheckableDirectionBase;

import java.util.ArrayList;

public class RecipeSelectionAdapter {

    private final ArrayList<CheckableDirectionBase> items;
    private final Clickable host;
    private int before;
    private int selected;

    public RecipeSelectionAdapter(ArrayList<CheckableDirectionBase> items, Clickable host) {
        this.items = items;
        this.host = host;
    }

    private int countChecked() {
        int count = 0;
        for (CheckableDirectionBase item : items) {
            if (item.checkBoxIsOn == 1) count++;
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
        if (position >= 0 && position < items.size()) items.get(position).checkBoxIsOn = 1;
    }

    public void startDeselecting(int position) {
        if (position >= 0 && position < items.size()) items.get(position).checkBoxIsOn = 0;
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
