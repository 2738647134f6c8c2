/*
 * Hands out the synced data's access for a context.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import android.content.Context;

public class DatabaseHolder {

    public static CouchHelper getRepository(Context context) {
        return new CouchHelper(context);
    }
}
