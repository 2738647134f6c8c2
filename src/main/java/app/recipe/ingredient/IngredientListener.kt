package app.recipe.ingredient

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.IngredientListCallback
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.IngredientDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.util.comparator.IngredientComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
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
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Queue

/**
 * Listens to the ingredients of the selected recipe.
 */
class IngredientListener {

    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrIngredient: IngredientListCallback
    ) {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrIngredient = lstnCtrIngredient
    }

    constructor(
        documentChannel: String,
        context: Context
    ) {
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Perform next entry from Queue.
     */
    private fun dispatchDiff(
        oldList: List<DsIngredient>,
        newList: List<DsIngredient>,
        diffResult: DiffUtil.DiffResult
    ) {
        pendingUpdates.remove()
        notifyListener(oldList, newList, diffResult)

        // Check if there are more waiting
        if (pendingUpdates.size > 0) {
            val nextList = pendingUpdates.peek()
            if (nextList != null) {
                applyDiff(nextList)
            }
        }
    }

    private fun notifyListener(
        oldList: List<DsIngredient>,
        newList: List<DsIngredient>,
        diffResult: DiffUtil.DiffResult
    ) {
        lstnCtrIngredient.updateIngredients(oldList, newList, diffResult)
    }

    /**
     * Function to convert from [ResultSet] to a sorted list of [DsIngredient].
     */
    @Synchronized
    private fun toIngredients(resultSet: ResultSet?): List<DsIngredient> {
        val ingredients: MutableList<DsIngredient> = mutableListOf()
        // A null result set throws here.
        for (result in resultSet!!) {
            val docName = result.getString("id")
            if (docName != null) {
                val database = CouchbaseManager.getInstance(context).database
                val doc = database.defaultCollection.getDocument(docName) ?: continue
                ingredients.add(toIngredient(doc))
            }
        }
        val sortOrder =
            IngredientComparator.combined(IngredientComparator.INGREDIENT_SORT_ORDER_SORT)
        Collections.sort(
            ingredients,
            IngredientComparator.ascending(sortOrder)
        )
        return ingredients
    }

    /**
     * Function to convert from [Document] to [DsIngredient].
     */
    private fun toIngredient(document: Document): DsIngredient {
        return JsonMapper.getMapper().convertValue(document.toMap(), DsIngredient::class.java)
    }

    private lateinit var changeListener: QueryChangeListener
    private lateinit var liveQuery: Query
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>
    private lateinit var pendingUpdates: Queue<List<DsIngredient>>
    private val documentChannel: String
    private val context: Context
    private lateinit var lstnCtrIngredient: IngredientListCallback

    /**
     * Remove all ListenerTokens.
     */
    private fun cancelListenerTokens() {
        while (true) {
            if (listOfListenerTokensForSafety.isEmpty()) {
                break
            }
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Calculate difference between old and new ingredients.
     * @param newList List with new ingredients.
     */
    @Synchronized
    private fun applyDiff(newList: List<DsIngredient>) {
        val oldList = lstnCtrIngredient.getIngredients()
        val result = DiffUtil.calculateDiff(IngredientDiffCallback(oldList, newList), true)
        dispatchDiff(oldList, newList, result)
    }

    /**
     * Remove all previously added Listeners.
     */
    fun stopListening() {
        while (true) {
            if (listOfListenerTokensForSafety.isEmpty()) {
                break
            }
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Establish a new Listener.
     */
    fun startListening() {
        addChangeListener()
    }

    /**
     * Add a new change Listener.
     */
    fun addChangeListener() {
        // initQuery must run first, because this reads lateinit fields that initQuery sets.
        if (listOfListenerTokensForSafety.size == 1) {
            return
        }
        if (listOfListenerTokensForSafety.size > 1) {
            cancelListenerTokens()
        }
        val token = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    /**
     * Function to get all ingredients for all recipes.
     */
    fun getAllIngredients(): List<DsIngredient> {

        // Gets every ingredient in the channel, whatever recipe it belongs to. A query error is
        // recorded and an empty list is returned.
        val theQuery = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("ingredient"))
                    .and(Expression.property("channels").equalTo(Expression.string(documentChannel)))
            )

        return try {
            val resultSet = theQuery.execute()
            toIngredients(resultSet)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            ArrayList()
        }
    }

    /**
     * Function to get all ingredients for a specific recipe.
     *
     * @param recipeDocId ID of recipe for which to get the ingredients.
     * @return List<DsIngredient> with ingredients for supplied recipe.
     */
    fun getIngredientsForRecipe(recipeDocId: String?): List<DsIngredient> {
        // Query to get the ingredients from selected recipe.
        val theQuery = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("ingredient"))
                    .and(Expression.property("channels").equalTo(Expression.string(documentChannel)))
                    .and(Expression.property("recipeId").equalTo(Expression.string((recipeDocId))))
            )

        return try {
            val resultSet = theQuery.execute()
            toIngredients(resultSet)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            ArrayList()
        }
    }

    /**
     * Function initializes all the necessary variables and objects for the Query and Listener.
     * Has to be called before Listeners  can be started.
     */
    fun initQuery(recipeDocId: String?) {
        listOfListenerTokensForSafety = ArrayList()
        pendingUpdates = ArrayDeque()

        // Used to trigger a change listener events when a recipe ingredient document changes.
        liveQuery =
            QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("ingredient"))
                        .and(
                            Expression.property("channels")
                                .equalTo(Expression.string(documentChannel))
                        )
                        .and(Expression.property("recipeId").equalTo(Expression.string((recipeDocId))))
                )

        // Change listener to monitor ingredient documents.
        changeListener = QueryChangeListener { change ->
            val newList = toIngredients(change.results)
            // Queued lists are handled one at a time and in order. The list at the head of the
            // queue is the one being diffed; it is removed in dispatchDiff.
            pendingUpdates.add(newList)
            // Only start a diff when no other update is being processed.
            if (pendingUpdates.size > 1) {
                return@QueryChangeListener
            }
            applyDiff(newList)
        }
    }

}
