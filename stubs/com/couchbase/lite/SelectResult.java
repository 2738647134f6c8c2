// This project's small replacement of Couchbase Lite for the callers here: one column of a query's results.
package com.couchbase.lite;

public class SelectResult {
    /** null: the whole document (all()). */
    final Expression expression;

    private SelectResult(Expression expression) {
        this.expression = expression;
    }

    public static SelectResult all() {
        return new SelectResult(null);
    }

    public static SelectResult expression(Expression expression) {
        return new SelectResult(expression);
    }

    public static SelectResult property(String path) {
        return expression(Expression.property(path));
    }
}
