package com.TelvoNia.Einkaufen5.util.service.samsungWear

import android.content.Context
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
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.accessory.SA
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import java.io.IOException

/**
 * Provider that handles the connection to the watch and answers its requests.
 */
class SamsungAccessoryProvider(private var mContext: Context) : SAAgentV2(
    "javaClass", mContext, SASOCKET_CLASS
) {
    private var mConnectionHandler: ServiceConnection? = null


    init {
        val agent = SA()
        try {
            agent.initialize(mContext)
        } catch (e: SsdkUnsupportedException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e)
        } catch (e: Exception) {
            e.printStackTrace()
            /*
                    Unrecognized exception
                    Your application should not be affected.
                    The application should be responsible to handle this exception.
                */
            releaseAgent()
        }
    }

    /**
     * Internal class to handle all socket connections and channel requests from the watch.
     */
    inner class ServiceConnection : SASocket(ServiceConnection::class.java.name) {

        override fun onError(channelId: Int, errorMessage: String, errorCode: Int) {
            // ignore
        }


        /**
         * Handles data received from the watch and sends the requested data back.
         */
        override fun onReceive(channelId: Int, data: ByteArray) {
            // if don't have a connection handler don't do anything
            if (null == mConnectionHandler) {
                return
            }

            var id = 0
            var sendData: ByteArray? = null
            when (channelId) {
                // received when the watch asks for the names of all available shopping lists
                SharedChannels.CHANNEL_MESSAGE_REQUEST_TO_SEND_SHOPPING_LISTS -> {
                    val shoppingListsArrayListFull: MutableList<DsOverviewShoppingList> =
                        receiveShoppingLists()

                    // Get rid of shopping lists where all items are crossed off
                    var i = 0
                    while (i < shoppingListsArrayListFull.size) {
                        if (shoppingListsArrayListFull[i].dsOverviewShoppingListProgress.noAllItems ==
                            shoppingListsArrayListFull[i].dsOverviewShoppingListProgress.noCrossedOffItems
                        ) {
                            shoppingListsArrayListFull.removeAt(i)
                            i--
                        }
                        i++
                    }

                    // Create required object
                    val shoppingListsArrayList = arrayListOf<DsPhoneToWatchShoppingList>()

                    for (entry in shoppingListsArrayListFull) {
                        // get the information we want
                        val shoppingListGroupId = entry.groupId
                        val shoppingListId: String = entry.id
                        val shoppingListName = entry.name
                        val shoppingListWatchTimeStamp: Long = System.currentTimeMillis()

                        // create new object to transfer.
                        val e = DsPhoneToWatchShoppingList(
                            shoppingListGroupId,
                            shoppingListId,
                            shoppingListName,
                            shoppingListWatchTimeStamp
                        )

                        shoppingListsArrayList.add(e)
                    }

                    // Convert it to JSON
                    val mapper = JsonMapper.getMapper()
                    try {
                        // send the shopping lists if there are any, else send the current time
                        val s: ByteArray = if (shoppingListsArrayList.size > 0) {
                            mapper.writeValueAsBytes(
                                shoppingListsArrayList
                            )
                        } else {
                            mapper.writeValueAsBytes(System.currentTimeMillis())
                        }
                        sendData = Base64.encode(s, Base64.NO_WRAP)
                        id = SharedChannels.CHANNEL_WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LISTS_INTENT
                    } catch (e: JsonProcessingException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }

                // received when items are to be sent to the watch
                SharedChannels.CHANNEL_DATA_REQUEST_TO_SEND_SHOPPING_LIST_ITEMS -> {
                    // convert the data back into a java object
                    val phoneToWatchShoppingList =
                        deserializeString(decodeString(String(data)), DsPhoneToWatchShoppingList::class.java) as DsPhoneToWatchShoppingList

                    // get shopping list object
                    val shoppingListInformation: DsOverviewShoppingList = try {
                        getShoppingListObject(phoneToWatchShoppingList)
                    } catch (e: IllegalStateException) {
                        return
                    }

                    // obtain shopping list items
                    val ctrShoppingListItem: BaseShoppingListItemController =
                        ShoppingListItemControllerFactory.createController(
                            EnumItemType.ITEM,
                            phoneToWatchShoppingList.groupId,
                            mContext
                        )
                    ctrShoppingListItem.initialize()
                    val shoppingListItemsFromStorage = receiveShoppingListItems(
                        phoneToWatchShoppingList,
                        shoppingListInformation.sortVariant2,
                        ctrShoppingListItem
                    )
                    val shoppingListItemsToSend: List<DsPhoneToWatchShoppingListItem> =
                        buildShoppingListItemsToSend(
                            phoneToWatchShoppingList,
                            shoppingListItemsFromStorage
                        )

                    // Convert object to string
                    sendData = encodeData(shoppingListItemsToSend)

                    id = SharedChannels.CHANNEL_WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LIST_ITEMS_KEY
                }

                SharedChannels.CHANNEL_PATH_DATA_SEND_SHOPPING_LIST_ITEM_BOUGHT -> {
                    // convert the data back into a java object
                    val item = deserializeString(decodeString(String(data)), DsPhoneToWatchShoppingListItem::class.java) as DsPhoneToWatchShoppingListItem

                    // obtain the item controller
                    val ctrItem: BaseShoppingListItemController =
                        ShoppingListItemControllerFactory.createController(
                            EnumItemType.ITEM,
                            item.groupId!!,
                            mContext
                        )
                    ctrItem.initialize()

                    // set item as bought
                    val dBitem = DsShoppingListItem(item)
                    ctrItem.updateSingleItem(dBitem)

                    // Set all items in list info so the shopping list overview can be
                    // updated.
                    val itemsList: MutableList<DsShoppingListItem> = ctrItem.getListItems(item.shoppingListId)

                    // use controller to update shopping list data after
                    // item has been updated.
                    val ctrShoppingList =
                        ShoppingListOverviewController(item.groupId!!, mContext)
                    ctrShoppingList.initialize()
                    ctrShoppingList.updateShoppingListProgress(itemsList, item.shoppingListId)
                    return
                }

                else -> return
            }

            val sendId = id

            // Send data to wear device on background thread
            val thread = Thread {
                try {
                    mConnectionHandler?.send(sendId, sendData)
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
            thread.start()
        }

        /**
         * Handles a lost connection between phone and wear device.
         */
        override fun onServiceConnectionLost(reason: Int) {
            mConnectionHandler = null
        }


        /**
         * Fetches all shopping lists from the database.
         *
         * @return A list of {@link DsOverviewShoppingList} from the database.
         */
        private fun receiveShoppingLists(): MutableList<DsOverviewShoppingList> {
            val userName: String = SingletonApp.getInstance().getUserName()

            val shoppingListController =
                ShoppingListOverviewController(userName, mContext)
            shoppingListController.initialize()

            return shoppingListController.getOrderedShoppingLists(
                EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
            )
        }

        /**
         * Deserializes data from a string into an object.
         *
         * @param json - object in json format.
         * @param clazz - the class that the json object needs to be transformed in.
         *
         * @return the object created or null if an error occurred while doing so.
         */
        private fun deserializeString(json: String, clazz: Class<*>): Any? {
            return try {
                val mapper = ObjectMapper()
                mapper.readValue(json, clazz)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                return null
            }
        }

        /**
         * Fetches a single shopping list object from the database.
         *
         * @param d - the necessary information was obtained from the watch received
         *            {@link DsPhoneToWatchShoppingList}
         * @return a single {@link DsOverviewShoppingList}
         */
        private fun getShoppingListObject(d: DsPhoneToWatchShoppingList): DsOverviewShoppingList {
            val couchbaseHelper =
                CouchbaseManager.getManager(mContext).getCouchHelper()

            // create document Id string
            val shoppingListDocId =
                d.groupId + "::shoppingList::" + d.shoppingListId

            // get document from database
            val doc = couchbaseHelper.getDocument(shoppingListDocId, mContext)
                ?: throw IllegalStateException("Document $shoppingListDocId not found")

            // convert the document data into a shopping list object
            val mapper = JsonMapper.getMapper()
            return mapper.convertValue(
                doc?.toJSON(),
                DsOverviewShoppingList::class.java
            )
        }

        /**
         * Reads a string and decodes it into a string.
         *
         * @param encodedReceivedData - a string that has been encoded and sent from the watch to the
         *                      device.
         *
         * @return a decoded string.
         */
        private fun decodeString(encodedReceivedData: String): String {
            val d: ByteArray = Base64.decode(encodedReceivedData, Base64.NO_WRAP)
            return String(d)
        }

        /**
         * Loads all shopping list items from the database that are to be displayed.
         *
         * @param d - the necessary information was obtained from the watch received
         *            {@link DsPhoneToWatchShoppingList}
         * @param sortVariant2 The selected sort variant.
         * @param ctrShoppingListItem The needed controller.
         *
         * @return List of {@link DsShoppingListItem}
         */
        private fun receiveShoppingListItems(
            d: DsPhoneToWatchShoppingList,
            sortVariant2: Int,
            ctrShoppingListItem: BaseShoppingListItemController
        ): MutableList<DsShoppingListItem> {

            val shoppingListItemsFromStorage =
                ctrShoppingListItem.getItemsFromList(
                    d.shoppingListId,
                    EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                    sortVariant2
                )

            // remove those that are crossed off
            var i = 0
            while (i < shoppingListItemsFromStorage.size) {
                if (shoppingListItemsFromStorage[i].isCrossedOff == 1) {
                    shoppingListItemsFromStorage.removeAt(i)
                    i--
                }
                i++
            }

            // mark items that have a picture
            for (entry in shoppingListItemsFromStorage) {
                if (entry.hasPicture == 1) {
                    entry.name += " \uD83D\uDCF7"
                }
            }

            // update and display that an item is important
            for (entry in shoppingListItemsFromStorage) {
                if (entry.isImportant == 1) {
                    entry.name += " ❗"
                }
            }

            return shoppingListItemsFromStorage
        }

        /**
         * Creates a list of shopping list object that are send to the watch.
         *
         * @param d - the necessary information was obtained from the watch received
         *            {@link DsPhoneToWatchShoppingList}
         *
         * @param shoppingListItemsFromStorage - shopping list items obtained from the database
         *                                       if available.
         * @return {@link MutableList} of {@link DsPhoneToWatchShoppingListItem}
         */
        private fun buildShoppingListItemsToSend(
            d: DsPhoneToWatchShoppingList,
            shoppingListItemsFromStorage: List<DsShoppingListItem>
        ): MutableList<DsPhoneToWatchShoppingListItem> {

            // create list of shopping list items to send
            val shoppingListItemsToSend = mutableListOf<DsPhoneToWatchShoppingListItem>()

            for (entry in shoppingListItemsFromStorage) {
                val item =
                    DsPhoneToWatchShoppingListItem(entry, d.groupId, mContext)
                shoppingListItemsToSend.add(item)
            }
            return shoppingListItemsToSend
        }

        /**
         * Encodes the list of items into a string.
         *
         * @param shoppingListItemsToSend - Shopping list to be send.
         *
         * @return a {@link ByteArray} representing the {@param shoppingListItemToSend}.
         */
        private fun encodeData(shoppingListItemsToSend: List<DsPhoneToWatchShoppingListItem>): ByteArray {
            val s: String? = try {
                val mapper = JsonMapper.getMapper()
                mapper.writeValueAsString(shoppingListItemsToSend)
            } catch (e: JsonProcessingException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                null
            }

            val sendData: ByteArray = Base64.encode(s!!.toByteArray(), Base64.NO_WRAP)

            return sendData
        }
    }


    /**
     * Records the exception and handles it by its type.
     *
     * @return false if a library update is recommended, else true.
     */
    private fun processUnsupportedException(e: SsdkUnsupportedException): Boolean {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        when (e.type) {
            SsdkUnsupportedException.VENDOR_NOT_SUPPORTED, SsdkUnsupportedException.DEVICE_NOT_SUPPORTED -> releaseAgent()
            SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED -> return false
        }
        return true
    }

    override fun onFindPeerAgentsResponse(peerAgents: Array<SAPeerAgent>, result: Int) {
        // nothing to do
    }

    override fun onServiceConnectionRequested(peerAgent: SAPeerAgent) {
        acceptServiceConnectionRequest(peerAgent)
    }

    override fun onError(peerAgent: SAPeerAgent, errorMessage: String, errorCode: Int) {
        super.onError(peerAgent, errorMessage, errorCode)
    }

    override fun onServiceConnectionResponse(
        peerAgent: SAPeerAgent?,
        socket: SASocket?,
        result: Int
    ) {
        if (result == CONNECTION_SUCCESS) {
            val connection = socket as? ServiceConnection
            if (null == connection) {
                // avoid crash
                FirebaseCrashlytics.getInstance()
                    .log("SamsungAccessoryProvider: CONNECTION_SUCCESS but socket was null/invalid")
                return
            }
            this.mConnectionHandler = connection
        }
    }


    companion object {
        // PeerAgent socket values
        private val SASOCKET_CLASS: Class<ServiceConnection> =
            ServiceConnection::class.java
    }
}
