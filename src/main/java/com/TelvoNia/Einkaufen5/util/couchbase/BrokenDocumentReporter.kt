/*
 * Reports a document id to the server when sync is on. It builds a DsUpdateBrokenDocument,
 * serializes it to Base64 JSON and enqueues it through the Retrofit service. The callback ignores
 * both success and failure. Both public entry points check AppPreferences.isUsingSync first.
 * Without sync, onDocumentChanged removes certain attachments locally, and reportBrokenDocument
 * does nothing.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import app.couchbase.shoppinglist.ItemStore
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsUpdateBrokenDocument
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.PayloadSerializer
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

object BrokenDocumentReporter {

    private fun sendBrokenDocument(docId: String) {
        // Load service.
        val serviceUpdateBrokenDocument =
            ListerApiClient.getRetrofit.create(ListerWebService::class.java)

        // Update Data
        val dataUpdateBrokenDocument = DsUpdateBrokenDocument()
        dataUpdateBrokenDocument.docId = docId

        // If serialization yields null, the method returns quietly: nothing is sent and nothing is
        // recorded.
        val receiverData = PayloadSerializer.toBase64Json(dataUpdateBrokenDocument) ?: return

        // Send data
        serviceUpdateBrokenDocument.updateBrokenDocument(receiverData)
            .enqueue(BrokenDocumentCallback())

    }

    fun onDocumentChanged(document: Document, context: Context) {
        if (AppPreferences.getInstance(context).isUsingSync) {
            try {
                val id = document.id
                sendBrokenDocument(id)
            } catch (e: Exception) {
                // Only exceptions thrown while building or enqueuing the request land here.
                // Network errors arrive later in the callback and are dropped.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        } else {
            // Without sync, any key containing the character "1" anywhere matches, so both
            // "image1" and "10" have their attachment removed.
            for (key in document.getKeys()) {
                if (key.contains("1")) {
                    ItemStore.removeAttachment(key, document, context)
                }
            }
        }
    }

    fun reportBrokenDocument(docId: String, context: Context) {
        if (AppPreferences.getInstance(context).isUsingSync) {
            try {
                sendBrokenDocument(docId)

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
}
