/*
 * Empties the synced database on this device: every document is purged, so none of the removals
 * replicates and the next sync brings the user's documents anew. Used when the first sync fails or
 * runs into a conflict.
 */
package com.TelvoNia.Einkaufen5.utils.database;

import android.content.Context;

import com.couchbase.lite.Collection;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.QueryRow;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseWiper {

    public static void deleteDatabase(Context context) {
        Database database = DatabaseHolder.getDatabase();
        Collection collection = database.getDefaultCollection();
        try {
            List<String> ids = new ArrayList<>();
            for (Iterator<QueryRow> rows = database.createAllDocumentsQuery().run(); rows.hasNext(); ) {
                ids.add(rows.next().getDocumentId());
            }
            for (String id : ids) {
                Document document = collection.getDocument(id);
                if (document != null) {
                    collection.purge(document);
                }
            }
        } catch (CouchbaseLiteException e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }
}
