package com.TelvoNia.Einkaufen5.util

/**
 * Formats values for requests and display.
 */
object StringFormatter {

    /**
     * A position as the "lat,lon" pair that the offers service reads in its geo parameter.
     */
    fun formatCoordinates(lat: Double, lon: Double): String = "$lat,$lon"
}
