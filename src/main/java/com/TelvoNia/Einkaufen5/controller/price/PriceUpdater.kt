package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.PriceParser
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.getDefaultName

/**
 * Edits fields of an existing price document and returns the store's result. The document is
 * looked up by id and never created here, so every update returns ERROR when it is missing.
 */
class PriceUpdater internal constructor(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * Build a price document id from the channel, the item name and the price id.
     *
     * @param dsPrice [DsPrice]
     * @return [String] in the form documentChannel::price::<item name id>::<price id>
     */
    private fun buildPriceDocumentId(dsPrice: DsPrice): String {
        FirebaseCrashlytics.getInstance().log(
            "doc name = " + documentChannel + "::price::"
                    + dsPrice.dsPriceItem.id + "::" + dsPrice.id
        )

        // The item part is the short id of the item name, not the item id, so a different item
        // name resolves to a different document.
        return (documentChannel + "::price::"
                + UtilHash.toShortId(dsPrice.dsPriceItem.name) + "::" + dsPrice.id)
    }

    /**
     * Get the price document for [DsPrice].
     *
     * @param dsPrice [DsPrice] holds data for document.
     * @return the document or null.
     */
    private fun getPriceDocument(dsPrice: DsPrice): Document? {
        val docId = buildPriceDocumentId(dsPrice)

        return couchHelper.getDocument(docId, context)
    }

    /**
     * Updates the price.
     *
     * @param dsPrice  [DsPrice].
     * @param paramNewPrice [String] New price.
     * @return [EnumReturnValue]
     */
    fun updatePrice(
        dsPrice: DsPrice,
        paramNewPrice: String
    ): EnumReturnValue {
        // Store as Cents. PriceParser reads both "1.99" and "1,99" and counts cents without
        // float rounding, so "0.53" is stored as 53.
        val priceAsCents = PriceParser.parseIntPrice(paramNewPrice)

        // If zero return notice.
        if (priceAsCents == 0) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Get price document
        val doc: Document? = getPriceDocument(dsPrice)

        // Logs the price so a missing document can be traced in crash reports.
        if (doc == null) {
            FirebaseCrashlytics.getInstance(
            ).log("CtrPriceUpdater#updatePriceSetPrice dsPrice = $dsPrice")
            return EnumReturnValue.ERROR
        }

        return couchHelper.savePrice(doc, priceAsCents, context)
    }

    /**
     * Sets the shop id and display name on the price document. A missing document returns ERROR
     * without logging.
     */
    fun updateShop(
        dsPrice: DsPrice,
        paramShopName: String
    ): EnumReturnValue {
        // Get price document
        val doc: Document? = getPriceDocument(dsPrice)

        if (doc == null) {
            return EnumReturnValue.ERROR
        }

        // The short id is checked before the default-name branch, so a null result returns ERROR
        // even for input that would be replaced by the default.
        var id = UtilHash.toShortId(paramShopName)

        if (id == null) {
            return EnumReturnValue.ERROR
        }

        var name = paramShopName

        // If empty use default shop name.
        if (paramShopName.trim().isEmpty()
            || paramShopName == context.getString(R.string.default_name_shop)
        ) {
            // Blank input and the localized default name both map to the fixed id "GENERAL", so
            // default shops share one id in every language.
            id = "GENERAL"
            name = String.getDefaultName()
        }

        return couchHelper.updateShopName(doc, id, name, context)
    }

    /**
     * Updates the timestamp.
     *
     * @param dsPrice   [DsPrice]
     * @param timestamp New timestamp
     * @return [EnumReturnValue]
     */
    fun updateTimestamp(
        dsPrice: DsPrice,
        timestamp: Long
    ): EnumReturnValue {
        // Get price document
        val doc: Document? = getPriceDocument(dsPrice)

        if (doc == null) {
            FirebaseCrashlytics.getInstance(
            ).log("CtrPriceUpdater#updatePriceSetTimestamp dsPrice = $dsPrice")
            return EnumReturnValue.ERROR
        }

        // The timestamp is passed through unchanged.
        return couchHelper.saveTimestamp(doc, timestamp, context)
    }
}
