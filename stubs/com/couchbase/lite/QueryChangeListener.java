// This project's small replacement of Couchbase Lite for the callers here: hears of a live query's new
// results.
package com.couchbase.lite;

public interface QueryChangeListener {
    void changed(QueryChange change);
}
