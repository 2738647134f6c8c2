/*
 * Creates new ingredient documents for a recipe, from user input in addIngredient or from a backup
 * entry in restoreIngredient. Both go through getIngredientDocument, which builds the document id
 * from recipe id, ingredient id and channel, rejects ids that already exist and returns a fresh
 * document object. createIngredient then builds the DsIngredient that couchHelper.saveIngredient
 * writes into that document.
 */
package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import extensions.empty

class IngredientAdder(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {

    /**
     * The existence check runs before the document object is made, so a stored ingredient is never
     * overwritten. ERROR and EXISTS_ALREADY leave as an Exception whose message is the enum name.
     */
    private fun getIngredientDocument(recipeId: String, ingredientId: String): Document {
        val documentName = createDocumentId(recipeId = recipeId, ingredientId = ingredientId)
        if (documentName == null) {
            throw Exception(EnumReturnValue.ERROR.name)
        }
        val validityStatus = validateDocument(documentName = documentName)
        if (validityStatus == EnumReturnValue.ERROR || validityStatus == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(validityStatus.name)
        }
        return getDocument(documentName = documentName)
    }

    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    private fun createDocumentId(recipeId: String, ingredientId: String): String? {
        return couchHelper.createRecipeIngredientDocumentId(
            recipeId = recipeId,
            ingredientId = ingredientId,
            documentChannel = documentChannel,
            type = "ingredient",
        )
    }

    /**
     * New ingredients always start unselected, typed "ingredient" and in this adder's channel.
     */
    private fun createIngredient(
        ingredientId: String,
        ingredientName: String,
        qtyInThousandths: Long,
        recipeId: String,
        sortOrder: Int,
        paramUnitName: String,
    ): DsIngredient {
        // Blank input and the localised placeholder unit both become an empty string; anything
        // else, e.g. "g", is kept.
        val unitName = if (paramUnitName.isNotBlank()) {
            val unitNone = context.getString(R.string.default_name_unit)
            if (paramUnitName == unitNone) {
                String.empty() // The placeholder unit name is not stored.
            } else {
                paramUnitName
            }
        } else {
            String.empty()
        }

        return DsIngredient(
            id = ingredientId,
            isSelected = 0,
            name = ingredientName,
            qtyInThousandths = qtyInThousandths,
            recipeId = recipeId,
            sortOrder = sortOrder,
            type = "ingredient",
            unit = unitName,
            channels = documentChannel,
        )
    }

    private fun validateDocument(documentName: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(documentName, context)
    }

    private fun isBlank(ingredientName: String): Boolean {
        return ingredientName.isBlank()
    }

    fun addIngredient(
        paramIngredientName: String,
        qtyInThousandths: Long,
        recipeId: String?,
        sortOrder: Int,
        unitName: String,
    ): EnumReturnValue {
        // Only a non-null recipe id of exactly 12 characters passes, and this is checked before
        // the name.
        if (recipeId == null || recipeId.length != 12) {
            return EnumReturnValue.ERROR
        }
        // Checked before trimming: "   " gives EMPTY_INPUT, while " Salt " is stored as "Salt".
        if (isBlank(paramIngredientName)) {
            return EnumReturnValue.EMPTY_INPUT
        }
        val trimmedIngredientName = paramIngredientName.trim()
        // A new random id on each call, so the same name added twice gives two separate
        // ingredients.
        val id = UtilHash.generateRandomId()
        if (id == null) {
            return EnumReturnValue.ERROR
        }
        var document: Document
        try {
            document = getIngredientDocument(recipeId, id)
        } catch (e: Exception) {
            // valueOf turns the message thrown by getIngredientDocument back into its status, e.g.
            // EXISTS_ALREADY.
            return EnumReturnValue.valueOf(e.message!!)
        }
        val ingredient = createIngredient(id, trimmedIngredientName, qtyInThousandths, recipeId, sortOrder, unitName)
        return couchHelper.saveIngredient(ingredient, document, context)
    }

    /**
     * Keeps the backup's ingredient id, so the restored document gets the same id built from
     * recipe id, ingredient id and channel. If the lookup fails, including when the document
     * already exists, it returns without saving and reports nothing.
     */
    fun restoreIngredient(dsBackupIngredient: DsBackupIngredient) {
        var document: Document
        try {
            document = getIngredientDocument(dsBackupIngredient.recipeId, dsBackupIngredient.id)
        } catch (e: Exception) {
            return
        }
        val ingredient = createIngredient(
            ingredientId = dsBackupIngredient.id,
            ingredientName = dsBackupIngredient.name,
            qtyInThousandths = dsBackupIngredient.qtyInThousandths,
            recipeId = dsBackupIngredient.recipeId,
            sortOrder = dsBackupIngredient.sortOrder,
            paramUnitName = dsBackupIngredient.unit,
        )
        couchHelper.saveIngredient(ingredient, document, context)
    }
}
