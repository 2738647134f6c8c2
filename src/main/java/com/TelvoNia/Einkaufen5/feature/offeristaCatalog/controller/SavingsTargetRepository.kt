package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.Ordering
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * All operations related to savings target documents.
 */
class SavingsTargetRepository(private val documentChannel: String, private val context: Context) {

    /**
     * Must be set by initCouchHelper before any method that uses it; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var couchHelper: CouchbaseDocuments

    /**
     * Load a savings target document from database with its ID.
     * @param savingsTargetId Couchbase document ID of savingsTarget.
     * @throws Exception If during loading something goes wrong exception is thrown.
     * @return Couchbase savingsTarget document.
     */
    @Throws(Exception::class)
    internal fun loadSavingsTargetDocument(savingsTargetId: String?): Document {
        // A null ID is rejected here so the message can be mapped back with
        // EnumReturnValue.valueOf by the saver.
        if (savingsTargetId == null) {
            throw Exception(EnumReturnValue.ERROR.name)
        }

        // Get name of savings target.
        val documentName: String = findDocumentName(savingsTargetId)
            ?: throw Exception(EnumReturnValue.ERROR.name)

        // Check if savings target document already exists.
        val returnValue: EnumReturnValue = validateDocument(documentName)
        // Only SUCCESS (document not yet present) lets loading continue; both other results are
        // thrown with the enum name as message, which save() turns back into the enum.
        if (returnValue == EnumReturnValue.ERROR) {
            // Error occurred pass on to caller.
            throw Exception(returnValue.name)
        } else if (returnValue == EnumReturnValue.EXISTS_ALREADY) {
            // Document already exists pass on to caller.
            throw Exception(returnValue.name)
        }

        // Load document or create new document from database.
        return getDocument(documentName)
    }


    /**
     * Load or create document.
     * @param documentName Document name.
     */
    internal fun getDocument(documentName: String): Document {
        // Per its name, this returns an object for the given name whether or not it is stored yet.
        return couchHelper.createDocumentObject(documentName)
    }

    /**
     * Find name of given savings target document.
     * @param savingsTargetId Couchbase document ID of savingsTarget.
     * @return Name of document.
     */
    internal fun findDocumentName(savingsTargetId: String?): String? {
        // The name is derived from ID, channel and the fixed type "savingsTarget", so the same ID
        // in another channel yields a different document name.
        return if (savingsTargetId == null) {
            // No ID passed in.
            null
        } else {
            // ID passed in. Build the document name from it.
            couchHelper.createHashDocumentId(
                savingsTargetId,
                documentChannel,
                "savingsTarget"
            )
        }
    }

    /**
     * All operations related to saving a new savings target document.
     * @param couchHelper Helper to manage couchbase documents.
     * @param documentChannel Document channel.
     * @param context Context.
     */
    internal inner class SavingsTargetSaver(
        private val couchHelper: CouchbaseDocuments,
        private val documentChannel: String,
        private val context: Context
    ) {

        /**
         * Save savings target document.
         * @param paramName target name.
         * @param paramAmountRequired amount of money the savingsTarget should reach.
         * @param paramAmountSaved amount of money that has been saved.
         */
        internal fun save(
            paramName: String?,
            paramAmountRequired: Long?,
            paramAmountSaved: Long?
        ): EnumReturnValue {
            // The newest existing target is read before deletion so its values can fill any
            // parameter passed as null.
            val savingsTargetFinder = SavingsTargetFinder(
                documentChannel,
                context
            )
            val oldSavingsTarget: DsSavingsTarget? = savingsTargetFinder.findSavingsTarget()

            // The old target could not be read, so nothing is deleted or replaced.
            if (savingsTargetFinder.queryFailed) {
                return EnumReturnValue.ERROR
            }

            // Only one savings target is kept per channel: every existing one is deleted before
            // the new one is written.
            if (oldSavingsTarget != null) {
                // Delete old savingsTarget document.
                val deleteReturnValue: EnumReturnValue = SavingsTargetDeleter(
                    couchHelper,
                    context
                ).deleteSavingsTargets()

                // Any failure during deletion aborts the save, so the old target is not replaced
                // by a partial one.
                if (deleteReturnValue != EnumReturnValue.SUCCESS) {
                    // Deleting old savingsTarget document did not work.
                    return deleteReturnValue
                }
            }


            // Generate new Document Id
            val savingsTargetId: String = UtilHash.generateRandomId() ?: return EnumReturnValue.ERROR

            // Load or create new document.
            val document: Document
            // A freshly generated random ID is expected to give SUCCESS; EXISTS_ALREADY would only
            // come from a collision.
            try {
                document = loadSavingsTargetDocument(savingsTargetId)
            } catch (e: Exception) {
                // The message is always an EnumReturnValue name thrown by
                // loadSavingsTargetDocument; any other exception message makes valueOf throw.
                return EnumReturnValue.valueOf(e.message!!)
            }


            // Null parameters keep the old value, e.g. save(null, 500, null) keeps the old name
            // and saved amount but sets the required amount to 500.
            val amountRequired: Long? = paramAmountRequired ?: oldSavingsTarget?.amountRequired
            val amountSaved: Long? = paramAmountSaved ?: oldSavingsTarget?.amountSaved
            // Names are trimmed on both paths, so leading or trailing spaces are never stored.
            val name: String? = paramName?.trim() ?: oldSavingsTarget?.name?.trim()

            // Create new savingsTarget document.
            val dsSavingsTargetSave = DsSavingsTarget(
                amountRequired,
                amountSaved,
                savingsTargetId,
                name,
                channels = documentChannel
            )

            // Save the savingsTarget document.
            return couchHelper.saveSavingsTarget(
                dsSavingsTargetSave,
                document,
                context
            )
        }
    }


    /**
     * Check if a given document exists in database.
     * @param documentName Name of the document.
     * @return Indication status for further processing.
     * SUCCESS -> Document does not exists in database. Can proceed.
     * EXISTS_ALREADY -> Document exists already. Cannot proceed and should present error.
     * ERROR -> Error occurred.
     */
    internal fun validateDocument(documentName: String): EnumReturnValue {
        // SUCCESS means the document is absent, EXISTS_ALREADY that it is present, ERROR a
        // database failure.
        return couchHelper.checkDocumentExists(documentName, context)
    }

    /**
     * All operations related to deleting savings target documents.
     * @param couchHelper Helper to manage couchbase documents.
     * @param context Context.
     */
    internal inner class SavingsTargetDeleter(
        private val couchHelper: CouchbaseDocuments,
        private val context: Context
    ) {

        /**
         * Delete all savingsTargets documents.
         * @return Indication status for further processing.
         * See [EnumReturnValue] for all possibilities.
         */
        internal fun deleteSavingsTargets(): EnumReturnValue {
            // Selects every document of type "savingsTarget" in this channel, with no limit, so
            // duplicates are removed too.
            val query: Query = QueryBuilder.select(SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.getDefaultCollection()))
                .where(
                    Expression.property("type").equalTo(
                        Expression.string("savingsTarget")
                    ).and(
                        Expression.property("channels").equalTo(
                            Expression.string(documentChannel)
                        )
                    )
                )

            // Deletion runs in one database batch, so the documents are removed together.
            try {
                // Get resultSet.
                val resultSet: ResultSet = query.execute()

                // Delete documents.
                CouchbaseManager.getInstance(context).database.inBatch { deleteResults(resultSet, deleter = this) }

                // Everything is fine. Inform calling code.
                return EnumReturnValue.SUCCESS
            } catch (e: CouchbaseLiteException) {
                // Database errors are reported and turned into ERROR instead of propagating to the
                // caller.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()

                // Database error occurred. Inform the calling code.
                return EnumReturnValue.ERROR
            }
        }

        /**
         * Delete Couchbase documents based on the ID's contained in the result set.
         * @param resultSet Couchbase result set which contains the ID's of documents which should be deleted.
         */
        private fun deleteResults(resultSet: ResultSet, deleter: SavingsTargetDeleter) {
            // Rows without an ID or whose document cannot be loaded are skipped rather than
            // failing the whole deletion.
            for (result in resultSet) {
                // Get document ID.
                val id: String? = result.getString("id")

                // Get Document.
                val document: Document = id?.let {
                    deleter.couchHelper.getDocument(
                        it,
                        deleter.context
                    )
                } ?: continue

                // Delete Document.
                CouchbaseManager.getInstance(deleter.context).database.getDefaultCollection().delete(document)
            }
        }
    }

    /**
     * All operations related to finding savings target documents in database.
     * @param documentChannel Document channel.
     * @param context Context.
     */
    internal class SavingsTargetFinder(private val documentChannel: String, private val context: Context) {

        /** Set when a query of this finder failed with a database error. */
        internal var queryFailed = false
            private set

        /**
         * Find newest savings target document in database.
         * @return [DsSavingsTarget]
         */
        internal fun findSavingsTarget(): DsSavingsTarget? {
            // Sorted by timestamp descending and limited to one row, so only the newest target in
            // this channel is returned.
            val query: Query = QueryBuilder.select(SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.getDefaultCollection()))
                .where(
                    Expression.property("type").equalTo(
                        Expression.string("savingsTarget")
                    ).and(
                        Expression.property("channels").equalTo(
                            Expression.string(documentChannel)
                        )
                    )
                )
                .orderBy(Ordering.property("timestamp").descending())
                .limit(Expression.intValue(1))

            // A database error gives null and sets queryFailed, so callers can tell it apart from
            // no target existing.
            try {
                // Get resultSet.
                val resultSet: ResultSet = query.execute()
                return findInResultSet(resultSet)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                queryFailed = true
                // Database error occurred. Inform the calling code.
                return null
            }
        }


        /**
         * Process couchbase result set and map the first document found.
         * @param resultSet Result from couchbase query.
         * @return couchbase document if found, null if not found.
         */
        private fun findInResultSet(resultSet: ResultSet): DsSavingsTarget? {
            // Rows with a missing ID, missing document or unmappable content are skipped and the
            // next row is tried.
            for (result in resultSet) {
                // Get ID of document.
                val id: String = result.getString("id") ?: continue

                // Get Document.
                val document: Document = CouchbaseManager.getInstance(context).database.getDefaultCollection().getDocument(id) ?: continue

                // Map document to object.
                return mapDocument(document) ?: continue
            }

            // Reached when the result set is empty or no row could be mapped.
            return null
        }

        /**
         * Map couchbase document of savings target to [DsSavingsTarget] object.
         * @param document savings target document.
         * @return [DsSavingsTarget]
         */
        private fun mapDocument(document: Document?): DsSavingsTarget? {
            if (document == null) {
                return null
            }

            // The document content is mapped with the shared JsonMapper into DsSavingsTarget.
            return JsonMapper.mapper.readValue(document.toJSON(), DsSavingsTarget::class.java)
        }
    }

    /**
     * Create the DsSavingsTarget object and save it to database.
     * @param name target name.
     * @param amountRequired amount of money the savingsTarget should reach.
     * @param amountSaved amount of money that has been saved.
     * @return Indication status for further processing.
     * See [EnumReturnValue] for all possibilities.
     */
    internal fun createSavingsTarget(
        name: String?,
        amountRequired: Long?,
        amountSaved: Long?
    ): EnumReturnValue {
        // A new saver is built on every call with the current couchHelper, so initCouchHelper must
        // have run first.
        return SavingsTargetSaver(couchHelper, documentChannel, context).save(
            name,
            amountRequired,
            amountSaved
        )
    }

    /**
     * Find the savings target document in database.
     * @return [DsSavingsTarget]
     */
    internal fun getSavingsTarget(): DsSavingsTarget? =
        SavingsTargetFinder(
            documentChannel,
            context
        ).findSavingsTarget()

    /**
     * Init couchbase helper.
     */
    internal fun initCouchHelper() {
        // Takes the helper from the shared CouchbaseManager instance for this context.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }
}
