// This project's small replacement of Couchbase Lite for the callers here: query expressions, evaluated in memory
// over each document.
package com.couchbase.lite;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class Expression {
    /** What an expression is evaluated against: one document and the query's parameters. */
    static final class Row {
        final String id;
        final Map<String, Object> props;
        final Parameters parameters;

        Row(String id, Map<String, Object> props, Parameters parameters) {
            this.id = id;
            this.props = props;
            this.parameters = parameters;
        }
    }

    abstract Object eval(Row row);

    /** The column name of this expression in a result; null: numbered. */
    String columnName() {
        return null;
    }

    // ---- factories ----

    public static Expression property(String path) {
        return new Property(path);
    }

    public static Expression string(String value) {
        return new Constant(value);
    }

    public static Expression parameter(String name) {
        return new Expression() {
            @Override
            Object eval(Row row) {
                return row.parameters != null ? row.parameters.get(name) : null;
            }
        };
    }

    public static Expression intValue(int value) {
        return new Constant(value);
    }

    // ---- operators ----

    public Expression equalTo(Expression other) {
        return new Binary(this, other) {
            @Override
            Object apply(Object a, Object b) {
                return a != null && b != null && compare(a, b) == 0;
            }
        };
    }

    public Expression and(Expression other) {
        return new Binary(this, other) {
            @Override
            Object apply(Object a, Object b) {
                return isTrue(a) && isTrue(b);
            }
        };
    }

    public Expression or(Expression other) {
        return new Binary(this, other) {
            @Override
            Object apply(Object a, Object b) {
                return isTrue(a) || isTrue(b);
            }
        };
    }

    public Expression greaterThan(Expression other) {
        return new Binary(this, other) {
            @Override
            Object apply(Object a, Object b) {
                return a != null && b != null && compare(a, b) > 0;
            }
        };
    }

    /** True where the value is null or missing. */
    public Expression isNotValued() {
        Expression self = this;
        return new Expression() {
            @Override
            Object eval(Row row) {
                return self.eval(row) == null;
            }
        };
    }

    // ---- evaluation helpers ----

    static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        if (value instanceof List) {
            return 4;
        }
        return 5;
    }

    /** The order of values in comparisons and in orderBy: missing/null, booleans, numbers, strings, arrays, others. */
    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            case 4: {
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            }
            default:
                return Objects.equals(Values.comparable(a), Values.comparable(b)) ? 0 : 1;
        }
    }

    static final class Property extends Expression {
        final String path;

        Property(String path) {
            this.path = path;
        }

        @Override
        @SuppressWarnings("unchecked")
        Object eval(Row row) {
            Object value = row.props;
            for (String part : path.split("\\.")) {
                if (!(value instanceof Map)) {
                    return null;
                }
                value = ((Map<String, Object>) value).get(part);
            }
            return value;
        }

        @Override
        String columnName() {
            int dot = path.lastIndexOf('.');
            return dot < 0 ? path : path.substring(dot + 1);
        }
    }

    static final class Constant extends Expression {
        final Object value;

        Constant(Object value) {
            this.value = value;
        }

        @Override
        Object eval(Row row) {
            return value;
        }
    }

    abstract static class Binary extends Expression {
        final Expression left;
        final Expression right;

        Binary(Expression left, Expression right) {
            this.left = left;
            this.right = right;
        }

        abstract Object apply(Object a, Object b);

        @Override
        Object eval(Row row) {
            return apply(left.eval(row), right.eval(row));
        }
    }

    /** An aggregate over all matching rows (min, max): one result row. */
    abstract static class Aggregate extends Expression {
        final Expression operand;

        Aggregate(Expression operand) {
            this.operand = operand;
        }

        abstract Object aggregate(List<Row> rows);

        @Override
        Object eval(Row row) {
            return operand.eval(row);
        }
    }
}
