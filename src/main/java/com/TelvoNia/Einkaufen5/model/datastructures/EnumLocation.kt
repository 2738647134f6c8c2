package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Kinds of location requests
 */
enum class EnumLocation(val type: Int) {
    /**
     * The type numbers must stay distinct, since they identify the request kind.
     */
    CATALOGS(0),
    WEATHER_FORECAST(1)
}
