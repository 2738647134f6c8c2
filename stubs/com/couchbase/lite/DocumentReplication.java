// This project's small replacement of Couchbase Lite for the callers here: documents a replicator passed.
package com.couchbase.lite;

import java.util.List;

public class DocumentReplication {
    private final Replicator replicator;
    private final boolean push;
    private final List<ReplicatedDocument> documents;

    DocumentReplication(Replicator replicator, boolean push, List<ReplicatedDocument> documents) {
        this.replicator = replicator;
        this.push = push;
        this.documents = documents;
    }

    public Replicator getReplicator() {
        return replicator;
    }

    public List<ReplicatedDocument> getDocuments() {
        return documents;
    }

    public boolean isPush() {
        return push;
    }
}
