/*
 * Defines the Room database for the address cache and hands out one shared instance per process.
 * getDatabase reads the volatile field without a lock. Only when the field is null does it enter a
 * synchronized block, check again and build the database. This way, concurrent first callers still
 * end up with the same single instance.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room database for storing cached address entries.
 */
@Database(
    entities = [AddressCacheEntity::class],
    version = 1,
    exportSchema = false
)
internal abstract class LocationCacheDatabase : RoomDatabase() {
    abstract fun addressCacheDao(): LocationCacheDao

    companion object {
        /**
         * Shared database instance to avoid duplicate database creation.
         */
        @Volatile
        private var INSTANCE: LocationCacheDatabase? = null

        /**
         * Returns the singleton Room database for location caching.
         *
         * @param context Context used to build the database.
         * @return The shared [LocationCacheDatabase] instance.
         */
        fun getDatabase(context: Context): LocationCacheDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from building a second database.
                INSTANCE ?: database(context).also { INSTANCE = it }
            }
        }

        /**
         * Builds and configures the Room database.
         *
         * @param context Context used to create the database.
         * @return A new [LocationCacheDatabase] instance.
         */
        private fun database(context: Context): LocationCacheDatabase {
            // The database is built from the application context, so the cached singleton holds no
            // reference to the caller's activity or fragment.
            return Room.databaseBuilder(
                context.applicationContext,
                LocationCacheDatabase::class.java,
                "location_cache.db"
            ).build()
        }
    }
}
