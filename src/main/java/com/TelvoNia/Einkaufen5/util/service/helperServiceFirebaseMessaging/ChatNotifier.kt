/*
 * Turns an incoming chat push message into a posted notification. handleChatMessage ensures the
 * chat channel exists and reads the group id. It drops the message if that group is the chat
 * currently open, and otherwise records the group as seen before building the notification.
 * showChatNotification pulls the text fields from the payload, loads the sender's small picture
 * through GroupRepository and picks the title and text from the joining, leaving and picture
 * flags. It then posts the notification under an id hashed from the group id, with a tap action
 * that deep-links into the chat screen.
 */
package com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Looper
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.StringHasher
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import group.GroupRepository
import tracking.GroupSeenTracker

/**
 * Builds and posts chat push notifications: channel setup, sender picture
 * lookup and a deep link into the group chat.
 */
object ChatNotifier {
    // Client Receive Key
    private const val GROUP_NAME_KEY = "groupName"
    private const val GROUP_ID_KEY = "groupId"
    private const val IS_JOINING_KEY = "isJoining"
    private const val IS_LEAVING_KEY = "isLeaving"
    private const val IS_PICTURE_KEY = "isPicture"
    private const val SENDER_EMAIL_KEY = "senderEmail"
    private const val HASHED_SENDER_ID_KEY = "hashedSenderId"
    private const val SENDER_NAME_KEY = "senderName"
    private const val CHAT_MESSAGE_KEY = "chatMessage"
    private const val CHANNEL_ID_KEY = "channelId"

    // Local
    private const val CHANNEL_ID = "notification-channel-chat"

    /**
     * Entry point for a chat payload. A message without a group id is dropped after the channel is
     * created, and no seen-marking happens for it.
     */
    fun handleChatMessage(
        remoteMessage: RemoteMessage,
        context: Context,
    ) {
        // Called on every message. Creating a channel whose id already exists leaves its user-set
        // importance alone, so repeating the call costs little.
        createChannel(context)

        val groupIdKeyInternal = remoteMessage.data[GROUP_ID_KEY] ?: return
        // A group counts as muted when its id appears in the setting that holds the currently
        // viewed group chat, so no notification is shown for a chat the user is reading.
        if (isGroupMuted(groupIdKeyInternal, context)) return
        // The group is marked seen before showChatNotification runs, so this happens even if that
        // method later returns early for a missing field.
        markGroupSeen(groupIdKeyInternal, context)
        showChatNotification(remoteMessage, context)
    }

    private fun isGroupMuted(
        groupIdKeyInternal: String,
        context: Context,
    ): Boolean {
        val appSettings = AppSettings.getInstance(context)
        // Uses a contains check, so any stored value containing the id as a substring also
        // matches.
        return appSettings.currentViewedGroupChat.contains(groupIdKeyInternal.toString())
    }

    // Mark group as not seen
    private fun markGroupSeen(groupId: String, context: Context) {
        // The tracker is scoped to the current user name and needs prepare() before markSeen.
        val tracker = GroupSeenTracker(SingletonApp.getInstance().userName, context)
        tracker.prepare()
        tracker.markSeen(groupId)
    }

    // hashes group id
    private fun hashedIdOf(groupId: String): Int = StringHasher.hash(groupId)

    private fun createChannel(context: Context) {
        val title = context.getString(R.string.notification_channel_name_chats)
        val description = context.getString(R.string.notification_channel_description_chats)

        // IMPORTANCE_HIGH lets messages appear as heads-up notifications. Lights are enabled on
        // the channel itself because the notification builder does not set them.
        val channel = NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.description = description

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    // Create notification
    private fun showChatNotification(remoteMessage: RemoteMessage, context: Context) {
        // All five fields are required, and any missing one silently drops the notification. The
        // channel id here comes from the payload, not from CHANNEL_ID.
        val groupId = remoteMessage.data[GROUP_ID_KEY] ?: return
        val channelId = remoteMessage.data[CHANNEL_ID_KEY] ?: return
        val message = remoteMessage.data[CHAT_MESSAGE_KEY] ?: return
        val groupName = remoteMessage.data[GROUP_NAME_KEY] ?: return
        val hashedSenderId = remoteMessage.data[HASHED_SENDER_ID_KEY] ?: return

        var isJoining = 0
        var isLeft = 0
        var attachment: Blob? = null
        var bitmap: Bitmap? = null
        var isPicture = 0
        try {
            // toInt throws on non-numeric text, and the catch keeps any flag not yet parsed at 0.
            // For example, isJoining="x" leaves isLeft and isPicture at 0, which gives a regular
            // notification.
            isJoining = if (remoteMessage.data.containsKey(IS_JOINING_KEY)) remoteMessage.data[IS_JOINING_KEY]?.toInt() ?: 0 else 0
            isLeft = if (remoteMessage.data.containsKey(IS_LEAVING_KEY)) remoteMessage.data[IS_LEAVING_KEY]?.toInt() ?: 0 else 0
            if (remoteMessage.data.containsKey(IS_PICTURE_KEY)) isPicture = remoteMessage.data[IS_PICTURE_KEY]?.toInt() ?: 0
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        var senderName: String? = remoteMessage.data[SENDER_NAME_KEY]
        val senderEmail: String? = remoteMessage.data[SENDER_EMAIL_KEY]
        val id = hashedIdOf(groupId)

        // Create our deep link to the group chat frag
        val args = Bundle()
        // These arguments go to the frg_chat destination, which opens inside ActMain when the
        // notification is tapped.
        args.putString("id", groupId)
        args.putString("userId", SingletonApp.getInstance().userName)

        // Create pending intent that triggers our deep link.
        val pendingIntent =
            NavDeepLinkBuilder(context)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.frg_chat)
                .setArguments(args)
                .setComponentName(ActMain::class.java)
                .createPendingIntent()

        // Get image sender
        try {
            val groupRepo = GroupRepository(context)

            groupRepo.init()
            // Looks up the sender's "small" attachment in the group by hashed sender id. Any
            // failure while loading, decoding or cropping it is only recorded, so the notification
            // is still posted, possibly without a large icon.
            attachment = groupRepo.getAttachment(groupId, hashedSenderId, "small")
            if (attachment != null) {
                bitmap = attachment.contentStream?.use { BitmapFactory.decodeStream(it) }
                bitmap = PictureHandler.getCircularBitmap(bitmap!!)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        // Use email if for whatever reason display name is
        // null or empty.
        if (senderName == null) {
            // A null or empty display name falls back to the email, which may itself be null and
            // then formats as "null".
            senderName = senderEmail
        } else if (senderName.isEmpty()) {
            senderName = senderEmail
        }

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var messageToSend = groupName
        var messageToSend2 = message
        // Precedence is joining, then leaving, then picture, then regular. In the flagged cases
        // the title stays the group name and the text is the formatted event string. In the
        // regular case the title becomes "sender + group" and the text is the raw chat message.
        if (isJoining == 1) {
            // User is joining
            val notifMessageIsJoining = context.getString(R.string.notif_text_chat_is_joining)
            messageToSend2 = String.format(notifMessageIsJoining, senderName, groupName)
        } else if (isLeft == 1) {
            // User has left the group
            val notifMessageIsJoining = context.getString(R.string.notif_text_chat_is_leaving)
            messageToSend2 = String.format(notifMessageIsJoining, senderName, groupName)
        } else if (isPicture == 1) {
            val notifMessageIsJoining = context.getString(R.string.notif_text_chat_is_picture)
            messageToSend2 = String.format(notifMessageIsJoining, senderName, groupName)
        } else {
            // Regular
            messageToSend = context.getString(R.string.notif_text_chat)
            messageToSend = String.format(messageToSend, senderName, groupName)
        }

        val notificationBuilder =
            NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.primary_color))
                .setContentTitle(messageToSend)
                .setContentText(messageToSend2)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageToSend2))
                .setLargeIcon(bitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)

        // If notifications are disabled, a toast is shown instead and nothing is posted.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            // Notifications are disabled: tell the user instead
            Looper.myLooper() ?: Looper.prepare()
            Toast.makeText(context, R.string.chat_message_notifications_disabled, Toast.LENGTH_SHORT).show()
            return
        }

        notificationManager?.notify(id, notificationBuilder.build())
    }
}
