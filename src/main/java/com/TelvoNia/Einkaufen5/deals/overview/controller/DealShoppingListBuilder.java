/*
 * Puts a deal's product on the shopping list that the user picked in DealListPickerDialog: a
 * synced list (by its document id) when a session exists, else a local list (by its name).
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class DealShoppingListBuilder {

    private final String productName;
    private final String localListName;
    private final String couchListId;
    private final Context context;

    /**
     * The arguments in the order DealListPickerDialog reports them: the deal's id, its product's
     * name, the local list's name (null for a synced list) and the synced list's document id (null
     * for a local list). The item takes the product's name; the deal's id is not kept on it.
     */
    public DealShoppingListBuilder(String dealId, String productName, String localListName, String couchListId,
                                   Context context) {
        this.productName = productName;
        this.localListName = localListName;
        this.couchListId = couchListId;
        this.context = context;
    }

    /**
     * Adds the product with quantity 1 and no unit. EMPTY_INPUT for no product name,
     * MOVE_ITEM_BUT_NO_LIST when no list was picked or the local list doesn't exist, EXISTS_ALREADY
     * when the list holds an item of that name, else SUCCESS.
     */
    public ResultCode build() {
        if (productName == null || productName.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        String name = productName.trim();
        if (couchListId != null) {
            CouchHelper couchHelper = DatabaseHolder.getRepository(context);
            if (contains(couchHelper.getListItems(couchListId), name)) {
                return ResultCode.EXISTS_ALREADY;
            }
            couchHelper.addShoppingListItem(couchListId, name, 1f, null);
            return ResultCode.SUCCESS;
        }
        if (localListName == null) {
            return ResultCode.MOVE_ITEM_BUT_NO_LIST;
        }
        ShoppingDatabase db = DatabaseUtils.getDatabase(context, null);
        try {
            long listId = db.getShoppingListId(localListName);
            if (listId < 0) {
                return ResultCode.MOVE_ITEM_BUT_NO_LIST;
            }
            if (contains(db.getListItems(listId), name)) {
                return ResultCode.EXISTS_ALREADY;
            }
            db.addShoppingListItem(listId, name, 1f, null);
            return ResultCode.SUCCESS;
        } finally {
            db.close();
        }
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
