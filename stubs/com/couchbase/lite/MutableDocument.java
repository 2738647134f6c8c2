// This project's small replacement of Couchbase Lite for the callers here: a document being written, saved with
// Collection.save.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MutableDocument extends Document {
    public MutableDocument(String id) {
        this(id != null ? id : UUID.randomUUID().toString(), new LinkedHashMap<>());
    }

    MutableDocument(String id, Map<String, Object> props) {
        super(id, props);
    }

    private MutableDocument put(String key, Object value) {
        props.put(key, Values.unwrap(value));
        return this;
    }

    public MutableDocument setString(String key, String value) {
        return put(key, value);
    }

    public MutableDocument setInt(String key, int value) {
        return put(key, value);
    }

    public MutableDocument setLong(String key, long value) {
        return put(key, value);
    }

    public MutableDocument setDouble(String key, double value) {
        return put(key, value);
    }

    public MutableDocument setBoolean(String key, boolean value) {
        return put(key, value);
    }

    public MutableDocument setDictionary(String key, Dictionary value) {
        return put(key, value);
    }

    public MutableDocument setArray(String key, Array value) {
        return put(key, value);
    }

    public MutableDocument setBlob(String key, Blob value) {
        return put(key, value);
    }

    /** Replaces the whole content with the given JSON object. */
    public MutableDocument setJSON(String json) throws CouchbaseLiteException {
        Map<String, Object> parsed = Values.parseObject(json, Database.lastOpened);
        props.clear();
        props.putAll(parsed);
        return this;
    }

    public MutableDocument remove(String key) {
        props.remove(key);
        return this;
    }

    @Override
    public MutableDictionary getDictionary(String key) {
        return (MutableDictionary) super.getDictionary(key);
    }

    @SuppressWarnings("unchecked")
    public MutableArray getArray(String key) {
        Object value = props.get(key);
        return value instanceof List ? new MutableArray((List<Object>) value) : null;
    }
}
