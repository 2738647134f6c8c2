/*
 * Coordinates recipe operations for one document channel by handing each request to a helper built
 * on the shared Couchbase helper. RecipeCreater handles creation and import,
 * RecipeDeletionPreparer and RecipeDeleter handle deletion and re-creation, OverviewRecipeLoader
 * handles loading and live listening, and RecipeCouchController handles saving. init() must run
 * first, because it sets the Couchbase helper and the filterable recipes list that most methods
 * read. Some helpers are kept in fields and built lazily, so state such as the last prepared
 * deletion survives between calls; the others are built anew for each call. Live listening also
 * needs the constructor that takes a RecipeListListener.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import android.graphics.Bitmap
import callbacks.RecipeListListener
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.StringMatcher
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document
import app.recipe.ingredient.RecipeIngredientController
import java.io.IOException

/**
 * Controller for the recipe overview: creates, imports, deletes, re-creates,
 * loads, filters and updates recipes of a document channel.
 */
class OverviewRecipeController(
    private val documentChannel: String,
    private val context: Context,
) {
    /**
     * Created empty by init(), then refilled and narrowed by filterRecipes.
     */
    lateinit var recipes: MutableList<DsRecipe>
    /**
     * Set only by the secondary constructor. startRecipeListening reads it when it first builds
     * the loader.
     */
    private lateinit var lstnCtrOverviewRecipe: RecipeListListener

    private lateinit var couchHelper: CouchbaseDocuments

    private lateinit var ctrOverviewRecipeCreater: RecipeCreater
    private lateinit var ctrOverviewRecipeReceiver: OverviewRecipeLoader
    private lateinit var ctrOverviewRecipeDeleter: RecipeDeletionPreparer
    /**
     * Built on the first recreateRecipe call and reused after that.
     */
    private lateinit var ctrOverviewRecipeRecreater: RecipeDeleter

    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrOverviewRecipe: RecipeListListener,
    ) : this(documentChannel, context) {
        this.lstnCtrOverviewRecipe = lstnCtrOverviewRecipe
    }

    /**
     * Returns one past the highest sortOrder, or 0 when there are no recipes or none is zero or
     * more. Example: orders 0, 3, 1 raise max to 1, then to 4, and the final 1 leaves it at 4.
     */
    private fun getNextSortOrder(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): Int {
        val recipeList = loadRecipesSorted(sortOrderChoice)
        if (recipeList.isEmpty()) return 0
        var max = 0
        recipeList.forEach {
            if (max <= it.sortOrder) {
                max = it.sortOrder + 1
            }
        }
        return max
    }

    /**
     * Creates a new recipe
     */
    fun createRecipe(
        recipeName: String,
        noOfServings: Int,
        prepTime: String,
        cookTime: String,
    ): EnumReturnValue {
        // Next free position in the custom order, so the new recipe is placed after all others
        val sortOrder = getNextSortOrder(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

        // The creator is built once and reused for later creations.
        if (!::ctrOverviewRecipeCreater.isInitialized) {
            ctrOverviewRecipeCreater =
                RecipeCreater(
                    couchHelper,
                    documentChannel,
                    context,
                )
        }
        return ctrOverviewRecipeCreater.createRecipe(
            recipeName,
            noOfServings,
            prepTime,
            cookTime,
            sortOrder,
        )
    }

    @Throws(IOException::class)
    fun importBackupRecipe(
        dsBackupRecipe: DsBackupRecipe,
        isBigFileImport: Boolean,
    ) {
        // Unlike createRecipe, import builds a fresh creator each time and passes no sort order,
        // because the backup's own sortOrder is kept.
        val ctrCreateRecipe =
            RecipeCreater(
                couchHelper,
                documentChannel,
                context,
            )
        ctrCreateRecipe.importBackupRecipe(dsBackupRecipe, isBigFileImport)
    }

    fun deleteRecipe(recipeId: String) {
        if (!::ctrOverviewRecipeDeleter.isInitialized) {
            ctrOverviewRecipeDeleter =
                RecipeDeletionPreparer(
                    couchHelper,
                    documentChannel,
                    context,
                )
        }
        // recreateRecipe later reads the deleted recipe, attachments, ingredients and directions
        // from this same preparer instance. The field must therefore not be replaced between the
        // two calls.
        ctrOverviewRecipeDeleter.prepare(recipeId)
    }

    fun getRecipeDocumentName(recipeId: String): String? = couchHelper.createHashDocumentId(recipeId, documentChannel, "recipe")

    /**
     * Requires startRecipeListening to have built the loader first; otherwise the lateinit field
     * throws.
     */
    fun startListening() {
        ctrOverviewRecipeReceiver.startListening()
    }

    fun stopListening() {
        ctrOverviewRecipeReceiver.stopListening()
    }

    fun getRecipe(recipeId: String): DsRecipe? {
        val helper =
            OverviewRecipeLoader(
                couchHelper,
                documentChannel,
                context,
            )
        return helper.fetchRecipe(recipeId)
    }

    /**
     * The sort order and view kind are set only when the loader is first built. Later calls with
     * another sortOrderChoice just restart listening with the first setup.
     */
    fun startRecipeListening(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder) {
        if (!::ctrOverviewRecipeReceiver.isInitialized) {
            ctrOverviewRecipeReceiver =
                OverviewRecipeLoader(
                    documentChannel,
                    context,
                    lstnCtrOverviewRecipe,
                )
            ctrOverviewRecipeReceiver.setup(
                sortOrderChoice,
                EnumRecipe.FOR_OVERVIEW_RECIPE_VIEW,
            )
        }
        ctrOverviewRecipeReceiver.startListening()
    }

    /**
     * Builds a throwaway loader for a one-off load. getNextSortOrder and filterRecipes also rely
     * on this method.
     */
    fun loadRecipesSorted(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): List<DsRecipe> {
        val helper =
            OverviewRecipeLoader(
                couchHelper,
                documentChannel,
                context,
            )
        return helper.loadRecipes(
            sortOrderChoice,
            EnumRecipe.FOR_SORT_VIEW,
        )
    }

    /**
     * Re-creates the recipe last passed to "deleteRecipe",
     * together with its attachments and ingredients.
     */
    fun recreateRecipe() {
        if (!::ctrOverviewRecipeRecreater.isInitialized) {
            ctrOverviewRecipeRecreater =
                RecipeDeleter(
                    couchHelper,
                    documentChannel,
                    context,
                )
        }

        // Throws if deleteRecipe was never called on this controller, because the preparer field
        // is then uninitialized.
        val dsRecipe = ctrOverviewRecipeDeleter.deletedRecipe
        val dsPicture = ctrOverviewRecipeDeleter.attachments
        val dsIngredient = ctrOverviewRecipeDeleter.deletedIngredients
        ctrOverviewRecipeRecreater.deleteRecipe(
            dsRecipe,
            dsPicture,
            dsIngredient,
            ctrOverviewRecipeDeleter.deletedDirections,
        )
    }

    /**
     * Rebuilds recipes from a fresh by-name load, then removes non-matching entries in place, so
     * the same list object is kept. Needs init() first.
     */
    fun filterRecipes(query: String?) {
        // refresh to original state
        val recipeListLoader = loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_NAME)
        recipes.clear()
        recipes.addAll(recipeListLoader)
        var i = 0
        // filter..
        while (i < recipes.size) {
            if (!StringMatcher.matches(recipes[i].name, query)) {
                recipes.removeAt(i)
                // Stepping back offsets the i++ below, so after a removal the element that shifted
                // into index i is checked next. Example: removing index 2 of 5 leaves i at 2 with
                // four entries.
                i--
            }
            i++
        }
    }

    fun init() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        recipes = mutableListOf()
    }

    /**
     * Updates an existing recipe.
     * When "isUpdateIngredients" is set, the ingredients are also updated
     * from the old to the new number of servings.
     */
    fun updateRecipe(
        recipeName: String,
        newNoOfServings: Int,
        prepTime: String,
        cookTime: String,
        dsRecipe: DsRecipe,
        isUpdateIngredients: Boolean,
    ): EnumReturnValue {
        // Captured before saveRecipe runs, so updateServings receives the servings count the
        // recipe had when it was passed in.
        val oldServings = dsRecipe.noOfServings

        val ctrSaveRecipe =
            RecipeCouchController(
                couchHelper,
                documentChannel,
                context,
            )
        val returnValue = ctrSaveRecipe.saveRecipe(recipeName, newNoOfServings, prepTime, cookTime, dsRecipe)
        // The ingredient update runs after the save whatever the save returned. Its outcome is not
        // part of the returned value.
        if (isUpdateIngredients) {
            val ctrRecipeIngredient =
                RecipeIngredientController(
                    documentChannel,
                    context,
                )
            // initialize() must come before updateServings on the new ingredient controller.
            ctrRecipeIngredient.initialize()
            ctrRecipeIngredient.updateServings(dsRecipe.id, oldServings, newNoOfServings)
        }
        return returnValue
    }

    fun addRecipePicture(
        bitmap: Bitmap,
        doc: Document,
    ): EnumReturnValue {
        val ctrSaveRecipe =
            RecipeCouchController(
                couchHelper,
                documentChannel,
                context,
            )
        return ctrSaveRecipe.attachImage(bitmap, doc)
    }

    fun addAttachment(
        attachmentName: String,
        doc: Document?,
    ): EnumReturnValue {
        val ctrSaveRecipe =
            RecipeCouchController(
                couchHelper,
                documentChannel,
                context,
            )
        // Delegates to RecipeCouchController.removeImage with the given name and document, and
        // returns its result.
        return ctrSaveRecipe.removeImage(attachmentName, doc)
    }

    fun saveRecipeDocument(doc: Document?) {
        val ctrSaveRecipe =
            RecipeCouchController(
                couchHelper,
                documentChannel,
                context,
            )
        // Passes the document to RecipeCouchController.deleteRecipe and returns nothing.
        ctrSaveRecipe.deleteRecipe(doc)
    }

    fun saveRecipeOrder(recipes: List<DsRecipe>) {
        val ctrSaveRecipe =
            RecipeCouchController(
                couchHelper,
                documentChannel,
                context,
            )
        // Hands the whole list to refreshRecipes in the order the caller gives.
        ctrSaveRecipe.refreshRecipes(recipes)
    }
}
