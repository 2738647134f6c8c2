package app.category

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.CategoryDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.util.comparator.CategoryComparator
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
import callbacks.CategoryListCallback
import java.util.ArrayDeque
import java.util.Queue

/**
 * Watches the category documents of one channel and pushes DiffUtil results to the listener one at
 * a time. prepareQuery must run before start.
 */
class CategoryLiveQuery(
    private var documentChannel: String,
    private var context: Context,
) {

    constructor(
        documentChannel: String,
        context: Context,
        listenerControllerCategory: CategoryListCallback,
    ) : this(documentChannel, context) {
        // Only this constructor sets the listener. With the primary constructor, any update would
        // throw because the lateinit is uninitialized.
        this.listenerControllerCategory = listenerControllerCategory
    }

    //------------------------------------------
    // Variables
    //------------------------------------------
    private lateinit var listenerControllerCategory: CategoryListCallback

    private lateinit var liveQuery: Query
    private lateinit var changeListener: QueryChangeListener

    private lateinit var pendingUpdates: Queue<List<DsCategory>>
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>


    //------------------------------------------
    // Private Methods
    //------------------------------------------
    /**
     * Checks if current item is general category
     *
     * @param item Current parsed item.
     *
     * @return True Is general category | False it is a user created category.
     */
    private fun isGeneralCategory(item: DsCategory): Boolean {
        return item.id == "GENERAL"
    }

    /**
     * The head of the queue is the update that just finished. If another update queued up
     * meanwhile, it runs next, and its old data is the list the listener now holds.
     */
    private fun finishUpdate(oldData: List<DsCategory>, newData: List<DsCategory>, result: DiffUtil.DiffResult) {
        pendingUpdates.remove()
        notifyListener(oldData, newData, result)
        if (pendingUpdates.size > 0) {
            val nextUpdate = pendingUpdates.peek()!! // peek looks at the head item but does not remove it from the queue
            updateCategoryList(nextUpdate)
        }
    }

    /**
     * Provides information about which entries have changed.
     *
     * @param oldData Old data before update
     * @param newData New data
     * @param result The diff
     */
    private fun notifyListener(oldData: List<DsCategory>, newData: List<DsCategory>, result: DiffUtil.DiffResult) {
        listenerControllerCategory.updateCategories(oldData, newData, result)
    }

    /**
     * Parses the resultSet of a category query and converts it into DsCategory objects
     *
     * @param resultSet Resultset of couchbase query
     * @param choice Choice of removing/adding general category.
     * @return Parsed and sorted categories
     */
    private fun parseResultSet(resultSet: ResultSet?, choice: EnumCategoryReceiverChoice): List<DsCategory> {
        val categories = ArrayList<DsCategory>()

        // Throws if the result set is null.
        for (result in resultSet!!) {
            val documentName = result.getString("id")

            if (documentName == null) continue
            // Rows whose id is missing, or whose document is gone, are skipped.
            val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(documentName) ?: continue

            val category = documentToCategory(document)

            // With WITHOUT_GENERAL, the category whose id is GENERAL is dropped. Any other choice
            // value adds nothing.
            if (choice == EnumCategoryReceiverChoice.WITHOUT_GENERAL && !isGeneralCategory(category!!)) {
                categories.add(category)
                continue
            }

            if (choice == EnumCategoryReceiverChoice.ALL) {
                categories.add(category!!)
            }
        }

        // Names are filled before sorting so that the default name sorts in its proper place.
        setDefaultNameIfEmpty(categories)

        categories.sortWith(
            CategoryComparator.ascending(
                CategoryComparator.combined(CategoryComparator.CATEGORY_NAME_SORT)
            )
        )

        return categories
    }

    private fun documentToCategory(document: Document?): DsCategory? {
        if (document == null) return null

        return JsonMapper.mapper.readValue(document.toJSON(), DsCategory::class.java)
    }

    private fun clearListenerTokens() {
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Sets default name if user did not enter a name.
     *
     * @param categories Current Category list.
     */
    private fun setDefaultNameIfEmpty(categories: List<DsCategory>) {
        for (i in categories.indices) {
            // Only the first empty name is replaced, because of the break. A null name throws at
            // the !! operator.
            if (categories[i].name?.isEmpty()!!) {
                categories[i].name = context.getString(R.string.default_name_category)
                break
            }
        }
    }

    /**
     * Synchronized so that diffs from different threads do not interleave against the listener's
     * current list.
     */
    @Synchronized
    private fun updateCategoryList(newData: List<DsCategory>) {
        val oldData = listenerControllerCategory.getCategories().toList()

        val diffResult = DiffUtil.calculateDiff(
            CategoryDiffCallback(oldData, newData),
            true // Detect moved items.
        )

        finishUpdate(oldData, newData, diffResult)
    }

    //------------------------------------------
    // Public Methods
    //------------------------------------------
    /**
     * Removes all listener tokens.
     */
    fun removeAllListeners() {
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Alias for startListening()
     */
    fun start() {
        startListening()
    }

    /**
     * Starts listener notifications. [EnumCategoryReceiverChoice] has been set in [prepareQuery].
     */
    fun startListening() {

        // Check so there are no multiple listeners.
        if (listOfListenerTokensForSafety.size == 1) return
        // With exactly one token the query is already listening. More than one token is cleared,
        // and one fresh listener is added.
        if (listOfListenerTokensForSafety.size > 1) {
            clearListenerTokens()
        }

        val token = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    /**
     * Returns all categories once. No live data.
     * <p>
     * Result gets parsed into a {@link List<DsCategory>} object.
     *
     * @param choice Choice of removing general category.
     */
    fun queryCategories(choice: EnumCategoryReceiverChoice): List<DsCategory> {
        val query = QueryBuilder.select(
            SelectResult.all(),
            SelectResult.expression(Meta.id)
        )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where(
                Expression.property("type").equalTo(
                    Expression.string("category")
                ).and(
                    Expression.property("channels").equalTo(
                        Expression.string(documentChannel)
                    )
                )
            )

        // If the query fails, the error is recorded and an empty list is returned instead of
        // throwing.
        try {
            return parseResultSet(query.execute(), choice)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Prepares and sets filters for live query.
     * <p>
     * <b>!!! Call this method before start() !!!</b>
     *
     * @param choice Choice of removing general category.
     */
    fun prepareQuery(choice: EnumCategoryReceiverChoice) {

        // Resets the tokens and the queue, so calling this again drops track of earlier listeners
        // without removing them.
        listOfListenerTokensForSafety = ArrayList()
        // Contains the pending updates.
        pendingUpdates = ArrayDeque()

        liveQuery = QueryBuilder.select(
            SelectResult.all(),
            SelectResult.expression(Meta.id)
        )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("category"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )

        // BEGIN: Set change listener
        changeListener = QueryChangeListener { change ->
            val tmpResult = parseResultSet(change.results, choice)

            // Queues the result first. If an update is already running, this one waits and
            // finishUpdate picks it up later. Otherwise the diff starts now.
            pendingUpdates.add(tmpResult)

            if (pendingUpdates.size > 1) return@QueryChangeListener

            updateCategoryList(tmpResult)
        }
        // END: Set change listener
    }
}
