package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * This enum is used to determine where furhter location data should be retreived. It should be set first to DEVICE and then in following order.
 */
enum class LocationStrategy {
    /**
     * Entry order follows the documented fallback sequence, from device to IP address to fallback.
     */
    DEVICE,
    IP_ADDRESS,
    FALLBACK
}
