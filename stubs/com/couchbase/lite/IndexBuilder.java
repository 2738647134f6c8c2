// This project's small replacement of Couchbase Lite for the callers here: builds index definitions.
package com.couchbase.lite;

public final class IndexBuilder {
    private IndexBuilder() {
    }

    public static ValueIndex valueIndex(ValueIndexItem... items) {
        return new ValueIndex();
    }
}
