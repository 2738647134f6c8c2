// This project's small replacement of Couchbase Lite for the callers here: a committed change of one document.
package com.couchbase.lite;

import java.net.URI;

public class DocumentChange {
    private final Collection collection;
    private final String documentId;
    private final URI source;

    DocumentChange(Collection collection, String documentId, URI source) {
        this.collection = collection;
        this.documentId = documentId;
        this.source = source;
    }

    public Collection getCollection() {
        return collection;
    }

    public String getDocumentID() {
        return documentId;
    }

    /** 1.x: the server (its address) the change was pulled from; null for a change made here. */
    public URI getSource() {
        return source;
    }
}
