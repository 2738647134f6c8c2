/*
 * The categories come from the synced documents of the user's channel while a session is open,
 * else from the local database.
 */
package com.TelvoNia.Einkaufen5.management.activities.allCategories.manager;

import android.content.Context;

import com.TelvoNia.Einkaufen5.enumValues.CategoryScope;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class CategoryManagerFactory {

    public static CategoryManagerBase create(Context context, CategoryScope scope, String ownerId) {
        return new CategoryManagerBase(context, scope,
                AppPreferences.getInstance(context).hasSession() ? ownerId : null);
    }

    public static CategoryManagerBase create(Context context, String ownerId) {
        return create(context, null, ownerId);
    }
}
