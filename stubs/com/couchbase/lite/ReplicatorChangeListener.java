// This project's small replacement of Couchbase Lite for the callers here: hears of a replicator's new
// status.
package com.couchbase.lite;

public interface ReplicatorChangeListener {
    void changed(ReplicatorChange change);
}
