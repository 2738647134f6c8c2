/*
 * The list that the item editor edits an item of: finds the item on it and in the dictionary, and
 * saves it with its new name and details; for the drag-sort screen, gives the items' names in the
 * list's order (prepareSections, getSections) and stores a new order (refreshSections).
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.data.itemActions;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractShoppingList {

    private DsShoppingListItem selectedItem;

    /**
     * The names of the list's items in their order, as the drag-sort screen moves them.
     */
    private final ArrayList<String> sections = new ArrayList<>();

    /**
     * The items now on the list.
     */
    abstract ArrayList<DsShoppingListItem> readItems();

    /**
     * The dictionary entry of that name, or null.
     */
    public abstract DictionaryItem getCatalogItem(String name);

    abstract void updateItem(String oldName, String newName, float qty, String unitName, String note, int deal);

    /**
     * Stores the given order (item names, first to last) as the order of the list's items.
     */
    abstract void updateItemOrder(List<String> names);

    /**
     * Takes the names of the list's items, in the list's order, as the sections.
     */
    public void prepareSections() {
        ArrayList<DsShoppingListItem> items = readItems();
        Collections.sort(items, new Comparator<DsShoppingListItem>() {
            @Override
            public int compare(DsShoppingListItem a, DsShoppingListItem b) {
                return a.sortOrder < b.sortOrder ? -1 : (a.sortOrder == b.sortOrder ? 0 : 1);
            }
        });
        sections.clear();
        for (DsShoppingListItem item : items) {
            sections.add(item.name);
        }
    }

    public ArrayList<String> getSections() {
        return sections;
    }

    /**
     * Stores the order of the sections as the order of the list's items.
     */
    public void refreshSections() {
        updateItemOrder(sections);
    }

    /**
     * Takes the list's item of that name as the selected one (none when the list doesn't hold it).
     */
    public void selectItem(String name) {
        selectedItem = null;
        for (DsShoppingListItem item : readItems()) {
            if (item.name != null && item.name.equals(name)) {
                selectedItem = item;
                return;
            }
        }
    }

    public DsShoppingListItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Saves the list's item that was named as the dictionary entry currentItem (or, without it,
     * the item of the new name) under the new name, with its quantity (as typed; text that holds
     * no number counts as 0), unit, note and deal flag. A name that another item of the list has
     * is refused.
     */
    public ResultCode addItemWithDeal(String name, Unit unit, float price, String qty, String note, int deal,
                                      long itemId, String itemCloudId, DictionaryItem currentItem, String dealId) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        String newName = name.trim();
        String oldName = currentItem != null ? currentItem.name : newName;
        if (!newName.equalsIgnoreCase(oldName)) {
            for (DsShoppingListItem item : readItems()) {
                if (newName.equalsIgnoreCase(item.name)) {
                    return ResultCode.EXISTS_ALREADY;
                }
            }
        }
        updateItem(oldName, newName, FloatParser.parseFloatOrZero(qty), unit == null ? null : unit.name, note, deal);
        return ResultCode.SUCCESS;
    }
}
