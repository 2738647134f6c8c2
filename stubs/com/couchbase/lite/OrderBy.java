// This project's small replacement of Couchbase Lite for the callers here: a query with an order.
package com.couchbase.lite;

public class OrderBy extends Query {
    OrderBy(Query previous, Ordering[] orderings) {
        super(previous);
        order = orderings;
    }

    public Limit limit(Expression limit) {
        return new Limit(this, limit);
    }
}
