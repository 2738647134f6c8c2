// This project's small replacement of Couchbase Lite for the callers here: a query with a condition.
package com.couchbase.lite;

public class Where extends Query {
    Where(Query previous, Expression expression) {
        super(previous);
        where = expression;
    }

    public OrderBy orderBy(Ordering... orderings) {
        return new OrderBy(this, orderings);
    }
}
