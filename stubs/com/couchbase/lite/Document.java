// This project's small replacement of Couchbase Lite for the callers here: a stored JSON document, read-only.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Document {
    final String id;
    final Map<String, Object> props;

    Document(String id, Map<String, Object> props) {
        this.id = id;
        this.props = props;
    }

    public String getId() {
        return id;
    }

    /** getId */
    public String z() {
        return getId();
    }

    /** This replacement keeps no revision history: the revision is named by a digest of the content. */
    public String getRevisionID() {
        return "1-" + Integer.toHexString(toJSON().hashCode());
    }

    public List<String> getKeys() {
        return new ArrayList<>(props.keySet());
    }

    public boolean contains(String key) {
        return props.containsKey(key);
    }

    public String getString(String key) {
        Object value = props.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** getString */
    public String r(String key) {
        return getString(key);
    }

    public Blob getBlob(String key) {
        Object value = props.get(key);
        return value instanceof Blob ? (Blob) value : null;
    }

    public Dictionary getDictionary(String key) {
        Object value = props.get(key);
        return value instanceof Map ? (Dictionary) Values.wrap(value, this instanceof MutableDocument) : null;
    }

    public Map<String, Object> toMap() {
        return Values.copyMap(props);
    }

    public String toJSON() {
        return Values.toJson(props);
    }

    /** toJSON */
    public String h0() {
        return toJSON();
    }

    public MutableDocument toMutable() {
        return new MutableDocument(id, Values.copyMap(props));
    }

    /** toMutable */
    public MutableDocument b0() {
        return toMutable();
    }

    @Override
    public String toString() {
        return "Document{" + id + "}";
    }
}
