package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * A position as latitude and longitude in degrees.
 */
data class Coordinates(
    val lat: Double,
    val lon: Double,
)
