/*
 * Turns a search-order push message into a grouped notification and batches such notifications.
 * handleRemoteMessage ensures the channel exists and queues the message. A coroutine builds the
 * notification, with an optional picture downloaded with retries, and adds it to a shared list.
 * Each new message restarts a 5-second timer on the main looper. When the timer fires, every
 * queued notification is posted with one group summary and the list is emptied. Both the coroutine
 * that adds entries and the Runnable that drains them run on the main thread.
 */
package com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkBuilder
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.StringHasher
import com.TelvoNia.Einkaufen5.view.ActMain
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import extensions.empty
import kotlin.math.pow

object HelperNotificationSearchOrder {
    private const val CHANNEL_ID = "notification-channel-search-orders"
    private const val GROUP_KEY = "search-orders"
    private const val SUMMARY_NOTIFICATION_ID = 761603
    private const val QUEUE_DELAY_MS = 5000L

    /**
     * Pairs a search term with its builder. Null builders are kept here but skipped at display
     * time. Two entries with the same term share an ID, so the later one replaces the earlier.
     */
    private val pendingNotifications = mutableListOf<Pair<String, NotificationCompat.Builder?>>()
    /**
     * Holds the single pending flush. For example, messages arriving at 0s, 3s and 6s flush
     * together once, at about 11s.
     */
    private var pendingRunnable: Runnable? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private suspend fun buildNotification(
        remoteMessage: RemoteMessage,
        context: Context
    ): NotificationCompat.Builder? {
        // Without a searchTerm no notification is built.
        val name = remoteMessage.data["searchTerm"] ?: return null
        val imageUrl = remoteMessage.data["imageUrl"]

        // coroutineScope returns only after its async child finishes, so the download, including
        // all retries, completes before the version is checked. The await below then returns at
        // once.
        val deferredBitmap = coroutineScope {
            async(Dispatchers.IO) {
                if (!imageUrl.isNullOrEmpty()) {
                    fetchImageOfCroppedCatalogPage(imageUrl, context)
                } else {
                    null
                }
            }
        }

        // Only version 1 produces a builder. A missing, non-numeric or other version yields null.
        val version = remoteMessage.data["version"]?.toIntOrNull()
        if (version == null) {
            return null
        }

        when (version) {
            1 -> {
                val image = deferredBitmap.await()

                val bundle = Bundle()
                bundle.putString("name", name)
                bundle.putString("source", "notification")
                // If uuid is null this throws. The exception reaches the catch in
                // queueNotification, so nothing is queued for this message.
                val documentChannel = AppSettings.getInstance(context).uuid!!
                bundle.putString("documentChannel", documentChannel)

                // Tapping opens the catalog search screen in ActMain with the search term and
                // source arguments.
                val pendingIntent = NavDeepLinkBuilder(context)
                    .setGraph(R.navigation.nav_graph)
                    .setDestination(R.id.frg_offerista_catalog_search)
                    .setArguments(bundle)
                    .setComponentName(ActMain::class.java)
                    .createPendingIntent()

                // GROUP_ALERT_SUMMARY keeps these child notifications from alerting, so the
                // summary built in showPendingNotifications carries the alert.
                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(context, R.color.primary_color))
                    .setContentText(context.getString(R.string.search_order_new_offer_for).format(name))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setGroup(GROUP_KEY)
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                    .setSound(null) // Silent notifications

                if (image != null) {
                    builder.setLargeIcon(image)
                    // Passing null to bigLargeIcon hides the large icon while expanded, so the
                    // image appears only as the big picture.
                    builder.setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(image)
                            .bigLargeIcon(null as Bitmap?)
                    )
                }

                return builder
            }

            else -> {
                return null
            }
        }
    }

    /**
     * Equal search terms give equal IDs, so a repeated term replaces its earlier notification
     * instead of adding another.
     */
    private fun getNotificationId(suffix: String): Int {
        return StringHasher.hash(suffix)
    }

    /**
     * Runs on every message. Android ignores sound and importance changes when a channel with an
     * existing ID is created again, so only the first creation sets the sound.
     */
    private fun createNotificationChannel(context: Context) {
        val soundUri: Uri =
            "android.resource://${context.packageName}/${R.raw.push_music}".toUri()
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        val name = context.getString(R.string.notification_channel_name_search_orders)
        val descriptionText = String.empty()
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            enableLights(false)
            description = descriptionText
            // Audio must be applied when creating the channel
            setSound(soundUri, audioAttributes)
        }
        val notificationManager =
            context.getSystemService(NotificationManager::class.java) as? NotificationManager
        notificationManager?.createNotificationChannel(mChannel)
    }

    /**
     * Fetches an image from the given [url] and returns it as a Bitmap.
     * If the fetch fails, the function will retry up to [maxRetries] times with exponential backoff.
     * If all retries fail, returns `null`.
     *
     * @param url The URL of the image to fetch.
     * @param maxRetries The maximum number of fetch attempts before giving up.
     * @return The fetched Bitmap, or `null` if all attempts fail.
     */
    suspend fun fetchImageOfCroppedCatalogPage(
        url: String,
        context: Context,
        maxRetries: Int = 5
    ): Bitmap? {
        var currentRetry = 0
        var delayTime = 1000L // Retry delay in milliseconds
        // The factor is chosen once per call, in [1, 2). With a factor of 1.5, the waits after
        // failed attempts 0 to 3 are 1000, 1000, 1500 and 3375 ms. The fifth failure then returns
        // null.
        val exponentialBackOfFactor = Math.random() + 1.0

        while (currentRetry < maxRetries) {
            try {
                // Fetch image using Glide
                return withContext(Dispatchers.IO) {
                    Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()

                // maxRetries counts total attempts, not retries after the first. A value of 0 or
                // less skips the loop and returns null.
                if (currentRetry >= maxRetries - 1) {
                    return null
                }

                delay(delayTime)
                delayTime = (delayTime * exponentialBackOfFactor.pow(currentRetry)).toLong()

                currentRetry++
            }
        }
        return null
    }

    private fun queueNotification(remoteMessage: RemoteMessage, context: Context) {
        val name = remoteMessage.data["searchTerm"] ?: return

        // Each message gets its own scope. buildNotification suspends, so messages can finish
        // building and enter the list in a different order than they arrived.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val notificationBuilder = buildNotification(remoteMessage, context)

                pendingNotifications.add(
                    name to notificationBuilder
                )

                // Cancels the earlier flush so one timer covers the whole burst.
                pendingRunnable?.let { mainHandler.removeCallbacks(it) }
                pendingRunnable = Runnable { showPendingNotifications(context) }
                mainHandler.postDelayed(pendingRunnable!!, QUEUE_DELAY_MS)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Displays all queued notifications and a summary notification.
     *
     * @param context The context used to access resources and system services.
     */
    private fun showPendingNotifications(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return

        // Entries whose builder is null are skipped, so no notification is posted for them.
        pendingNotifications.forEach { (name, builder) ->
            if (builder != null) {
                notificationManager.notify(
                    getNotificationId(name),
                    builder.build()
                )
            }
        }
        val soundUri: Uri =
            "android.resource://${context.packageName}/${R.raw.push_music}".toUri()

        // The summary is posted even when no child was posted in this flush. Because of
        // setOnlyAlertOnce, if the summary is still showing from an earlier flush, reposting it
        // does not alert again.
        val summaryNotification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.primary_color))
            .setStyle(
                NotificationCompat.InboxStyle().setSummaryText(context.getString(R.string.search_orders))
            )
            .setGroup(GROUP_KEY)
            .setGroupSummary(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSound(soundUri)
            .setOnlyAlertOnce(true)
            .build()

        notificationManager.notify(
            SUMMARY_NOTIFICATION_ID,
            summaryNotification
        )

        // Runs only after posting. If the NotificationManager lookup fails, the early return
        // leaves the list intact for the next flush.
        pendingNotifications.clear()
    }

    fun handleRemoteMessage(
        remoteMessage: RemoteMessage,
        context: Context,
    ) {
        createNotificationChannel(context)
        queueNotification(remoteMessage, context)
        // The event is sent for every message, even when no notification ends up being built.
        AnalyticsTracker.getInstance()?.sendEvent(
            category = "Search Order",
            action = "notification received",
        )
    }
}
