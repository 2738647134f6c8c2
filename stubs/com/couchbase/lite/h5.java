// This project's small replacement of Couchbase Lite for the callers here: QueryChange (the name the callers use).
package com.couchbase.lite;

public class h5 {
    private final ResultSet results;

    h5(ResultSet results) {
        this.results = results;
    }

    public ResultSet getResults() {
        return results;
    }

    /** getResults */
    public ResultSet c() {
        return getResults();
    }
}
