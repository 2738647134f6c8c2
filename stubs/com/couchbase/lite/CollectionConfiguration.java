// This project's small replacement of Couchbase Lite for the callers here: how a collection is replicated.
package com.couchbase.lite;

import java.util.List;

public class CollectionConfiguration {
    private ReplicationFilter filter;
    private List<String> channels;
    private List<String> documentIDs;

    public CollectionConfiguration() {
    }

    /** setPushFilter */
    public CollectionConfiguration j(ReplicationFilter filter) {
        this.filter = filter;
        return this;
    }

    ReplicationFilter pushFilter() {
        return filter;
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
