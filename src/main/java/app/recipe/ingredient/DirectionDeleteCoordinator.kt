package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

/**
 * Builds one document object per deleted direction and hands both lists to the helper. A direction
 * whose id cannot be formed gets no document, so the two lists can differ in length.
 */
class DirectionDeleteCoordinator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {
    fun deleteDirections(ctrDirectionDeleter: DirectionDeleter) {
        val documents: MutableList<Document> = mutableListOf()

        for (i in ctrDirectionDeleter.getDeletedDirections().indices) {
            val documentName = couchHelper.createRecipeDirectionDocumentId(
                recipeId = ctrDirectionDeleter.getDeletedDirections()[i].recipeId,
                id = ctrDirectionDeleter.getDeletedDirections()[i].id,
                channel = documentChannel,
                docSubtype = "direction"
            )

            // A null id is skipped silently instead of failing the whole batch.
            documentName?.let { docName ->
                documents.add(couchHelper.createDocumentObject(docName))
            }
        }

        couchHelper.deleteDirections(
            ctrDirectionDeleter.getDeletedDirections(),
            documents,
            context
        )
    }
}
