// This project's small replacement of Couchbase Lite for the callers here: the default collection of the database.
package com.couchbase.lite;

import java.util.Map;

public class Collection {
    final Database db;

    Collection(Database db) {
        this.db = db;
    }

    /** The document, or null when there is none or it was deleted. */
    public Document getDocument(String id) throws CouchbaseLiteException {
        Map<String, Object> props = db.read(id);
        return props == null ? null : new Document(id, Values.copyMap(props));
    }

    public void save(MutableDocument document) throws CouchbaseLiteException {
        db.write(document.getId(), Values.copyMap(document.props), false);
    }

    /** The document is hidden from getDocument and queries. */
    public void delete(Document document) throws CouchbaseLiteException {
        db.write(document.getId(), null, false);
    }

    /** The document is removed with no trace. */
    public void purge(Document document) throws CouchbaseLiteException {
        db.write(document.getId(), null, true);
    }

    /** Called after each committed change of the document with this id. */
    public ListenerToken addDocumentChangeListener(String id, DocumentChangeListener listener) {
        return db.addDocumentListener(id, listener);
    }

    /** Queries here run over the documents in memory, so an index changes nothing. */
    public void createIndex(String name, Index index) throws CouchbaseLiteException {
    }
}
