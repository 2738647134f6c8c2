/*
 * Checks a fixed status URL and reports its HTTP code, either by suspending or through a
 * SyncStatusCallback. getInstance must run first because it creates the shared client and request.
 * Both call paths turn transport failures into 500.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import callbacks.SyncStatusCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ShoppingListItemChecker2 private constructor() {
    companion object {
        private var instance: ShoppingListItemChecker2? = null
        private lateinit var client: OkHttpClient
        private lateinit var request: Request

        /**
         * Without synchronization, two threads calling this for the first time can each create an
         * instance and a client.
         */
        fun getInstance(): ShoppingListItemChecker2? {
            if (instance == null) {
                instance = ShoppingListItemChecker2()
                client = OkHttpClient()
                request = Request.Builder()
                    .url("https://maintenance.example/catalogs-edit-shopping-list-item-view-2/")
                    .get()
                    .build()
            }

            return instance
        }
    }

    suspend fun fetchStatusCode(): Int = withContext(Dispatchers.IO) {
        return@withContext try {
            // use closes the response after its code is read, so the connection is released.
            FirebasePerfOkHttpClient.execute(client.newCall(request)).use { it.code }
        } catch(e1: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e1)
                e1.printStackTrace()
                // A failed call returns 500, which cannot be told apart from a real 500 response
                // from the server.
                500
        }
    }

    /**
     * Asynchronous variant; the listener receives the response code, or 500 if the call fails.
     */
    fun enqueueStatusCheck(lstn: SyncStatusCallback) {
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), ShoppingListItemCallback(lstn))
    }
}
