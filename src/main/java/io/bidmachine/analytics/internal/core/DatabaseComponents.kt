/*
 * Lazily opens one writable SQLite database through the app info provider and passes it to the
 * session, event and event-log stores, which all share it. The encrypted preference store is
 * separate and works from the application context instead.
 */
package io.bidmachine.analytics.internal.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.db.EventLog
import io.bidmachine.analytics.internal.db.EventStoreImpl
import io.bidmachine.analytics.internal.db.ItemStore
import io.bidmachine.analytics.internal.db.ItemStoreImpl
import io.bidmachine.analytics.internal.db.RecordStore
import io.bidmachine.analytics.internal.db.RecordStoreImpl
import io.bidmachine.analytics.internal.sqlite.AppInfoProvider
import io.bidmachine.analytics.internal.storage2.EncryptedPreferences
import io.bidmachine.analytics.internal.storage2.PreferenceStorage

internal class DatabaseComponents(context: Context) {

    val context = context.applicationContext

    private val contextInfo: AppInfoProvider by lazy { AppInfoProvider(this.context) }

    private val database: SQLiteDatabase by lazy { contextInfo.writableDatabase }

    val sessionTable: ItemStore by lazy {
        // The session and event stores delete all their rows when first accessed, so earlier
        // contents do not survive; the event log store is not cleared here.
        ItemStoreImpl(database).apply { deleteAll() }
    }

    val eventTable: RecordStore by lazy {
        RecordStoreImpl(database).apply { deleteAll() }
    }

    val eventLog: EventLog by lazy {
        EventStoreImpl(database)
    }

    val preferenceStore: PreferenceStorage by lazy {
        EncryptedPreferences(this.context)
    }
}
