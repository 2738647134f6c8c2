package io.bidmachine.analytics.internal.reflect

import android.database.sqlite.SQLiteDatabase

/**
 * Null list gives null so the caller can omit the clause; e.g. three items with column "id" give
 * "id IN (?,?,?)".
 */
internal fun List<*>?.appendInClause(columnName: String): String? =
    this?.let { "$columnName IN (${it.joinToString(",") { "?" }})" }

/**
 * Every element must be a String; any other element throws ClassCastException.
 */
internal fun List<*>?.toStringArray(): Array<String>? =
    this?.map { it as String }?.toTypedArray()

/**
 * A null list calls actions once with null; otherwise every chunk of batchSize runs inside one
 * transaction, and an exception from any chunk rolls back all of them.
 */
internal fun <T> List<T>?.forEachChunk(
    database: SQLiteDatabase,
    batchSize: Int = 100,
    actions: (List<T>?) -> Unit,
) {
    if (this == null) {
        // No data - just call actions with null
        actions(null)
    } else {
        // Process in chunks within single transaction
        database.beginTransaction()
        try {
            val chunks = chunked(batchSize)

            chunks.forEach { chunk ->
                actions(chunk)
            }

            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
