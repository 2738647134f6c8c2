/*
 * Puts items on the list of a list source (loaded with loadDetails): a row of the local list, or
 * a "shoppingListItem" document of the synced list with the given document id.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory;

import com.garratro.app_wear.DsShoppingListItem;
import java.util.ArrayList;
import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListLocal;

public class ShoppingListFactory {

    public static ListItemAdder createFromActivityById(ListSource source, Context context, String docId, String ownerId) {
        return new ListItemAdder(source, context, docId);
    }

    public static class ListItemAdder {

        private final ListSource source;
        private final Context context;
        private final String docId;

        ListItemAdder(ListSource source, Context context, String docId) {
            this.source = source;
            this.context = context;
            this.docId = docId;
        }

        /**
         * One of the item, with no unit; nothing when the list wasn't found.
         */
        public void addItem(String name) {
            if (source.isSynced()) {
                if (docId != null) DatabaseHolder.getRepository(context).addShoppingListItem(docId, name, 1f, null);
            } else if (source.getList() instanceof DsListLocal) {
                ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
                database.addShoppingListItem(((DsListLocal) source.getList()).id, name, 1f, null);
                database.close();
            }
        }

        /**
         * The items, each with its quantity and unit; nothing when the list wasn't found.
         */
        public void addItems(ArrayList<DsShoppingListItem> items) {
            if (source.isSynced()) {
                if (docId == null) return;
                for (DsShoppingListItem item : items) {
                    DatabaseHolder.getRepository(context).addShoppingListItem(docId, item.name, item.qty, item.unit);
                }
            } else if (source.getList() instanceof DsListLocal) {
                ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
                for (DsShoppingListItem item : items) {
                    database.addShoppingListItem(((DsListLocal) source.getList()).id, item.name, item.qty, item.unit);
                }
                database.close();
            }
        }
    }
}
