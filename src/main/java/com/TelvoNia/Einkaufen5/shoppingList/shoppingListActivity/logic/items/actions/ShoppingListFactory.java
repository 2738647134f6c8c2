/*
 * The list of the item editor: the local list (a row of the local database) or the synced list
 * with the given document id.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class ShoppingListFactory {

    /**
     * @param source the list, with its details loaded
     */
    public static AbstractShoppingList createFromActivity(ListSource source, String itemName, Context context, String docId, String ownerId) {
        if (source.isSynced()) {
            return new SyncedList(context, docId);
        }
        return new LocalList(context, source.getList() instanceof DsListLocal ? ((DsListLocal) source.getList()).id : -1);
    }

    /**
     * The local table keeps name, quantity and unit of a list item.
     */
    static class LocalList extends AbstractShoppingList {
        private final Context context;
        private final long listId;

        LocalList(Context context, long listId) {
            this.context = context;
            this.listId = listId;
        }

        @Override
        ArrayList<DsShoppingListItem> readItems() {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            ArrayList<DsShoppingListItem> items = database.getListItems(listId);
            database.close();
            return items;
        }

        @Override
        void insertItem(String name, float qty, String unitName, String note, int deal) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.addShoppingListItem(listId, name, qty, unitName);
            database.close();
        }
    }

    static class SyncedList extends AbstractShoppingList {
        private final Context context;
        private final String docId;

        SyncedList(Context context, String docId) {
            this.context = context;
            this.docId = docId;
        }

        @Override
        ArrayList<DsShoppingListItem> readItems() {
            return DatabaseHolder.getRepository(context).getListItems(docId);
        }

        @Override
        void insertItem(String name, float qty, String unitName, String note, int deal) {
            DatabaseHolder.getRepository(context).addShoppingListItem(docId, name, qty, unitName, note, deal);
        }
    }
}
