/*
 * The shops come from the synced documents of the user's channel while a session is open, else
 * from the local database.
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class ShopListControllerFactory {

    public static ShopListController createController(Context context, String ownerId) {
        return new ShopListController(context, AppPreferences.getInstance(context).hasSession() ? ownerId : null);
    }
}
