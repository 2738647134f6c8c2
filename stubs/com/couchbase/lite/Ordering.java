// This project's small replacement of Couchbase Lite for the callers here: the sort order of a query.
package com.couchbase.lite;

public class Ordering {
    final Expression expression;
    final boolean descending;

    Ordering(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public static SortOrder property(String path) {
        return new SortOrder(Expression.property(path));
    }

    public static class SortOrder extends Ordering {
        SortOrder(Expression expression) {
            super(expression, false);
        }

        public Ordering ascending() {
            return new Ordering(expression, false);
        }

        public Ordering descending() {
            return new Ordering(expression, true);
        }
    }
}
