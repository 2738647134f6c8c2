// This project's small replacement of Couchbase Lite for the callers here: values bound to Expression.parameter(name).
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class Parameters {
    private final Map<String, Object> values = new HashMap<>();

    public Parameters() {
    }

    Parameters(Parameters other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    Object get(String name) {
        return values.get(name);
    }

    public Parameters setString(String name, String value) {
        values.put(name, value);
        return this;
    }

    public Parameters setInt(String name, int value) {
        values.put(name, value);
        return this;
    }
}
