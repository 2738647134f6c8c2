/*
 * The checks of the all-items screen's A-Z rows: a row is checked or unchecked, and when the
 * change is saved the screen opens, retitles or closes its selection mode by the number of checked
 * rows.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.helpers.editing;

import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;

import java.util.ArrayList;

public class ItemSelectionAdapter {

    private final ArrayList<DictionaryItem> items;
    private final AllItems host;
    private int before;
    private int after;

    public ItemSelectionAdapter(ArrayList<DictionaryItem> items, AllItems host) {
        this.items = items;
        this.host = host;
    }

    private int count() {
        int count = 0;
        for (DictionaryItem item : items) {
            if (item.checkBoxOn == 1) count++;
        }
        return count;
    }

    /**
     * Notes how many rows are checked before the change.
     */
    public void loadItems() {
        before = count();
    }

    public void check(int position) {
        items.get(position).checkBoxOn = 1;
    }

    public void uncheck(int position) {
        items.get(position).checkBoxOn = 0;
    }

    public void saveItems() {
        after = count();
    }

    public void notifyCheckedChanged() {
        host.onSelectionChanged(before, after);
    }
}
