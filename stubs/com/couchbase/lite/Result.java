// This project's small replacement of Couchbase Lite for the callers here: one row of a query's results.
package com.couchbase.lite;

import java.util.List;

public final class Result {
    private final List<String> keys;
    final List<Object> values;

    Result(List<String> keys, List<Object> values) {
        this.keys = keys;
        this.values = values;
    }

    private Object at(String key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    private Object at(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public Object getValue(int index) {
        return Values.wrap(at(index), false);
    }

    public Object getValue(String key) {
        return Values.wrap(at(key), false);
    }

    public String getString(int index) {
        Object value = at(index);
        return value instanceof String ? (String) value : null;
    }

    public String getString(String key) {
        Object value = at(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(int index) {
        return toInt(at(index));
    }

    public int getInt(String key) {
        return toInt(at(key));
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return 0;
    }

    public Array getArray(String key) {
        Object value = at(key);
        return value instanceof List ? (Array) Values.wrap(value, false) : null;
    }
}
