package com.TelvoNia.Einkaufen5.util.couchbase;

import android.content.Context;

import com.couchbase.lite.p5;
import com.couchbase.lite.q5;

/**
 * Holds only a context; CouchbaseManager does all the handling of each change.
 */
public final class CouchbaseSyncListener implements q5 {

    public final Context context;

    public CouchbaseSyncListener(Context context) {
        this.context = context;
    }

    /**
     * Forwards each change unchanged, together with the stored context.
     */
    @Override
    public final void changed(p5 change) {
        CouchbaseManager.handleChange(context, change);
    }
}
