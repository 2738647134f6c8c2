// This project's small replacement of Couchbase Lite for the callers here: a stored JSON document, read-only.
// The 1.x members that the 2016-18 code calls (getProperties, isDeleted, update, delete, change listeners) work on the
// document as it is stored now, as a 1.x document did, when it came from Database.getDocument/getExistingDocument.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Document {
    final String id;
    final Map<String, Object> props;
    /** The database this document was read from by the 1.x members, which work on it (null: a 3.x read). */
    Database database;
    /** The 1.x change listeners, made at the first. */
    private Map<ChangeListener, ListenerToken> changeListeners;

    Document(String id, Map<String, Object> props) {
        this.id = id;
        this.props = props;
    }

    public String getId() {
        return id;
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

    public MutableDocument toMutable() {
        return new MutableDocument(id, Values.copyMap(props));
    }

    @Override
    public String toString() {
        return "Document{" + id + "}";
    }

    // ---- the 1.x members ----

    /** The stored content as a map; null when the document is not stored (any more). */
    public Map<String, Object> getProperties() {
        try {
            Map<String, Object> stored = database.read(id);
            return stored == null ? null : Values.copyMap(stored);
        } catch (CouchbaseLiteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the document is no longer stored (deleted, or purged). */
    public boolean isDeleted() {
        return getProperties() == null;
    }

    /**
     * Hands the updater a revision with the stored content; when it returns true, its user properties are saved (as
     * JSON, so objects become maps) and the saved document is returned, else null.
     */
    public Document update(DocumentUpdater updater) throws CouchbaseLiteException {
        Database db = database;
        synchronized (db) {
            Map<String, Object> stored = db.read(id);
            UnsavedRevision revision = new UnsavedRevision(stored != null ? Values.copyMap(stored) : new HashMap<>());
            if (!updater.update(revision)) {
                return null;
            }
            Map<String, Object> saved = revision.toStored(db);
            db.getDefaultCollection().save(new MutableDocument(id, saved));
            Document document = new Document(id, Values.copyMap(saved));
            document.database = db;
            return document;
        }
    }

    /** Deletes the document: it is hidden from reads and queries, and the deletion is pushed. */
    public void delete() throws CouchbaseLiteException {
        database.getDefaultCollection().delete(this);
    }

    /** The listener hears of each committed change of this document, on the main thread. */
    public synchronized void addChangeListener(ChangeListener listener) {
        if (changeListeners == null) {
            changeListeners = new HashMap<>();
        }
        if (!changeListeners.containsKey(listener)) {
            changeListeners.put(listener, database.addDocumentListener(id,
                    change -> listener.changed(new ChangeEvent(this, change))));
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        ListenerToken token;
        synchronized (this) {
            token = changeListeners != null ? changeListeners.remove(listener) : null;
        }
        if (token != null) {
            token.remove();
        }
    }

    /** Edits the user properties of a new revision; true saves them. */
    public interface DocumentUpdater {
        boolean update(UnsavedRevision newRevision);
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    /** A change of a document: the document (as stored now) and the change (whose source is set when it was pulled). */
    public static class ChangeEvent {
        private final Document source;
        private final DocumentChange change;

        ChangeEvent(Document source, DocumentChange change) {
            this.source = source;
            this.change = change;
        }

        public Document getSource() {
            return source;
        }

        public DocumentChange getChange() {
            return change;
        }
    }
}
