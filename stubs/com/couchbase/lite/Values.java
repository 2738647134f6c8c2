// This project's small replacement of Couchbase Lite for the callers here: how document values are copied, wrapped,
// compared and written to and read from JSON (for the sync server, with each blob's content in it).
package com.couchbase.lite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {
    }

    /** A value as it is stored: maps, lists, strings, numbers, booleans, blobs and null. */
    @SuppressWarnings("unchecked")
    static Object unwrap(Object value) {
        if (value instanceof Dictionary) {
            return ((Dictionary) value).map;
        }
        if (value instanceof Array) {
            return ((Array) value).list;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), unwrap(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(unwrap(o));
            }
            return copy;
        }
        return value;
    }

    /** A stored value as the callers read it: maps become dictionaries and lists arrays. */
    @SuppressWarnings("unchecked")
    static Object wrap(Object value, boolean mutable) {
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            return mutable ? new MutableDictionary(map) : new Dictionary(map);
        }
        if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            return mutable ? new MutableArray(list) : new Array(list);
        }
        return value;
    }

    /** A deep copy of maps and lists (blobs are shared, they don't change). */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(copy(o));
            }
            return copy;
        }
        return value;
    }

    static Map<String, Object> copyMap(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            copy.put(e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    /** The value for comparing query results: blobs by their digest. */
    @SuppressWarnings("unchecked")
    static Object comparable(Object value) {
        if (value instanceof Dictionary || value instanceof Array) {
            return comparable(unwrap(value));
        }
        if (value instanceof Blob) {
            return "blob:" + ((Blob) value).digest;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), comparable(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(comparable(o));
            }
            return copy;
        }
        if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            return ((Number) value).longValue();
        }
        return value;
    }

    // ---- JSON ----

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        write(value, sb, false);
        return sb.toString();
    }

    /** The JSON the sync server keeps: blobs carry their content as Base64 "data". */
    static String toJsonWithContent(Object value) {
        StringBuilder sb = new StringBuilder();
        write(value, sb, true);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(Object value, StringBuilder sb, boolean content) {
        if (value instanceof Dictionary || value instanceof Array) {
            value = unwrap(value);
        }
        if (value == null) {
            sb.append("null");
        } else if (value instanceof String) {
            sb.append(JSONObject.quote((String) value));
        } else if (value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : String.valueOf(d));
        } else if (value instanceof Number) {
            sb.append(((Number) value).longValue());
        } else if (value instanceof Blob) {
            Map<String, Object> blob = ((Blob) value).properties();
            byte[] bytes = content ? ((Blob) value).getContent() : null;
            if (bytes != null) {
                blob.put("data", java.util.Base64.getEncoder().encodeToString(bytes));
            }
            write(blob, sb, content);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(JSONObject.quote(e.getKey())).append(':');
                write(e.getValue(), sb, content);
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<Object>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(o, sb, content);
            }
            sb.append(']');
        } else {
            sb.append(JSONObject.quote(String.valueOf(value)));
        }
    }

    /** Parses a JSON object; blob dictionaries become blobs of the given database. */
    static Map<String, Object> parseObject(String json, Database db) throws CouchbaseLiteException {
        try {
            Object parsed = new JSONTokener(json).nextValue();
            if (!(parsed instanceof JSONObject)) {
                throw new CouchbaseLiteException("JSON is not an object");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) fromJson(parsed, db);
            return map;
        } catch (JSONException e) {
            throw new CouchbaseLiteException("invalid JSON", 0, e);
        }
    }

    private static Object fromJson(Object value, Database db) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key), db));
            }
            if ("blob".equals(map.get("@type")) && map.get("data") instanceof String) {
                Object type = map.get("content_type");
                return new Blob(type instanceof String ? (String) type : null,
                        java.util.Base64.getDecoder().decode((String) map.get("data")));
            }
            if ("blob".equals(map.get("@type")) && map.get("digest") instanceof String) {
                Object type = map.get("content_type");
                Object length = map.get("length");
                return new Blob(type instanceof String ? (String) type : null, (String) map.get("digest"),
                        length instanceof Number ? ((Number) length).longValue() : 0L, db);
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i), db));
            }
            return list;
        }
        return value;
    }
}
