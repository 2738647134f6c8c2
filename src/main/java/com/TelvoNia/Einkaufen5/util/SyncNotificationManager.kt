/*
 * Keeps one ongoing, low-priority status-bar notification in step with Couchbase Lite replicator
 * changes. getOrCreate hands out a process-wide instance and starts a background HandlerThread.
 * onReplicationChange posts each change to that thread, where updateStatus maps the activity level
 * to a cached title and icon on one shared builder and re-notifies id NUM. A change carrying error
 * code 10401 instead stops replication and starts a new session. clearNotification cancels the
 * notification, tears down the thread and handlers, and drops the instance, so the next
 * getOrCreate starts fresh.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.service.BroadcastReceiverServiceReplication
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorChange
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Creates and updates status bar notification reflecting sync status*/
class SyncNotificationManager(context: Context) {
    /**
     * Shared by all callers: the singleton, the notification id and one thread whose looper both
     * handlers use, so posted work runs one task at a time.
     */
    companion object {
        /**
         * Notification id used by every notify and by cancel, so each update replaces the same
         * status-bar entry.
         */
        private const val NUM = 1000

        // The encapsulated manager instance.
        private var instance: SyncNotificationManager? = null

        // A handler used by the new thread
        private var syncHandler: Handler? = null
        /**
         * Used only to schedule resetRunnable; it shares its looper with syncHandler.
         */
        private var replicationHandler: Handler? = null
        private var handlerThread: HandlerThread? = null

        /**
         * Gets singleton of the SyncNotificationManager class
         * @param context Context of the application invoking this
         * @return singleton of the SyncNotificationManager class
         */
        fun getOrCreate(context: Context): SyncNotificationManager? {
            // Only the first caller's context becomes the instance's context field; later calls
            // return the same object until clearNotification sets instance back to null.
            if (instance == null) {
                instance = SyncNotificationManager(context)
                startHandlerThread()
            }
            return instance
        }

        private fun startHandlerThread() {
            // Starts a new thread if none was created yet or the previous one has ended.
            if (handlerThread == null || !handlerThread!!.isAlive) {
                handlerThread = HandlerThread("ReplicationHandlerThread", 5)
                handlerThread!!.start()
            }

            // Each handler is bound to the looper of the thread present when it is created.
            if (syncHandler == null) {
                syncHandler = Handler(handlerThread!!.looper)
            }

            if (replicationHandler == null) {
                replicationHandler = Handler(handlerThread!!.looper)
            }
        }

        private fun handleReplicationError(context: Context, change: ReplicatorChange) {
            // Runs on the handler thread: stops the replicator through CouchbaseManager, prints
            // the change's error if any, then calls SessionCreator.startSessionIfOnline.
            CouchbaseManager.getInstance(context).stop(context)
            val exception = change.status.error
            exception?.printStackTrace()
            SessionCreator.startSessionIfOnline(context)
        }

        /**
         * Lets the posted lambda reach the private instance methods; the builder is created on
         * first use.
         */
        private fun postChangeNotification(manager: SyncNotificationManager, context: Context, change: ReplicatorChange) {
            manager.updateStatus(manager.getOrCreateBuilder(context), change, context)
        }
    }

    /**
     * Used to check if user has revoked notifications.
     * */
    private var notificationManager: NotificationManager? = null

    /**
     * One builder is reused for all updates. Each branch changes the title, icon or color on it
     * and rebuilds, so an icon set by OFFLINE remains for later STOPPED or CONNECTING updates,
     * which set no icon.
     */
    private var builder: NotificationCompat.Builder? = null
    /**
     * Time in ms of the last shown BUSY update; starting at 0, the first BUSY always passes the
     * throttle.
     */
    private var lastUpdateTime: Long = 0
    /**
     * resetStandbyStatus and clearNotification use this context because they receive none as an
     * argument.
     */
    var context: Context = context
    /**
     * Compared against the cached texts to skip repeated IDLE and BUSY updates, and to decide
     * whether resetRunnable re-notifies.
     */
    private var currentText: String? = null // Store the last displayed text
    /**
     * The state texts are loaded from resources lazily, once per instance, on each state's first
     * use.
     */
    private var standbyText: String? = null
    private var syncingText: String? = null
    private var connectingText: String? = null
    private var offlineText: String? = null
    private var stoppedText: String? = null

    // Shows the standby notification again if standby is still the last displayed text
    private val resetRunnable = Runnable {
        // Runs on replicationHandler's thread 2000 ms after an IDLE update is shown.
        resetStandbyStatus()
    }

    /**
     * Called whenever the builder is rebuilt; the channel id must match the one given to the
     * builder.
     */
    private fun createNotificationChannel(context: Context) {
        val name: CharSequence = context.getString(R.string.notification_sync_service_channel_name)
        val description = context.getString(R.string.notification_sync_service_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(
            "notification-channel-sync",
            name,
            importance
        )
        channel.enableLights(false)
        channel.setSound(null, null)
        channel.description = description
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        val notificationManager = context.getSystemService(
            NotificationManager::class.java
        )
        notificationManager.createNotificationChannel(channel)
    }

    private fun getOrCreateBuilder(context: Context): NotificationCompat.Builder {
        if (builder == null) {
            createNotificationChannel(context)

            // Create the broadcast intent
            val refreshIntent = Intent(context, BroadcastReceiverServiceReplication::class.java)
            refreshIntent.action = "RESTART_SYNC"

            // From Android 12 a PendingIntent must declare its mutability. S and later get
            // FLAG_MUTABLE, older versions FLAG_IMMUTABLE, both with FLAG_CANCEL_CURRENT so a
            // rebuilt builder replaces any earlier pending intent for this broadcast.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }

            // Tapping the action sends the RESTART_SYNC broadcast to
            // BroadcastReceiverServiceReplication.
            val refreshPendingIntent = PendingIntent.getBroadcast(
                context, 0, refreshIntent,
                flags
            )

            // The notification is ongoing, silent, alert-once and shows no timestamp, so repeated
            // notify calls replace the entry without sound or re-alerting.
            builder = NotificationCompat.Builder(
                context, "notification-channel-sync"
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary_color
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setSound(null)
                .addAction(
                    R.drawable.ic_refresh_grey600_24dp,
                    context.getString(R.string.restart_sync),
                    refreshPendingIntent
                )
        }
        return builder!!
    }

    private fun resetStandbyStatus() {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        getOrCreateBuilder(context).let { b ->
            val standbyMessage = context.getString(R.string.notification_sync_service_standby)
            // Re-notifies only while standby is still shown; if another state was shown during the
            // 2000 ms delay, the reset does nothing.
            if (standbyMessage == currentText) {
                b.setContentTitle(currentText)
                notificationManager!!.notify(NUM, b.build())
            }
        }
    }

    /**
     * Locks this instance, the same monitor showStandbyNotification takes, so the two never change
     * builder and currentText at the same time.
     */
    @Synchronized
    private fun updateStatus(builder: NotificationCompat.Builder?, change: ReplicatorChange, context: Context) {
        try {
            val status = change.status
            when (status.activityLevel) {
                ReplicatorActivityLevel.STOPPED -> {
                    if (stoppedText == null) {
                        stoppedText = context.getString(R.string.notification_sync_service_stopped)
                    }
                    currentText = stoppedText
                    builder!!.setContentTitle(stoppedText)
                    notificationManager!!.notify(NUM, builder.build())
                }

                // OFFLINE is the only branch that switches to the problem icon; IDLE and BUSY set
                // the normal icon back.
                ReplicatorActivityLevel.OFFLINE -> {
                    if (offlineText == null) {
                        offlineText = context.getString(R.string.notification_sync_service_not_connected)
                    }
                    currentText = offlineText
                    builder!!.setContentTitle(offlineText)
                    builder.setSmallIcon(R.drawable.sync_problem_48px)
                    builder.setColor(ContextCompat.getColor(context, R.color.primary_color))
                    notificationManager!!.notify(NUM, builder.build())
                }

                ReplicatorActivityLevel.CONNECTING -> {
                    if (connectingText == null) {
                        connectingText = context.getString(R.string.notification_sync_service_connecting)
                    }
                    currentText = connectingText
                    builder!!.setContentTitle(connectingText)
                    notificationManager!!.notify(NUM, builder.build())
                }

                ReplicatorActivityLevel.IDLE -> {
                    if (standbyText == null) {
                        standbyText = context.getString(R.string.notification_sync_service_standby)
                    }
                    // Repeated IDLE changes while standby is already shown return here, so no
                    // extra reset is scheduled.
                    if (currentText!== null) {
                        if (currentText == standbyText) {
                            return
                        }
                    }
                    currentText = standbyText
                    builder!!.setContentTitle(standbyText)
                    builder.setSmallIcon(R.drawable.ic_notification)
                    builder.setColor(ContextCompat.getColor(context, R.color.primary_color))
                    notificationManager!!.notify(NUM, builder.build())
                    // Example: IDLE shown at t=0; a BUSY at t=1000 changes currentText, so the
                    // reset at t=2000 skips.
                    replicationHandler!!.postDelayed(resetRunnable, 2000)
                }

                ReplicatorActivityLevel.BUSY -> {
                    if (syncingText == null) {
                        syncingText = context.getString(R.string.notification_sync_service_syncing)
                    }
                    // Throttle: with lastUpdateTime 10,000 ms, a BUSY at 10,300 returns (10,500 >
                    // 10,300), while one at 10,600 continues.
                    if (lastUpdateTime + 500 > System.currentTimeMillis()) {
                        return
                    }
                    // A BUSY past the throttle still returns when the syncing text is already
                    // shown, and lastUpdateTime is then left unchanged.
                    if (currentText != null) {
                        if (currentText == syncingText) {
                            return
                        }
                    }
                    lastUpdateTime = System.currentTimeMillis()
                    currentText = syncingText
                    builder!!.setContentTitle(syncingText)
                    builder.setSmallIcon(R.drawable.ic_notification)
                    builder.setColor(ContextCompat.getColor(context, R.color.primary_color))
                    notificationManager!!.notify(NUM, builder.build())
                }
            }
        } catch (e: Exception) {
            // Any exception from the branches is recorded and dropped here, so it does not escape
            // the posted task.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Shows notification reflecting current status of synchronization
     * @param change Includes infos about current status of synchronization
     * @param context Context of the application invoking this method
     */
    fun onReplicationChange(change: ReplicatorChange, context: Context) {
        // Fetched lazily so the permission check below and the notify calls have a manager.
        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        val exception = change.status.error
        // Error code 10401 takes the recovery path, which runs even when notifications are
        // disabled.
        if (exception != null && exception.code == 10401) {
            //Begins a new session and starts sync
            if (syncHandler==null) {
                startHandlerThread()
            }
            // With ?. the work is skipped if no handler exists after the restart attempt.
            syncHandler?.post {
                handleReplicationError(context, change)
            }
        } else {
            // If user revoked permission we don't want to continue
            if (!notificationManager!!.areNotificationsEnabled()) {
                return
            }

            // Perform this in background thread
            if (syncHandler==null) {
                startHandlerThread()
            }
            syncHandler?.post {
                // Captures this instance and the caller's context; the update runs later on the
                // handler thread, in post order.
                postChangeNotification(manager = this, context, change)
            }
        }
    }

    /**
     * Shows a notification in standby mode
     * @param context Context of the application invoking this method
     */
    fun showStandbyNotification(context: Context) {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // No point in showing notification to a user who revoked permissions.
        if (!notificationManager!!.areNotificationsEnabled()) {
            return
        }
        // This runs on the caller's thread, not the handler thread, so it holds the same lock as
        // updateStatus while it touches currentText and the builder.
        synchronized(this) {
            // Unlike the IDLE branch, this always notifies, even when standby is already shown,
            // and schedules no reset.
            getOrCreateBuilder(context).let { b ->
                if (standbyText == null) {
                    standbyText = context.getString(R.string.notification_sync_service_standby)
                }
                currentText = standbyText
                b.setContentTitle(currentText)
                notificationManager!!.notify(NUM, b.build())
            }
        }
    }

    /**
     * The standby notification, for the replication service's start in the foreground.
     * @param context Context of the application invoking this method
     */
    fun createNotification(context: Context): Notification {
        // Builds the standby notification without posting it. Because it sets currentText, a
        // following IDLE change returns early.
        if (standbyText == null) {
            standbyText = context.getString(R.string.notification_sync_service_standby)
        }
        currentText = standbyText
        return getOrCreateBuilder(context).setContentTitle(currentText).build()
    }

    /**
     * Clears notification
     */
    fun clearNotification() {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        notificationManager?.cancel(NUM)
        // Dropping the builder makes the next getOrCreateBuilder recreate the channel and the
        // pending intent; the cached state texts stay.
        builder = null
        currentText = null
        lastUpdateTime = 0
        // quit ends the looper without running pending posts, including a scheduled resetRunnable.
        // The handlers are then cleared and nulled so startHandlerThread creates new ones.
        if (handlerThread != null) {
            handlerThread!!.quit()
            handlerThread = null
        }
        if (syncHandler != null) {
            syncHandler!!.removeCallbacksAndMessages(null)
            syncHandler = null
        }
        if (replicationHandler != null) {
            replicationHandler!!.removeCallbacksAndMessages(null)
            replicationHandler = null
        }
        // The next getOrCreate builds a new manager with that caller's context.
        instance = null
    }
}
