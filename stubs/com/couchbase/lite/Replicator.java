// This project's small replacement of Couchbase Lite for the callers here: a plain stand-in for the replicator, since
// the sync server can't be had. start() and stop() report, on a background thread, a stopped replicator with no error;
// no document is ever replicated.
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
    private final ReplicatorStatus stopped = new ReplicatorStatus(ReplicatorActivityLevel.STOPPED, null);

    public Replicator(ReplicatorConfiguration config) {
        this.config = config;
    }

    public void start() {
        report();
    }

    public void start(boolean resetCheckpoint) {
        start();
    }

    public void stop() {
        report();
    }

    private void report() {
        p5 change = new p5(stopped);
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
        return stopped;
    }

    /** getStatus */
    public ReplicatorStatus g1() {
        return getStatus();
    }
}
