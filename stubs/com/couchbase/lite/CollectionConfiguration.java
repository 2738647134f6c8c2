// This project's small replacement of Couchbase Lite for the callers here: how a collection is replicated: the
// channels and document ids it is limited to (all when none are given), and the filter the documents pass through.
// The callers give one filter and mean it for both ways ("documents the replicator should not push or pull"), so
// pushed and pulled documents both pass through it.
package com.couchbase.lite;

import java.util.List;

public class CollectionConfiguration {
    private ReplicationFilter filter;
    private List<String> channels;
    private List<String> documentIDs;

    public CollectionConfiguration() {
    }

    /** Sets the replication filter: false keeps a document from being pushed or pulled. */
    public CollectionConfiguration j(ReplicationFilter filter) {
        this.filter = filter;
        return this;
    }

    ReplicationFilter filter() {
        return filter;
    }

    List<String> channels() {
        return channels;
    }

    List<String> documentIDs() {
        return documentIDs;
    }

    public CollectionConfiguration setDocumentIDs(List<String> documentIDs) {
        this.documentIDs = documentIDs;
        return this;
    }

    public CollectionConfiguration setChannels(List<String> channels) {
        this.channels = channels;
        return this;
    }
}
