// This project's small replacement of Couchbase Lite for the callers here: a replicator's state.
package com.couchbase.lite;

public class ReplicatorStatus {
    private final ReplicatorActivityLevel activityLevel;
    private final CouchbaseLiteException error;

    ReplicatorStatus(ReplicatorActivityLevel activityLevel, CouchbaseLiteException error) {
        this.activityLevel = activityLevel;
        this.error = error;
    }

    public ReplicatorActivityLevel getActivityLevel() {
        return activityLevel;
    }

    public CouchbaseLiteException getError() {
        return error;
    }
}
