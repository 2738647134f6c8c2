// This project's small replacement of Couchbase Lite for the callers here: a replicator's new status.
package com.couchbase.lite;

public class ReplicatorChange {
    private final ReplicatorStatus status;

    ReplicatorChange(ReplicatorStatus status) {
        this.status = status;
    }

    public ReplicatorStatus getStatus() {
        return status;
    }
}
