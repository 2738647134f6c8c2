/*
 * Picks the storage backend for the item edit screen on each call. An active session in
 * AppPreferences selects the Couch source, otherwise the local database source is used. The two
 * overloads match the two constructor pairs: one for editing an item, one for list-level shop
 * loading.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class EditItemSourceFactory {

    /**
     * Returns a Couch-backed source when a session exists, otherwise a local one.
     */
    public static AbstractEditItemSource create(boolean isNewItem, String itemName, String cloudId, Context context, String listCloudId, String listId) {
        boolean isCouchSession = AppPreferences.getInstance(context).hasSession();
        if (isCouchSession) {
            return new CouchEditItemSource(isNewItem, itemName, cloudId, context, listCloudId, listId);
        } else {
            // The local source takes no list ids, so listCloudId and listId are dropped.
            return new LocalEditItemSource(isNewItem, itemName, cloudId, context);
        }
    }

    public static AbstractEditItemSource create(long listId, String listName, Context context, String listCloudId, String couchListId) {
        boolean isCouchSession = AppPreferences.getInstance(context).hasSession();
        if (isCouchSession) {
            return new CouchEditItemSource(listName, context, listCloudId, couchListId);
        } else {
            return new LocalEditItemSource(listId, context);
        }
    }

}
