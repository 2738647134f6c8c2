/*
 * Tracks and removes selected ingredients of a recipe. deleteSelected first copies every
 * ingredient flagged isSelected == 1 into deletedIngredients, which stays readable afterwards,
 * then fetches each matching stored document and hands them to couchHelper.saveDocuments.
 * deleteIngredient removes one ingredient by its ids.
 */
package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import java.util.ArrayList

class IngredientDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {
    /**
     * Set only by collectSelected; reading it before deleteSelected has run throws.
     */
    lateinit var deletedIngredients: MutableList<DsIngredient>

    private fun createDocumentId(recipeId: String, ingredientId: String): String? {
        return couchHelper.createRecipeIngredientDocumentId(
            recipeId = recipeId,
            ingredientId = ingredientId,
            documentChannel = documentChannel,
            type = "ingredient",
        )
    }

    private fun deleteDocuments() {
        val couchDocs: MutableList<Document> = ArrayList(deletedIngredients.size)

        for (i in deletedIngredients.indices) {
            val newDocId = createDocumentId(
                deletedIngredients[i].recipeId, deletedIngredients[i].id
            )
            // Ingredients whose id cannot be formed or whose document is not found are skipped, so
            // couchDocs may hold fewer entries than deletedIngredients.
            newDocId?.let {
                val doc = couchHelper.getDocument(it, context)
                doc?.let {
                    couchDocs.add(doc)
                }
            }

        }

        couchHelper.saveDocuments(couchDocs, context)
    }

    private fun collectSelected(ingredients: List<DsIngredient>) {
        // Each call replaces the previous selection, and the entries are copies of the caller's
        // objects.
        deletedIngredients = ArrayList()
        for (i in ingredients.indices) {
            if (ingredients[i].isSelected == 1) {
                deletedIngredients.add(ingredients[i].copy())
            }
        }
    }

    fun deleteSelected(ingredients: List<DsIngredient>) {
        collectSelected(ingredients)
        deleteDocuments()
    }

    fun deleteIngredient(recipeId: String, ingredientId: String): EnumReturnValue {
        // A missing id or a missing document both give ERROR; otherwise deleteDocument's status is
        // returned.
        val docId = createDocumentId(recipeId, ingredientId) ?: return EnumReturnValue.ERROR
        val couchDoc = couchHelper.getDocument(docId, context) ?: return EnumReturnValue.ERROR
        return couchHelper.deleteDocument(couchDoc, context)
    }
}
