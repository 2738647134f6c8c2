// This project's small replacement of Couchbase Lite for the callers here: a plain stand-in for the replicator, since
// the sync server can't be had. No document is ever replicated, so a replication is done as soon as it starts: start()
// reports, on a background thread and with no error, IDLE for a continuous replicator (caught up, waiting for changes)
// and STOPPED for a one-shot one; stop() reports STOPPED.
package com.couchbase.lite;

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
    private volatile ReplicatorStatus status = new ReplicatorStatus(ReplicatorActivityLevel.STOPPED, null);

    public Replicator(ReplicatorConfiguration config) {
        this.config = config;
    }

    public void start() {
        report(config.isContinuous() ? ReplicatorActivityLevel.IDLE : ReplicatorActivityLevel.STOPPED);
    }

    public void start(boolean resetCheckpoint) {
        start();
    }

    public void stop() {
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

    /** addDocumentReplicationListener: no document is replicated here, so it is never called. */
    public ListenerToken h0(DocumentReplicationListener listener) {
        return new ListenerToken(() -> { });
    }

    public ReplicatorStatus getStatus() {
        return status;
    }

    /** getStatus */
    public ReplicatorStatus g1() {
        return getStatus();
    }
}
