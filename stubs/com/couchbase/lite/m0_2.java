// This project's small replacement of Couchbase Lite for the callers here: ArrayFunction (the name the callers use).
package com.couchbase.lite;

import java.util.List;

public final class m0_2 {
    private m0_2() {
    }

    /** length: the number of elements of an array, else null. */
    public static Expression b(Expression array) {
        return new Expression() {
            @Override
            Object eval(Row row) {
                Object value = array.eval(row);
                return value instanceof List ? ((List<?>) value).size() : null;
            }
        };
    }
}
