package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.SyncNotificationManager
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Database
import com.couchbase.lite.DatabaseConfiguration
import com.couchbase.lite.DocumentReplication
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorChange
import com.couchbase.lite.ReplicatorType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URISyntaxException

/**
 * Here we create the database, the configuration including push and pull feature.
 */
class CouchbaseManager private constructor(
        private val context: Context) {

    /**
     * Non-null only between a successful start and the next stop or reset; the setter is private
     * so outside code cannot swap it.
     */
    @get:JvmName("replicator")
    var replicator: Replicator? = null
        private set

    fun getReplicator(): Replicator? = replicator

    /**
     * Starts a couchbase replicator if it was not already created.
     * -- We have a boolean in settings whether sync is enabled
     *
     * @param context - Reason: is required to get saved settings.
     *
     */
    @Synchronized
    fun start(context: Context) {
        val appSettings = AppSettings.getInstance(context)
        // Returning here leaves an existing replicator running; start never stops sync on its own.
        if (!appSettings.isUsingSync) {
            return
        }
        FirebaseCrashlytics.getInstance()
                .log(appSettings.uuid.toString())
        // The replicator and its listeners are built only once; later calls reuse it and only call
        // start again.
        if (replicator == null) {

            SyncNotificationManager.getOrCreate(context)
                    ?.showStandbyNotification(context)

            replicator = try {
                val tConfiguration = ReplicatorConfigFactory
                        .createReplicator(
                                true,
                                ReplicatorType.PUSH_AND_PULL,
                                context)
                Replicator(tConfiguration)
            } catch (e: URISyntaxException) {
                FirebaseCrashlytics.getInstance()
                        .recordException(e)
                e.printStackTrace()
                // On a bad server URL the method returns with replicator still null, so the next
                // start retries.
                return
            }

            // The listener tokens are kept in the companion object so stop can remove them before
            // the replicator is dropped.
            changeListener = replicator?.addDocumentReplicationListener { change -> handleReplication(change) }
            replicatorListener = replicator?.addChangeListener { change -> handleChange(context, change) }
        }
        replicator?.start()
    }

    /**
     * Stops and destroys replicator but destroys ListenerTokens first.
     *
     * @param context
     */
    @Synchronized
    fun stop(context: Context) {
        // Listeners are removed before stop, so no callback arrives once the replicator has been
        // discarded.
        if (replicator != null) {
            replicatorListener?.remove()

            changeListener?.remove()
            replicator?.stop()

            replicator = null

            // clean up notifications
            SyncNotificationManager.getOrCreate(context)
                    ?.clearNotification()
        }
    }

    /**
     * Forgets the replicator and its listener tokens.
     */
    fun reset() {
        replicator = null
        replicatorListener = null
        changeListener = null
    }

    fun isLocalOnlyOverview(messageType: String?): Boolean {
        return couchHelper
                .checkDocumentExists("localOnly::overviewShoppingListMessage::" + UtilHash.toShortId(messageType),
                        context
                ) == EnumReturnValue.EXISTS_ALREADY
    }

    /**
     * Backed by the shared companion field, so every instance sees the database that was opened
     * most recently.
     */
    @get:JvmName("database")
    val database: Database
        get() = Companion.database

    fun getDatabase(): Database = database

    @get:JvmName("couchHelper")
    val couchHelper: CouchbaseDocuments
        get() = Companion.couchHelper

    fun getCouchHelper(): CouchbaseDocuments = couchHelper

    val documentHelper: CouchbaseDocuments
        get() = couchHelper

    /**
     * Whether the overview message document of this type exists (the id that
     * ShoppingListMessageController creates and deletes it under).
     */
    fun documentExists(messageType: String): Boolean = isLocalOnlyOverview(messageType)

    companion object {
        private const val DATABASE_NAME = "couchbase_database"

        @Volatile
        private lateinit var instance: CouchbaseManager

        private lateinit var database: Database

        private lateinit var couchHelper: CouchbaseDocuments

        /**
         * These tokens are shared across instances; a fresh instance from getInstance still sees
         * the listeners registered by an earlier one.
         */
        private var replicatorListener: ListenerToken? = null
        private var changeListener: ListenerToken? = null

        /**
         * Sets up database and couchbasemanager.
         *
         * @param context
         * @return the manager
         */
        @Synchronized
        fun getInstance(context: Context): CouchbaseManager {
            // The manager is rebuilt when the database is not open or has no path, which also
            // replaces the shared database and helper.
            if (!::instance.isInitialized || !::database.isInitialized || instance.database.getPath() == null) {
                instance = CouchbaseManager(context)
                initDatabase()
                initCouchHelper()
            }

            return instance
        }

        fun get(context: Context): CouchbaseManager = getInstance(context)

        fun getManager(context: Context): CouchbaseManager = getInstance(context)

        fun managerFor(context: Context): CouchbaseManager = getInstance(context)

        fun instanceFor(context: Context): CouchbaseManager = getInstance(context)

        /**
         * @param context is the context
         * @param change  is the Change
         */
        @JvmStatic
        fun handleChange(context: Context, change: ReplicatorChange) {
            val error = change.status.error
            if (error != null) {
                FirebaseCrashlytics.getInstance()
                        .recordException(error)
                error.printStackTrace()
            }
            SyncNotificationManager.getOrCreate(context)
                    ?.onReplicationChange(change, context)
        }

        private fun initCouchHelper() {
            setCouchHelper(CouchbaseDocuments())
        }

        /**
         * Creates a database
         */
        private fun initDatabase() {
            val config: DatabaseConfiguration
            try {
                config = DatabaseConfiguration()

                // If opening fails, the exception is only logged and database stays uninitialized,
                // so reads of database throw until the next getInstance opens it again.
                setDatabase(Database(DATABASE_NAME, config))
                QueryCache.reset()
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance()
                        .recordException(e)
                e.printStackTrace()
            }
        }

        /**
         * Handles replication exceptions; reports the first document that failed to sync.
         *
         * @param change is the Change
         */
        private fun handleReplication(change: DocumentReplication) {
            val error = change.replicator
                    .status
                    .error
            if (error != null) {
                FirebaseCrashlytics.getInstance()
                        .recordException(error)
                error.printStackTrace()
            }
            // Only the first document that has an error is reported; the loop breaks after it.
            for (document in change.documents) {
                val documentError = document.error ?: continue

                // Logging of the stored document runs only when it still exists locally; the error
                // is recorded either way.
                if (database.defaultCollection
                                .getDocument(document.id) != null) {
                    if (database.defaultCollection
                                    .getDocument(document.id) != null) {
                        FirebaseCrashlytics.getInstance()
                                .log("ReplicatedDocument = " + database.defaultCollection
                                        .getDocument(document.id))

                        if (database.defaultCollection
                                        .getDocument(document.id) != null) {
                            val analytics = Analytics.getInstance()
                            analytics?.sendEvent("non-fatal", "doc not synced",
                                    "$document -- " + database.defaultCollection.getDocument(document.id))
                        } else {
                            val analytics = Analytics.getInstance()
                            analytics?.sendEvent("non-fatal", "doc not synced", " -- in else")
                        }
                    }
                }
                FirebaseCrashlytics.getInstance()
                        .recordException(documentError)
                documentError.printStackTrace()
                val analytics = Analytics.getInstance()
                analytics?.sendEvent("sync issue", "notif shown")
                break
            }
        }

        /**
         * @param couchHelper
         */
        private fun setCouchHelper(couchHelper: CouchbaseDocuments) {
            Companion.couchHelper = couchHelper
        }

        /**
         * @param database
         */
        private fun setDatabase(database: Database) {
            Companion.database = database
        }
    }
}
