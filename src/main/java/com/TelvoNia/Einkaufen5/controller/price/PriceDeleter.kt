package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Deletes price documents. Each document id is rebuilt from the item name's short id, the price
 * id, the channel and the "price" type.
 */
class PriceDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {
    /**
     * Set only by deletePriceLists. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deletedPriceLists: MutableList<MutableList<DsPrice>>

    /**
     * Creates a deep copy of the price lists into
     * [deletedPriceLists] as a backup of the deleted data.
     *
     * @param input Price List which acts as input.
     */
    private fun copyPriceLists(input: List<List<DsPrice>>) {
        // Replaces any earlier backup, so only the lists from the most recent deletePriceLists
        // call are kept.
        deletedPriceLists = mutableListOf()

        for (i in input.indices) {
            val tmpList = mutableListOf<DsPrice>()
            for (j in input[i].indices) {
                // Each price is cloned so the backup stays separate from the caller's objects.
                tmpList.add(input[i][j].clone())
            }
            deletedPriceLists.add(tmpList)
        }
    }

    /**
     * Delete a Price.
     *
     * @param dsPrice Input.
     * @return ERROR if the Document couldn't be loaded,
     *         otherwise the result of the deletion.
     */
    fun deletePrice(dsPrice: DsPrice): EnumReturnValue {

        // The !! throws if no short id is produced for the item name, before any document lookup.
        val shortHash = UtilHash.toShortId(dsPrice.dsPriceItem.name)!!
        val dName = couchHelper.createItemPriceDocumentId(shortHash, dsPrice.id, documentChannel, "price")

        FirebaseCrashlytics.getInstance().log("CtrPriceDeleter#deletePrice documentName = $dName")

        // Get Price Doc
        val document: Document = couchHelper.getDocument(dName, context) ?: return EnumReturnValue.ERROR

        // Delete Price Doc
        return couchHelper.deleteDocument(document, context)
    }

    /**
     * Delete PriceLists and all associated Prices of the list
     * from couchbase.
     *
     * @param priceLists (Doubly) List of PriceObjects.
     */
    fun deletePriceLists(priceLists: List<List<DsPrice>>) {

        // Backup of Data
        this.copyPriceLists(priceLists)

        // The backup is taken before any lookup or deletion. Documents are collected first and
        // then deleted in a single deleteDocuments call.
        val desiredDocs = mutableListOf<Document>()

        // Load desired Documents
        for (s in priceLists.indices) {

            for (p in priceLists[s].indices) {

                val shortHash = UtilHash.toShortId(priceLists[s][p].dsPriceItem.name)!!
                val dName = couchHelper.createItemPriceDocumentId(shortHash, priceLists[s][p].id, documentChannel, "price")
                // A price whose document cannot be loaded is skipped, and the rest of the batch is
                // still deleted.
                val document: Document = couchHelper.getDocument(dName, context) ?: continue

                // Put desired doc into list
                desiredDocs.add(document)
            }
        }

        // Actual deletion
        couchHelper.deleteDocuments(desiredDocs, context)
    }

    /**
     * Delete Prices from db.
     *
     * @param prices Input to be deleted.
     */
    fun deletePrices(prices: List<DsPrice>) {

        val desiredDocs = mutableListOf<Document>()

        // Load desired Documents
        for (price in prices) {
            val shortHash = UtilHash.toShortId(price.dsPriceItem.name)!!
            val dName = couchHelper.createItemPriceDocumentId(shortHash, price.id, documentChannel, "price")
            // A missing document is skipped instead of aborting, so the remaining prices are still
            // deleted.
            val document: Document = couchHelper.getDocument(dName, context) ?: continue

            // Put desired doc into list
            desiredDocs.add(document)
        }

        // Actual deletion
        couchHelper.deleteDocuments(desiredDocs, context)
    }
}
