/*
 * Turns a deleter's deletedDirections into Couchbase document objects keyed by recipe, direction
 * and channel, then hands both lists to the helper's deleteDirections.
 */
package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

class DirectionDeleteCoordinator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {
    /**
     * A direction whose id comes back null gets no document but stays in the list passed on, so
     * the two lists can differ in length and in position.
     */
    internal fun deleteDirections(ctrDirectionDeleter: DirectionDeleter) {
        val documents: MutableList<Document> = mutableListOf()

        for (i in ctrDirectionDeleter.deletedDirections.indices) {
            val documentName = couchHelper.createRecipeDirectionDocumentId(
                recipeId = ctrDirectionDeleter.deletedDirections[i].recipeId,
                directionId = ctrDirectionDeleter.deletedDirections[i].id,
                documentChannel = documentChannel,
                type = "direction"
            )

            documentName?.let { docName ->
                documents.add(couchHelper.createDocumentObject(docName))
            }
        }

        couchHelper.deleteDirections(
            ctrDirectionDeleter.deletedDirections,
            documents,
            context
        )
    }
}
