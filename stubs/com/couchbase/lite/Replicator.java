// This project's small replacement of Couchbase Lite for the callers here: the replicator, written from the callers.
// It speaks HTTP to the sync server at its endpoint (ws:// and wss:// become http:// and https://; the sync server's
// replacement is stubs/server/SyncServer), with the session of its SessionAuthenticator in the session cookie:
// - push: the revisions of its collection that the server hasn't seen yet (local saves and deletions; purges stay
//   local) go to POST {endpoint}/_bulk_docs; each one the server takes or refuses is marked as seen (a refused one is
//   not pushed again until it changes);
// - pull: GET {endpoint}/_changes?since=N gives the documents of the channels its user may read, deletions included;
//   they are stored as one batch, except where a local change waits to be pushed.
// Both go through the collection's filter, channels and document ids. Each run pulls from the start (no checkpoint is
// kept; unchanged documents are left alone), so start(true) is start().
// A one-shot replicator pushes, then pulls, then stops. A continuous one pushes whenever the database commits a change
// and pulls with long polls, until stop(). Its activity level: CONNECTING until the first exchange, BUSY while it
// moves documents, IDLE when caught up, OFFLINE (with the error) while the server can't be reached (it tries again,
// waiting longer each time, up to 30 s), STOPPED once stopped. An unknown session (HTTP 401, error code 10401) stops
// it; a one-shot replicator stops with any error. Change listeners hear of each new level, and document replication
// listeners of each document moved (pushed, with the server's refusal as its error, or pulled), on the main thread as
// Couchbase Lite does on Android.
package com.couchbase.lite;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Replicator {
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** How long a continuous replicator's pull waits at the server for a change. */
    private static final long LONG_POLL_MILLIS = 20_000;
    private static final long MAX_RETRY_MILLIS = 30_000;

    private final ReplicatorConfiguration config;
    private final List<ReplicatorChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DocumentReplicationListener> documentListeners = new CopyOnWriteArrayList<>();
    private volatile ReplicatorStatus status = new ReplicatorStatus(ReplicatorActivityLevel.STOPPED, null);
    /** The running run, null when stopped. */
    private volatile Run run;

    public Replicator(ReplicatorConfiguration config) {
        this.config = config;
    }

    /** Starts a run, unless one is running. */
    public void start() {
        Run started;
        synchronized (this) {
            if (run != null && !run.stopping) {
                return;
            }
            started = new Run();
            run = started;
        }
        started.begin();
    }

    /** Every run pulls from the start, so there is no checkpoint to reset. */
    public void start(boolean resetCheckpoint) {
        start();
    }

    /** Ends the run: the replicator reports STOPPED once its exchanges have ended. */
    public void stop() {
        Run running = run;
        if (running != null) {
            running.stop(null);
        }
    }

    public ListenerToken addChangeListener(ReplicatorChangeListener listener) {
        listeners.add(listener);
        return new ListenerToken(() -> listeners.remove(listener));
    }

    /** Called with each document this replicator moves. */
    public ListenerToken addDocumentReplicationListener(DocumentReplicationListener listener) {
        documentListeners.add(listener);
        return new ListenerToken(() -> documentListeners.remove(listener));
    }

    public ReplicatorStatus getStatus() {
        return status;
    }

    private void report(Run from, ReplicatorActivityLevel level, CouchbaseLiteException error) {
        if (run != from) {
            return;
        }
        ReplicatorStatus now = new ReplicatorStatus(level, error);
        status = now;
        if (level == ReplicatorActivityLevel.STOPPED) {
            synchronized (this) {
                if (run == from) {
                    run = null;
                }
            }
        }
        ReplicatorChange change = new ReplicatorChange(now);
        for (ReplicatorChangeListener listener : listeners) {
            Database.onMain(() -> {
                if (listeners.contains(listener)) {
                    listener.changed(change);
                }
            });
        }
    }

    private void moved(boolean push, List<ReplicatedDocument> documents) {
        for (ReplicatedDocument document : documents) {
            DocumentReplication replication = new DocumentReplication(this, push, Collections.singletonList(document));
            for (DocumentReplicationListener listener : documentListeners) {
                Database.onMain(() -> {
                    if (documentListeners.contains(listener)) {
                        listener.replication(replication);
                    }
                });
            }
        }
    }

    /** An answer of the server that ends a run (401: the session is unknown). */
    private static final class Refused extends Exception {
        final CouchbaseLiteException error;

        Refused(CouchbaseLiteException error) {
            this.error = error;
        }
    }

    /** One run from start() to STOPPED; a continuous one pushes and pulls on a thread each. */
    final class Run {
        private final Collection collection;
        private final CollectionConfiguration collectionConfig;
        private final boolean push = config.getType() != ReplicatorType.PULL;
        private final boolean pull = config.getType() != ReplicatorType.PUSH;
        private final List<Call> calls = new CopyOnWriteArrayList<>();
        volatile boolean stopping;
        // guarded by this run
        private int parts;
        private boolean pushCaughtUp = !push;
        private boolean pullCaughtUp = !pull;
        private int moving;
        private CouchbaseLiteException pushOffline;
        private CouchbaseLiteException pullOffline;
        private CouchbaseLiteException stoppedWith;
        private boolean changesWaiting = true;
        private ReplicatorActivityLevel lastLevel;
        private CouchbaseLiteException lastError;

        Run() {
            // The callers replicate one collection.
            Map.Entry<Collection, CollectionConfiguration> entry = config.collections().entrySet().iterator().next();
            collection = entry.getKey();
            collectionConfig = entry.getValue();
        }

        void begin() {
            collection.db.replicators.add(this);
            synchronized (this) {
                parts = config.isContinuous() ? (push ? 1 : 0) + (pull ? 1 : 0) : 1;
                update();
            }
            if (!config.isContinuous()) {
                thread("replicator", this::once);
            } else {
                if (push) {
                    thread("replicator-push", this::pushing);
                }
                if (pull) {
                    thread("replicator-pull", this::pulling);
                }
            }
        }

        private void thread(String name, Runnable body) {
            Thread t = new Thread(() -> {
                try {
                    body.run();
                } finally {
                    ended();
                }
            }, name);
            t.setDaemon(true);
            t.start();
        }

        synchronized void stop(CouchbaseLiteException error) {
            if (stoppedWith == null) {
                stoppedWith = error;
            }
            stopping = true;
            for (Call call : calls) {
                call.cancel();
            }
            notifyAll();
        }

        /** The database committed a change: a continuous run pushes what it has to. */
        synchronized void wake() {
            changesWaiting = true;
            notifyAll();
        }

        private synchronized void ended() {
            if (--parts == 0) {
                collection.db.replicators.remove(this);
                update();
            }
        }

        /** Reports the activity level when it (or its error) changed. */
        private void update() {
            ReplicatorActivityLevel level;
            CouchbaseLiteException error = null;
            if (parts == 0) {
                level = ReplicatorActivityLevel.STOPPED;
                error = stoppedWith;
            } else if (pushOffline != null || pullOffline != null) {
                level = ReplicatorActivityLevel.OFFLINE;
                error = pushOffline != null ? pushOffline : pullOffline;
            } else if (moving > 0) {
                level = ReplicatorActivityLevel.BUSY;
            } else if (config.isContinuous() && pushCaughtUp && pullCaughtUp) {
                level = ReplicatorActivityLevel.IDLE;
            } else {
                level = ReplicatorActivityLevel.CONNECTING;
            }
            if (level != lastLevel || error != lastError) {
                lastLevel = level;
                lastError = error;
                report(this, level, error);
            }
        }

        private synchronized void moving(int step) {
            moving += step;
            update();
        }

        private synchronized void state(boolean pushPart, boolean caughtUp, CouchbaseLiteException offline) {
            if (pushPart) {
                pushCaughtUp = caughtUp;
                pushOffline = offline;
            } else {
                pullCaughtUp = caughtUp;
                pullOffline = offline;
            }
            update();
        }

        /** One-shot: push, then pull; any error stops it. */
        private void once() {
            try {
                if (push) {
                    pushUnpushed();
                }
                if (pull && !stopping) {
                    pull(0, false);
                }
            } catch (Refused e) {
                stop(e.error);
            } catch (IOException | CouchbaseLiteException e) {
                stop(stopping ? null : error(e));
            }
        }

        /** Continuous push: whenever the database committed a change, and again after a failure. */
        private void pushing() {
            long retry = 1000;
            while (!stopping) {
                try {
                    synchronized (this) {
                        while (!changesWaiting && !stopping) {
                            wait();
                        }
                        changesWaiting = false;
                    }
                    if (stopping) {
                        break;
                    }
                    pushUnpushed();
                    state(true, true, null);
                    retry = 1000;
                } catch (Refused e) {
                    stop(e.error);
                } catch (IOException | CouchbaseLiteException e) {
                    if (stopping) {
                        break;
                    }
                    state(true, false, error(e));
                    wake();
                    retry = pause(retry);
                } catch (InterruptedException e) {
                    stop(null);
                }
            }
        }

        /** Continuous pull: all changes first, then long polls for the next ones. */
        private void pulling() {
            long since = 0;
            boolean caughtUp = false;
            long retry = 1000;
            while (!stopping) {
                try {
                    since = pull(since, caughtUp);
                    caughtUp = true;
                    state(false, true, null);
                    retry = 1000;
                } catch (Refused e) {
                    stop(e.error);
                } catch (IOException | CouchbaseLiteException e) {
                    if (stopping) {
                        break;
                    }
                    state(false, false, error(e));
                    retry = pause(retry);
                }
            }
        }

        /** Waits before trying again (stop ends the wait); the next wait is twice as long, up to 30 s. */
        private synchronized long pause(long millis) {
            long end = System.currentTimeMillis() + millis;
            try {
                for (long left = millis; left > 0 && !stopping; left = end - System.currentTimeMillis()) {
                    wait(left);
                }
            } catch (InterruptedException e) {
                stopping = true;
            }
            return Math.min(millis * 2, MAX_RETRY_MILLIS);
        }

        private CouchbaseLiteException error(Exception e) {
            return e instanceof CouchbaseLiteException ? (CouchbaseLiteException) e
                    : new CouchbaseLiteException("sync server unreachable: " + e.getMessage(), 0, e);
        }

        private boolean passes(String id, Map<String, Object> props) {
            List<String> ids = collectionConfig.documentIDs();
            ReplicationFilter filter = collectionConfig.filter();
            return (ids == null || ids.contains(id)) && (filter == null || filter.filtered(
                    new Document(id, props != null ? props : new java.util.LinkedHashMap<>()),
                    props != null ? EnumSet.noneOf(DocumentFlag.class) : EnumSet.of(DocumentFlag.DELETED)));
        }

        private void pushUnpushed() throws IOException, CouchbaseLiteException, Refused {
            List<Database.Change> changes = new ArrayList<>();
            for (Database.Change change : collection.db.unpushed()) {
                if (passes(change.id, change.props)) {
                    changes.add(change);
                }
            }
            if (changes.isEmpty()) {
                return;
            }
            moving(1);
            try {
                JSONArray docs = new JSONArray();
                for (Database.Change change : changes) {
                    JSONObject doc = change.props != null ? new JSONObject(Values.toJsonWithContent(change.props))
                            : new JSONObject().put("_deleted", true);
                    docs.put(doc.put("_id", change.id));
                }
                JSONArray answer = new JSONArray(exchange(new Request.Builder().url(url("_bulk_docs").build())
                        .post(RequestBody.create(new JSONObject().put("docs", docs).toString(), JSON))));
                List<ReplicatedDocument> moved = new ArrayList<>();
                for (int i = 0; i < changes.size() && i < answer.length(); i++) {
                    JSONObject result = answer.getJSONObject(i);
                    collection.db.pushed(changes.get(i));
                    if (result.optBoolean("ok")) {
                        moved.add(new ReplicatedDocument(changes.get(i).id, null));
                    } else {
                        moved.add(new ReplicatedDocument(changes.get(i).id, new CouchbaseLiteException(
                                "the sync server refused the document: " + result.optString("error"),
                                10000 + result.optInt("status"), null)));
                    }
                }
                moved(true, moved);
            } catch (JSONException e) {
                throw new IOException("unreadable answer of the sync server", e);
            } finally {
                moving(-1);
            }
        }

        /** Pulls the changes after the sequence number since (a long poll waits for one); returns the last one. */
        private long pull(long since, boolean longPoll) throws IOException, CouchbaseLiteException, Refused {
            HttpUrl.Builder url = url("_changes").addQueryParameter("since", String.valueOf(since));
            if (longPoll) {
                url.addQueryParameter("feed", "longpoll").addQueryParameter("timeout", String.valueOf(LONG_POLL_MILLIS));
            }
            if (collectionConfig.channels() != null) {
                url.addQueryParameter("channels", String.join(",", collectionConfig.channels()));
            }
            if (collectionConfig.documentIDs() != null) {
                url.addQueryParameter("doc_ids", String.join(",", collectionConfig.documentIDs()));
            }
            try {
                JSONObject answer = new JSONObject(exchange(new Request.Builder().url(url.build()).get()));
                JSONArray results = answer.getJSONArray("results");
                List<Database.Change> revisions = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String id = result.getString("id");
                    if (result.optBoolean("removed")) {
                        // Its user may no longer read the document (it left the group): the copy here goes, as a purge.
                        if (collection.db.read(id) != null) collection.db.write(id, null, true);
                        continue;
                    }
                    Map<String, Object> props = result.optBoolean("deleted") ? null
                            : Values.parseObject(result.getJSONObject("doc").toString(), collection.db);
                    Database.Change revision = new Database.Change(id, 0, props);
                    // What this database has already (its own pushes coming back, say) isn't moved again.
                    if (passes(id, props) && collection.db.wouldChange(revision)) {
                        revisions.add(revision);
                    }
                }
                if (!revisions.isEmpty()) {
                    moving(1);
                    try {
                        List<ReplicatedDocument> moved = new ArrayList<>();
                        for (String id : collection.db.pulled(revisions, ((URLEndpoint) config.target()).url())) {
                            moved.add(new ReplicatedDocument(id, null));
                        }
                        moved(false, moved);
                    } finally {
                        moving(-1);
                    }
                }
                return answer.getLong("last_seq");
            } catch (JSONException e) {
                throw new IOException("unreadable answer of the sync server", e);
            }
        }

        private HttpUrl.Builder url(String path) throws IOException {
            URI endpoint = ((URLEndpoint) config.target()).url();
            String scheme = "wss".equals(endpoint.getScheme()) ? "https"
                    : "ws".equals(endpoint.getScheme()) ? "http" : endpoint.getScheme();
            HttpUrl url = HttpUrl.parse(scheme + endpoint.toString().substring(endpoint.getScheme().length()));
            if (url == null) {
                throw new IOException("not a sync server address: " + endpoint);
            }
            return url.newBuilder().addPathSegment(path);
        }

        private String exchange(Request.Builder request) throws IOException, Refused {
            SessionAuthenticator session = (SessionAuthenticator) config.authenticator();
            Call call = HTTP.newCall(request.header("Cookie", session.cookieName() + "=" + session.sessionId()).build());
            calls.add(call);
            try {
                if (stopping) {
                    call.cancel();
                }
                try (Response response = call.execute()) {
                    if (response.code() == 401) {
                        throw new Refused(new CouchbaseLiteException("the sync server doesn't know the session",
                                10401, null));
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("the sync server answered " + response.code());
                    }
                    return response.body() != null ? response.body().string() : "";
                }
            } finally {
                calls.remove(call);
            }
        }
    }
}
