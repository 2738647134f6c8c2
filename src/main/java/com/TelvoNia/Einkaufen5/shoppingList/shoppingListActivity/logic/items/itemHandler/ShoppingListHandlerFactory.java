/*
 * The category handler of a list source (loaded with loadDetails): the local list (its items'
 * categories are those of their dictionary items) or the synced list with the given document id
 * (each item document names its category).
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler;

import android.content.ContentValues;
import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListLocal;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.Logger;
import com.couchbase.lite.Collection;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.MutableDocument;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemCouch;
import com.garratro.app_wear.DsShoppingListItemLocal;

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
            return new SyncedListHandler(sortOrder, context, source, docId, channelPrefix);
        }
        return new LocalListHandler(sortOrder, context, source, docId, channelPrefix,
                source.getList() instanceof DsListLocal ? ((DsListLocal) source.getList()).id : -1);
    }

    /**
     * Items of the local list, each with the key of its row.
     */
    static class LocalListHandler extends ShoppingListHandler {
        private final Context context;
        private final long listId;

        LocalListHandler(String sortOrder, Context context, ListSource source, String docId, String channelPrefix,
                         long listId) {
            super(sortOrder, context, source, docId, channelPrefix);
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

        @Override
        void storeBought(DsShoppingListItem item, int bought) {
            if (!(item instanceof DsShoppingListItemLocal)) return;
            ContentValues v = new ContentValues();
            v.put("checked", bought);
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.getWritableDatabase().update(ShoppingDatabase.T_LIST_ITEM, v, "_id = ?",
                    new String[]{String.valueOf(((DsShoppingListItemLocal) item).id)});
            database.close();
        }

        @Override
        void removeItem(DsShoppingListItem item) {
            if (!(item instanceof DsShoppingListItemLocal)) return;
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.getWritableDatabase().delete(ShoppingDatabase.T_LIST_ITEM, "_id = ?",
                    new String[]{String.valueOf(((DsShoppingListItemLocal) item).id)});
            database.close();
        }
    }

    /**
     * Items of the synced list, each with its document id.
     */
    static class SyncedListHandler extends ShoppingListHandler {
        private final Context context;
        private final String docId;

        SyncedListHandler(String sortOrder, Context context, ListSource source, String docId, String channelPrefix) {
            super(sortOrder, context, source, docId, channelPrefix);
            this.context = context;
            this.docId = docId;
        }

        @Override
        LinkedHashMap<String, ArrayList<DsShoppingListItem>> readItemsByCategory() {
            return DatabaseHolder.getRepository(context).getListItemsByCategory(docId);
        }

        @Override
        void storeBought(DsShoppingListItem item, int bought) {
            if (!(item instanceof DsShoppingListItemCouch)) return;
            Collection collection = SingletonApp.getInstance().getDatabase().getDefaultCollection();
            try {
                Document doc = collection.getDocument(((DsShoppingListItemCouch) item).couchId);
                if (doc == null) return;
                MutableDocument changed = doc.toMutable();
                changed.setInt("isCheckedOff", bought);
                collection.save(changed);
            } catch (CouchbaseLiteException e) {
                Logger.log(e.toString());
            }
        }

        @Override
        void removeItem(DsShoppingListItem item) {
            if (item instanceof DsShoppingListItemCouch) {
                DatabaseHolder.getRepository(context).deleteDocument(((DsShoppingListItemCouch) item).couchId);
            }
        }
    }
}
