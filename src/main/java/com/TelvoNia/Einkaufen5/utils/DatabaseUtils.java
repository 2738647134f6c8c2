/*
 * Hands out the local database of the 2016-18 version: the helper passed in is reused (it reopens
 * its connection on the next access after close), else a new one is made.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;

public class DatabaseUtils {

    public static ShoppingDatabase getDatabase(Context context, ShoppingDatabase database) {
        if (database == null) {
            database = new ShoppingDatabase(context.getApplicationContext());
        }
        return database;
    }
}
