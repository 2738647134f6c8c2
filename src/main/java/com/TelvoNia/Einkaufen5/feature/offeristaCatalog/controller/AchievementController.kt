/*
 * Manages achievement records for one channel, stored as Couchbase Lite documents. The outer
 * controller passes each request to a new nested worker. The creator rejects names that QueryCache
 * already knows and writes a new document under a hashed name built from a random id, the channel
 * and the type "achievement". The incrementer finds the existing record and saves it with its
 * count raised by one, and the loader queries every document of that type and channel. initialize
 * must run before creating or incrementing, because both hand the lateinit couchHelper to their
 * worker; loading reads the database through CouchbaseManager directly.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsAchievement
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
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

class AchievementController (private val documentChannel: String, private val context: Context) {

    lateinit var couchHelper: CouchbaseDocuments

    private var achievements: MutableList<DsAchievement>? = null


    /**
     * Create new achievement
     *
     * @param achievementName String
     * @return EnumReturnValue
     */
    fun createAchievement(achievementName: String): EnumReturnValue{
        // Reading couchHelper before initialize has run throws
        // UninitializedPropertyAccessException, since the property is lateinit.
        val s = AchievementCreator(couchHelper, documentChannel, context)
        return s.create(achievementName)
    }

    /**
     * Increment the achievement.
     */
    fun incrementAchievement(achievementName: String){
        val s = AchievementIncrementer(couchHelper, documentChannel, context)
        s.incrementAchievement(achievementName)
    }

    /**
     * AchievementLoader catches query failures and returns an empty list, so an empty result can
     * mean either no achievements or a failed query.
     */
    @Throws(CouchbaseLiteException::class)
    fun getAchievements(): MutableList<DsAchievement>{
        val s = AchievementLoader(documentChannel, context)
        return s.loadAchievements()
    }

    /**
     * Should be called in init block
     */
    fun initialize() {
        // Takes the shared helper from the CouchbaseManager singleton for this context; this must
        // happen before createAchievement or incrementAchievement is called.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        achievements = ArrayList()
    }


    class AchievementCreator(
        private val couchHelper: CouchbaseDocuments,
        private val documentChannel: String,
        private val context: Context){

        /**
         * Resolves the hashed document name and returns a new, unsaved document object for it.
         * Failures are thrown as an Exception whose message is an EnumReturnValue constant name
         * ("ERROR", or the name returned by the existence check), so create can map it back with
         * enumValueOf.
         */
        @Throws(Exception::class)
        private fun prepareDocument(achievementId: String): Document {
            val documentName = buildDocumentName(achievementId) ?: throw Exception("ERROR")
            val checkDoc = checkDocument(documentName)

            // Any other result of the existence check counts as a free name.
            if (checkDoc == EnumReturnValue.ERROR || checkDoc == EnumReturnValue.EXISTS_ALREADY) {
                throw Exception(checkDoc.name)
            } else {
                return getDocument(documentName)
            }
        }

        /**
         * create new CouchbaseObject with given DocumentName
         *
         * @param documentName
         * @return
         */
        private fun getDocument(documentName: String): Document {
            return couchHelper.createDocumentObject(documentName)
        }

        /**
         * Document name is built from the given id
         *
         * @param achievementId
         * @return
         */
        private fun buildDocumentName(achievementId: String): String? {
            // The name depends on the random id, the channel and the fixed type, so the same id in
            // another channel gives another document name.
            return couchHelper.createHashDocumentId(
                achievementId, documentChannel, "achievement"
            )
        }

        private fun newAchievement(achievementId: String, achievementName: String): DsAchievement{
            // The type and channel set here are the two fields that loadAchievements filters on.
            return DsAchievement(0, achievementId, achievementName, "achievement", documentChannel)
        }

        private fun checkDocument(documentName: String): EnumReturnValue {
            return couchHelper.checkDocumentExists(documentName, context)
        }


        /**
         * Returns EXISTS_ALREADY when QueryCache already knows this name in this channel, ERROR
         * when no random id is produced, the mapped prepareDocument failure, or otherwise the
         * result of upsertAchievement. Example: if the hashed name for the new id is reported as
         * EXISTS_ALREADY, prepareDocument throws Exception("EXISTS_ALREADY") and enumValueOf turns
         * it back into EnumReturnValue.EXISTS_ALREADY.
         */
        fun create(achievementName: String): EnumReturnValue {
            // check if exists
            val selectedAchievement = QueryCache.getInstance().getAchievement(achievementName, documentChannel, context)

            if (selectedAchievement != null) {
                // achievement already exists, short-circuit
                return EnumReturnValue.EXISTS_ALREADY
            } else {
                // Document not in db. Add it.

                // Generate random id
                val id = UtilHash.generateRandomId()

                if (id == null) {
                    return EnumReturnValue.ERROR
                } else {

                    // Create database document
                    val databaseDocument = try {
                        prepareDocument(id)
                    } catch (e: Exception) {
                        return enumValueOf(e.message!!)
                    }

                    val achievement = newAchievement(id, achievementName)

                    return couchHelper.upsertAchievement(achievement, databaseDocument, context)
                }
            }
        }

    }


    class AchievementIncrementer(
        private val couchHelper: CouchbaseDocuments,
        private val documentChannel: String,
        private val context: Context){

        /**
         * Each lookup that yields null ends the call silently, so a missing achievement, name or
         * document leaves the database unchanged and reports nothing to the caller.
         */
        fun incrementAchievement(achievementName: String){
            // get achievement
            val achievement = QueryCache.getInstance().getAchievement(achievementName, documentChannel, context)

            if (achievement == null){
                return
            }else{
                // document name
                val documentName = couchHelper.createHashDocumentId(
                    achievement.id, documentChannel, "achievement"
                )

                // The document name is rebuilt from the stored achievement id with the same
                // channel and type that AchievementCreator used, so it points at the document
                // written on creation.
                if (documentName == null){
                    return
                }else{
                    // get doc
                    val document = couchHelper.getDocument(documentName, context)

                    // The count is raised on the object returned by QueryCache and written into
                    // the existing document, e.g. a count of 4 is saved as 5; the document's own
                    // stored count is not read first.
                    if (document == null){
                        return
                    }else{
                        // Increment
                        achievement.count = achievement.count + 1

                        // save
                        couchHelper.saveAchievement(achievement, document, context)
                    }
                }
            }

        }
    }


    class AchievementLoader(
        private val documentChannel: String,
        private val context: Context){


        /**
         * Convert ResultSet to List of DsAchievement
         */
        @Throws(CouchbaseLiteException::class)
        private fun toAchievements(resultSet: ResultSet?): MutableList<DsAchievement> {
            // Each row contributes only its "id" column, the document id selected through Meta.id.
            // The full document is then fetched again from the default collection and mapped, and
            // rows whose id, document or mapping is null are skipped.
            val r = ArrayList<DsAchievement>()

            // The result set is asserted non-null, so a null ResultSet throws NullPointerException
            // here.
            val iterator = resultSet!!.iterator()

            while (iterator.hasNext()){

                val id = iterator.next().getString("id")

                if (id != null) {
                    val document = CouchbaseManager.getInstance(context).database.getDefaultCollection().getDocument(id)

                    if (document != null){
                        val achievement = toAchievement(document)

                        if (achievement != null){
                            r.add(achievement)
                        }
                    }
                }
            }

            return r
        }

        private fun toAchievement(document: Document?): DsAchievement? {
            return if (document == null){
                null
            }else{
                val dictionary = document.toMap()
                // The document's key-value map is converted into a DsAchievement through the
                // shared JsonMapper instance.
                val data = JsonMapper.getInstance().convertValue(dictionary, DsAchievement::class.java)
                data
            }
        }


        @Throws(CouchbaseLiteException::class)
        fun loadAchievements(): MutableList<DsAchievement>{
            // Matches documents whose "type" is "achievement" and whose "channels" property equals
            // this controller's channel exactly. SelectResult.all() returns the document body
            // nested under the database name, while Meta.id comes back under "id".
            val query = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
                .from(DataSource.database(CouchbaseManager.getInstance(context).database))
                .where(
                    Expression.property("type").equalTo(Expression.string("achievement"))
                        .and(
                            Expression.property("channels").equalTo(Expression.string(documentChannel))
                        )
                )
            val queryResult: ResultSet?

            try {
                queryResult = query.execute()
                return toAchievements(queryResult)
            } catch (e: CouchbaseLiteException) {
                // A failed query is reported to Crashlytics and printed, and an empty list is
                // returned instead of the exception propagating.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                return ArrayList()
            }
        }

    }
}
