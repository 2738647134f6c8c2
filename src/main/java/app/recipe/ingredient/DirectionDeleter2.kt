/*
 * Looks up the stored Couchbase document of each given direction and passes the documents it
 * finds, together with the full direction list, to the helper's updateDirections.
 */
package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

class DirectionDeleter2(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {
    private fun getDocumentName(
        d: DsDirection
    ): String? = couchHelper.createRecipeDirectionDocumentId(
        recipeId = d.recipeId,
        directionId = d.id,
        documentChannel = documentChannel,
        type = "direction"
    )

    private fun getDocument(documentName: String): Document? = couchHelper.getDocument(
        documentName,
        context
    )

    /**
     * A direction is skipped when its id can't be built or no stored document exists for it, so
     * deletedDocuments may be shorter than directions and its positions need not match.
     */
    fun deleteDirections(directions: List<DsDirection>) {
        val deletedDocuments: MutableList<Document> = mutableListOf()

        for (i in directions.indices) {
            val docName = getDocumentName(directions[i])
            docName?.let {
                val doc = getDocument(docName)
                doc?.let {
                    deletedDocuments.add(doc)
                }

            }
        }
        couchHelper.updateDirections(deletedDocuments, directions, context)
    }
}
