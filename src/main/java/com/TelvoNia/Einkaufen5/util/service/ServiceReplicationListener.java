/*
 * Routes each Couchbase Lite replicator change to
 * BroadcastReceiverServiceReplication.ReplicationCallback.handleChange. It passes along the
 * context and the service instance supplied to the constructor, so the static handler receives
 * that service instance alongside the change.
 */
package com.TelvoNia.Einkaufen5.util.service;

import android.content.Context;

import com.couchbase.lite.ReplicatorChange;
import com.couchbase.lite.ReplicatorChangeListener;

public final class ServiceReplicationListener implements ReplicatorChangeListener {

    public final Context context;

    public final BroadcastReceiverServiceReplication replicationService;

    public ServiceReplicationListener(Context context,
                                      BroadcastReceiverServiceReplication replicationService) {
        this.context = context;
        this.replicationService = replicationService;
    }

    @Override
    public final void changed(ReplicatorChange change) {
        BroadcastReceiverServiceReplication.ReplicationCallback.handleChange(context, replicationService, change);
    }
}
