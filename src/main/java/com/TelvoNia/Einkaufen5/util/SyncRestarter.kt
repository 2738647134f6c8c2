/*
 * Restarts Couchbase replication and reports the outcome through an ErrorFinishCallback.
 * restartSync starts a missing or stopped replicator directly. For a running replicator it
 * attaches a change listener, stores that listener's token in shared state, and then stops the
 * replicator. onReplicatorChange is the entry point for change events: it calls o() on the stored
 * token, then signals finish on a stop or error on any reported error.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorChange
import com.google.firebase.crashlytics.FirebaseCrashlytics
import callbacks.ErrorFinishCallback

object SyncRestarter{

    /**
     * Set only in restartSync's running-replicator branch and never cleared here, so a later
     * change event can still act on a token from an earlier restart.
     */
    private var listenerToken: ListenerToken? = null

    // OnComplete for Couchbase
    fun onReplicatorChange(context: Context, errorFinishCallback: ErrorFinishCallback, change: ReplicatorChange) {
        handleSyncChange(context, errorFinishCallback, change)
    }

    private fun handleSyncChange(context: Context, errorFinishCallback: ErrorFinishCallback, change: ReplicatorChange) {

        // A STOPPED change calls the caller's onFinish; other activity levels do nothing in this
        // block.
        when (change.status.activityLevel) {
            ReplicatorActivityLevel.STOPPED -> {
                // The token is acted on only while a replicator still exists.
                if (listenerToken != null && CouchbaseManager.getInstance(context).getReplicator() != null) {
                    listenerToken?.remove()
                }
                errorFinishCallback.onFinish()

            }
            else -> { }
        }

        // The error check is independent of the activity level, so one change that is both stopped
        // and failed calls onFinish and then onError.
        change.status.error?.let { ce ->
            if (listenerToken != null && CouchbaseManager.getInstance(context).getReplicator() != null) {
                listenerToken?.remove()
            }
            FirebaseCrashlytics.getInstance().recordException(ce)
            ce.printStackTrace()

            errorFinishCallback.onError()
        }
    }

    // restarts sync process and calls 'listenerRestartSync' when finished
    fun restartSync(context: Context, listenerRestartSync: ErrorFinishCallback) {

        // first launch without running session
        if (CouchbaseManager.getInstance(context).getReplicator() == null) {

            CouchbaseManager.getInstance(context)
            // With no replicator, start is called, and execution then continues into the checks
            // below with whatever replicator start left behind.
            CouchbaseManager.getInstance(context).start(context)

        }
        // replicator exists but is stopped
        if (CouchbaseManager.getInstance(context).getReplicator() != null && CouchbaseManager.getInstance(context).getReplicator()!!.status.activityLevel == ReplicatorActivityLevel.STOPPED) {
            // A stopped replicator is simply started again and no listener is attached, so
            // listenerRestartSync is called directly from this path.
            CouchbaseManager.getInstance(context)
                .start(context)
            listenerRestartSync.onFinish()
            return
        }
        // The listener is added before stop, so it is already attached when the stop produces its
        // change event.
        if (CouchbaseManager.getInstance(context).getReplicator() != null) {
            // Running with broken session

            // register listener to get notified when sync has stopped
            listenerToken?.remove()
            listenerToken =
                CouchbaseManager.getInstance(context).getReplicator()!!.addChangeListener(
                    SettingsChangeListener(context, listenerRestartSync)
                )
            // stop previous broken session
            CouchbaseManager.getInstance(context).getReplicator()!!.stop()

        }
    }

}
