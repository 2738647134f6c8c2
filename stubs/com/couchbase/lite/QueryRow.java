// This project's small replacement of Couchbase Lite for the callers here: one row of a 1.x query's run().
package com.couchbase.lite;

public class QueryRow {
    private final String documentId;

    QueryRow(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentId() {
        return documentId;
    }
}
