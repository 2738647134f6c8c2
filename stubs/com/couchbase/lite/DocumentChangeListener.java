// This project's small replacement of Couchbase Lite for the callers here: hears of each committed change
// of one document.
package com.couchbase.lite;

public interface DocumentChangeListener {
    void changed(DocumentChange change);
}
