// This project's small replacement of Couchbase Lite for the callers here: DocumentChangeListener (the name the
// callers use).
package com.couchbase.lite;

public interface z2_2 {
    void changed(y2_2 change);
}
