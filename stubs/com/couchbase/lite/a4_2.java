// This project's small replacement of Couchbase Lite for the callers here: IndexBuilder (the name the callers use).
package com.couchbase.lite;

public final class a4_2 {
    private a4_2() {
    }

    /** valueIndex */
    public static ValueIndex b(i6... items) {
        return new ValueIndex();
    }
}
