// This project's small replacement of Couchbase Lite for the callers here: one property of a value index.
package com.couchbase.lite;

public final class ValueIndexItem {
    private ValueIndexItem() {
    }

    public static ValueIndexItem property(String property) {
        return new ValueIndexItem();
    }
}
