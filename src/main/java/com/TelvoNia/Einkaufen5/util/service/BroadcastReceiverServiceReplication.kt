/*
 * Restarts sync when a "RESTART_SYNC" broadcast arrives, passing a ReplicationCallback that stores
 * its replicator listener token back on this receiver.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.TelvoNia.Einkaufen5.util.SyncRestarter
import com.couchbase.lite.ListenerToken

/**
 * Broadcast Receiver that restarts cloud sync.
 */
class BroadcastReceiverServiceReplication : BroadcastReceiver() {

    override fun onReceive(context: Context, paramIntent: Intent) {
        val action = paramIntent.action
        if (action != null && action == "RESTART_SYNC") {
            SyncRestarter.restartSync(context, ReplicationCallback(context, this))
        }
    }

    /**
     * Assigned in ReplicationCallback.onFinish; removing it before that assignment throws, since a
     * lateinit field has no default.
     */
    internal lateinit var listenerToken: ListenerToken
}
