/*
 * The items come from the synced documents of the owner's channel while a session is open, else
 * from the local database. The second argument is the user the screen was opened for (unused
 * here: the owner decides).
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class ItemListPresenterFactory {

    public static ItemListPresenter createPresenter(Context context, String userId, String ownerId) {
        return new ItemListPresenter(context, AppPreferences.getInstance(context).hasSession() ? ownerId : null);
    }
}
