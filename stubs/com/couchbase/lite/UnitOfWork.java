// This project's small replacement of Couchbase Lite for the callers here: the body of Database.inBatch.
package com.couchbase.lite;

public interface UnitOfWork {
    void run() throws CouchbaseLiteException;
}
