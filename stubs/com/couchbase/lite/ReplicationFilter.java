// This project's small replacement of Couchbase Lite for the callers here: which documents a replicator passes.
package com.couchbase.lite;

import java.util.EnumSet;

public interface ReplicationFilter {
    boolean filtered(Document document, EnumSet<DocumentFlag> flags);
}
