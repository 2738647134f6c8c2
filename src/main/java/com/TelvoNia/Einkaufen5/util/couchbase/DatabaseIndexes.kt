package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import com.couchbase.lite.a4_2
import com.couchbase.lite.i6
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Each index is created in its own try block, so a failure on the first still lets the second be
 * attempted.
 */
object DatabaseIndexes {
    fun createIndexes(context: Context) {
        // index over type and channels
        try {
            val couchbaseManager = CouchbaseManager.getInstance(context)
            couchbaseManager.database.K1()
                .n0(
                    "idx_type_documentChannel",
                    a4_2.b(
                        i6.b("type"),
                        i6.b("channels"))
                )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        // index over type, channels and barcodes
        try {
            val couchbaseManager = CouchbaseManager.getInstance(context)
            couchbaseManager.database.K1()
                .n0(
                "idx_item_barcodes_by_channel",
                a4_2.b(
                    i6.b("type"),
                    i6.b("channels"),
                    i6.b("barcodes")))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
