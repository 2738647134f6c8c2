/*
 * Builds two value indexes on the default collection of the shared database: one over "type" and
 * "channels", and one that adds "barcodes". Each index is built in its own try block, so if the
 * first one fails, the error is logged to Crashlytics and the second is still attempted.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.ValueIndexItem
import com.google.firebase.crashlytics.FirebaseCrashlytics

object DatabaseIndexes {
    fun createIndexes(context: Context) {
        // index over type and channels
        try {
            // getInstance reopens the database when it has no path, so fetching the manager again
            // for each index gives that index the current database.
            val couchbaseManager = CouchbaseManager.getInstance(context)
            couchbaseManager.database.defaultCollection
                .createIndex(
                    "idx_type_documentChannel",
                    IndexBuilder.valueIndex(
                        ValueIndexItem.property("type"),
                        ValueIndexItem.property("channels"))
                )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        // index over type, channels and barcodes
        try {
            val couchbaseManager = CouchbaseManager.getInstance(context)
            couchbaseManager.database.defaultCollection
                .createIndex(
                "idx_item_barcodes_by_channel",
                IndexBuilder.valueIndex(
                    ValueIndexItem.property("type"),
                    ValueIndexItem.property("channels"),
                    ValueIndexItem.property("barcodes")))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
