package com.TelvoNia.Einkaufen5.util.service.samsungWear

/**
 * Channel ID's used within the communication between the phone and the watch.
 */
object SharedChannels {

    const val CHANNEL_DATA_REQUEST_TO_SEND_SHOPPING_LIST_ITEMS: Int = 0xCB

    const val CHANNEL_PATH_DATA_SEND_SHOPPING_LIST_ITEM_BOUGHT: Int = 0xCA

    const val CHANNEL_MESSAGE_REQUEST_TO_SEND_SHOPPING_LISTS: Int = 0xC8

    const val CHANNEL_WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LISTS_INTENT = 0xC9

    const val CHANNEL_WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LIST_ITEMS_KEY = 0xCD
}
