/*
 * Saves and deletes named search orders for one channel as Couchbase Lite documents.
 * addSearchOrder trims the name and rejects blank input and names already stored in the channel.
 * It then writes a new document whose name is hashed from a random id, the channel and the type
 * "offeristaSearchOrder". removeSearchOrder rebuilds that same hashed name from the id that
 * addSearchOrder returned and deletes the document. initialize must run first, since both methods
 * read the lateinit couchHelper.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller

import android.content.Context
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

class OfferistaSearchOrderController(private val documentChannel: String, private val context: Context) {

    private lateinit var couchHelper: CouchbaseDocuments


    /**
     * Saves a new searchOrderName to DB.
     *
     * @param paramName
     * @return Pair contains a returnValues [EnumReturnValue]. If the database document could be
     * prepared it also returns the new id
     */
    fun addSearchOrder(paramName: String): Pair<EnumReturnValue, String?> {
        var name = paramName

        // Blank means empty or whitespace only, so "   " returns EMPTY_INPUT. Otherwise the name
        // is trimmed before the duplicate check and the save, e.g. "  Milk " is looked up and
        // stored as "Milk".
        if (isBlank(name)) {
            return Pair(EnumReturnValue.EMPTY_INPUT, null)
        } else {
            name = name.trim()

            // check if exists
            val selectedSearchOrder = couchHelper.getSearchOrder(name, documentChannel, context)

            if (selectedSearchOrder != null) {
                // Order already exists, short-circuit
                return Pair(EnumReturnValue.EXISTS_ALREADY, null)
            } else {
                // Item not in db. Add it.

                // Generate random id
                val id = UtilHash.generateRandomId()

                if (id == null) {
                    return Pair(EnumReturnValue.ERROR, null)
                } else {

                    // Create database document
                    val databaseDocument: Document
                    // prepareDocument signals failure with an exception whose message names an
                    // EnumReturnValue constant. If the message is null or any other text, the
                    // inner catch takes the resulting exception, records it to Crashlytics and
                    // returns ERROR.
                    try {
                        databaseDocument = prepareDocument(id)
                    } catch (e: Exception) {
                        try {
                            return Pair(enumValueOf<EnumReturnValue>(e.message!!), null)
                        } catch (e1: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e1)
                            e.printStackTrace()
                            return Pair(EnumReturnValue.ERROR, null)
                        }

                    }

                    val order = newSearchOrder(id, name)

                    // The id is returned next to the save result whatever saveSearchOrder reports,
                    // so callers must check the first value before relying on the second.
                    val value = couchHelper.saveSearchOrder(order, databaseDocument, context)

                    return Pair(value, id)
                }
            }
        }

    }

    /**
     * Deletes searchOrder
     *
     * @param searchOrderId String: id of DsOfferistaSearchOrder
     */
    fun removeSearchOrder(searchOrderId: String){

        // The hash inputs match buildDocumentName, so passing the id returned by addSearchOrder
        // reaches the document it created. A null name or a missing document ends the call without
        // deleting anything.
        val documentName = couchHelper.createHashDocumentId(
                searchOrderId,
                documentChannel,
                "offeristaSearchOrder"
            ) ?: return

        val document = couchHelper.getDocument(documentName, context) ?: return

        couchHelper.deleteDocument(document, context)
    }

    @Throws(Exception::class)
    private fun prepareDocument(id: String): Document {
        val documentName = buildDocumentName(id) ?: throw Exception("ERROR")
        val checkDoc = checkDocument(documentName)

        if (checkDoc == EnumReturnValue.ERROR || checkDoc == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(checkDoc.name)
        } else {
            return getDocument(documentName)
        }
    }

    /**
     * create new CouchbaseObject with given DocumentName
     *
     * @param documentName
     * @return
     */
    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    /**
     * Document name is built from the given itemId
     *
     * @param itemId
     * @return
     */
    private fun buildDocumentName(itemId: String): String? {
        return couchHelper.createHashDocumentId(
            itemId,
            documentChannel,
            "offeristaSearchOrder"
        )
    }

    private fun newSearchOrder(id: String, name: String): DsOfferistaSearchOrder {
        return DsOfferistaSearchOrder(
            id,
            name,
            "offeristaSearchOrder",
            1,
            documentChannel
        )
    }

    private fun checkDocument(documentName: String?): EnumReturnValue {
        // The caller passes the non-null name from buildDocumentName; a null here would throw
        // NullPointerException.
        return couchHelper.checkDocumentExists(documentName!!, context)
    }

    private fun isBlank(name: String): Boolean {
        return name.isBlank()
    }


    /**
     * Should be called in init block
     */
    fun initialize(){
        this.couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }
}
