package app.recipe.ingredient

import android.content.Context

import androidx.recyclerview.widget.DiffUtil

import callbacks.DirectionListCallback

import com.TelvoNia.Einkaufen5.controller.recipe.adapter.DirectionDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.util.comparator.DirectionSort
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
import java.util.Collections
import java.util.Queue

/**
 * Class to hold data received from DB. Holds all necessary methods to get the directions and to
 * update the directions list.
 */
class DirectionReceiver (
    private val documentChannel: String,
    private val context: Context
) {

    private lateinit var lstnCtrDirection: DirectionListCallback
    private lateinit var changeListener: QueryChangeListener
    private lateinit var pendingUpdates: Queue<List<DsDirection>>
    private lateinit var liveQuery: Query
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>

    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrDirection: DirectionListCallback
    ) : this(documentChannel, context) {
        this.lstnCtrDirection = lstnCtrDirection
    }

    /**
     * Called after the differences have been calculated. Notifies the listener and
     * processes the next pending update, if any.
     */
    private fun onUpdateApplied(
        oldList: List<DsDirection>,
        direction: List<DsDirection>,
        changeSet: DiffUtil.DiffResult
    ) {
        // UpdatesList.
        pendingUpdates.remove()

        // The listener must get the new list before the next queued update is diffed, since that
        // diff reads the listener's current list.
        notifyListener(oldList, direction, changeSet)

        // More items to be processed yet.
        if (!pendingUpdates.isEmpty()) {
            // The next queued list is diffed against the list the listener now holds.
            applyChanges(pendingUpdates.peek())
        }
    }

    /**
     * Notifies listener to update UI element with the new list of directions.
     */
    private fun notifyListener(
        oldList: List<DsDirection>,
        direction: List<DsDirection>,
        changeSet: DiffUtil.DiffResult
    ) {
        lstnCtrDirection.updateDirections(oldList, direction, changeSet)
    }

    /**
     * Converts the data received from local DB to a sorted list, skipping missing documents.
     *
     * @param data Data from DB.
     */
    @Synchronized
    private fun toDirections(data: ResultSet): List<DsDirection> {
        val kIds = "id"

        val directions: MutableList<DsDirection> = mutableListOf()

        // Iterate over the data and convert it to a list.
        for (r in data) {
            // Rows without an id, or whose document no longer exists, are skipped rather than
            // failing the whole result.
            val directionId = r.getString(kIds) ?: continue
            val d: Document =
                CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(directionId) ?: continue
            directions.add(this.toDirection(d))
        }

        // Sort list.
        Collections.sort(directions,
            DirectionSort.thenBy(DirectionSort.chainOf(DirectionSort.DIRECTION_SORT_ORDER_SORT)))

        return directions
    }

    /**
     * Converts data from local DB to DsDirection object.
     */
    private fun toDirection(data: Document): DsDirection {
        return JsonMapper.getMapper().readValue(data.toJSON(), DsDirection::class.java)
    }


    ////////////////////////////////////// Act on live DB data //////////////////////////////////////


    /**
     * Clears registered listener tokens.
     */
    private fun cancelListenerTokens() {
        while(true) {
            if(listOfListenerTokensForSafety.isEmpty()) return
            // Removes the token from the query before dropping it from the list.
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Calculates the differences between the listener's current list and the new list
     * and applies them.
     */
    @Synchronized
    private fun applyChanges(direction: List<DsDirection>?) {

        // peek() gives null on an empty queue, so a null list is ignored.
        if(direction == null) return

        // Save old list before applying changes.
        val oldIngredients: List<DsDirection> = lstnCtrDirection.getDirections()

        // Calculate the differences of the datasets.
        val result = DiffUtil.calculateDiff(DirectionDiffCallback(oldIngredients, direction), true)

        this.onUpdateApplied(oldIngredients, direction, result)
    }

    /**
     * Removes all registered listener tokens.
     */
    fun cancelAllListeners() {
        // Same loop as cancelListenerTokens(); after it, registerListener() can add a fresh token.
        while(true) {
            if(listOfListenerTokensForSafety.isEmpty()) return
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Registers the change listener on the live query again.
     */
    fun startListening() {
        registerListener()
    }

    /**
     * Registers the change listener once; surplus tokens are removed first.
     */
    fun registerListener() {
        // Exactly one token means the listener is already attached, so a second one is not added.
        if(listOfListenerTokensForSafety.size == 1) return
        if(listOfListenerTokensForSafety.size > 1) cancelListenerTokens()

        // Throws if prepareLiveQuery() has not run, since liveQuery and changeListener are not yet
        // set.
        val token: ListenerToken = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    //////////////////////////////////// Fetch data operations //////////////////////////////////////

    /**
     * Returns all directions as list
     *
     * @return list of directions
     */
    fun queryAllDirections(): List<DsDirection> {
        // Selects all documents of a certain type.
        val query: Query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("direction")).and(
                    Expression.property("channels").equalTo(Expression.string(documentChannel))
                )
            )

        try {
            // Run Query.
            val result = query.execute()

            return toDirections(result)
        } catch (e: CouchbaseLiteException) {
            // On a query failure the error is logged and an empty list is returned, so callers
            // cannot tell failure from no directions.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return mutableListOf()
    }

    /**
     * Returns all directions of the given recipe as list
     *
     * @return list of directions
     */
    fun queryDirectionsForRecipe(recipeId: String?): List<DsDirection> {
        // Selects all documents of a certain type.
        val query: Query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("direction")).and(
                    Expression.property("channels").equalTo(Expression.string(documentChannel))
                ).and(
                    Expression.property("recipeId").equalTo(Expression.string(recipeId))
                )
            )

        try {
            // Run Query.
            val result = query.execute()

            return toDirections(result)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return mutableListOf()
    }

    /**
     * Prepares the live query and its change listener.
     */
    fun prepareLiveQuery(recipeId: String?) {

        // Starting over first removes any old tokens from the previous query, then drops them
        // from the list.
        if (this::listOfListenerTokensForSafety.isInitialized) cancelListenerTokens()
        listOfListenerTokensForSafety = ArrayList()
        pendingUpdates = ArrayDeque()

        // Selects all documents of a certain type.
        val query: Query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("direction")).and(
                    Expression.property("channels").equalTo(Expression.string(documentChannel))
                ).and(
                    Expression.property("recipeId").equalTo(Expression.string(recipeId))
                )
            )

        liveQuery = query
        changeListener = QueryChangeListener { change ->
            // Convert data to list.
            val direction: List<DsDirection> = toDirections(change.results)

            // Add changes to list.
            pendingUpdates.add(direction)

            // Previous changes are still processing, so those will be notified when the first
            // changes are done processing.
            if (pendingUpdates.size > 1) {
                return@QueryChangeListener
            }

            // No changes are being processed, so this will be directly processed.
            applyChanges(direction)
        }
    }
}
