// This project's small replacement of Couchbase Lite for the callers here: a plain stand-in for the replicator, since
// the sync server can't be had. It pulls nothing, so a replication is caught up as soon as it starts: start() reports,
// on a background thread and with no error, IDLE for a continuous replicator (caught up, waiting for changes) and
// STOPPED for a one-shot one; stop() reports STOPPED. While a continuous replicator that pushes runs, each document
// saved or deleted in its collections and passed by its push filter counts as pushed to the server with no error: its
// document replication listeners hear of it on the main thread.
package com.couchbase.lite;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Replicator {
    private static final ExecutorService NOTIFIER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "replicator-notifier");
        t.setDaemon(true);
        return t;
    });

    private final ReplicatorConfiguration config;
    private final List<q5> listeners = new CopyOnWriteArrayList<>();
    private final List<DocumentReplicationListener> documentListeners = new CopyOnWriteArrayList<>();
    private volatile ReplicatorStatus status = new ReplicatorStatus(ReplicatorActivityLevel.STOPPED, null);

    public Replicator(ReplicatorConfiguration config) {
        this.config = config;
    }

    public void start() {
        if (config.isContinuous() && config.getType() != ReplicatorType.PULL) {
            for (Collection collection : config.collections().keySet()) {
                collection.pushers.addIfAbsent(this);
            }
        }
        report(config.isContinuous() ? ReplicatorActivityLevel.IDLE : ReplicatorActivityLevel.STOPPED);
    }

    public void start(boolean resetCheckpoint) {
        start();
    }

    public void stop() {
        for (Collection collection : config.collections().keySet()) {
            collection.pushers.remove(this);
        }
        report(ReplicatorActivityLevel.STOPPED);
    }

    private void report(ReplicatorActivityLevel level) {
        status = new ReplicatorStatus(level, null);
        p5 change = new p5(status);
        for (q5 listener : listeners) {
            NOTIFIER.execute(() -> {
                if (listeners.contains(listener)) {
                    listener.changed(change);
                }
            });
        }
    }

    public ListenerToken addChangeListener(q5 listener) {
        listeners.add(listener);
        return new ListenerToken(() -> listeners.remove(listener));
    }

    /** addChangeListener */
    public ListenerToken n(q5 listener) {
        return addChangeListener(listener);
    }

    /** addDocumentReplicationListener: called with each document this replicator pushes. */
    public ListenerToken h0(DocumentReplicationListener listener) {
        documentListeners.add(listener);
        return new ListenerToken(() -> documentListeners.remove(listener));
    }

    /** A document of the collection was saved or deleted: pushed unless the push filter keeps it back. */
    void pushed(Collection collection, Document document, EnumSet<DocumentFlag> flags) {
        CollectionConfiguration collectionConfig = config.collections().get(collection);
        ReplicationFilter filter = collectionConfig != null ? collectionConfig.pushFilter() : null;
        if (filter != null && !filter.filtered(document, flags)) {
            return;
        }
        DocumentReplication replication = new DocumentReplication(this, true,
                Collections.singletonList(new ReplicatedDocument(document.getId(), null)));
        for (DocumentReplicationListener listener : documentListeners) {
            Database.onMain(() -> {
                if (documentListeners.contains(listener)) {
                    listener.replication(replication);
                }
            });
        }
    }

    public ReplicatorStatus getStatus() {
        return status;
    }

    /** getStatus */
    public ReplicatorStatus g1() {
        return getStatus();
    }
}
