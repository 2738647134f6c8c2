// This project's small replacement of Couchbase Lite for the callers here: QueryChangeListener (the name the callers
// use).
package com.couchbase.lite;

public interface i5 {
    void changed(h5 change);
}
