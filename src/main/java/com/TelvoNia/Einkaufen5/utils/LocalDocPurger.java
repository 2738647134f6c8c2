/*
 * Once the local documents were moved into the synced ones, removes the shared-list documents
 * that the local lists still kept under their former ids (the list id without its owner).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

public class LocalDocPurger {

    public static void purgeLocalDocs(Context context) {
        if (!AppPreferences.getInstance(context).wereLocalDocsTransferred()) {
            return;
        }
        CouchHelper couchHelper = DatabaseHolder.getRepository(context);
        for (DsList list : couchHelper.getLocalShoppingLists()) {
            if (list instanceof DsListCouch) {
                couchHelper.deleteLocalDoc("_local/" + ((DsListCouch) list).couchId + "_sharedShoppingList");
            }
        }
    }
}
