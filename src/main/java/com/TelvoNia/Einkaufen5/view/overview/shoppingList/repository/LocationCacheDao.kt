package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Data access object for cached address entries.
 */
@Dao
interface LocationCacheDao {
    /**
     * Returns a cached entry for the given coordinates if it has not expired.
     *
     * @param lat3dp Latitude key at 3 decimal places.
     * @param lon3dp Longitude key at 3 decimal places.
     * @param nowMs Current time in epoch milliseconds used to enforce expiry.
     * @return Cached entry or null if none exists or it is expired.
     */
    @Query("SELECT * FROM address_cache WHERE lat3dp = :lat3dp AND lon3dp = :lon3dp AND expiresAtMs >= :nowMs LIMIT 1")
    suspend fun findByCoordinates(lat3dp: Int, lon3dp: Int, nowMs: Long): AddressCacheEntity?

    /**
     * Returns the most recent non-expired cache entry.
     *
     * @param nowMs Current time in epoch milliseconds used to enforce expiry.
     * @return Most recent cached entry or null if none exists.
     */
    @Query("SELECT * FROM address_cache WHERE expiresAtMs >= :nowMs ORDER BY timestampMs DESC LIMIT 1")
    suspend fun findLatest(nowMs: Long): AddressCacheEntity?

    /**
     * Inserts or replaces a cache entry.
     *
     * @param entity Cache entry to store.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AddressCacheEntity)

    /**
     * Deletes cache entries that have expired.
     *
     * @param nowMs Current time in epoch milliseconds used to enforce expiry.
     */
    @Query("DELETE FROM address_cache WHERE expiresAtMs < :nowMs")
    suspend fun deleteExpired(nowMs: Long)
}
