// This project's small replacement of Couchbase Lite for the callers here: ValueIndexItem (the name the callers use).
package com.couchbase.lite;

public final class i6 {
    private i6() {
    }

    /** property */
    public static i6 b(String property) {
        return new i6();
    }
}
