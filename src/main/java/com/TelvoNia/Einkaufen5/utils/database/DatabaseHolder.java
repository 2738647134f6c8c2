/*
 * Hands out the synced data's access for a context.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import android.content.Context;

import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.couchbase.lite.Database;

public class DatabaseHolder {

    public static CouchHelper getRepository(Context context) {
        return new CouchHelper(context);
    }

    /**
     * The database the documents are read from and written to: the current version's.
     */
    public static Database getDatabase() {
        return SingletonApp.getInstance().getDatabase();
    }
}
