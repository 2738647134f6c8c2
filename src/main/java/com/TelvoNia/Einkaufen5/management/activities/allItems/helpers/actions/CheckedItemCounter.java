/*
 * The checks of the all-items screen's category groups: a row is checked or unchecked, and when
 * the change is saved the screen opens, retitles or closes its selection mode by the number of
 * checked rows.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.helpers.actions;

import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class CheckedItemCounter {

    private final ArrayList<DsShoppingListCategoryItem> categories;
    private final AllItems host;
    private int before;

    public CheckedItemCounter(ArrayList<DsShoppingListCategoryItem> categories, AllItems host) {
        this.categories = categories;
        this.host = host;
    }

    private int count() {
        int count = 0;
        for (DsShoppingListCategoryItem category : categories) {
            for (DsShoppingListItem item : category.list) {
                if (item.checkBoxIsOn == 1) count++;
            }
        }
        return count;
    }

    /**
     * Notes how many rows are checked before the change.
     */
    public void loadItems() {
        before = count();
    }

    public void check(int group, int child) {
        categories.get(group).list.get(child).checkBoxIsOn = 1;
    }

    public void uncheck(int group, int child) {
        categories.get(group).list.get(child).checkBoxIsOn = 0;
    }

    public void saveItems() {
        host.onSelectionChanged(before, count());
    }
}
