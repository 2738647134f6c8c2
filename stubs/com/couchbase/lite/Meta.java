// This project's small replacement of Couchbase Lite for the callers here: the document id in queries.
package com.couchbase.lite;

public final class Meta {
    private Meta() {
    }

    public static final Expression id = new Expression() {
        @Override
        Object eval(Row row) {
            return row.id;
        }

        @Override
        String columnName() {
            return "id";
        }
    };
}
