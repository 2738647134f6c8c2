/*
 * Stores events in SQLite and prunes old ones: each Event is converted with EventMapper, and
 * EventQueries runs the query, whose Result is returned unchanged.
 */
package io.bidmachine.analytics.internal.db

import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.storage.EventQueries
import io.bidmachine.analytics.internal.storage.EventMapper
import io.bidmachine.analytics.internal.model.Event
import io.bidmachine.analytics.internal.reflect.StringDecoder
import java.util.Date
import kotlin.time.Duration

internal class EventStoreImpl(private val database: SQLiteDatabase) : EventLog {

    private val dao by lazy { EventQueries(database) }


    override fun insertEvent(event: Event): Result<Unit> {
        return dao.insert(EventMapper.toEvent(event))
    }

    override fun deleteById(id: String): Result<Unit> {
        return dao.deleteById(id)
    }

    override fun deleteOlderThan(maxAge: Duration): Result<Unit> {
        // The cutoff is now minus maxAge; e.g. at 10,000,000 ms with a one-hour maxAge the
        // threshold is 6,400,000 ms, and EventQueries receives the string that
        // StringDecoder.format returns for it.
        val thresholdDate = Date(System.currentTimeMillis() - maxAge.inWholeMilliseconds)
        return dao.deleteOlderThan(StringDecoder.format(thresholdDate))
    }
}
