// This project's small replacement of Couchbase Lite for the callers here: a read-only dictionary inside a document.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Dictionary {
    final Map<String, Object> map;

    Dictionary(Map<String, Object> map) {
        this.map = map;
    }

    public List<String> getKeys() {
        return new ArrayList<>(map.keySet());
    }

    public Blob getBlob(String key) {
        Object value = map.get(key);
        return value instanceof Blob ? (Blob) value : null;
    }

    public MutableDictionary toMutable() {
        return new MutableDictionary(Values.copyMap(map));
    }
}
