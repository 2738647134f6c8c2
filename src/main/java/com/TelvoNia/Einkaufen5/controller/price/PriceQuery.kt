/*
 * Runs Couchbase Lite queries for price documents in one channel, filtered by item id, by shop id
 * or not at all, and turns each hit into a DsPrice. Every query selects all properties plus the
 * document id, then loads the full document from the default collection by that id and converts
 * its property map through JsonMapper. Rows whose document lookup returns null are skipped. Each
 * result list is sorted with PriceComparator. On a CouchbaseLiteException the error goes to
 * Crashlytics and whatever was collected so far is returned. getLatestPriceInfo combines the item
 * cache with getPrices to report one price and deal flag per item and shop.
 */
package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.util.comparator.PriceComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * documentChannel is compared for equality with each document's channels property in every query
 * below, so only documents of this channel are ever returned.
 */
class PriceQuery(
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * Check if Item name is blank.
     *
     * @return True if the name is null or blank.
     */
    private fun isBlank(itemName: String?): Boolean {
        // A null name and a name of only whitespace both count as blank, e.g. "  " returns true.
        return itemName?.isBlank() ?: true
    }

    /**
     * Convert Document to DsPrice object.
     *
     * @param doc Input.
     * @return DsPrice object.
     */
    private fun toDsPrice(doc: Document): DsPrice {
        // Jackson maps the document's property keys onto DsPrice fields, so the stored property
        // names must match what DsPrice expects.
        return JsonMapper.mapper.convertValue(doc.toMap(), DsPrice::class.java)
    }

    /**
     * Get information about the latest price of an item in a shop.
     *
     * @param paramItemName Item which to get price information about.
     * @param shopId        Id of the shop which must match with last price.
     * @return Map with the keys "price" and "isDeal".
     */
    fun getLatestPriceInfo(
        paramItemName: String?,
        shopId: String
    ): Map<String, Any> {

        // These defaults are returned on every early exit: price 0 as a Long and isDeal 0 as an
        // Int. On success both values come from the DsPrice instead.
        val priceInCents: Long = 0
        val isDealValue = 0
        val result: MutableMap<String, Any> = HashMap()

        // Check parameters
        if (isBlank(paramItemName)) {
            // A blank name skips the item lookup entirely.
            result["price"] = priceInCents
            result["isDeal"] = isDealValue
            return result
        }

        // The item is looked up by the trimmed name, so " Milk " and "Milk" are looked up the same
        // way.
        var itemId: String? = null

        // Extract item id
        val dsItem: DsItem? = QueryCache.instance.getItem(
            paramItemName?.trim(),
            documentChannel, context)
        if(dsItem != null)
            itemId = dsItem.id


        // No matching item found
        if (itemId == null) {
            // Without an item id there are no prices to query.
            result["price"] = priceInCents
            result["isDeal"] = isDealValue
            return result
        }


        // Get Prices
        val priceList: MutableList<DsPrice> =
            getPrices(itemId, false)

        // Remove prices which don't match with the Shop
        var i = 0
        // Filters in place. After removeAt, i-- cancels the following i++, so the element that
        // shifted into slot i is checked next. For example, with shops [A,B,B,A] and shopId A,
        // index 1 is removed twice, leaving [A,A].
        while (i < priceList.size) {
            val el = priceList[i]
            if (el.dsPriceShop.id != shopId) {
                priceList.removeAt(i)
                i--
            }
            i++
        }

        // Sort List, newest first
        if (priceList.size < 1) {
            // None of the item's prices belongs to this shop.
            result["price"] = priceInCents
            result["isDeal"] = isDealValue
            return result
        } else {
            // getPrices returned the list sorted by price. Re-sorting descending by timestamp puts
            // the newest price at index 0.
            val p = PriceComparator
            Collections.sort(priceList, p.descending(p.chain(
                PriceComparator.TIMESTAMP_SORT
            )))
        }


        // Put price and isDeal Value into Hash Map
        result["price"] = priceList[0].priceInHundredths
        // Both values are taken from the same newest price, so price and deal flag always describe
        // one entry.
        result["isDeal"] = priceList[0].isDeal
        return result
    }

    /**
     * Get all prices of a specific Item.
     *
     * @param itemId Id of the Item to get the price of.
     * @return List of DsPrice Objects.
     */
    fun getPricesForItem(itemId: String?): List<DsPrice> {
        val priceList: MutableList<DsPrice> =
            mutableListOf()

        // Matches documents whose type is "price", whose channel is this channel and whose nested
        // item.id equals itemId.
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.database(
                    CouchbaseManager.getInstance(context).database
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("price"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
                    .and(
                        Expression.property("item.id")
                            .equalTo(Expression.string(itemId))
                    )
            )

        // execute() can throw CouchbaseLiteException. use closes the result set even if iteration
        // fails.
        try {
            val resultSet: ResultSet = query.execute()
            resultSet.use {
                val iterator = resultSet.iterator()
                while (iterator.hasNext()) {
                    val doc = iterator.next()
                    // The "id" column holds Meta.id. A document deleted since the query returns
                    // null and is skipped by continue.
                    val tmpDoc: Document =
                        CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(doc.getString("id")!!)
                            ?: continue
                    priceList.add(toDsPrice(tmpDoc))
                }
            }

            // Sort list descending by timestamp
            val p = PriceComparator
            // Newest first, unlike getPrices, which orders by price.
            Collections.sort(
                priceList, p.descending(p.chain(
                    PriceComparator.TIMESTAMP_SORT
                ))
            )
        } catch (e: CouchbaseLiteException) {
            // The failure is recorded, and the list gathered up to that point (possibly empty and
            // unsorted) is returned.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return priceList
    }

    /**
     * Get all prices of a specific Item.
     *
     * @param itemId     Id of the Item to get the price of.
     * @param isDistinct True to remove duplicate prices.
     * @return List of DsPrice Objects.
     */
    fun getPrices(itemId: String?, isDistinct: Boolean): MutableList<DsPrice> {
        val priceList: MutableList<DsPrice> =
            mutableListOf()

        // Same filter as getPricesForItem. The two functions differ only in deduplication and sort
        // order.
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.database(
                    CouchbaseManager.getInstance(context).database
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("price"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
                    .and(
                        Expression.property("item.id")
                            .equalTo(Expression.string(itemId))
                    )

            )

        try {
            val resultSet: ResultSet = query.execute()
            // The result set is closed by use, while the documents loaded from it stay in
            // priceList.
            resultSet.use {
                val iterator = resultSet.iterator()
                while (iterator.hasNext()) {
                    val doc = iterator.next()
                    val document: Document =
                        CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(doc.getString("id")!!)
                            ?: continue
                    priceList.add(toDsPrice(document))
                }
            }

            // Deduplication relies on DsPrice's equals and hashCode. The HashSet drops the
            // original order, which the sort below re-establishes.
            if (isDistinct) {
                val set: MutableSet<DsPrice> =
                    HashSet(priceList)
                priceList.clear()
                priceList.addAll(set)
            }

            // Sort list by price and then after timestamp
            val p = PriceComparator
            // Ascending by price, with ties broken by timestamp. For example, 199@t2, 149@t3,
            // 199@t1 becomes 149@t3, 199@t1, 199@t2.
            Collections.sort(priceList, p.ascending(p.chain(
                PriceComparator.PRICE_SORT,
                PriceComparator.TIMESTAMP_SORT
            )))
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return priceList
    }

    /**
     * Get all Prices of specific Shop.
     *
     * @param shopId Id of Shop.
     * @return List of Prices.
     */
    fun getPricesForShop(shopId: String?): List<DsPrice> {

        val priceList: MutableList<DsPrice> =
            mutableListOf()

        // Filters on the nested shop.id instead of item.id, so prices of every item sold in this
        // shop are returned.
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.database(
                    CouchbaseManager.getInstance(context).database
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("price"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
                    .and(
                        Expression.property("shop.id")
                            .equalTo(Expression.string(shopId))
                    )
            )

        try {
            val resultSet: ResultSet = query.execute()
            resultSet.use {
                val iterator = resultSet.iterator()
                while (iterator.hasNext()) {
                    val doc = iterator.next()
                    val tmpDoc: Document =
                        CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(doc.getString("id")!!)
                            ?: continue
                    priceList.add(toDsPrice(tmpDoc))
                }
            }

            // Sort list by price
            val p = PriceComparator
            // Only price is compared. Collections.sort is stable, so equal prices keep the order
            // in which the query returned them.
            Collections.sort(priceList, p.ascending(p.chain(
                PriceComparator.PRICE_SORT
            )))
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return priceList
    }

    /**
     * Get all Prices from db.
     *
     * @return List<DsPrice>
     */
    val allPrices: List<DsPrice>
        get() {

        val priceList: MutableList<DsPrice> =
            mutableListOf()

        // This getter builds and runs a new query on every access. Nothing is cached between
        // reads.
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.database(
                    CouchbaseManager.getInstance(context).database
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("price"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )

        // Same loading loop as the other queries: each row's document is fetched again by id
        // before conversion.
        try {
            val resultSet: ResultSet = query.execute()
            resultSet.use {
                val iterator = resultSet.iterator()
                while (iterator.hasNext()) {
                    val result = iterator.next()
                    val doc: Document =
                        CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(result.getString("id")!!)
                            ?: continue
                    priceList.add(toDsPrice(doc))
                }
            }

            // Sort list by price
            val p = PriceComparator
            // Like getPricesForShop, this sorts ascending by price alone.
            Collections.sort(priceList, p.ascending(p.chain(
                PriceComparator.PRICE_SORT
            )))
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        // Returns a new list on each read, so callers can modify it without affecting later reads.
        return priceList
    }

}
