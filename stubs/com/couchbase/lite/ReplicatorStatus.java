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

    /** getActivityLevel */
    public ReplicatorActivityLevel b() {
        return getActivityLevel();
    }

    public CouchbaseLiteException getError() {
        return error;
    }

    /** getError */
    public CouchbaseLiteException d() {
        return getError();
    }
}
