/*
 * Handles a stored document found to be broken, choosing by the sync setting. With sync on, its id
 * is wrapped in a DsUpdateBrokenDocument, serialized to Base64 JSON and sent to the server. That
 * Retrofit call is asynchronous and its callback ignores the outcome. With sync off,
 * uploadDocument strips the document's attachments instead, while uploadDocumentById does nothing.
 * Both public methods force-unwrap context, so a null context throws before any work.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import app.couchbase.shoppinglist.ItemStore
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsUpdateBrokenDocument
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DigestErrorHandler {

    /**
     * Reports a broken document to the server.
     *
     * @param docId docId with problem.
     */
    private fun syncBrokenDocument(docId: String) {
        // Fail silently
        val apiClient =
            ListerApiClient.retrofit.create(ListerWebService::class.java)

        // The report carries only the document id.
        val dsUpdateBrokenDocument = DsUpdateBrokenDocument().apply {
            this.docId = docId
        }

        val json = PayloadSerializer.toBase64Json(dsUpdateBrokenDocument)
        // If serialization yields null, the report is silently dropped.
        if (json == null) {
            return
        }

        val call = apiClient.updateBrokenDocument(json)

        // enqueue returns at once. EmptyCallback discards both responses and failures, so callers
        // never learn whether the report arrived.
        call.enqueue(EmptyCallback())
    }

    private class EmptyCallback : Callback<ResponseBody?> {
        override fun onResponse(
            call: Call<ResponseBody?>, response: Response<ResponseBody?>
        ) {
            // Fail silently
        }

        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            // Fail silently
        }
    }

    fun uploadDocument(listItem: Document, context: Context?) {
        // Report broken document to webserver
        val appSettingsAccessor = AppSettingsAccessor.get(context!!)

        // The sync flag picks between reporting to the server and deleting attachments locally.
        if (appSettingsAccessor.isUsingSync) { // Sync is on
            try {
                val docId = listItem.id

                // Only exceptions raised while building or enqueuing the call land here. Network
                // failures go to EmptyCallback instead.
                syncBrokenDocument(docId)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        } else { // Sync is off, delete attachment
            for (key in listItem.keys) {
                // Only keys beginning with "1" are passed to removeAttachment; all other keys stay
                // on the document.
                if (key.startsWith("1")) {
                    ItemStore.removeAttachment(key, listItem, context)
                }
            }
        }
    }

    fun uploadDocumentById(docId: String, context: Context?) {
        // Report broken document to webserver
        val appSettingsAccessor = AppSettingsAccessor.get(context!!)

        // No else branch: with sync off, nothing happens for an id-only report.
        if (appSettingsAccessor.isUsingSync) { // Sync is on
            try {
                syncBrokenDocument(docId)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
}
