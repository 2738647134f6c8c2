/*
 * Persists Item models in SQLite through ItemQueries, converting each Item to its stored form on
 * writes and back to Item on reads; every method returns the query's Result.
 */
package io.bidmachine.analytics.internal.db

import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.storage.ItemQueries
import io.bidmachine.analytics.internal.entity.toItem
import io.bidmachine.analytics.internal.entity.toStoredReport
import io.bidmachine.analytics.internal.model.Item

internal class ItemStoreImpl(private val database: SQLiteDatabase) : ItemStore {

    private val dao by lazy { ItemQueries(database) }


    override fun insertItem(item: Item): Result<Unit> {
        return dao.insert(item.toStoredReport())
    }

    override fun insertBatch(items: List<Item>): Result<Unit> {
        // The whole list is converted before the DAO is called, so an exception from
        // toStoredReport is thrown here rather than wrapped in a Result.
        return dao.insertAll(items.map { it.toStoredReport() })
    }

    override fun updateBatch(items: List<Item>): Result<Unit> {
        return dao.updateAll(items.map { it.toStoredReport() })
    }

    override fun deleteBatch(items: List<Item>): Result<Unit> {
        return dao.deleteItems(items.map { it.toStoredReport() })
    }

    /**
     * Not declared by ItemStore, so only code holding this concrete class can call it.
     */
    fun deleteAll(): Result<Unit> {
        return dao.deleteAll()
    }

    override fun findItem(id: String, reportType: String): Result<List<Item>> {
        // mapCatching turns an exception while converting stored rows into a failed Result instead
        // of throwing it.
        return dao.find(id, reportType).mapCatching { stored -> stored.map { it.toItem() } }
    }

    override fun findItemLimited(id: String, reportType: String, maxCount: Int): Result<List<Item>> {
        return dao.findLimited(id, reportType, maxCount).mapCatching { stored -> stored.map { it.toItem() } }
    }

    override fun deleteItemsByKeys(reportType: String, lookupKeys: List<String>): Result<Unit> {
        return dao.deleteByKeys(reportType, lookupKeys)
    }
}
