// This project's small replacement of Couchbase Lite for the callers here: the new results of a live query.
package com.couchbase.lite;

public class QueryChange {
    private final ResultSet results;

    QueryChange(ResultSet results) {
        this.results = results;
    }

    public ResultSet getResults() {
        return results;
    }
}
