package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewRecipeImportHint
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRecipe
import com.TelvoNia.Einkaufen5.util.DigestErrorHandler
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.comparator.RecipeComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import callbacks.RecipeListListener
import java.util.ArrayDeque
import java.util.Collections
import java.util.Queue

/**
 * Queries couchbase, convert couchbase document to recipe objects, and sort them.
 */
class OverviewRecipeLoader {
    /** Needed for safety  */
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>

    /** Passed over from controller  */
    private val documentChannel: String
    private val context: Context

    /** Listener interface  */
    private lateinit var lstnCtrOverviewRecipe: RecipeListListener

    /** Access to couchbase  */
    private lateinit var couchHelper: CouchbaseDocuments

    /** Change listener finished query  */
    private lateinit var changeListener: QueryChangeListener

    /** Recipe query  */
    private lateinit var liveQuery: Query

    /** Pending updates, index 0 if already in use  */
    private lateinit var pendingUpdates: Queue<List<DsRecipe>>

    /**
     * Parameterized constructor.
     * @param documentChannel Document channel.
     * @param context Context.
     * @param lstnCtrOverviewRecipe Listener interface.
     */
    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrOverviewRecipe: RecipeListListener
    ) {
        // This constructor leaves couchHelper unset, so fetchRecipe throws if called on such an
        // instance.
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrOverviewRecipe = lstnCtrOverviewRecipe
    }

    constructor(
        couchHelper: CouchbaseDocuments,
        documentChannel: String,
        context: Context
    ) {
        // On a newly built object this check is always true, so the helper is always assigned.
        if (!this::couchHelper.isInitialized) {
            this.couchHelper = couchHelper
        }

        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * The hint entry is added only for German locales and is always placed at index 0, ahead of
     * the sorted recipes.
     */
    private fun addImportHint(newList: MutableList<DsRecipe>) {
        // check if German
        val isChecked = LanguageChecker.isGerman()

        if (isChecked) {
            val recipeDataStructure: DsRecipe = DsOverviewRecipeImportHint()
            newList.add(0, recipeDataStructure)
        }
    }

    /**
     * The queue head is the list currently being delivered. It is removed after the listener is
     * called, and the next queued list, if any, is delivered right after.
     */
    private fun deliverNext(newList: List<DsRecipe>) {
        notifyListener(newList)
        pendingUpdates.remove()

        if (pendingUpdates.size > 0) {
            // Because queued lists are handed over by calling publish again, a backlog is
            // delivered one list at a time through recursion.
            val list = pendingUpdates.peek()!!
            publish(list)
        }
    }

    private fun notifyListener(newList: List<DsRecipe>) {
        lstnCtrOverviewRecipe.onRecipesUpdated(newList)
    }

    /**
     * Used for both registered listener [QueryChangeListener] and [loadRecipes].
     * Take Couchbase result set, convert it into recipes and sort them.
     *
     * @param result Result from couchbase.
     *
     * @return List of recipes
     */
    private fun readRecipes(
        result: ResultSet?,
        sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder,
        choice: EnumRecipe
    ): List<DsRecipe> {
        val listOfRecipteExposers = ArrayList<DsRecipe>()
        var recipeDoc: Document?
        var jName: String?
        var recipeDataStructure: DsRecipe?
        for (res in result!!) {
            // A failure on one row is logged and the row skipped, so one broken document does not
            // drop the whole list.
            try {
                // Document id
                jName = res.getString("id")

                if (jName == null) continue

                // Each row fetches its full document by id, costing one read per recipe.
                recipeDoc = CouchbaseManager.getInstance(context).database.defaultCollection
                    .getDocument(jName)

                if (recipeDoc == null) continue

                // Get Exposer from json document
                recipeDataStructure = toRecipe(recipeDoc)

                // Null when conversion failed, for example when an attachment digest could not be
                // read.
                if (recipeDataStructure == null) continue  // continue for-loop

                // Add result to list
                listOfRecipteExposers.add(recipeDataStructure)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        // Switch sorting order. Alphabetically vs sort order number.
        when (sortOrderChoice) {
            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER -> {
                RecipeComparator.ascending(
                    RecipeComparator.combined(RecipeComparator.OVERVIEW_RECIPE_SORT_ORDER_SORT)
                ).let {
                    Collections.sort(
                        listOfRecipteExposers, it
                    )
                }
            }

            EnumOverviewShoppingListReceiverSortOrder.BY_NAME -> {
                RecipeComparator.ascending(
                    RecipeComparator.combined(RecipeComparator.OVERVIEW_RECIPE_NAME_SORT)
                ).let {
                    Collections.sort(
                        listOfRecipteExposers, it
                    )
                }
            }

            else -> throw RuntimeException("CtrOverviewRecipe: unknown sort order choice")
        }

        // Check which context this list is. If we are in "overview" mode add a entry in position 0 with an "import hint"
        if (choice == EnumRecipe.FOR_OVERVIEW_RECIPE_VIEW) {
            // The hint is added after sorting, so it always stays at position 0.
            addImportHint(listOfRecipteExposers)
        }

        return listOfRecipteExposers
    }

    /**
     * Convert couchbase document to recipe object.
     * @param doc Couchbase document.
     * @return Recipe object.
     */
    private fun toRecipe(doc: Document): DsRecipe? {
        // Returns null on any conversion error instead of throwing.
        var recipeDataStructure: DsRecipe? = null

        try {
            val mapper = JsonMapper.mapper
            recipeDataStructure = mapper.readValue(doc.toJSON(), DsRecipe::class.java)
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Attachment digest read failures are passed to DigestErrorHandler. Any other
            // IllegalArgumentException is only recorded. If the exception has no message, this
            // line throws.
            if (e.message!!.contains("Failed to read content from database for digest: sha1-")) {
                DigestErrorHandler.uploadDocument(doc, context)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return recipeDataStructure
    }

    /**
     * Removes all registered listeners.
     */
    private fun clearListeners() {
        // Each token is removed from the live query before it is dropped from the list.
        while (!listOfListenerTokensForSafety.isEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Push the recipe list into the listener interface.
     * Pending updates are kept in a queue and removed once they were delivered.
     */
    @Synchronized
    private fun publish(newList: List<DsRecipe>) {
        // Synchronized, so deliveries from several change callbacks do not overlap in deliverNext.
        deliverNext(newList)
    }

    /**
     * Stop listening for changes into couchbase.
     */
    fun stopListening() {
        // Same effect as clearListeners; afterwards registerListener will add a new token.
        while (true) {
            if (listOfListenerTokensForSafety.isEmpty())
                break

            // remove listener
            listOfListenerTokensForSafety[0].remove()

            // remove entry
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Start listening for changes into couchbase.
     */
    fun startListening() {
        registerListener()
    }

    /**
     * Fetches a single recipe by its id from couchbase, without a live query.
     * @param recipeId Id of the recipe.
     */
    fun fetchRecipe(recipeId: String): DsRecipe? {
        // Fetch document
        val couchId = couchHelper.createHashDocumentId(recipeId, documentChannel, "recipe")

        if (couchId != null) {
            val doc = couchHelper.getDocument(couchId, context)

            if (doc != null) {
                return toRecipe(doc)
            }
        }

        return null
    }

    /**
     * Register query listener.
     */
    private fun registerListener() {
        // Exactly one token means a listener is active, so a second one is not added.
        if (listOfListenerTokensForSafety.size == 1)
            return  // Listener already in place

        // More than one token is not expected; all are cleared so that exactly one listener
        // remains.
        if (listOfListenerTokensForSafety.size > 1)
            clearListeners()  // remove all listener

        val token = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    /**
     * Load recipes from couchbase.
     * @param sortOrderChoice Sort recipes of all recipes by name or order number.
     * @param choice For the overview screen an import hint entry is added at position 0.
     * @return Recipes from couchbase.
     */
    fun loadRecipes(
        sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder,
        choice: EnumRecipe
    ): List<DsRecipe> {
        // Query all recipe documents of this channel
        val query = QueryBuilder.select(
            SelectResult.all(), SelectResult.expression(
                Meta.id
            )
        )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where( // Field names have to match the names in the couchbase document
                Expression.property("type")
                    .equalTo(Expression.string("recipe"))
                    .and(Expression.property("channels").equalTo(Expression.string(documentChannel)))
            )

        // Execute query
        try {
            // This is a one-off query without a listener; live updates come only through
            // startListening after setup.
            val result = query.execute()
            return readRecipes(result, sortOrderChoice, choice)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        // An empty list is returned on query failure, so callers cannot tell an error from having
        // no recipes.
        return ArrayList<DsRecipe>()
    }

    fun setup(
        sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder,
        choice: EnumRecipe
    ) {
        // Must run before startListening or stopListening, because both use these lateinit fields.
        listOfListenerTokensForSafety = ArrayList()
        pendingUpdates = ArrayDeque<List<DsRecipe>>()

        liveQuery = QueryCache.getInstance().recipeQuery(documentChannel, context)

        changeListener = QueryChangeListener { change ->
            val result = change.results

            val listOfRecipteExposers = readRecipes(
                result,
                sortOrderChoice,
                choice
            )

            // Queued before the size check, so a list that arrives during a delivery stays queued
            // for deliverNext.
            synchronized(this@OverviewRecipeLoader) {
                pendingUpdates.add(listOfRecipteExposers)

                // A queue size above one means the head is still being delivered.
                if (pendingUpdates.size > 1) {
                    return@QueryChangeListener  // another update is already in progress - will be picked up later
                }
            }

            publish(listOfRecipteExposers)
        }
    }
}
