/*
 * Stores and reads the favourite companies for one channel as Couchbase Lite documents. The
 * controller builds each worker (creator, deleter, receiver) on first use and keeps it in a
 * nullable field, so the couchHelper it hands over is fixed at that moment. initialize must
 * therefore run before the first add, remove, toggle or lookup, otherwise reading the lateinit
 * helper throws. The creator checks for an existing favourite by company id and channel before
 * writing a new document, while deletion and reads go straight to the helper, and toggleFavorite
 * combines the lookup with an add or a remove.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document

class OfferistaFavoriteController(
    private val documentChannel: String, private val context: Context
) {

    private lateinit var couchHelper: CouchbaseDocuments
    /**
     * These workers are created lazily by the methods below and reused afterwards; each keeps the
     * couchHelper it was given when it was built.
     */
    private var companyCreator: FavoritedCompanyCreator? = null
    private var companyReceiver: FavoritedCompanyReceiver? = null
    private var companyDeleter: FavoritedCompanyDeleter? = null


    /**
     * Create new favorite Company
     *
     * @param companyId
     * @param companyTitle
     * @return EXISTS_ALREADY if the favorite already exists, otherwise the result of saving it
     */
    fun addFavorite(companyId: Int, companyTitle: String): EnumReturnValue{
        // Builds the creator on the first call and reuses it afterwards; the deleter and the
        // receiver follow the same pattern.
        val s = if (companyCreator == null){
            companyCreator = FavoritedCompanyCreator(couchHelper, documentChannel, context)
            companyCreator!!
        }else{
            companyCreator!!
        }

        return s.create(companyId, companyTitle)
    }


    /**
     * Deletion goes by company id and channel through the helper, and this method returns nothing,
     * so the caller learns nothing about the outcome.
     */
    fun removeFavorite(companyId: Int){
        val s = if (companyDeleter == null){
            companyDeleter = FavoritedCompanyDeleter(couchHelper, documentChannel, context)
            companyDeleter!!
        }else{
            companyDeleter!!
        }

        s.delete(companyId)
    }


    /** Makes the store a favourite, or takes it back when it is one; true when it is one now. */
    fun toggleFavorite(companyId: Int, companyTitle: String): Boolean {
        // Example: if company 12 is already a favourite, it is removed and false is returned.
        // Otherwise it is added, and true comes back only when addFavorite returns SUCCESS, so
        // EXISTS_ALREADY or ERROR also give false.
        if (getFavorite(companyId) != null) {
            removeFavorite(companyId)
            return false
        }
        return addFavorite(companyId, companyTitle) == EnumReturnValue.SUCCESS
    }

    fun getFavorites(): MutableList<DsOfferistaFavoritedCompany>{
        val s = if (companyReceiver == null){
            companyReceiver = FavoritedCompanyReceiver(couchHelper, documentChannel, context)
            companyReceiver!!
        }else{
            companyReceiver!!
        }

        return s.getFavorites()
    }

    fun getFavorite(companyId: Int): DsOfferistaFavoritedCompany?{
        val s = if (companyReceiver == null){
            companyReceiver = FavoritedCompanyReceiver(couchHelper, documentChannel, context)
            companyReceiver!!
        }else{
            companyReceiver!!
        }

        return s.getFavorite(companyId)
    }




    /**
     * Should be called in init block
     */
    fun initialize() {
        // Must run before any other method, because every worker is handed couchHelper when it is
        // first built.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }




    class FavoritedCompanyCreator(
        private val couchHelper: CouchbaseDocuments,
        private val documentChannel: String,
        private val context: Context){

        /**
         * Failures are thrown with an EnumReturnValue constant name as the message, so create can
         * turn them back into a return value with enumValueOf.
         */
        @Throws(Exception::class)
        private fun prepareDocument(documentId: String): Document {
            val documentName = buildDocumentName(documentId) ?: throw Exception("ERROR")
            val checkDoc = checkDocument(documentName)

            if (checkDoc == EnumReturnValue.ERROR
                || checkDoc == EnumReturnValue.EXISTS_ALREADY
            ) {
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
         * @param documentId
         * @return
         */
        private fun buildDocumentName(documentId: String): String? {
            // The document name is hashed from a freshly generated random id, not from the company
            // id, so each create that gets this far works with a new document name.
            return couchHelper.createHashDocumentId(
                documentId, documentChannel, "offeristaFavoritedCompany"
            )
        }

        private fun newFavoritedCompany(companyId: Int, companyTitle: String, documentChannel: String): DsOfferistaFavoritedCompany{
            return DsOfferistaFavoritedCompany(
                companyId,
                companyTitle,
                "offeristaFavoritedCompany",
                documentChannel
            )
        }

        private fun checkDocument(documentName: String): EnumReturnValue {
            return couchHelper.checkDocumentExists(documentName, context)
        }


        /**
         * Duplicates are detected by company id and channel through getFavoritedCompany, not by
         * document name. The result is EXISTS_ALREADY, ERROR when no random id is produced, the
         * mapped prepareDocument failure, or the result of saveFavoritedCompany.
         */
        fun create(companyId: Int, companyTitle: String): EnumReturnValue {
            // check if exists
            val selectedFavoritedCompany = couchHelper.getFavoritedCompany(companyId, documentChannel, context)

            if (selectedFavoritedCompany != null) {
                // favoritedCompany already exists, short-circuit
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
                        // The messages that prepareDocument throws itself are constant names,
                        // which enumValueOf maps back; e.g. "EXISTS_ALREADY" becomes
                        // EnumReturnValue.EXISTS_ALREADY.
                        return enumValueOf(e.message!!)
                    }

                    // The random id goes only into the document name; the stored object holds the
                    // company id, title, type and channel.
                    val favoritedCompany = newFavoritedCompany(companyId, companyTitle, documentChannel)

                    return couchHelper.saveFavoritedCompany(favoritedCompany, databaseDocument, context)
                }
            }
        }
    }


    class FavoritedCompanyDeleter(
        private val couchHelper: CouchbaseDocuments,
        private val documentChannel: String,
        private val context: Context){

        fun delete(companyId: Int){
            couchHelper.deleteFavoritedCompany(companyId, documentChannel, context)
        }
    }


    class FavoritedCompanyReceiver(
        private val couchHelper: CouchbaseDocuments,
        private val documentChannel: String,
        private val context: Context){


        fun getFavorites(): MutableList<DsOfferistaFavoritedCompany>{
            // toMutableList copies the helper's result into a new mutable list.
            return couchHelper.getFavoritedCompanies(documentChannel, context).toMutableList()
        }

        fun getFavorite(companyId: Int): DsOfferistaFavoritedCompany?{
            return couchHelper.getFavoritedCompany(companyId, documentChannel, context)
        }
    }
}
