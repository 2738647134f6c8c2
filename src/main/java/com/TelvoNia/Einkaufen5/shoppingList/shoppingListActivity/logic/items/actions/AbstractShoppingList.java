/*
 * Puts an item on the list that the item editor was opened for, after checking the name: empty or
 * already on the list gives EMPTY_INPUT or EXISTS_ALREADY and writes nothing. sync reads the
 * list's items in their order (for sending the list).
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class AbstractShoppingList {

    private ArrayList<DsShoppingListItem> items = new ArrayList<>();

    /**
     * The items now on the list.
     */
    abstract ArrayList<DsShoppingListItem> readItems();

    abstract void insertItem(String name, float qty, String unitName, String note, int deal);

    /**
     * Reads the items now on the list, in the list's order; getItems then gives them.
     */
    public void sync() {
        items = readItems();
        Collections.sort(items, new Comparator<DsShoppingListItem>() {
            @Override
            public int compare(DsShoppingListItem a, DsShoppingListItem b) {
                return a.sortOrder < b.sortOrder ? -1 : (a.sortOrder == b.sortOrder ? 0 : 1);
            }
        });
    }

    public ArrayList<DsShoppingListItem> getItems() {
        return items;
    }

    /**
     * @param qty the quantity as typed; text that holds no number counts as 0
     * @param deal 1 when the item is a deal, else 0
     */
    public ResultCode addItemWithDetails(String name, Unit unit, float price, String qty, String note, int deal) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        for (DsShoppingListItem item : readItems()) {
            if (name.trim().equalsIgnoreCase(item.name)) {
                return ResultCode.EXISTS_ALREADY;
            }
        }
        insertItem(name.trim(), FloatParser.parseFloatOrZero(qty), unit == null ? null : unit.name, note, deal);
        return ResultCode.SUCCESS;
    }
}
