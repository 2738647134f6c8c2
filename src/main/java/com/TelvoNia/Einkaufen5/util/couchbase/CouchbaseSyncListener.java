/*
 * Passes every Couchbase Lite replicator status change to CouchbaseManager.handleChange, with the
 * context captured at construction. The listener keeps no other state.
 */
package com.TelvoNia.Einkaufen5.util.couchbase;

import android.content.Context;

import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;

public final class CouchbaseSyncListener implements ReplicatorChangeListener {

    public final Context context;

    public CouchbaseSyncListener(Context context) {
        this.context = context;
    }

    @Override
    public final void changed(ReplicatorChange change) {
        CouchbaseManager.handleChange(context, change);
    }
}
