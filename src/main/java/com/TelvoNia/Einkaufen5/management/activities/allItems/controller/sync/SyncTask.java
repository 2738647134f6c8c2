/*
 * Puts items on a shopping list (a local one by name, a synced one by document id): the items the
 * list doesn't have are added at once; for those it has already, the new entries (updates) and
 * the list's present ones (removes) are handed back for the user to merge.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.controller.sync;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class SyncTask {

    private final String list;
    private final Context context;
    private final boolean synced;
    private final ArrayList<DsShoppingListItem> items;
    private final ArrayList<DsShoppingListItem> updates = new ArrayList<>();
    private final ArrayList<DsShoppingListItem> removes = new ArrayList<>();

    SyncTask(String list, Context context, boolean synced, ArrayList<DsShoppingListItem> items) {
        this.list = list;
        this.context = context;
        this.synced = synced;
        this.items = items;
    }

    /**
     * Adds what can be added; true when items are left to merge.
     */
    public boolean runItemSync() {
        updates.clear();
        removes.clear();
        if (synced) {
            CouchHelper repository = DatabaseHolder.getRepository(context);
            ArrayList<DsShoppingListItem> present = repository.getListItems(list);
            for (DsShoppingListItem item : items) {
                DsShoppingListItem same = find(present, item.name);
                if (same != null) {
                    updates.add(item);
                    removes.add(same);
                } else {
                    repository.addShoppingListItem(list, item.name, item.qty, item.unit);
                }
            }
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            long listId = database.getShoppingListId(list);
            if (listId != -1) {
                ArrayList<DsShoppingListItem> present = database.getListItems(listId);
                for (DsShoppingListItem item : items) {
                    DsShoppingListItem same = find(present, item.name);
                    if (same != null) {
                        updates.add(item);
                        removes.add(same);
                    } else {
                        database.addShoppingListItem(listId, item.name, item.qty, item.unit);
                    }
                }
            }
            database.close();
        }
        return !updates.isEmpty();
    }

    private static DsShoppingListItem find(ArrayList<DsShoppingListItem> present, String name) {
        for (DsShoppingListItem item : present) {
            if (item.name != null && item.name.equalsIgnoreCase(name)) return item;
        }
        return null;
    }

    public ArrayList<DsShoppingListItem> getItemUpdates() {
        return updates;
    }

    public ArrayList<DsShoppingListItem> getItemRemoves() {
        return removes;
    }
}
