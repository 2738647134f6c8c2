// This project's small replacement of Couchbase Lite for the callers here: a document a replicator passed.
package com.couchbase.lite;

public class ReplicatedDocument {
    private final String id;
    private final CouchbaseLiteException error;

    ReplicatedDocument(String id, CouchbaseLiteException error) {
        this.id = id;
        this.error = error;
    }

    public String getID() {
        return id;
    }

    public CouchbaseLiteException getError() {
        return error;
    }
}
