/*
 * Puts a deal's product on the user's first shopping list (the lowest place in the overview's
 * order): a synced list when a session exists, else a local list. Its amount and unit go on the
 * item (amount 1 when none is given); the category is not kept.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class ListItemInserter {

    private final String name;
    private final String amount;
    private final String measurement;
    private final Context context;

    public ListItemInserter(String name, String amount, String measurement, String category, Context context) {
        this.name = name;
        this.amount = amount;
        this.measurement = measurement;
        this.context = context;
    }

    /**
     * EMPTY_INPUT for no name, MOVE_ITEM_BUT_NO_LIST when the user has no shopping list,
     * EXISTS_ALREADY when the list holds an item of that name, else SUCCESS.
     */
    public ResultCode insert() {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        String itemName = name.trim();
        float qty = FloatParser.parseFloatOrZero(amount);
        if (qty <= 0) {
            qty = 1f;
        }
        if (AppPreferences.getInstance(context).hasSession()) {
            CouchHelper couchHelper = DatabaseHolder.getRepository(context);
            DsList list = firstList(couchHelper.getShoppingLists());
            if (list == null) {
                return ResultCode.MOVE_ITEM_BUT_NO_LIST;
            }
            String listDocId = ((DsListCouch) list).couchId;
            if (contains(couchHelper.getListItems(listDocId), itemName)) {
                return ResultCode.EXISTS_ALREADY;
            }
            couchHelper.addShoppingListItem(listDocId, itemName, qty, measurement);
            return ResultCode.SUCCESS;
        }
        ShoppingDatabase db = DatabaseUtils.getDatabase(context, null);
        try {
            DsList list = firstList(db.getShoppingLists());
            if (list == null) {
                return ResultCode.MOVE_ITEM_BUT_NO_LIST;
            }
            long listId = ((DsListLocal) list).id;
            if (contains(db.getListItems(listId), itemName)) {
                return ResultCode.EXISTS_ALREADY;
            }
            db.addShoppingListItem(listId, itemName, qty, measurement);
            return ResultCode.SUCCESS;
        } finally {
            db.close();
        }
    }

    private static DsList firstList(ArrayList<DsList> lists) {
        DsList first = null;
        for (DsList list : lists) {
            if (first == null || list.sortOrder < first.sortOrder) {
                first = list;
            }
        }
        return first;
    }

    private static boolean contains(ArrayList<DsShoppingListItem> items, String name) {
        for (DsShoppingListItem item : items) {
            if (name.equalsIgnoreCase(item.name)) {
                return true;
            }
        }
        return false;
    }
}
