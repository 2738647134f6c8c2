/*
 * Fixed city coordinates, each stored as one comma-joined "latitude,longitude" string with no
 * space.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Coordinates (lat,lon) of city centres.
 */
enum class EnumLatLon(val latLon: String) {
    WEIMAR_GERMANY("50.9769,11.23"),
    BERLIN_GERMANY("52.5067,13.2846"),
    PARIS_FRANCE("48.8588,2.3120"),
    /**
     * A negative longitude lies west of Greenwich.
     */
    MADRID_SPAIN("40.4379,-3.7495"),
    ROME_ITALY("41.8519,12.2347")
}
