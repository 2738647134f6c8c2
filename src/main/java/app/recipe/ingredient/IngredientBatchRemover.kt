/*
 * Deletes a batch of ingredients that an IngredientDeleter collected earlier. It builds a document
 * object for each deleted ingredient whose document id can be formed, then passes those objects
 * together with the ingredient list to couchHelper.deleteIngredients.
 */
package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import java.util.ArrayList

class IngredientBatchRemover(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {
    /**
     * deletedIngredients is lateinit, so deleteSelected must have run on the given deleter first;
     * otherwise reading it throws UninitializedPropertyAccessException.
     */
    fun removeIngredients(ctrIngredientDeleter: IngredientDeleter) {
        val couchDocs: MutableList<Document> =
            ArrayList(ctrIngredientDeleter.deletedIngredients.size)

        for (i in ctrIngredientDeleter.deletedIngredients.indices) {
            val docName = couchHelper.createRecipeIngredientDocumentId(
                recipeId = ctrIngredientDeleter.deletedIngredients[i].recipeId,
                ingredientId = ctrIngredientDeleter.deletedIngredients[i].id,
                documentChannel = documentChannel, type = "ingredient"
            )
            if (docName != null) {
                couchDocs.add(couchHelper.createDocumentObject(docName))
            }
        }

        couchHelper.deleteIngredients(
            ctrIngredientDeleter.deletedIngredients,
            couchDocs,
            context
        )
    }
}
