package com.TelvoNia.Einkaufen5.management.activities.allItems.data.categorized;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

/**
 * The items come from the synced documents of the owner's channel while a session is open, else
 * from the local database.
 */
public class ItemListManagerFactory {

    public static ItemListManager create(Context context, String ownerId) {
        return new ItemListManager(context, AppPreferences.getInstance(context).hasSession() ? ownerId : null);
    }
}
