// This project's small replacement of Couchbase Lite for the callers here: an index definition (queries here need none).
package com.couchbase.lite;

public abstract class Index {
    Index() {
    }
}
