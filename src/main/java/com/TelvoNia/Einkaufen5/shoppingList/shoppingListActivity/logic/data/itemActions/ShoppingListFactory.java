/*
 * The list of the item editor: the local list (a row of the local database) or the synced list
 * with the given document id, whose dictionary is that of the channel ownerId.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.data.itemActions;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListFactory {

    /**
     * @param source the list, with its details loaded
     */
    public static AbstractShoppingList createFromActivity(ListSource source, String itemName, Context context, String docId, String ownerId) {
        if (source.isSynced()) {
            return new SyncedList(context, docId, ownerId);
        }
        return new LocalList(context, source.getList() instanceof DsListLocal ? ((DsListLocal) source.getList()).id : -1);
    }

    /**
     * @param listName the name of the local list
     */
    public static AbstractShoppingList createFromContext(Context context, String listName, String docId, String ownerId) {
        if (ownerId != null) {
            return new SyncedList(context, docId, ownerId);
        }
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        long listId = database.getShoppingListId(listName);
        database.close();
        return new LocalList(context, listId);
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
        public DictionaryItem getCatalogItem(String name) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            DictionaryItem item = database.getItemByName(name);
            database.close();
            return item;
        }

        @Override
        void updateItem(String oldName, String newName, float qty, String unitName, String note, int deal) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.updateShoppingListItem(listId, oldName, newName, qty, unitName);
            database.close();
        }

        @Override
        void updateItemOrder(List<String> names) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.updateListItemOrder(listId, names);
            database.close();
        }
    }

    static class SyncedList extends AbstractShoppingList {
        private final Context context;
        private final String docId;
        private final String ownerId;

        SyncedList(Context context, String docId, String ownerId) {
            this.context = context;
            this.docId = docId;
            this.ownerId = ownerId;
        }

        @Override
        ArrayList<DsShoppingListItem> readItems() {
            return DatabaseHolder.getRepository(context).getListItems(docId);
        }

        @Override
        public DictionaryItem getCatalogItem(String name) {
            return DatabaseHolder.getRepository(context).getCouchItem(name, ownerId);
        }

        @Override
        void updateItem(String oldName, String newName, float qty, String unitName, String note, int deal) {
            DatabaseHolder.getRepository(context).updateShoppingListItem(docId, oldName, newName, qty, unitName, note, deal);
        }

        @Override
        void updateItemOrder(List<String> names) {
            DatabaseHolder.getRepository(context).updateListItemOrder(docId, names);
        }
    }
}
