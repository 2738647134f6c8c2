package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Data is compiled info in [RecipeDeletionPreparer].  Its only job is to transform objects into
 * couchbase document, write all documents, and update the recipe's attachments.
 */
class RecipeDeleter(
    /** Access to couchbases  */
    private val couchHelper: CouchbaseDocuments,

    /** Document channel  */
    private val documentChannel: String,
    private val context: Context
) {
    /**
     * Save all attachments to currently open and used recipe.
     * @param doc Couchbase recipe document.
     * @param attachments Picture attachments to save.
     */
    private fun saveAttachments(doc: Document, attachments: List<Pair<String, Blob>>) {
        // With no attachments, the recipe document is not saved a second time.
        if (attachments.isEmpty()) {
            return
        }

        // The mutable copy collects every blob so that one save writes them all.
        val mutableDoc = doc.toMutable()

        val size = attachments.size

        var key: String
        var blob: Blob
        var oldInstance: ByteArray

        for (i in 0..<size) {
            // Throws on a pair with a null key or blob, or a blob without content; no attachment
            // from this call is saved then.
            key = attachments[i].first!!
            blob = attachments[i].second!!
            // The content is read fully into memory and stored again as JPEG, whatever its
            // original content type was.
            oldInstance = blob.content!!

            // attach to document
            mutableDoc.setBlob(key, Blob("image/jpeg", oldInstance))
        }

        try {
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes a deleted recipe back to couchbase.
     * @param deletedRecipe Deleted recipe.
     * @param attachments All picture attachments of the deleted recipe.
     * @param deletedIngredients All ingredients located in the deleted recipe.
     * @param deletedDirections All directions located in the deleted recipe
     */
    fun deleteRecipe(
        deletedRecipe: DsRecipe, attachments: List<Pair<String, Blob>>,
        deletedIngredients: List<DsIngredient>,
        deletedDirections: List<DsDirection>
    ) {
        // Without a resolvable couch id, nothing is restored.
        val couchId = couchHelper.createHashDocumentId(
            deletedRecipe.id,
            documentChannel,
            "recipe"
        ) ?: return

        // The document is re-fetched after the record save so that the attachments are added to
        // the saved revision.
        val updatedDoc = couchHelper.createDocumentObject(couchId)

        // Write recipe back to database
        if (EnumReturnValue.SUCCESS == couchHelper.saveRecipe(
                deletedRecipe, updatedDoc,
                context
            )
        ) {
            // Re-save attachments
            val doc = couchHelper.getDocument(couchId, context)

            if (doc != null) {
                saveAttachments(doc, attachments)

                val ingredientDocuments = ArrayList<MutableDocument>()
                // Ingredients whose couch id does not resolve get no document, so the ingredient
                // and document lists can differ in length.
                for (i in 0..<deletedIngredients.size) {
                    val ingredientCouchId = couchHelper.createRecipeIngredientDocumentId(
                        deletedRecipe.id,
                        deletedIngredients[i].id,
                        documentChannel,
                        "ingredient"
                    )
                    if (ingredientCouchId != null) {
                        ingredientDocuments.add(couchHelper.createDocumentObject(ingredientCouchId))
                    }
                }
                couchHelper.deleteIngredients(
                    deletedIngredients,
                    ingredientDocuments,
                    context
                )

                val directionDocuments = ArrayList<MutableDocument>()
                // Same as ingredients: directions without a resolvable id are left out of
                // directionDocuments.
                for (i in 0..<deletedDirections.size) {
                    val directionCouchId = couchHelper.createRecipeDirectionDocumentId(
                        deletedRecipe.id,
                        deletedDirections[i].id,
                        documentChannel,
                        "direction"
                    )
                    if (directionCouchId != null) {
                        directionDocuments.add(couchHelper.createDocumentObject(directionCouchId))
                    }
                }
                couchHelper.deleteDirections(
                    deletedDirections,
                    directionDocuments,
                    context
                )
            }
        }
    }
}
