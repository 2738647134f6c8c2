/*
 * Handles the result of a sync restart: errors show a plain toast, and on finish the database is
 * reinitialized and a change listener is attached to the replicator. The listener shows a red or
 * green toast when the replicator reports OFFLINE or IDLE. It then removes itself through the
 * token kept on the receiver, so it stops after the first such state. Other activity levels are
 * ignored.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.content.Context
import android.widget.Toast
import callbacks.ErrorFinishCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorChange

internal class ReplicationCallback(
    private val context: Context,
    private val replication: BroadcastReceiverServiceReplication,
) : ErrorFinishCallback {

    override fun onError() {
        Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show()
    }

    /**
     * initCouchbaseDatabase runs first so that CouchbaseManager's replicator is current; if the
     * replicator is null, no listener is added and no toast follows.
     */
    override fun onFinish() {
        SingletonApp.getInstance().initCouchbaseDatabase()
        CouchbaseManager.getInstance(context).replicator?.let {
            replication.listenerToken = it.addChangeListener { change ->
                handleChange(context, replication, change)
            }
        }
    }

    companion object {
        private fun handleChange(context: Context, replication:  BroadcastReceiverServiceReplication, change: ReplicatorChange) {
            handleStatusChange(context, replication, change)
        }

        private fun handleStatusChange(context: Context, replication: BroadcastReceiverServiceReplication, change: ReplicatorChange) {
            if (change.status.activityLevel == ReplicatorActivityLevel.OFFLINE) {
                ToastHelper.showToast(R.layout.toast_bright_red_cross, context)

                if (CouchbaseManager.getInstance(context).replicator != null) {
                    replication.listenerToken.remove()
                }
            } else if (change.status.activityLevel == ReplicatorActivityLevel.IDLE) {
                ToastHelper.showToast(R.layout.toast_bright_green_checkmark, context)

                if (CouchbaseManager.getInstance(context).replicator != null) {
                    replication.listenerToken.remove()
                }
            }
        }
    }

}
