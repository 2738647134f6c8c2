/*
 * Runs Couchbase replication inside a foreground service that shows a sync notification while it
 * works. Start and foreground intents call startReplication, which posts the notification and
 * starts the shared CouchbaseManager replicator. A stop intent removes the notification and stops
 * the service. The foregroundActive flag stops repeated start intents from starting replication
 * twice. When the service is destroyed, onDestroy stops the replicator either at once or after its
 * next change event.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.couchbase.lite.ListenerToken
import com.TelvoNia.Einkaufen5.util.SyncNotificationManager
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

class ServiceReplication : Service() {
    /**
     * Set to true by startReplication and to false by stopForegroundService; onCreate resets it
     * for each new instance.
     */
    var foregroundActive = false

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        foregroundActive = false
    }

    override fun onDestroy() {
        // Remove notification if service is stopped
        stopForeground(STOP_FOREGROUND_REMOVE)
        // Close replication when service gets destroyed
        if (CouchbaseManager.getInstance(this).getReplicator() != null) {
            // Ordinals 0 to 3 stop the replicator immediately; any ordinal other than these and 4
            // does nothing.
            when (CouchbaseManager.getInstance(this).getReplicator()!!.status.activityLevel.ordinal) {
                0, 1, 2, 3 -> CouchbaseManager.getInstance(this).stop(this)

                // Otherwise stop once the replicator reports its next change
                4 -> {
                    val replicator = CouchbaseManager.getInstance(this).getReplicator()
                    var token: ListenerToken? = null
                    // token is a var so that the listener can unregister itself after the first
                    // change it receives.
                    token = replicator?.addChangeListener { _ ->
                        token?.remove()
                        CouchbaseManager.getInstance(this).stop(this)
                    }
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, which the system sends when it restarts a sticky service, matches no
        // branch.
        when (intent?.action) {
            ACTION_START -> {
                if (!foregroundActive) {
                    startReplication()
                }
            }

            ACTION_STOP -> {
                stopForegroundService()
            }

            ACTION_FOREGROUND -> {
                if(!foregroundActive){
                    startReplication()
                }
            }
        }
        return START_STICKY
    }

    // Gives other classes direct access to this service instance
    inner class LocalBinder : Binder() {
        fun getService(): ServiceReplication {
            return this@ServiceReplication
        }
    }

    private fun stopForegroundService() {
        try {
            stopForeground(STOP_FOREGROUND_REMOVE)
            foregroundActive = false
            // stopSelf leads to onDestroy, which stops the replicator; any exception here is only
            // printed.
            stopSelf()
        } catch (x: Exception) {
            x.printStackTrace()
        }
    }

    // Called if service should start replication
    fun startReplication() {
        foregroundActive = true
        // On API 34 and above, the data-sync service type is passed as well; both branches use
        // notification id 1000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                1000,
                SyncNotificationManager.getOrCreate(this)!!.createNotification(this),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(1000, SyncNotificationManager.getOrCreate(this)!!.createNotification(this))
        }

        // Start automatic couchbase sync
        CouchbaseManager.getInstance(this).start(this)
    }

    companion object {
        const val ACTION_START: String = "start"
        const val ACTION_STOP: String = "stop"
        const val ACTION_FOREGROUND: String = "foreground"
    }
}
