// This project's small replacement of Couchbase Lite for the callers here: a query's columns.
package com.couchbase.lite;

public class Select extends Query {
    Select(SelectResult[] results) {
        select = results;
    }

    public From from(DataSource source) {
        return new From(this, source);
    }
}
