package app.recipe.ingredient

import android.content.Context

import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

/**
 * Handles creation and validation of new directions.
 */
internal class DirectionCreator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {
    /**
     * The thrown message carries an EnumReturnValue name, which insertDirection() turns back into
     * a value.
     */
    @kotlin.Throws(Exception::class)
    private fun prepareDocument(recipeId: String, directionId: String): Document {
        // A null document name is reported as "ERROR", which maps to EnumReturnValue.ERROR.
        val documentName = buildDocumentName(recipeId, directionId) ?: throw Exception("ERROR")

        val eReturnValue = checkDocumentAvailable(documentName)
        // Stops a new direction from overwriting an existing document with the same id.
        if (eReturnValue == EnumReturnValue.ERROR || eReturnValue == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(eReturnValue.name)
        }

        return getDocument(documentName)
    }

    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    private fun buildDocumentName(recipeId: String, directionId: String): String? {
        return couchHelper.createRecipeDirectionDocumentId(
            recipeId,
            directionId,
            documentChannel,
            "direction"
        )
    }

    /**
     * Builds the DsDirection object necessary to save the direction to the local DB.
     */
    private fun createDirection(id: String, name: String, recipeId: String, sortOrder: Int): DsDirection {
        // The 0 marks a new direction as not selected.
        return DsDirection(id, 0, name, recipeId, sortOrder, "direction", documentChannel)
    }

    /**
     * Generates an id for a direction.
     */
    private fun newDirectionId(): String? {
        return UtilHash.generateRandomId()
    }

    /**
     * Checks if this id is already in use. If not, the id for the new direction
     * is fine.
     */
    private fun checkDocumentAvailable(documentName: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(documentName, context)
    }

    /**
     * Checks if the direction text is blank.
     */
    private fun isBlank(name: String): Boolean {
        return name.isBlank()
    }

    /**
     * Inserts the direction to the local DB. Prepares the necessary document id, checks it,
     * builds and saves the document.
     *
     * @param _direction The text of the new direction
     * @return Indicator if everything worked fine.
     */
    fun insertDirection(_direction: String, recipeId: String?, sortOrder: Int): EnumReturnValue {
        // Recipe ids are expected to be exactly 12 characters; anything else is rejected before
        // any DB work.
        if (recipeId == null) {
            return EnumReturnValue.ERROR
        }

        if (recipeId.length != 12) {
            return EnumReturnValue.ERROR
        }

        // Check if text exists.
        if (isBlank(_direction)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Only the trimmed text is saved, e.g. "  Stir  " becomes "Stir".
        val ingName = _direction.trim()

        // Builds id for direction.
        val directionId: String? = newDirectionId()

        if (directionId == null) {
            return EnumReturnValue.ERROR
        }

        // Prepare document.
        val insertDocument: Document
        try {
            insertDocument = prepareDocument(recipeId, directionId)
        } catch (e: Exception) {
            // Relies on every exception from prepareDocument() having a message that is an
            // EnumReturnValue name; any other message makes valueOf throw.
            return EnumReturnValue.valueOf(e.message!!)
        }

        // Build DsDirection to save to local DB.
        val newIngredient = createDirection(directionId, ingName, recipeId, sortOrder)

        // Save direction to local DB.
        return couchHelper.saveDirection(newIngredient, insertDocument, context)
    }

    /**
     * Restores a direction from its backup, as long as its parent recipe still exists.
     */
    fun restoreBackup(dsBackupDirection: DsBackupDirection) {
        // Restoring keeps the backup's own id, so a direction that still exists gives
        // EXISTS_ALREADY and is skipped silently.
        val insertDocument: Document
        try {
            insertDocument = prepareDocument(dsBackupDirection.recipeId, dsBackupDirection.id)
        } catch (e: Exception) {
            return
        }

        // Get the parent recipe, to check if the parent recipe is still there.
        val ovController = OverviewRecipeController(documentChannel, context)
        // All recipes are loaded only to confirm the parent; a direction without its recipe is not
        // restored.
        ovController.init()
        val dsRecipe = ovController.getRecipe(dsBackupDirection.recipeId)

        if (dsRecipe != null) {
            val newDirection = createDirection(
                dsBackupDirection.id,
                dsBackupDirection.name,
                dsBackupDirection.recipeId,
                dsBackupDirection.sortOrder
            )

            // Save direction to local DB.
            couchHelper.saveDirection(newDirection, insertDocument, context)
        }
    }
}
