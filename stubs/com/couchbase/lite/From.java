// This project's small replacement of Couchbase Lite for the callers here: a query over a data source.
package com.couchbase.lite;

public class From extends Query {
    From(Query previous, DataSource source) {
        super(previous);
        from = source;
    }

    public Where where(Expression expression) {
        return new Where(this, expression);
    }
}
