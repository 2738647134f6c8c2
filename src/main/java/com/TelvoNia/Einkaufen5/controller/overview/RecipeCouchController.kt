/*
 * Stores recipes and their images in Couchbase Lite for one document channel, and hands most
 * writes to the CouchbaseDocuments helper. Recipe methods build a document id from the recipe id,
 * the channel and the fixed type "recipe", then load the stored Document before writing. The image
 * and delete methods instead take a Document the caller already holds. attachImage is the only
 * method that writes straight to the database's default collection.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import android.graphics.Bitmap
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.apache.commons.io.IOUtils
import java.io.IOException

class RecipeCouchController(private val couchHelper: CouchbaseDocuments, private val documentChannel: String, private val context: Context) {

    /**
     * Returns null when the helper cannot build an id. Callers treat that as ERROR or skip the
     * recipe.
     */
    private fun findRecipeDocumentId(recipeId: String): String? {
        return couchHelper.createHashDocumentId(recipeId, documentChannel, "recipe")
    }

    private fun getDocument(documentName: String): Document? {
        return couchHelper.getDocument(documentName, context)
    }

    private fun isNameBlank(recipeName: String): Boolean {
        return recipeName.isBlank()
    }

    /**
     * Returns EMPTY_INPUT for a blank name or for fewer than one serving. The fields are copied
     * onto dsRecipe before the document lookup, so the passed object changes even when the lookup
     * then yields ERROR.
     */
    fun saveRecipe(recipeName: String, noOfServings: Int, prepTime: String, cookTime: String, dsRecipe: DsRecipe): EnumReturnValue {
        if (isNameBlank(recipeName) || noOfServings < 1) {
            return EnumReturnValue.EMPTY_INPUT
        }
        dsRecipe.name = recipeName
        dsRecipe.noOfServings = noOfServings
        dsRecipe.preparationTime = prepTime
        dsRecipe.cookTime = cookTime

        val documentId = findRecipeDocumentId(dsRecipe.id) ?: return EnumReturnValue.ERROR

        val doc = getDocument(documentId) ?: return EnumReturnValue.ERROR

        return couchHelper.saveRecipe(dsRecipe, doc, context)
    }

    fun attachImage(bitmap: Bitmap?, doc: Document): EnumReturnValue {
        // Edits and saves a mutable copy, so the passed Document is not changed.
        val mutableDoc = doc.toMutable()
        try {
            // Use current time to generate a name for blob
            val name = System.currentTimeMillis().toString()
            // A null bitmap is not attached and the call returns ERROR.
            val blob = Blob("image/jpeg", IOUtils.toByteArray(PictureHandler.toUploadStream(bitmap ?: return EnumReturnValue.ERROR)))
            mutableDoc.setBlob(name, blob)
            // Save the document
            CouchbaseManager.instanceFor(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            // Both kinds of failure are recorded in Crashlytics and returned to the caller as
            // ERROR instead of being thrown.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    fun saveImageBytes(bytes: ByteArray, doc: Document, context: Context): EnumReturnValue {
        return couchHelper.upsertRecipeByteArray(bytes, doc, context)
    }

    fun removeImage(blobKey: String, doc: Document?): EnumReturnValue {
        return couchHelper.upsertRecipeFileAttachment(blobKey, doc, context)
    }

    fun deleteRecipe(doc: Document?) {
        return couchHelper.deleteRecipeDocument(doc, context)
    }

    /**
     * Collects the stored document of each recipe whose id resolves and skips the rest. The
     * document list can then be shorter than recipes, and its indexes need not match those of
     * recipes when both are passed to updateRecipes.
     */
    fun refreshRecipes(recipes: List<DsRecipe>) {
        val listDocuments = mutableListOf<Document>()
        for (i in recipes.indices) {

            val documentId = findRecipeDocumentId(recipes[i].id)
            if (documentId != null) {
                val document = getDocument(documentId)
                if (document != null) {
                    listDocuments.add(document)
                }
            }
        }

        couchHelper.updateRecipes(listDocuments, recipes, context)

    }

}
