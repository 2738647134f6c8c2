// This project's small replacement of Couchbase Lite for the callers here: the database is kept in the app's files folder.
package com.couchbase.lite;

public class DatabaseConfiguration {
    public DatabaseConfiguration() {
    }
}
