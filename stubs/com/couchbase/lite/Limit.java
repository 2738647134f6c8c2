// This project's small replacement of Couchbase Lite for the callers here: a query with a row limit.
package com.couchbase.lite;

public class Limit extends Query {
    Limit(Query previous, Expression expression) {
        super(previous);
        limit = expression;
    }
}
