/*
 * List sources: the synced lists while a session is open, else the local ones.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class ListSourceFactory {

    public static ListSource createForList(String listName, Context context, String docId, String ownerId) {
        return new ListSource(listName, context, docId,
                AppPreferences.getInstance(context).hasSession() ? ownerId : null);
    }

    public static ListSource createNew(Context context, String docId, String ownerId) {
        return createForList(null, context, docId, ownerId);
    }
}
