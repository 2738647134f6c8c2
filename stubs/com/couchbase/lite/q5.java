// This project's small replacement of Couchbase Lite for the callers here: ReplicatorChangeListener (the name the
// callers use).
package com.couchbase.lite;

public interface q5 {
    void changed(p5 change);
}
