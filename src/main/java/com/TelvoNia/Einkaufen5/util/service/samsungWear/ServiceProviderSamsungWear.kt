/*
 * Acts as a Samsung Accessory SDK agent that serves shopping lists to a paired watch. After the
 * watch connects, onServiceConnectionResponse stores the WearSocket, and that socket's onReceive
 * dispatches on the channel id. Channel 200 asks for lists with open items (answered on 201), 202
 * carries one item's new state to save, and 203 asks for one list's unchecked items (answered on
 * 205). Payloads both ways are JSON wrapped in Base64 without line breaks, and replies go out on a
 * new thread. Losing the connection clears the socket and stops the service.
 */
package com.TelvoNia.Einkaufen5.util.service.samsungWear

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Base64
import android.util.Log

import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsPhoneToWatchShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsPhoneToWatchShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.accessory.SA
import com.samsung.android.sdk.accessory.SAAgent
import com.samsung.android.sdk.accessory.SAAuthenticationToken
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket

import java.io.IOException
import java.util.ArrayList

/**
 * The companion's TAG and WearSocket class are passed to SAAgent, which creates WearSocket
 * instances for incoming connections.
 */
class ServiceProviderSamsungWear() :
    SAAgent(TAG, socketClass) {

    companion object {
        private val TAG = "ServiceProviderSamWear"
        private val socketClass = WearSocket::class.java

    }

        /**
         * Lets in-process clients bound through onBind reach this service instance via
         * LocalBinder.service.
         */
        private val binder: IBinder = LocalBinder()
        /**
         * Null until onServiceConnectionResponse reports success, and reset to null by
         * onServiceConnectionLost. onReceive drops incoming data while it is null.
         */
        private var socket: WearSocket? = null

        inner class LocalBinder : Binder() {
            val service: ServiceProviderSamsungWear
                get() = this@ServiceProviderSamsungWear
        }

    /**
     * Handles one watch connection; its handlers read and write the outer service's socket field
     * rather than their own state.
     */
    inner class WearSocket() : SASocket(WearSocket::class.java.name) {
        override fun onError(channelId: Int, errorMessage: String, error: Int) {
        }

        override fun onReceive(channelId: Int, data: ByteArray) {
            if (this@ServiceProviderSamsungWear.socket == null) {
                return
            }
            when (channelId) {
                200 -> {

                    var overviewsList = loadAllOverviews()

                    // Remove lists that only have checked off items
                    var i = 0
                    // After removeAt the index is stepped back, so the list that shifted into slot
                    // i is checked next. For progress counts 3/3, 2/5, 4/4, only the 2/5 list
                    // remains.
                    while (i < overviewsList.size) {

                        // A list with no items at all also matches (0 equals 0) and is removed.
                        if(overviewsList[i].dsOverviewShoppingListProgress.noAllItems ==
                                overviewsList[i].dsOverviewShoppingListProgress.noCrossedOffItems) {

                            overviewsList.removeAt(i)
                            --i
                        }

                        ++i
                    }

                    val dsWatchShoppingLists = ArrayList<DsPhoneToWatchShoppingList>()
                    // Each entry is stamped with the current time in milliseconds when the reply
                    // is built.
                    overviewsList.forEach {
                        dsWatchShoppingLists.add(DsPhoneToWatchShoppingList(
                                groupId = it.groupId,
                                shoppingListId = it.id,
                                shoppingListName = it.name,
                                timeInMillis = System.currentTimeMillis()))
                    }

                    var responseType = 0
                    var sendData: ByteArray?

                    try {
                        // With no lists left, a bare timestamp number is serialized instead of an
                        // empty array.
                        sendData = if (dsWatchShoppingLists.size > 0) {
                            JsonMapper.mapper.writeValueAsBytes(dsWatchShoppingLists)
                        } else { // No lists: send only a timestamp
                            JsonMapper.mapper.writeValueAsBytes(System.currentTimeMillis())
                        }
                        sendData = Base64.encode(sendData, Base64.NO_WRAP)
                        // The response type becomes 201 only after serialization and Base64
                        // encoding have both succeeded.
                        responseType = 201

                    } catch (e: JsonProcessingException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        sendData = null
                    }

                    // Fixed copies of the payload and type are what the sender thread captures.
                    val sendDataFinal = sendData
                    val responseTypeDupl = responseType
                    // Sending runs off the receiving thread; an IOException is only printed, and
                    // the watch gets no reply.
                    Thread(Runnable {
                        try {
                            this@ServiceProviderSamsungWear.socket?.send(responseTypeDupl, sendDataFinal)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }).start()
                }

                202 -> {
                    // The payload is Base64 text, so it is decoded to UTF-8 JSON before parsing.
                    val strWatchItemRef = String(data)
                    val strWatchItem = decodeBase64Text(strWatchItemRef)
                    val dsItemFromWatch = parseJson(strWatchItem, DsPhoneToWatchShoppingListItem::class.java) as DsPhoneToWatchShoppingListItem
                    // A controller is built for the item's own group; initialize must run before
                    // it is used.
                    val ctr = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, dsItemFromWatch.groupId!!, this@ServiceProviderSamsungWear)
                    ctr.initialize()
                    // The new state is saved first, so the items read back on the next step
                    // already include the change when progress is recomputed.
                    ctr.updateShoppingListItemState(DsShoppingListItem(dsItemFromWatch))

                    val items = ctr.getAllItemsOfList(dsItemFromWatch.shoppingListId)
                    val overviewController = ShoppingListOverviewController(dsItemFromWatch.groupId!!, this@ServiceProviderSamsungWear)
                    overviewController.initialize()
                    // Recomputes and stores the list's progress counts, which channel 200 later
                    // uses to drop fully crossed-off lists.
                    overviewController.updateShoppingListProgress(items, dsItemFromWatch.shoppingListId)
                }

                203 -> { // Full list update
                    val strWearList = String(data)
                    val parsed = decodeBase64Text(strWearList)
                    val dsWatchShoppingList = parseJson(parsed, DsPhoneToWatchShoppingList::class.java) as DsPhoneToWatchShoppingList

                    // A list whose document is gone gets no answer.
                    val dsListOverview = loadOverviewShoppingList(dsWatchShoppingList) ?: return
                    val ctr = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, dsWatchShoppingList.groupId, this@ServiceProviderSamsungWear)
                    ctr.initialize()
                    // Items come back in the order given by the overview's sortVariant2, with
                    // crossed-off items removed.
                    val items = loadUncheckedItems(dsWatchShoppingList, dsListOverview.sortVariant2, ctr)
                    val watchItems = toWatchItems(dsWatchShoppingList, items)
                    val bToSend: ByteArray = encodeItemsForSend(watchItems)

                    Thread {
                        try {
                            // Channel 205 carries the Base64 JSON array of unchecked items.
                            this@ServiceProviderSamsungWear.socket?.send(205, bToSend)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }.start()

                }
            }
        }

        /**
         * Clearing the socket makes any later onReceive and pending sends do nothing before the
         * service stops itself.
         */
        override fun onServiceConnectionLost(reason: Int) {
            this@ServiceProviderSamsungWear.socket = null
            stopSelf()
        }

    }

        /**
         * On Android O and up, the service is first promoted to foreground with a low-importance
         * notification (id 1006), then the SDK is initialized. If the NotificationManager is
         * unavailable, onCreate returns before SDK initialization.
         */
        override fun onCreate() {
            super.onCreate()
            val notificationManager: NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create Notification Channel
                notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                        ?: return
                val notificationChannel = NotificationChannel(
                    "notification-channel-tizen",
                    "Tizen",
                    NotificationManager.IMPORTANCE_LOW
                )
                notificationManager.createNotificationChannel(notificationChannel)
                val notification: Notification = Notification.Builder(baseContext, "notification-channel-tizen")
                    .setContentTitle("ServiceProviderSamWear")
                    .setContentText("")
                    .setChannelId("notification-channel-tizen")
                    .build()
                startForeground(1006, notification)
            }
            // An SsdkUnsupportedException is recorded only when handleSdkException returns true.
            // Any other exception is recorded and stops the service.
            val sa = SA()
            try {
                sa.initialize(this)
            } catch (e: SsdkUnsupportedException) {
                if (handleSdkException(e)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                stopSelf()
            }
        }

        override fun onBind(intent: Intent): IBinder {
            return this.binder
        }

        override fun onDestroy() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passing true also removes the foreground notification posted in onCreate.
                stopForeground(true)
            }
            super.onDestroy()
        }
        /**
         * Builds the document id from group and list ids; for example, group g1 and list 42 give
         * "g1::shoppingList::42". Returns null if no such document exists.
         */
        private fun loadOverviewShoppingList(list: DsPhoneToWatchShoppingList): DsOverviewShoppingList? {
            // Load overview list
            val db = CouchbaseManager.getInstance(this).couchHelper
            val strId = "${list.groupId}::shoppingList::${list.shoppingListId}"
            val d = db.getDocument(strId, this) ?: return null
            return JsonMapper.mapper.readValue(d.toJSON(), DsOverviewShoppingList::class.java)
        }

        /**
         * Reads the list's items in the given sort order without the checked-off header view and
         * returns a mutable copy. Items with isCrossedOff equal to 1 are removed, stepping back
         * after each removal as on channel 200.
         */
        private fun loadUncheckedItems(list: DsPhoneToWatchShoppingList, sort: Int, ctr: BaseShoppingListItemController): MutableList<DsShoppingListItem> {
            // A mutable copy, since entries are removed in place.
            val items = ctr.getItems(list.shoppingListId, EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, sort).toMutableList()

            var i = 0
            while (i < items.size) {

                // Only items with isCrossedOff equal to 1 are removed.
                if (items[i].isCrossedOff == 1) {
                    items.removeAt(i)
                    --i
                }

                ++i
            }

            return items
        }

        /**
         * Converts each stored item to its watch form in the same order, tagging it with the
         * request's group id.
         */
        private fun toWatchItems(
            d: DsPhoneToWatchShoppingList,
            shoppingListItemsFromStorage: List<DsShoppingListItem>
        ): MutableList<DsPhoneToWatchShoppingListItem> {
            val newList: MutableList<DsPhoneToWatchShoppingListItem> = ArrayList()
            shoppingListItemsFromStorage.forEach {shoppingListItem ->
                newList.add(DsPhoneToWatchShoppingListItem(shoppingListItem, d.groupId, this@ServiceProviderSamsungWear))
            }
            return newList
        }

        /**
         * Serializes the items to JSON, turns the string into UTF-8 bytes and Base64-encodes them
         * without line breaks, matching what decodeBase64Text expects.
         */
        private fun encodeItemsForSend(shoppingListItemsToSend: MutableList<DsPhoneToWatchShoppingListItem>): ByteArray {
            var strListJson: String? = null

            try {
                strListJson = JsonMapper.mapper.writeValueAsString(shoppingListItemsToSend)

            } catch (e: JsonProcessingException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            // Encode to base64
            val bytFinal: ByteArray =
                Base64.encode(strListJson!!.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

            return bytFinal
        }

        /**
         * Loads the current user's overview lists in BY_ORDER order. A mutable copy is returned so
         * channel 200 can remove entries.
         */
        private fun loadAllOverviews(): MutableList<DsOverviewShoppingList> {
            val shoppingListOverviewController = ShoppingListOverviewController(SingletonApp.getInstance().getUserName(), this)
            shoppingListOverviewController.initialize()
            return shoppingListOverviewController.getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).toMutableList()
        }

        override fun onFindPeerAgentsResponse(peerAgents: Array<SAPeerAgent?>?, result: Int) {
            super.onFindPeerAgentsResponse(peerAgents, result)
        }

        /**
         * Every non-null request is accepted; the socket is stored later in
         * onServiceConnectionResponse.
         */
        override fun onServiceConnectionRequested(peerAgent: SAPeerAgent?) {
            if (peerAgent != null) {
                acceptServiceConnectionRequest(peerAgent)
            }
        }

        override fun onServiceConnectionResponse(
            peerAgent: SAPeerAgent?,
            socket: SASocket?,
            result: Int
        ) {
            // On result 0 the new socket is kept for receiving and sending. Result 1029 is only
            // logged, and any other result leaves the current socket unchanged.
            if (result == 0) {
                if (socket != null) {
                    this.socket = socket as WearSocket
                }
            } else if (result == 1029) {
                Log.e("ServiceProviderSamsung", "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST")
            }
        }

        override fun onAuthenticationResponse(
            peerAgent: SAPeerAgent?,
            authToken: SAAuthenticationToken?,
            error: Int
        ) {
            super.onAuthenticationResponse(peerAgent, authToken, error)
        }

        override fun onError(peerAgent: SAPeerAgent?, errorMessage: String?, errorCode: Int) {
            super.onError(peerAgent, errorMessage, errorCode)
        }

    /**
     * Types 0 and 1 stop the service, and 2 and 3 log that the SDK must be installed or updated;
     * all of these return true. Type 4 logs a recommendation and returns false, so onCreate does
     * not record it. Any other type returns true without logging.
     */
    private fun handleSdkException(sdkUnsupportedException: SsdkUnsupportedException): Boolean {
        sdkUnsupportedException.printStackTrace()
        val sdkUnsupportedVendor = sdkUnsupportedException.getType()
        if (sdkUnsupportedVendor != 0 && sdkUnsupportedVendor != 1) {
            if (sdkUnsupportedVendor != 2) {
                if (sdkUnsupportedVendor != 3) {
                    if (sdkUnsupportedVendor == 4) {
                        Log.e(
                            "ServiceProviderSamsung",
                            "We recommend that you update your Samsung Accessory SDK before using this application."
                        )
                        return false
                    }
                } else Log.e(
                    "ServiceProviderSamsung",
                    "You need to update Samsung Accessory SDK to use this application."
                )
            } else Log.e(
                "ServiceProviderSamsung",
                "You need to install Samsung Accessory SDK to use this application."
            )
        } else stopSelf()
        return true
    }

    /**
     * Reverses the Base64 NO_WRAP encoding used for sending and reads the bytes as UTF-8 text.
     */
    private fun decodeBase64Text(encodedReceivedData: String): String
    {
        val decodeData: ByteArray = Base64.decode(encodedReceivedData, Base64.NO_WRAP)
        return decodeData.toString(Charsets.UTF_8)
    }

    /**
     * Uses a new ObjectMapper instead of JsonMapper.mapper. On an IOException it records the error
     * and returns null instead of throwing.
     */
    private fun parseJson(json: String?, clazz: Class<*>): Any? {
            try {
                return ObjectMapper().readValue(json, clazz)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            return null
        }
}
