/*
 * Persists Record models in SQLite through RecordQueries, converting with toRecord on writes and
 * fromRecord on reads, and passing record kinds to queries as the string from kindToString. Each
 * method returns the query's Result, and replaceRecords folds two deletes into one outcome.
 */
package io.bidmachine.analytics.internal.db

import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.storage.RecordQueries
import io.bidmachine.analytics.internal.entity.fromRecord
import io.bidmachine.analytics.internal.entity.kindToString
import io.bidmachine.analytics.internal.entity.toRecord
import io.bidmachine.analytics.internal.model.Record

internal class RecordStoreImpl(private val database: SQLiteDatabase) : RecordStore {

    private val dao by lazy { RecordQueries(database) }


    override fun insertRecord(record: Record): Result<Unit> {
        return dao.insert(record.toRecord())
    }

    override fun upsertRecord(record: Record): Result<Unit> {
        return dao.upsert(record.toRecord())
    }

    override fun insertRecords(records: List<Record>): Result<Unit> {
        return dao.insertAll(records.map { it.toRecord() })
    }

    override fun upsertRecords(records: List<Record>): Result<Unit> {
        return dao.upsertAll(records.map { it.toRecord() })
    }

    override fun updateRecords(records: List<Record>): Result<Unit> {
        return dao.updateAll(records.map { it.toRecord() })
    }

    /**
     * Both deletes run one after the other outside any shared transaction here, and the first
     * failed Result among them is returned, so success is reported only if both deletes succeed.
     */
    override fun replaceRecords(
        keysToDelete: List<String>,
        reportKindsToReplace: List<Record.RecordKind>,
    ): Result<Unit> {
        val deletedByKeys = dao.deleteByKeys(keysToDelete)
        val deletedByKinds = dao.deleteByKinds(reportKindsToReplace.map { it.kindToString().toString() })
        // When both deletes fail, only the key-delete failure is reported and the kind-delete
        // error is dropped.
        return if (deletedByKeys.isFailure) deletedByKeys else deletedByKinds
    }

    /**
     * Not declared by RecordStore, so only code holding this concrete class can call it.
     */
    fun deleteAll(): Result<Unit> {
        return dao.deleteAll()
    }

    override fun findRecord(id: String, reportKind: Record.RecordKind): Result<Record?> {
        // A missing row comes back as a successful null, and an exception while converting becomes
        // a failed Result.
        return dao.find(id, reportKind.kindToString().toString()).mapCatching { it?.fromRecord() }
    }

    override fun findRecordsByKey(id: String): Result<List<Record>> {
        return dao.findByKey(id).mapCatching { records -> records.map { it.fromRecord() } }
    }

    override fun deleteByKindsForKey(
        lookupKey: String,
        reportTypes: List<Record.RecordKind>,
    ): Result<Unit> {
        // Uses the same kindToString().toString() mapping as findRecord and replaceRecords, so
        // kind values line up across these queries.
        return dao.deleteByKindsForKey(lookupKey, reportTypes.map { it.kindToString().toString() })
    }
}
