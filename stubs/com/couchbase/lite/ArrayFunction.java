// This project's small replacement of Couchbase Lite for the callers here: array functions in queries.
package com.couchbase.lite;

import java.util.List;

public final class ArrayFunction {
    private ArrayFunction() {
    }

    /** The number of elements of an array, else null. */
    public static Expression length(Expression array) {
        return new Expression() {
            @Override
            Object eval(Row row) {
                Object value = array.eval(row);
                return value instanceof List ? ((List<?>) value).size() : null;
            }
        };
    }
}
