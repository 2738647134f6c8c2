package com.TelvoNia.Einkaufen5.utils.database.replication.progress;

import com.couchbase.lite.replicator.Replication;

/**
 * How far a replication has come: the changes it has moved of those it knows of, and its status.
 */
public class ReplicationProgress {

    public final int completed;
    public final int total;
    public final Replication.ReplicationStatus status;

    public ReplicationProgress(int completed, int total, Replication.ReplicationStatus status) {
        this.completed = completed;
        this.total = total;
        this.status = status;
    }
}
