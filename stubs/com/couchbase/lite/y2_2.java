// This project's small replacement of Couchbase Lite for the callers here: DocumentChange (the name the callers use).
package com.couchbase.lite;

public class y2_2 {
    private final Collection collection;
    private final String documentId;

    y2_2(Collection collection, String documentId) {
        this.collection = collection;
        this.documentId = documentId;
    }

    public Collection getCollection() {
        return collection;
    }

    public String getDocumentID() {
        return documentId;
    }
}
