// This project's small replacement of Couchbase Lite for the callers here: the 1.x revision that
// Document.update hands its updater (the user properties, without the _ properties, which this store has none of).
package com.couchbase.lite;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public class UnsavedRevision {
    /** 1.x saved the user properties (objects too) as JSON through Jackson. */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Map<String, Object> userProperties;

    UnsavedRevision(Map<String, Object> userProperties) {
        this.userProperties = userProperties;
    }

    /** The properties to save; the map may be edited in place. */
    public Map<String, Object> getUserProperties() {
        return userProperties;
    }

    public void setUserProperties(Map<String, Object> userProperties) {
        this.userProperties = userProperties;
    }

    /** The user properties as this store keeps them (objects become maps). */
    Map<String, Object> toStored(Database db) throws CouchbaseLiteException {
        try {
            return Values.parseObject(MAPPER.writeValueAsString(userProperties), db);
        } catch (JsonProcessingException e) {
            throw new CouchbaseLiteException("cannot save the properties", 0, e);
        }
    }
}
