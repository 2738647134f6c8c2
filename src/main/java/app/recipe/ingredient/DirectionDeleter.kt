package app.recipe.ingredient

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

/**
 * Deletes directions and keeps copies of the deleted ones.
 */
internal class DirectionDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {
    /**
     * Set by collectSelectedDirections(); reading it before any deleteDirections(list) call
     * throws.
     */
    lateinit var deletedDirections: MutableList<DsDirection>

    /**
     * Builds the id of the direction document.
     * @return id of document.
     */
    private fun buildDocumentName(recipeId: String, ingredientId: String): String? {
        return couchHelper.createRecipeDirectionDocumentId(
            recipeId,
            ingredientId,
            documentChannel,
            "direction"
        )
    }

    private fun deleteDocuments() {
        // Directions whose id cannot be built or whose document is gone are skipped, so the batch
        // deletes only what exists.
        val deletionDocuments: MutableList<Document> =
            ArrayList(deletedDirections.size)

        for (i in deletedDirections.indices) {
            val documentId =
                buildDocumentName(deletedDirections[i].recipeId, deletedDirections[i].id)
            if (documentId != null) {
                val document =
                    couchHelper.getDocument(documentId, context)
                if (document != null) {
                    deletionDocuments.add(document)
                }
            }
        }

        couchHelper.deleteDocuments(deletionDocuments, context)
    }

    /**
     * Searches which directions are marked as selected and saves copies of those to a separate list.
     */
    private fun collectSelectedDirections(list: List<DsDirection>) {
        // A new list each time, so the copies reflect only the latest batch.
        this.deletedDirections = ArrayList()

        for (i in list.indices) {
            // Found an entry marked as selected.
            if (list[i].isSelected == 1) {
                // Copies are kept so the deleted entries survive later changes to the caller's
                // list.
                deletedDirections.add(list[i].copy())
            }
        }
    }

    /**
     * Only entries with isSelected == 1 are deleted; an empty selection deletes nothing.
     */
    fun deleteDirections(directions: List<DsDirection>) {
        // Collect the selected directions.
        collectSelectedDirections(directions)

        // Delete directions from local DB.
        deleteDocuments()
    }

    fun deleteDirection(recipeId: String, directionId: String): EnumReturnValue {
        val documentId = buildDocumentName(recipeId, directionId) ?:
            return EnumReturnValue.ERROR

        val deleteDocument = couchHelper.getDocument(documentId, context)

        return when {
            deleteDocument != null -> couchHelper.deleteDocument(deleteDocument, context)
            else -> EnumReturnValue.ERROR
        }
    }
}
