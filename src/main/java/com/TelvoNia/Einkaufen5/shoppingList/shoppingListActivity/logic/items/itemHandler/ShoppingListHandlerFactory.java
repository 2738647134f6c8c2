/*
 * The category handler of a list source (loaded with loadDetails): the local list (its items'
 * categories are those of their dictionary items) or the synced list with the given document id
 * (each item document names its category).
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ShoppingListHandlerFactory {

    /**
     * @param sortOrder     the item sort order (ListSortOrder's values)
     * @param docId         the document id of the synced list
     * @param channelPrefix the channel of the synced list
     */
    public static ShoppingListHandler createHandler(ListSource source, String sortOrder, Context context,
                                                    String docId, String channelPrefix) {
        if (source.isSynced()) {
            return new SyncedListHandler(sortOrder, context, docId);
        }
        return new LocalListHandler(sortOrder, context,
                source.getList() instanceof DsListLocal ? ((DsListLocal) source.getList()).id : -1);
    }

    /**
     * Items of the local list, each with the key of its row.
     */
    static class LocalListHandler extends ShoppingListHandler {
        private final Context context;
        private final long listId;

        LocalListHandler(String sortOrder, Context context, long listId) {
            super(sortOrder, context);
            this.context = context;
            this.listId = listId;
        }

        @Override
        LinkedHashMap<String, ArrayList<DsShoppingListItem>> readItemsByCategory() {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            LinkedHashMap<String, ArrayList<DsShoppingListItem>> items = database.getListItemsByCategory(listId);
            database.close();
            return items;
        }
    }

    /**
     * Items of the synced list, each with its document id.
     */
    static class SyncedListHandler extends ShoppingListHandler {
        private final Context context;
        private final String docId;

        SyncedListHandler(String sortOrder, Context context, String docId) {
            super(sortOrder, context);
            this.context = context;
            this.docId = docId;
        }

        @Override
        LinkedHashMap<String, ArrayList<DsShoppingListItem>> readItemsByCategory() {
            return DatabaseHolder.getRepository(context).getListItemsByCategory(docId);
        }
    }
}
