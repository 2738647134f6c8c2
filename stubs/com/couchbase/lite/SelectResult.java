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

    /** all */
    public static SelectResult a() {
        return all();
    }

    public static SelectResult expression(Expression expression) {
        return new SelectResult(expression);
    }

    /** expression */
    public static SelectResult c(Expression expression) {
        return expression(expression);
    }

    public static SelectResult property(String path) {
        return expression(Expression.property(path));
    }

    /** property */
    public static SelectResult d(String path) {
        return property(path);
    }
}
