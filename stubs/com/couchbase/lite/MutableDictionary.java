// This project's small replacement of Couchbase Lite for the callers here: a dictionary that can be changed and stored.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableDictionary extends Dictionary {
    public MutableDictionary() {
        super(new LinkedHashMap<>());
    }

    MutableDictionary(Map<String, Object> map) {
        super(map);
    }

    public MutableDictionary setString(String key, String value) {
        map.put(key, value);
        return this;
    }

    public MutableDictionary setInt(String key, int value) {
        map.put(key, value);
        return this;
    }

    public MutableDictionary setDouble(String key, double value) {
        map.put(key, value);
        return this;
    }

    public MutableDictionary remove(String key) {
        map.remove(key);
        return this;
    }
}
