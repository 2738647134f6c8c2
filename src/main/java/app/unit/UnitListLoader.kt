package app.unit

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.UnitListCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allUnits.adapter.UnitDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.comparator.UnitSort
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
import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayDeque
import java.util.Collections
import java.util.Queue

class UnitListLoader {

    private val documentChannel: String

    private val context: Context

    /**
     * Only the three-argument constructor sets this. Any live-query update on a loader built
     * without it fails with an uninitialized-property error when dispatchUpdate reads it.
     */
    private lateinit var lstnCtrUnit: UnitListCallback

    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>


    /**
     * Each entry is a full sorted list waiting to be diffed against the UI's list. Only the head
     * is ever being dispatched; later entries wait until it finishes.
     */
    private lateinit var pendingUpdates: Queue<List<DsUnit>> // Cache for updates

    private lateinit var liveQuery: Query

    private lateinit var changeListener: QueryChangeListener

    fun dispatchChange(choice: EnumUnitReceiverChoice, change: QueryChange) {
        processChange(choice, change)
    }

    /**
     * Constructor
     * @param documentChannel is the channel of the documents
     * @param context is the app's context
     * @param lstnCtrUnit is the call back to the UI
     */
    constructor(documentChannel: String, context: Context, lstnCtrUnit: UnitListCallback) {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrUnit = lstnCtrUnit
    }

    /**
     * Constructor
     * @param documentChannel is the channel of the documents
     * @param context is the app's context
     */
    constructor(documentChannel: String, context: Context) {
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Loads all units from the Couchbase Mobile Database and sorts them.
     * @param choice describes how the general unit should be handled. Includes or not.
     * @return sorted list of units
     */
    fun loadUnits(choice: EnumUnitReceiverChoice): List<DsUnit> {
        val query = createQuery()

        // Left as an empty list when the query throws, so callers get an empty list rather than an
        // exception.
        var resultSet: ResultSet
        var units: List<DsUnit> = ArrayList<DsUnit>()

        try {
            resultSet = query.execute()
            // Fills and sorts units list.
            units = collectUnits(resultSet, choice)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return units
    }

    /**
     * Sets up a live-query and starts listener.
     * @param enumUnitReceiverChoice describes if the general unit should be included or not
     */
    fun initialize(enumUnitReceiverChoice: EnumUnitReceiverChoice) {
        // Must run before addListener, startListening or removeAllListeners, because these use
        // lateinit fields that are only set here.
        listOfListenerTokensForSafety = ArrayList()
        pendingUpdates = ArrayDeque()

        liveQuery = createQuery()
        changeListener = ListChangeListener(this, enumUnitReceiverChoice)
    }

    /**
     * Registers a change listener with the live query.
     */
    fun addListener() {
        // At most one token is kept. With exactly one, the listener is already registered. With
        // more than one, all are removed before a single fresh one is added.
        if (listOfListenerTokensForSafety.size == 1) {
            return
        } else if (listOfListenerTokensForSafety.size > 1) {
            removeListenerTokens()
        }

        listOfListenerTokensForSafety.add(liveQuery.addChangeListener(changeListener))
    }

    /**
     * Starts listening for changes in the unit list.
     */
    fun startListening() {
        addListener()
    }

    /**
     * Removes all live query change listeners.
     */
    fun removeAllListeners() {
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Returns the cached unit with the given name if it exists.
     *
     * @param unitName is the units name
     * @return the found unit or null
     */
    fun findUnitByName(unitName: String): DsUnit? {
        return QueryCache.getInstance().getUnit(unitName, documentChannel, context)
    }

    /**
     * Calculates changes, saves it and dispatches update to a chain of updates to
     * the UI.
     * This is the listener for the live query.
     */
    private class ListChangeListener(
        private val receiver: UnitListLoader,
        private val choice: EnumUnitReceiverChoice
    ) :
        QueryChangeListener {
        /**
         * Calculates changes, saves it and dispatches update to a chain of updates to
         * the UI.
         */
        override fun changed(change: QueryChange) {
            receiver.dispatchChange(choice, change)
        }
    }

    private fun isGeneralUnit(unit: DsUnit): Boolean {
        return unit.id == "GENERAL"
    }

    /**
     * Gives the first unit with an empty name the default name.
     */
    private fun setDefaultNameIfEmpty(units: List<DsUnit>) {
        for (index in units.indices) {
            if (units[index].name.isEmpty()) {
                units[index].name = context.getString(R.string.default_name_unit)
                return
            }
        }
    }

    private fun collectUnits(resultSet: ResultSet?, choice: EnumUnitReceiverChoice): List<DsUnit> {
        val units = ArrayList<DsUnit>()

        // A null result set throws here. Rows without an id, ids with no document, and documents
        // that don't map are skipped.
        for (result in resultSet!!) {
            val rId = result.getString("id") ?: continue
            val doc = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(rId) ?: continue
            val unit = toDsUnit(doc) ?: continue
            val isGeneralUnit = isGeneralUnit(unit)

            // WITHOUT_GENERAL drops only the unit whose id is "GENERAL". ALL keeps every unit. Any
            // other choice value adds nothing.
            if (choice == EnumUnitReceiverChoice.WITHOUT_GENERAL && !isGeneralUnit) {
                units.add(unit)
            } else if (choice == EnumUnitReceiverChoice.ALL) {
                units.add(unit)
            }
        }

        // The default name is applied before sorting, so the renamed unit sorts under its default
        // name. Only the first empty name is replaced; any others stay empty.
        setDefaultNameIfEmpty(units)

        Collections.sort(units, UnitSort.thenBy(UnitSort.chainOf(UnitSort.UNIT_NAME_SORT)))
        return units
    }

    /**
     * Removes all listener tokens.
     */
    private fun removeListenerTokens() {
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }


    /**
     * Queues the new list and dispatches it to the UI if no other update is pending.
     * @param choice describes if the general unit should be included or not
     * @param change Contains data describing the changes.
     */
    private fun processChange(choice: EnumUnitReceiverChoice, change: QueryChange) {
        val newList = collectUnits(change.results, choice)

        pendingUpdates.add(newList)

        // A dispatch is already under way, so this list stays queued. onDiffResult picks it up
        // once the current head is removed.
        if (pendingUpdates.size > 1)

            return
        // Dispatched list is the queue head, and onDiffResult removes that head when the diff is
        // done.
        dispatchUpdate(newList)
    }

    /**
     * Removes the processed update, applies the diff and dispatches the next
     * pending update, if there is one.
     */
    private fun onDiffResult(
        oldList: List<DsUnit>,
        newList: List<DsUnit>,
        diffResult: DiffUtil.DiffResult
    ) {
        // The head is removed before the diff is applied, so the queue's size tells whether more
        // updates are waiting.
        pendingUpdates.remove() // Clear the processed update
        applyDiff(oldList, newList, diffResult)
        if (pendingUpdates.size > 0) {
            // Each queued list is diffed against whatever the UI holds at that moment, so updates
            // are applied strictly in arrival order.
            dispatchUpdate(pendingUpdates.peek()!!)
        }
    }

    /**
     * Calculates the diff against the current list and applies it.
     */
    @Synchronized
    private fun dispatchUpdate(newList: List<DsUnit>) {
        // The old list is read from the callback, not cached here, so the diff always starts from
        // what the UI currently shows.
        val oldList = lstnCtrUnit.getUnits()

        // Passing true turns on move detection, so reordered units show up as moves rather than as
        // a remove plus an insert.
        val diffResult = DiffUtil.calculateDiff(UnitDiffCallback(oldList, newList), true)

        onDiffResult(oldList, newList, diffResult)
    }

    /**
     * Passes the diff to the UI callback.
     */
    private fun applyDiff(
        oldList: List<DsUnit>,
        newList: List<DsUnit>,
        diffResult: DiffUtil.DiffResult
    ) {
        lstnCtrUnit.updateUnits(oldList, newList, diffResult)
    }

    private fun createQuery() = QueryBuilder.select(
        SelectResult.all(), SelectResult.expression(
            Meta.id
        )
    )
        .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
        .where(
            Expression.property("type").equalTo(Expression.string("unit"))
                .and(
                    Expression.property("channels").equalTo(
                        Expression.string(
                            documentChannel
                        )
                    )
                )
        )


    private fun toDsUnit(doc: Document?): DsUnit? {
        if (doc == null) return null

        val mapper = JsonMapper.mapper

        return mapper.readValue(doc.toJSON(), DsUnit::class.java)
    }
}
