package com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.StringHasher
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.firebase.messaging.RemoteMessage

/**
 * Shows the notification of a push about new catalogs; it opens them in the catalog viewer for
 * pushes (FrgOfferistaCatalogNotification, arguments "offerIds" and "uuid").
 */
object CatalogDropNotifier {
    // Remote
    private const val OFFER_IDS_KEY = "offerIds"
    private const val UUID_KEY = "uuid"

    // Local
    private const val CHANNEL_ID = "notification-channel-catalogs"

    fun handleNewCatalogDrop(
        remoteMessage: RemoteMessage,
        context: Context,
    ) {
        // The offer ids arrive comma-separated; a push without any is dropped.
        val offerIds = remoteMessage.data[OFFER_IDS_KEY]
            ?.split(",")
            ?.mapNotNull { it.trim().toIntOrNull() }
            ?.toIntArray()
        if (offerIds == null || offerIds.isEmpty()) return
        val uuid = remoteMessage.data[UUID_KEY]

        val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return
        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.notification_channel_name_catalogs),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )

        val args = Bundle()
        args.putIntArray(OFFER_IDS_KEY, offerIds)
        args.putString(UUID_KEY, uuid)
        val pendingIntent = NavDeepLinkBuilder(context)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.frg_catalog_notification)
            .setArguments(args)
            .setComponentName(ActMain::class.java)
            .createPendingIntent()

        val text = context.getString(
            if (offerIds.size == 1) R.string.notification_new_catalog_drop_text_singular
            else R.string.notification_new_catalog_drop_text_plural
        )
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.primary_color))
            .setContentTitle(context.getString(R.string.notification_new_catalog_drop_group_notif_title))
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // One notification per set of offers: a repeated push replaces the earlier one.
        notificationManager.notify(StringHasher.hash(offerIds.joinToString(",")), builder.build())
    }
}
