// This project's small replacement of Couchbase Lite for the callers here: a value index definition.
package com.couchbase.lite;

public class ValueIndex extends Index {
    ValueIndex() {
    }
}
