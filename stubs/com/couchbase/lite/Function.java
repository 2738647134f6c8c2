// This project's small replacement of Couchbase Lite for the callers here: the aggregates min and max.
package com.couchbase.lite;

import java.util.List;

public final class Function {
    private Function() {
    }

    /** Null when no row has a value. */
    public static Expression min(Expression operand) {
        return extreme(operand, -1);
    }

    /** Null when no row has a value. */
    public static Expression max(Expression operand) {
        return extreme(operand, 1);
    }

    private static Expression extreme(Expression operand, int sign) {
        return new Expression.Aggregate(operand) {
            @Override
            Object aggregate(List<Row> rows) {
                Object best = null;
                for (Row row : rows) {
                    Object value = operand.eval(row);
                    if (value instanceof Number
                            && (best == null || sign * Expression.compare(value, best) > 0)) {
                        best = value;
                    }
                }
                return best;
            }
        };
    }
}
