package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

/**
 * Passes deleted price lists together with their documents to the couch helper.
 *
 * @param couchHelper        Couchbase helper which processes the price documents.
 * @param documentChannel    Channel of the price documents.
 * @param context            For Couchbase operations.
 */
class PriceRemover
    (
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * For every deleted price list, create the document objects of its prices
     * and pass them together with the list to the couch helper.
     *
     * @param deletedPriceLists (Doubly) List of PriceObjects.
     */
    fun removeDeletedPriceLists(deletedPriceLists: List<List<DsPrice>>) {

        // Iterate over every PriceList
        for (s in deletedPriceLists.indices) {

            // A new list for each price list, so every deletePriceEntries call receives only the
            // documents of its own prices, in the same order as those prices.
            val docList = mutableListOf<Document>()

            // Iterate though all Price of a specific PriceList
            for (p in deletedPriceLists[s].indices) {
                // The !! throws if no short id is produced for the item name.
                val shortHash = UtilHash.toShortId(deletedPriceLists[s][p].dsPriceItem.name)!!
                val dName = couchHelper.createItemPriceDocumentId(shortHash, deletedPriceLists[s][p].id, documentChannel, "price")

                // The document object is built from the id rather than loaded with getDocument, so
                // no existing document is needed here.
                val doc: Document = couchHelper.createDocumentObject(dName)
                docList.add(doc)
            }

            // Hand the PriceList and its documents to Couchbase
            couchHelper.deletePriceEntries(deletedPriceLists[s], docList, context)

        }
    }
}
