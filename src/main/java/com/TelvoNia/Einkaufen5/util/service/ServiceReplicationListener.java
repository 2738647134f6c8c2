package com.TelvoNia.Einkaufen5.util.service;

import android.content.Context;

import com.couchbase.lite.p5;
import com.couchbase.lite.q5;

/**
 * Binds one context and one replication receiver for this listener's whole life.
 */
public final class ServiceReplicationListener implements q5 {

    public final Context context;

    public final BroadcastReceiverServiceReplication replicationService;

    public ServiceReplicationListener(Context context,
                                      BroadcastReceiverServiceReplication replicationService) {
        this.context = context;
        this.replicationService = replicationService;
    }

    /**
     * Hands the change to the static handler nested in the receiver class, together with the
     * receiver it was built with.
     */
    @Override
    public final void changed(p5 change) {
        BroadcastReceiverServiceReplication.ReplicationCallback.handleChange(context, replicationService, change);
    }
}
