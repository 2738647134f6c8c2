package com.TelvoNia.Einkaufen5.utils.database.replication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager;
import com.TelvoNia.Einkaufen5.utils.database.replication.listener.ReplicationListener;
import com.couchbase.lite.Replicator;
import com.couchbase.lite.ReplicatorActivityLevel;

/**
 * Polls the app's replication (the current version's replicator) on the main thread until it is
 * idle, then tells the listener the sync is complete; when it is not idle within
 * STALL_AFTER_MS, the listener hears that the sync stalled.
 */
public class ReplicationWatcher {

    private static final long POLL_INTERVAL_MS = 1000;
    private static final long STALL_AFTER_MS = 30000;

    private final Context context;
    private final ReplicationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ReplicationWatcher(Context context, ReplicationListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void poll() {
        final long stallAt = System.currentTimeMillis() + STALL_AFTER_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isIdle()) {
                    listener.onSyncComplete();
                } else if (System.currentTimeMillis() >= stallAt) {
                    listener.onSyncStalled();
                } else {
                    handler.postDelayed(this, POLL_INTERVAL_MS);
                }
            }
        });
    }

    private boolean isIdle() {
        Replicator replicator = CouchbaseManager.Companion.getInstance(context).getReplicator();
        return replicator != null
                && replicator.getStatus().getActivityLevel() == ReplicatorActivityLevel.IDLE;
    }
}
