/*
 * Defines a Room table row that caches one geocoded address under a composite integer coordinate
 * key, together with its address parts, locale, timing and lookup metadata.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import androidx.room.Entity

/**
 * Because lat3dp and lon3dp together form the primary key, the table holds at most one row per
 * pair.
 */
@Entity(
    tableName = "address_cache",
    primaryKeys = ["lat3dp", "lon3dp"]
)
/**
 * Geocoded address cache entry keyed by rounded coordinates.
 */
data class AddressCacheEntity(
    val lat3dp: Int,
    val lon3dp: Int,
    val addressLine0: String?,
    val countryCode: String?,
    val countryName: String?,
    val adminArea: String?,
    val subAdminArea: String?,
    val locality: String?,
    val subLocality: String?,
    val thoroughfare: String?,
    val subThoroughfare: String?,
    val premises: String?,
    val postalCode: String?,
    val featureName: String?,
    val latitude: Double?,
    val longitude: Double?,
    val localeTag: String,
    val timestampMs: Long,
    val expiresAtMs: Long,
    val locationStrategy: String = "FALLBACK",
    val lookupSource: String?
) {
    init {
        // Constructing an entity with exactly one of latitude and longitude null throws
        // IllegalArgumentException, so (null, null) is accepted but (52.5, null) is not.
        require((latitude == null) == (longitude == null)) {
            "latitude and longitude must either both be null or both be non-null"
        }
    }
}
