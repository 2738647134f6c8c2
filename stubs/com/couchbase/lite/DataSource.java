// This project's small replacement of Couchbase Lite for the callers here: what a query reads, the default collection.
package com.couchbase.lite;

public class DataSource {
    final Database database;
    /** The key under which SelectResult.all() puts each document. */
    final String alias;

    private DataSource(Database database, String alias) {
        this.database = database;
        this.alias = alias;
    }

    public static DataSource collection(Collection collection) {
        return new DataSource(collection.db, "_default");
    }

    public static DataSource database(Database database) {
        return new DataSource(database, database.getName());
    }
}
