/*
 * Answers a paired Wear OS watch over the Wearable Data Layer, and does so only while AppSettings
 * reports isDataModelV2. A message on /message/request_shopping_lists makes it read the ordered
 * overview lists, drop those whose items are all crossed off, and put a summary at
 * /data/response_shopping_lists. A changed data item at /data/request_shopping_list_items names
 * one list; the service loads that list's stored overview for its sort order, collects its
 * unchecked items, marks their names and puts them at /data/response_shopping_list_items. A
 * changed item at /data/mark_shopping_list_item_as_checked_off carries one item back, which is
 * stored before the list's progress is recomputed. Payloads in both directions are UTF-8 JSON,
 * Base64-encoded with the URL-safe and no-wrap flags, under the "data" key.
 */
package com.TelvoNia.Einkaufen5.util.watch.service

import android.util.Base64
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
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

class DataLayerListenerService : WearableListenerService() {

    /**
     * DataMap.getString returns null when the "data" key is absent, and each caller in
     * onDataChanged reports that case and skips the event.
     */
    private fun extractDataPayload(event: DataEvent): String? {
        val dataMapItem = DataMapItem.fromDataItem(event.dataItem)
        return dataMapItem.dataMap.getString("data")
    }

    /**
     * Reverses the encoding used for every outgoing payload here: URL-safe, no-wrap Base64 over
     * UTF-8 JSON bytes.
     */
    private fun decodeReceivedData(encodedReceivedData: String): String = String(
        Base64.decode(encodedReceivedData, Base64.NO_WRAP or Base64.URL_SAFE),
        Charsets.UTF_8
    )

    /**
     * A new ObjectMapper is made on each call rather than using JsonMapper.mapper; Jackson's parse
     * and mapping errors are IOExceptions, so they are recorded and turned into null, which
     * callers cast with as? and skip.
     */
    private fun parseJson(json: String, clazz: Class<*>): Any? {
        return try {
            val objectMapper = ObjectMapper()
            objectMapper.readValue(json, clazz)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    private fun loadOverview(d: DsPhoneToWatchShoppingList): DsOverviewShoppingList? {
        // Ids join group and list with "::shoppingList::", so group g1 and list 42 give
        // "g1::shoppingList::42".
        val docId = "${d.groupId}::shoppingList::${d.shoppingListId}"
        val couchbaseManager = CouchbaseManager.getInstance(this)
        val document = couchbaseManager.couchHelper.getDocument(docId, this)
        // A missing document yields null, and onDataChanged then skips the event without sending
        // any response to the watch.
        if (document == null) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("Shopping list document not found: $docId"))
            return null
        }
        // The whole document JSON is mapped onto DsOverviewShoppingList; the caller reads only
        // sortVariant2 from it.
        return JsonMapper.mapper.readValue(document.toJSON(), DsOverviewShoppingList::class.java)
    }

    private fun loadUncheckedItems(
        d: DsPhoneToWatchShoppingList,
        sortVariant: Int,
        ctrShoppingListItem: BaseShoppingListItemController
    ): List<DsShoppingListItem> {
        // Items come in the order given by sortVariant, using the
        // WITHOUT_IS_CHECKED_OFF_HEADER_VIEW variant, and are copied to a mutable list so
        // crossed-off ones can be removed in place.
        val allItems = ctrShoppingListItem.getItems(
            d.shoppingListId,
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            sortVariant
        ).toMutableList()
        // After removeAt, i2 is stepped back so the following i2++ revisits the slot the next item
        // slid into. For [a crossed, b crossed, c], i2 0 removes a, returns to 0, removes b,
        // returns to 0 and keeps c. Only isCrossedOff == 1 removes an item.
        var i2 = 0
        while (i2 < allItems.size) {
            if (allItems[i2].isCrossedOff == 1) {
                allItems.removeAt(i2)
                i2--
            }
            i2++
        }
        return allItems
    }

    private fun buildWatchItems(
        d: DsPhoneToWatchShoppingList,
        shoppingListItemsFromStorage: List<DsShoppingListItem>
    ): List<DsPhoneToWatchShoppingListItem> {
        val shoppingListItemsToSend = mutableListOf<DsPhoneToWatchShoppingListItem>()
        for (item in shoppingListItemsFromStorage) {
            // The marks are appended to the loaded item's own name, picture mark first, so an
            // important item "Milk" with a picture is sent as "Milk 📷 ❗".
            if (item.hasPicture == 1) {
                item.name += " 📷"
            }
            if (item.isImportant == 1) {
                item.name += " ❗"
            }
            // Each item is wrapped together with the group id from the request and this service as
            // context.
            val dsPhoneToWatchShoppingListItem =
                DsPhoneToWatchShoppingListItem(item, d.groupId, this)
            shoppingListItemsToSend.add(dsPhoneToWatchShoppingListItem)
        }
        return shoppingListItemsToSend
    }

    private fun encodeItems(shoppingListItemsToSend: List<DsPhoneToWatchShoppingListItem>): ByteArray {
        // If serialization fails, an empty byte array is encoded, so the watch still receives a
        // response, just with an empty payload.
        val byteArray: ByteArray = try {
            JsonMapper.mapper.writeValueAsBytes(shoppingListItemsToSend)
        } catch (e: JsonProcessingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            ByteArray(0)
        }
        return Base64.encode(byteArray, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    private fun createItemsRequest(encodedBytes: ByteArray): com.google.android.gms.wearable.PutDataRequest {
        // Every answer goes to the same path, so each put replaces the previous data item there;
        // setUrgent asks the Data Layer to deliver it without its usual delay.
        val putDataMapRequest = PutDataMapRequest.create("/data/response_shopping_list_items")
        // Base64 output is plain ASCII, so reading it as UTF-8 gives exactly the encoded text.
        putDataMapRequest.dataMap.putString("data", encodedBytes.toString(Charsets.UTF_8))
        return putDataMapRequest.asPutDataRequest().apply {
            setUrgent()
        }
    }

    private fun loadOverviewLists(): MutableList<DsOverviewShoppingList> {
        // The overview controller is built from the app's userName and initialized before any
        // lists are read; the lists come back in BY_ORDER order and are copied so the caller can
        // remove entries.
        val mgr = SingletonApp.getInstance().userName
        val controller = ShoppingListOverviewController(mgr, this)
        controller.initialize()
        return controller.getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).toMutableList()
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        // With isDataModelV2 off, every message is ignored; onDataChanged applies the same gate.
        if (AppSettings.getInstance(this).isDataModelV2) {

            val eventPath: String = messageEvent.path
            when (eventPath) {
                "/message/request_shopping_lists" -> {
                    val overviewListsFromStorage = loadOverviewLists()
                    // Drops lists whose item count equals their crossed-off count, using the same
                    // step-back removal as loadUncheckedItems; a list with 0 items and 0 crossed
                    // off is dropped too.
                    var index = 0
                    while (index < overviewListsFromStorage.size) {
                        if (overviewListsFromStorage[index].dsOverviewShoppingListProgress.noAllItems ==
                            overviewListsFromStorage[index].dsOverviewShoppingListProgress.noCrossedOffItems
                        ) {
                            overviewListsFromStorage.removeAt(index)
                            index--
                        }
                        index++
                    }

                    val shoppingListsToSend = mutableListOf<DsPhoneToWatchShoppingList>()
                    for (shoppingList in overviewListsFromStorage) {
                        // Each entry is stamped with the current time, so the payload differs from
                        // the previous one even when the lists are unchanged.
                        val shoppingListToSend =
                            DsPhoneToWatchShoppingList(
                                groupId = shoppingList.groupId,
                                shoppingListId = shoppingList.id,
                                shoppingListName = shoppingList.name,
                                timeInMillis = System.currentTimeMillis()
                            )
                        shoppingListsToSend.add(shoppingListToSend)
                    }

                    try {
                        val shoppingListsAsByteArray =
                            if (shoppingListsToSend.size > 0) {
                                JsonMapper.mapper.writeValueAsBytes(shoppingListsToSend)
                            } else {
                                // With no lists left, the payload is just the current time as JSON
                                // rather than an empty array, so each put still carries new
                                // content.
                                JsonMapper.mapper.writeValueAsBytes(System.currentTimeMillis())
                            }
                        // Same Base64 flags as decodeReceivedData and encodeItems.
                        val shoppingListsAsByteArrayEncoded =
                            Base64.encode(shoppingListsAsByteArray, Base64.NO_WRAP or Base64.URL_SAFE)

                        val putDataMap = PutDataMapRequest.create("/data/response_shopping_lists")
                        putDataMap.dataMap.putString(
                            "data",
                            shoppingListsAsByteArrayEncoded.toString(Charsets.UTF_8)
                        )

                        val putDataReq = putDataMap.asPutDataRequest()
                        putDataReq.setUrgent()

                        // The returned Task is not observed, so the outcome of the delivery is
                        // never checked here.
                        Wearable.getDataClient(applicationContext).putDataItem(putDataReq)
                    } catch (e: JsonProcessingException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        if (AppSettings.getInstance(this).isDataModelV2) {
            for (event in dataEvents) {
                // Only TYPE_CHANGED events are handled and deleted items are ignored; each
                // continue below skips just the current event, so one bad payload does not stop
                // the rest of the buffer.
                if (event.type == DataEvent.TYPE_CHANGED) {
                    when (event.dataItem.uri.path) {
                        "/data/request_shopping_list_items" -> {
                            val receivedDataEnc =
                                extractDataPayload(event)
                            if (receivedDataEnc == null) {
                                FirebaseCrashlytics.getInstance().recordException(
                                    IllegalStateException(
                                        "Missing data payload for /data/request_shopping_list_items"
                                    )
                                )
                                continue
                            }
                            // The payload is Base64-decoded to JSON before parsing; a result that
                            // is null or of the wrong type is reported and skipped.
                            val shoppingList =
                                parseJson(
                                    decodeReceivedData(receivedDataEnc),
                                    DsPhoneToWatchShoppingList::class.java
                                ) as? DsPhoneToWatchShoppingList
                            if (shoppingList == null) {
                                FirebaseCrashlytics.getInstance()
                                    .recordException(IllegalStateException("Unable to deserialize shopping list payload"))
                                continue
                            }

                            // load overview data
                            val overviewFromStorage =
                                loadOverview(d = shoppingList)
                                    ?: // Overview document not found, skipping
                                    continue

                            // Both the item controller and the overview lookup are keyed by the
                            // list's groupId, and the controller must be initialized before
                            // loadUncheckedItems calls getItems.
                            val ctrDsShoppingListItem =
                                ShoppingListItemControllerFactory.createController(
                                    EnumItemType.ITEM,
                                    shoppingList.groupId,
                                    this
                                )
                            ctrDsShoppingListItem.initialize()

                            // The items are sorted by the sortVariant2 value stored in the list's
                            // overview document.
                            val shoppingListItemsFromStorage =
                                loadUncheckedItems(
                                    d = shoppingList,
                                    sortVariant = overviewFromStorage.sortVariant2,
                                    ctrShoppingListItem = ctrDsShoppingListItem
                                )

                            val shoppingListItemsToSend =
                                buildWatchItems(
                                    d = shoppingList,
                                    shoppingListItemsFromStorage = shoppingListItemsFromStorage
                                )

                            // Even if no unchecked items remain, a response is built and sent; its
                            // JSON is then an empty array.
                            val encodedBytes = encodeItems(shoppingListItemsToSend)

                            // Create a DataItem with the encoded byte array and send to watch
                            val putDataReq =
                                createItemsRequest(encodedBytes)

                            Wearable.getDataClient(applicationContext).putDataItem(putDataReq)
                        }

                        "/data/mark_shopping_list_item_as_checked_off" -> {
                            val receivedData =
                                extractDataPayload(event)
                            if (receivedData == null) {
                                FirebaseCrashlytics.getInstance()
                                    .recordException(
                                        IllegalStateException(
                                            "Missing data payload for " +
                                                    "/data/mark_shopping_list_item_as_checked_off"
                                        )
                                    )
                                continue
                            }
                            val receivedDataDecoded = decodeReceivedData(receivedData)
                            val receivedItem =
                                parseJson(
                                    receivedDataDecoded,
                                    DsPhoneToWatchShoppingListItem::class.java
                                ) as? DsPhoneToWatchShoppingListItem
                            if (receivedItem == null) {
                                FirebaseCrashlytics.getInstance()
                                    .recordException(
                                        IllegalStateException(
                                            "Unable to deserialize shopping list item payload"
                                        )
                                    )
                                continue
                            }

                            // The group id selects the controller that stores the item, so a
                            // payload without one is reported and skipped.
                            val groupId = receivedItem.groupId
                            if (groupId == null) {
                                FirebaseCrashlytics.getInstance()
                                    .recordException(IllegalStateException("Missing groupId in shopping list item payload"))
                                continue
                            }
                            // The watch item is turned back into a stored item, and that stored
                            // item is written with updateShoppingListItemState below.
                            val shoppingListItem = DsShoppingListItem(receivedItem)

                            val ctr =
                                ShoppingListItemControllerFactory.createController(
                                    EnumItemType.ITEM,
                                    groupId,
                                    this
                                )
                            ctr.initialize()
                            // The item is stored before getAllItemsOfList reads the list again, so
                            // the progress computed below already includes this change.
                            ctr.updateShoppingListItemState(shoppingListItem)

                            // Calculate shopping list progress
                            val allItemsFromStorage =
                                ctr.getAllItemsOfList(receivedItem.shoppingListId)

                            // Here the overview controller is keyed by the item's groupId, whereas
                            // loadOverviewLists builds it from the app's userName.
                            val ctrItem =
                                ShoppingListOverviewController(
                                    groupId,
                                    this
                                )
                            ctrItem.initialize()
                            // Progress is recomputed from every item of the list, checked and
                            // unchecked, not only from the item just changed.
                            ctrItem.updateShoppingListProgress(
                                allItemsFromStorage,
                                receivedItem.shoppingListId
                            )
                        }
                    }
                }
            }
        }
    }
}
