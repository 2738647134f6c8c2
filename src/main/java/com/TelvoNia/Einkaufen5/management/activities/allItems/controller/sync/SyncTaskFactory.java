/*
 * Putting items on a list: a synced list (by document id) while a session is open, else a local
 * one (by name).
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.controller.sync;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class SyncTaskFactory {

    public static SyncTask createSyncTask(String list, Context context, String ownerId, ArrayList<DsShoppingListItem> items) {
        return new SyncTask(list, context, AppPreferences.getInstance(context).hasSession(), items);
    }
}
