package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Place for some preset coordinates
 */
enum class EnumLocationPreset (val coordinates: Coordinates) {
    WEIMAR_GERMANY(
        Coordinates(50.976, 11.230)
    );
}
