/*
 * Writes changed ingredients back through couchHelper. Both public methods look up the stored
 * document for each ingredient by the id built from recipe id, ingredient id and channel, and skip
 * ingredients that have no stored document. They then pass the found documents together with the
 * full ingredient list to couchHelper. scaleIngredients first rescales each quantity in place.
 */
package app.recipe.ingredient

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

/**
 * Saves changes to ingredients in the database.
 */
class IngredientUpdater(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {

    private fun createDocumentId(d: DsIngredient): String? {
        return couchHelper.createRecipeIngredientDocumentId(
            recipeId = d.recipeId, ingredientId = d.id, documentChannel = documentChannel,
            type = "ingredient"
        )
    }

    /**
     * A null id throws NullPointerException here rather than returning null.
     */
    private fun getExistingDocument(documentName: String?): Document? {
        return couchHelper.getDocument(documentName!!, context)
    }

    /**
     * Function to scale ingredient quantity according to serving number change.
     */
    fun scaleIngredients(
        oldNoOfServings: Int,
        newNoOfServings: Int,
        ingredients: List<DsIngredient>)
    {
        val divisor = BigDecimal(oldNoOfServings)
        // The ratio keeps 10 decimal places, and an oldNoOfServings of 0 makes divide throw
        // ArithmeticException. E.g. going from 3 to 2 servings gives 0.6666666667.
        val multiplier = BigDecimal(newNoOfServings).divide(divisor, 10, RoundingMode.HALF_UP)

        for (s in ingredients)
        {
            val qty = BigDecimal(s.qtyInThousandths)
            // Rounded half-up to whole thousandths: 1000 * 0.6666666667 becomes 667. Going from 4
            // to 6 servings turns 333 into 499.5, which rounds to 500.
            val newQty = qty.multiply(multiplier).setScale(0, RoundingMode.HALF_UP).toLong()
            // This changes the caller's DsIngredient objects directly, not copies of them.
            s.qtyInThousandths = newQty
        }


        val couchDocs: MutableList<Document> = ArrayList()
        for (i in ingredients.indices)
        {
            val correspondingDocument = getExistingDocument(createDocumentId(ingredients[i]))
            if (correspondingDocument != null) {
                couchDocs.add(correspondingDocument)
            }
        }

        couchHelper.updateIngredients(couchDocs, ingredients, context)
    }

    /**
     * Function to update ingredients in database.
     *
     * @param ingredients List of Ingredients to update.
     */
    fun updateIngredients(ingredients: List<DsIngredient>) {
        val couchDocs: MutableList<Document> = ArrayList()
        for (i in ingredients.indices) {
            val correspondingDocument = getExistingDocument(createDocumentId(ingredients[i]))
            if (correspondingDocument != null) {
                couchDocs.add(correspondingDocument)
            }
        }

        couchHelper.unlinkIngredients(couchDocs, ingredients, context)
    }

}
