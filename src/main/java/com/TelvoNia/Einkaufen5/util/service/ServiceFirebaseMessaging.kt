/*
 * Receives Firebase Cloud Messaging messages and routes each one by its "type" data entry. Chat,
 * search-order and catalog-drop messages each go to their own notifier object, with this service
 * as context. A message whose type is missing or matches none of the three is dropped silently,
 * because the when has no else branch. Token refreshes are passed on to TokenUploader.
 */
package com.TelvoNia.Einkaufen5.util.service

import com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging.CatalogDropNotifier
import com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging.ChatNotifier
import com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging.HelperNotificationSearchOrder
import com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging.TokenUploader
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ServiceFirebaseMessaging : FirebaseMessagingService() {

    companion object {
        /**
         * These strings have to equal the values the sender puts in the message data. Any other
         * value falls through the when unhandled.
         */
        private const val TYPE_KEY = "type"

        private const val CHAT_TYPE = "chat"
        private const val SEARCH_ORDERS_TYPE = "search_orders"
        private const val NEW_CATALOG_DROP_TYPE = "new_catalog_drop"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val type = remoteMessage.data[TYPE_KEY]
        when (type) {
            CHAT_TYPE -> {
                // Chat Messages
                ChatNotifier.handleChatMessage(
                    remoteMessage = remoteMessage,
                    context = this
                )
            }

            SEARCH_ORDERS_TYPE -> {
                // Search orders
                HelperNotificationSearchOrder.handleRemoteMessage(
                    remoteMessage = remoteMessage,
                    context = this
                )
            }

            NEW_CATALOG_DROP_TYPE -> {
                // New catalog drops
                CatalogDropNotifier.handleNewCatalogDrop(
                    remoteMessage = remoteMessage,
                    context = this
                )
            }
        }
    }

    /**
     * Called when FCM issues a new registration token. The token is passed on with this service as
     * context.
     */
    override fun onNewToken(regToken: String) {
        super.onNewToken(regToken)

        TokenUploader.refreshRegistrationId(regToken, this)
    }
}
