package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.Blob
import com.couchbase.lite.Document
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController

/**
 * Prepares deletion of an existing recipe. It fetches the couchbase document, its picture attachments and all of
 * its ingredients and directions, keeps them in memory and then deletes the documents from couchbase.
 */
class RecipeDeletionPreparer(
    /** Access to couchbase */
    private val couchHelper: CouchbaseDocuments,

    /** Document channel */
    private val documentChannel: String,
    private val context: Context
) {
    /** Data of the deleted recipe */
    lateinit var deletedRecipe: DsRecipe
    /**
     * Filled from the ingredient controller in prepare; stays uninitialized if no recipe document
     * was found, so reading it then throws.
     */
    lateinit var deletedIngredients: List<DsIngredient>
    /**
     * Filled from the direction manager in prepare; uninitialized when prepare found no recipe
     * document.
     */
    lateinit var deletedDirections: List<DsDirection>

    /**
     * Holds attachment name and blob pairs taken before the recipe document is deleted, so they
     * can be written back later.
     */
    lateinit var attachments: MutableList<Pair<String, Blob>>

    /**
     * Prepare Recipe deletion.
     * @param recipeId Id of recipe which will be deleted.
     */
    fun prepare(recipeId: String) {
        // The lookup returns null when no document exists for this recipe; in that case nothing is
        // loaded or deleted.
        var id = couchHelper.createHashDocumentId(recipeId, documentChannel, "recipe")
        if (id != null) {  // null when no document exists for this recipe
            val doc = couchHelper.getDocument(id, context)

            if (doc != null) {
                // 1. fetch all attachments
                attachments = ArrayList()

                // Both attachment sources are appended into the same list, so a key present in
                // both appears twice.
                attachments.addAll(
                    CouchbaseManager.getInstance(context).couchHelper.getAttachments(doc)
                )
                // If a key appears twice, the later entry wins when the attachments are written
                // back.
                attachments.addAll(
                    CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(doc)
                )

                // 2. Fetch recipe
                loadDeletedRecipe(doc)

                // 3.  Fetch all ingredients and save it
                val ingredientDocument = getIngredientDocuments(recipeId)

                // 4. Fetch all directions and save it
                val directionDocument = getDirectionDocuments(recipeId)

                // 5. Delete recipe, ingredient and direction documents

                couchHelper.deleteDocument(doc, context)
                // Ingredient and direction documents are collected before any deletion, because
                // the lookups depend on the recipe id still resolving.
                couchHelper.deleteDocuments(ingredientDocument, context)
                couchHelper.deleteDocuments(directionDocument, context)
            }
        }
    }

    /**
     * Loads the recipe's directions into deletedDirections and returns the couchbase documents
     * that still resolve; directions without a document are kept in the list but not returned.
     */
    private fun getDirectionDocuments(idOfRecipeToBeDeleted: String): List<Document> {
        deletedDirections = ArrayList()

        val directionManager = DirectionManager(documentChannel, context)
        directionManager.initialize()

        deletedDirections = directionManager.fetchDirectionsForRecipe(idOfRecipeToBeDeleted)

        // fetch document
        val returnList = ArrayList<Document>()
        var id: String?
        var doc: Document?
        val size = deletedDirections.size

        // Only ids and documents that resolve are collected, so the returned list can be shorter
        // than deletedDirections.
        for (i in 0..<size) {
            id = couchHelper.createRecipeDirectionDocumentId(
                idOfRecipeToBeDeleted,
                deletedDirections[i].id,
                documentChannel,
                "direction"
            )

            if (id != null) {
                doc = couchHelper.getDocument(id, context)
                if (doc != null) {
                    returnList.add(doc)
                }
            }
        }

        return returnList
    }

    /**
     * Same pattern as getDirectionDocuments, for ingredients: deletedIngredients keeps every
     * loaded entry, and the returned list holds only documents that exist.
     */
    private fun getIngredientDocuments(idOfRecipeToBeDeleted: String): List<Document> {
        deletedIngredients = ArrayList()

        val ingredientController = RecipeIngredientController(documentChannel, context)
        ingredientController.initialize()

        deletedIngredients = ingredientController.loadRecipeIngredients(idOfRecipeToBeDeleted)

        // Fetch document
        val returnList = ArrayList<Document>()
        var id: String?
        var doc: Document?
        val size = deletedIngredients.size

        for (i in 0..<size) {
            id = couchHelper.createRecipeIngredientDocumentId(
                idOfRecipeToBeDeleted,
                deletedIngredients[i].id,
                documentChannel,
                "ingredient"
            )

            if (id != null) {
                doc = couchHelper.getDocument(id, context)
                if (doc != null) {
                    returnList.add(doc)
                }
            }
        }

        return returnList
    }

    /**
     * Converts the recipe document into [deletedRecipe].
     * @param dat Couchbase doc
     */
    private fun loadDeletedRecipe(dat: Document?) {
        val mapper = JsonMapper.mapper
        // Throws when dat is null; prepare only calls this after a null check.
        deletedRecipe = mapper.readValue(dat!!.toJSON(), DsRecipe::class.java)
    }
}
