/*
 * Reloads the user's shopping lists on a new day: the overview, when shown, refreshes them.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ShoppingDataRefresher {

    private final Context context;
    private final String userId;

    public ShoppingDataRefresher(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void refresh() {
        if (userId != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh overview shopping lists"));
        }
    }
}
