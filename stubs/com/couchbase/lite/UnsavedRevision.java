// This project's small replacement of Couchbase Lite for the callers here: the 1.x revision that
// Document.update hands its updater (the user properties, without the _ properties, which this store has none of).
package com.couchbase.lite;

import java.util.Map;

public class UnsavedRevision {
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
}
