// This project's small replacement of Couchbase Lite for the callers here: the one database, kept on the device in an
// SQLite file (documents as JSON, blobs by digest) with all live documents in memory. Writes rerun live queries on a
// background thread and notify their listeners and document listeners on the main thread, once per write or inBatch.
// Each stored revision, deletions included, has a sequence number and a mark whether the sync server has seen it (it
// came from there, or was pushed there, taken or refused); the replicators push the others and apply what they pull
// here.
package com.couchbase.lite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Database {
    /** The database that blobs read from JSON without a database of their own load their bytes from. */
    static volatile Database lastOpened;
    /** The one that was lastOpened when this one opened: it is again once this one closes (a second database, say). */
    private final Database openedBefore = lastOpened;

    final String name;
    private final File file;
    private volatile SQLiteDatabase sql;
    private final Map<String, Map<String, Object>> docs = new HashMap<>();
    private final Collection collection = new Collection(this);
    private int batchDepth;
    /** Ids written in the running batch, with their content before it (null: absent). */
    private final Map<String, Map<String, Object>> batchBefore = new LinkedHashMap<>();
    /** Ids pulled in the running batch, with the server they came from (the source of their 1.x change events). */
    private final Map<String, URI> batchPulled = new HashMap<>();
    final List<LiveQuery> liveQueries = new CopyOnWriteArrayList<>();
    /** The replicators running on this database: woken by each committed change, stopped when it closes. */
    final Set<Replicator.Run> replicators = new CopyOnWriteArraySet<>();
    private long lastSequence;
    private final Map<String, List<DocumentListener>> documentListeners = new HashMap<>();
    final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "database-notifier");
        t.setDaemon(true);
        return t;
    });

    public Database(String name, DatabaseConfiguration config) throws CouchbaseLiteException {
        this.name = name;
        File dir = defaultDirectory();
        this.file = dir != null ? new File(dir, name + ".sqlite") : null;
        try {
            sql = file != null ? SQLiteDatabase.openOrCreateDatabase(file, null) : SQLiteDatabase.create(null);
            sql.execSQL("CREATE TABLE IF NOT EXISTS docs (id TEXT PRIMARY KEY, json TEXT, deleted INTEGER NOT NULL,"
                    + " seq INTEGER NOT NULL DEFAULT 0, remote INTEGER NOT NULL DEFAULT 0)");
            sql.execSQL("CREATE TABLE IF NOT EXISTS blobs (digest TEXT PRIMARY KEY, data BLOB NOT NULL)");
            try (Cursor c = sql.rawQuery("SELECT id, json FROM docs WHERE deleted = 0", null)) {
                while (c.moveToNext()) {
                    docs.put(c.getString(0), Values.parseObject(c.getString(1), this));
                }
            }
            try (Cursor c = sql.rawQuery("SELECT max(seq) FROM docs", null)) {
                lastSequence = c.moveToFirst() ? c.getLong(0) : 0;
            }
        } catch (RuntimeException e) {
            throw new CouchbaseLiteException("cannot open database " + name, 0, e);
        }
        lastOpened = this;
    }

    /** The app's files folder: Couchbase Lite's default directory (CouchbaseLite.init is never called here). */
    private static File defaultDirectory() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app != null ? ((android.content.Context) app).getFilesDir() : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    /** The folder of the database file; null once closed. */
    public String getPath() {
        if (sql == null) {
            return null;
        }
        return file != null ? file.getParent() + File.separator : "";
    }

    public Collection getDefaultCollection() {
        return collection;
    }

    /** Runs the work as one transaction: all or nothing, with one notification at its end. */
    public void inBatch(UnitOfWork work) throws CouchbaseLiteException {
        synchronized (this) {
            checkOpen();
            if (batchDepth++ == 0) {
                sql.beginTransaction();
            }
            boolean ok = false;
            try {
                work.run();
                ok = true;
            } finally {
                if (--batchDepth == 0) {
                    Set<String> changed = new LinkedHashSet<>(batchBefore.keySet());
                    if (ok) {
                        sql.setTransactionSuccessful();
                    } else {
                        for (Map.Entry<String, Map<String, Object>> e : batchBefore.entrySet()) {
                            if (e.getValue() == null) {
                                docs.remove(e.getKey());
                            } else {
                                docs.put(e.getKey(), e.getValue());
                            }
                        }
                        changed.clear();
                    }
                    batchBefore.clear();
                    Map<String, URI> pulledFrom = new HashMap<>(batchPulled);
                    batchPulled.clear();
                    sql.endTransaction();
                    notifyChanged(changed, pulledFrom);
                }
            }
        }
    }

    public synchronized void close() throws CouchbaseLiteException {
        if (sql == null) {
            return;
        }
        for (Replicator.Run replicator : replicators) {
            replicator.stop(null);
        }
        liveQueries.clear();
        documentListeners.clear();
        sql.close();
        sql = null;
        docs.clear();
        if (lastOpened == this) {
            lastOpened = openedBefore != null && openedBefore.sql != null ? openedBefore : null;
        }
    }

    /** Closes the database and removes its file. */
    public synchronized void delete() throws CouchbaseLiteException {
        close();
        if (file != null) {
            SQLiteDatabase.deleteDatabase(file);
        }
    }

    public synchronized boolean performMaintenance(MaintenanceType type) throws CouchbaseLiteException {
        checkOpen();
        sql.execSQL("DELETE FROM blobs WHERE NOT EXISTS (SELECT 1 FROM docs WHERE docs.deleted = 0"
                + " AND instr(docs.json, blobs.digest) > 0)");
        sql.execSQL("VACUUM");
        return true;
    }

    // ---- the 1.x members that the 2016-18 code calls ----

    /**
     * The stored document, or null when there is none: this keeps the 3.x behaviour (1.x made an unsaved document
     * here). Its 1.x members work on this database.
     */
    public Document getDocument(String id) {
        return getExistingDocument(id);
    }

    /** The stored document, or null when there is none or it was deleted. */
    public Document getExistingDocument(String id) {
        try {
            Document document = collection.getDocument(id);
            if (document != null) {
                document.database = this;
            }
            return document;
        } catch (CouchbaseLiteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query over all documents, by id; its run() gives their rows. */
    public Query createAllDocumentsQuery() {
        return QueryBuilder.select(SelectResult.expression(Meta.id)).from(DataSource.database(this));
    }

    /** Compacts the database file, as performMaintenance(COMPACT). */
    public void compact() throws CouchbaseLiteException {
        performMaintenance(MaintenanceType.COMPACT);
    }

    /** Removes the local (never replicated) document with this id, which 1.x kept under "_local/" + id. */
    public void deleteLocalDocument(String id) throws CouchbaseLiteException {
        if (read("_local/" + id) != null) {
            write("_local/" + id, null, true);
        }
    }

    // ---- the store, used by Collection and Query ----

    private void checkOpen() throws CouchbaseLiteException {
        if (sql == null) {
            throw new CouchbaseLiteException("database " + name + " is closed");
        }
    }

    synchronized Map<String, Object> read(String id) throws CouchbaseLiteException {
        checkOpen();
        return docs.get(id);
    }

    /** A snapshot of all live documents, for a query. */
    synchronized List<Map.Entry<String, Map<String, Object>>> snapshot() throws CouchbaseLiteException {
        checkOpen();
        return new ArrayList<>(docs.entrySet());
    }

    /** Stores (props != null), deletes (props == null, purge false) or purges a document, as a local change. */
    synchronized void write(String id, Map<String, Object> props, boolean purge) throws CouchbaseLiteException {
        checkOpen();
        if (batchDepth > 0 && !batchBefore.containsKey(id)) {
            batchBefore.put(id, docs.get(id));
        }
        try {
            if (purge) {
                sql.delete("docs", "id = ?", new String[]{id});
                docs.remove(id);
            } else {
                store(id, props, false);
            }
        } catch (RuntimeException e) {
            throw new CouchbaseLiteException("cannot write document " + id, 0, e);
        }
        if (batchDepth == 0) {
            Set<String> changed = new LinkedHashSet<>();
            changed.add(id);
            notifyChanged(changed, Collections.emptyMap());
        }
    }

    /** Stores a revision (null props: a deletion) with the next sequence number. */
    private void store(String id, Map<String, Object> props, boolean fromServer) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("json", props != null ? Values.toJson(props) : "{}");
        row.put("deleted", props != null ? 0 : 1);
        row.put("seq", ++lastSequence);
        row.put("remote", fromServer ? 1 : 0);
        if (props != null) {
            storeBlobs(props);
            docs.put(id, props);
        } else {
            docs.remove(id);
        }
        sql.insertWithOnConflict("docs", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** A stored revision that the sync server hasn't seen yet: a document (props) or a deletion (props null). */
    static final class Change {
        final String id;
        final long sequence;
        final Map<String, Object> props;

        Change(String id, long sequence, Map<String, Object> props) {
            this.id = id;
            this.sequence = sequence;
            this.props = props;
        }
    }

    /** The revisions to push, oldest first (purged documents have none). */
    synchronized List<Change> unpushed() throws CouchbaseLiteException {
        checkOpen();
        List<Change> changes = new ArrayList<>();
        try (Cursor c = sql.rawQuery("SELECT id, seq, deleted, json FROM docs WHERE remote = 0 ORDER BY seq", null)) {
            while (c.moveToNext()) {
                changes.add(new Change(c.getString(0), c.getLong(1),
                        c.getInt(2) != 0 ? null : Values.parseObject(c.getString(3), this)));
            }
        }
        return changes;
    }

    /** The server took or refused this revision: it isn't pushed again; a later one of the document is. */
    synchronized void pushed(Change change) throws CouchbaseLiteException {
        checkOpen();
        sql.execSQL("UPDATE docs SET remote = 1 WHERE id = ? AND seq = ?", new Object[]{change.id, change.sequence});
    }

    /**
     * Whether a revision pulled from the sync server would change the document: it differs from the stored one, and no
     * local change of the document waits to be pushed (that one is pushed after it, and the server keeps the last write).
     */
    synchronized boolean wouldChange(Change revision) throws CouchbaseLiteException {
        checkOpen();
        Map<String, Object> mine = docs.get(revision.id);
        boolean same = revision.props == null ? mine == null
                : mine != null && Values.comparable(mine).equals(Values.comparable(revision.props));
        if (same) {
            return false;
        }
        try (Cursor c = sql.rawQuery("SELECT remote FROM docs WHERE id = ?", new String[]{revision.id})) {
            return !c.moveToFirst() || c.getInt(0) != 0;
        }
    }

    /** Stores the pulled revisions that would change their documents, as one batch; returns their ids. */
    synchronized List<String> pulled(List<Change> revisions, URI source) throws CouchbaseLiteException {
        List<String> changed = new ArrayList<>();
        inBatch(() -> {
            for (Change revision : revisions) {
                if (!wouldChange(revision)) {
                    continue;
                }
                if (!batchBefore.containsKey(revision.id)) {
                    batchBefore.put(revision.id, docs.get(revision.id));
                }
                try {
                    store(revision.id, revision.props, true);
                    batchPulled.put(revision.id, source);
                } catch (RuntimeException e) {
                    throw new CouchbaseLiteException("cannot store pulled document " + revision.id, 0, e);
                }
                changed.add(revision.id);
            }
        });
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void storeBlobs(Object value) {
        if (value instanceof Blob) {
            Blob blob = (Blob) value;
            byte[] bytes = blob.heldContent();
            if (bytes != null) {
                ContentValues row = new ContentValues();
                row.put("digest", blob.digest);
                row.put("data", bytes);
                sql.insertWithOnConflict("blobs", null, row, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } else if (value instanceof Map) {
            for (Object o : ((Map<String, Object>) value).values()) {
                storeBlobs(o);
            }
        } else if (value instanceof List) {
            for (Object o : (List<Object>) value) {
                storeBlobs(o);
            }
        }
    }

    synchronized byte[] readBlob(String digest) {
        if (sql == null) {
            return null;
        }
        try (Cursor c = sql.rawQuery("SELECT data FROM blobs WHERE digest = ?", new String[]{digest})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    // ---- notifications ----

    private void notifyChanged(Set<String> ids, Map<String, URI> pulledFrom) {
        if (ids.isEmpty()) {
            return;
        }
        for (Replicator.Run replicator : replicators) {
            replicator.wake();
        }
        for (LiveQuery live : liveQueries) {
            live.rerun(false);
        }
        for (String id : ids) {
            List<DocumentListener> listeners = documentListeners.get(id);
            if (listeners == null) {
                continue;
            }
            for (DocumentListener l : new ArrayList<>(listeners)) {
                onMain(() -> {
                    if (l.active) {
                        l.listener.changed(new DocumentChange(collection, id, pulledFrom.get(id)));
                    }
                });
            }
        }
    }

    synchronized ListenerToken addDocumentListener(String id, DocumentChangeListener listener) {
        DocumentListener entry = new DocumentListener(listener);
        documentListeners.computeIfAbsent(id, k -> new ArrayList<>()).add(entry);
        return new ListenerToken(() -> {
            synchronized (Database.this) {
                entry.active = false;
                List<DocumentListener> list = documentListeners.get(id);
                if (list != null) {
                    list.remove(entry);
                }
            }
        });
    }

    private static final class DocumentListener {
        final DocumentChangeListener listener;
        volatile boolean active = true;

        DocumentListener(DocumentChangeListener listener) {
            this.listener = listener;
        }
    }

    /** Posts a listener call on the main thread, as Couchbase Lite does on Android for listeners without an executor. */
    static void onMain(Runnable call) {
        android.os.Looper main = android.os.Looper.getMainLooper();
        if (main == null) {
            call.run();
        } else {
            new android.os.Handler(main).post(call);
        }
    }

    /** A query with a change listener: run on the notifier thread, delivered on the main thread when its results change. */
    static final class LiveQuery {
        final Query query;
        final QueryChangeListener listener;
        volatile boolean active = true;
        private List<Object> lastRows;

        LiveQuery(Query query, QueryChangeListener listener) {
            this.query = query;
            this.listener = listener;
        }

        void rerun(boolean always) {
            Database db = query.database();
            db.notifier.execute(() -> {
                if (!active) {
                    return;
                }
                List<Result> rows;
                try {
                    rows = query.results();
                } catch (CouchbaseLiteException e) {
                    return;
                }
                List<Object> now = new ArrayList<>();
                for (Result r : rows) {
                    now.add(Values.comparable(r.values));
                }
                if (always || lastRows == null || !lastRows.equals(now)) {
                    lastRows = now;
                    onMain(() -> {
                        if (active) {
                            listener.changed(new QueryChange(new ResultSet(rows)));
                        }
                    });
                }
            });
        }
    }
}
