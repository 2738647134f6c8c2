// This project's small replacement of Couchbase Lite for the callers here: ReplicatorChange (the name the callers use).
package com.couchbase.lite;

public class p5 {
    private final ReplicatorStatus status;

    p5(ReplicatorStatus status) {
        this.status = status;
    }

    public ReplicatorStatus getStatus() {
        return status;
    }

    /** getStatus */
    public ReplicatorStatus a() {
        return getStatus();
    }
}
