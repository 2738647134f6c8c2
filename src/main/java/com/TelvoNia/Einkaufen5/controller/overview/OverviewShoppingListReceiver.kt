package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import callbacks.ShoppingListsView
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DigestErrorHandler
import com.TelvoNia.Einkaufen5.util.comparator.OverviewShoppingListComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.couchbase.ServerUrl
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.CollectionConfiguration
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.From
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.ReplicatorType
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.couchbase.lite.SessionAuthenticator
import com.couchbase.lite.URLEndpoint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URI
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Queue

/**
 * Class to handle loading data from CouchbaseLite DB.
 */
class OverviewShoppingListReceiver {

    private lateinit var couchHelper: CouchbaseDocuments

    private lateinit var documentChannel: String

    private var context: Context

    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>

    private lateinit var pendingUpdates: Queue<MutableList<DsOverviewShoppingList>>

    private lateinit var lstnCtrOverviewShoppingList: ShoppingListsView // Callback for error and update

    private lateinit var liveQuery: Query

    private lateinit var changeListener: QueryChangeListener // To listen for DB changes

    constructor(couchHelper: CouchbaseDocuments, documentChannel: String, context: Context) {
        this.couchHelper = couchHelper
        this.documentChannel = documentChannel
        this.context = context
    }

    constructor(documentChannel: String, context: Context, lstnCtrOverviewShoppingList: ShoppingListsView) {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrOverviewShoppingList = lstnCtrOverviewShoppingList
    }

    constructor(couchHelper: CouchbaseDocuments, context: Context) {
        this.couchHelper = couchHelper
        this.context = context
    }

    /**
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    fun initialize(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder) {
        this.listOfListenerTokensForSafety = ArrayList()
        this.pendingUpdates = ArrayDeque()
        this.liveQuery = QueryCache.getInstance().shoppingListOverviewQuery(context)

        this.changeListener = QueryChangeListener { change ->
            val newList = collectWithMessages(change.results, sortOrderChoice)

            pendingUpdates.add(newList)

            // Each change is queued first. If an earlier list is still waiting to be dispatched,
            // this one stays in the queue and is sent by the dispatch loop once the earlier one is
            // done, so lists reach the view in the order they were built.
            if (pendingUpdates.size > 1) return@QueryChangeListener

            // The queue held only this list, so it is at the head. dispatchUpdate removes the head
            // and then sends any lists that were queued meanwhile.
            dispatchUpdate(newList) // Dispatch list if queue was empty
        }
    }

    /**
     * Remove all listeners that are attached to CouchbaseLiteDB.
     */
    private fun removeAllListeners() {
        while (!listOfListenerTokensForSafety.isEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Registers the change listener so that new data is received on DB changes.
     */
    fun startListening() {
        registerListener()
    }


    /**
     * Register the change listener on the live query. Only one listener token is kept.
     */
    fun registerListener() {
        // At most one token is kept, so calling this again does not attach the listener twice. If
        // there are already two or more tokens, all of them are dropped and one is registered
        // fresh.
        if (listOfListenerTokensForSafety.size == 1) return
        else if (listOfListenerTokensForSafety.size > 1) {
            removeAllListeners()
        }

        // The token is kept so that stopListening can detach the listener later.
        listOfListenerTokensForSafety.add(liveQuery.addChangeListener(changeListener)) // Add our listener to Queries live listener
    }

    /**
     * Removes all registered listeners.
     */
    fun stopListening() {
        while (!listOfListenerTokensForSafety.isEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Converts a document into OverviewShoppingListMessage object.
     */
    private fun documentToMessage(entry: Document): DsOverviewShoppingListMessage {
        val dsOverviewShoppingListMessage: DsOverviewShoppingListMessage
        val data = entry.toMap()
        val mapper = JsonMapper.mapper

        dsOverviewShoppingListMessage = mapper.convertValue(data, DsOverviewShoppingListMessage::class.java)

        return dsOverviewShoppingListMessage
    }

    /**
     * Collect the result of the ChangeListener and sort it.
     *
     * Documents that have "localOnly::overviewShoppingListMessage" in their id are converted into
     * messages and put at the top of the list.
     *
     * @param rs             Result of Changelistener
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    private fun collectWithMessages(rs: ResultSet?,
                                           sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder)
            : MutableList<DsOverviewShoppingList> {
        val messages = mutableListOf<DsOverviewShoppingList>() // Message entries
        val list = mutableListOf<DsOverviewShoppingList>() // For lists and groups

        // The result set must not be null. A null value would throw here.
        for (row in rs!!) {
            var jsonData: String? = row.getString("id")

            if (jsonData != null) {
                val entry = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(jsonData) // We have an id. So get the actual document

                entry?.let {
                    val entryId = entry.id
                    // The id is matched with contains, not startsWith, so the prefix may appear
                    // anywhere in the id.
                    if (entryId.contains(LOCAL_ONLY_MESSAGE_ID_PREFIX)) {
                        // Check: Is this a OverviewShoppingListMessage object?
                        val item = documentToMessage(entry)

                        messages.add(item)
                    } else {
                        val item: DsOverviewShoppingList? = documentToItem(entry)

                        item?.let { list.add(it) }
                    }
                }
            }
        }

        // Sorting must happen before arrangeGroups. Grouping needs the entries already ordered by
        // group name and group id.
        sortList(sortOrderChoice, list) // Sort our list

        // Arrange the groups. Basically all elements from the group are "under" the group
        arrangeGroups(list)

        messages.sortBy { it.sortOrder }

        // Messages go to the top of the list
        list.addAll(0, messages)

        return list
    }

    /**
     * Collect the result of the query and sort it.
     *
     * **This should only be used to handle documents that are of the type "shoppingList"**
     *
     * @param rs             Result of the query
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    @Throws(CouchbaseLiteException::class)
    private fun collectShoppingListItems(rs: ResultSet,
                                                sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder)
            : MutableList<DsOverviewShoppingList> {
        val list = mutableListOf<DsOverviewShoppingList>() // For list or group

        for (row in rs) {
            var jsonData: String? = row.getString("id")

            if (jsonData != null) {
                val entry = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(jsonData) // We have an id. So get the actual document

                entry?.let {
                    val item = documentToItem(entry)

                    // Groups are left out, so only shopping lists are returned.
                    item?.let { if (it !is DsGroup) list.add(it) }
                }

            }
        }

        sortList(sortOrderChoice, list) // Sort our list

        return list
    }

    /**
     * Fetch any type that is "shoppingList" from the DB.
     *
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    fun queryShoppingListsSorted(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder)
            : MutableList<DsOverviewShoppingList> {
        val listItems: MutableList<DsOverviewShoppingList>

        val fromSource: From = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))

        val query = fromSource.where(
                Expression.property("type").equalTo(Expression.string("shoppingList")))

        try {
            listItems = collectShoppingListItems(query.execute(), sortOrderChoice)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            // On a query failure the caller gets an empty list, not an exception.
            return mutableListOf()
        }

        return listItems
    }

    /**
     * Fetch all ShoppingLists and Groups.
     *
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    fun queryListsAndGroups(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder)
            : MutableList<DsOverviewShoppingList> {
        val listsAndGroups: MutableList<DsOverviewShoppingList>

        val fromSource: From = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))

        val query = fromSource.where(
                Expression.property("type").equalTo(Expression.string("shoppingList"))
                        .or(Expression.property("type").equalTo(Expression.string("group"))))

        try {
            listsAndGroups = collectAllEntries(query.execute(), sortOrderChoice)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            return mutableListOf()
        }

        return listsAndGroups
    }

    /**
     * This method collects all entries in the list and arranges everything correctly.
     *
     * @param rs           Result of the query
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    @Throws(CouchbaseLiteException::class)
    private fun collectAllEntries(rs: ResultSet,
                                          sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): MutableList<DsOverviewShoppingList> {
        val list = mutableListOf<DsOverviewShoppingList>() // For list or group

        for (row in rs) {
            var jsonData: String? = row.getString("id")

            if (jsonData != null) {
                val entry = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(jsonData) // We have an id. So get the actual document

                entry?.let {
                    val item = documentToItem(it)

                    item?.let {
                        list.add(item)
                    }
                }

            }
        }

        sortList(sortOrderChoice, list) // Sort our list

        // Arrange the groups. Basically all elements from the group are "under" the group
        arrangeGroups(list)

        return list
    }

    /**
     * Fetches ShoppingLists from the selected Shop.
     * @param shopId Id of the shop from which we want to fetch all ShoppingLists.
     */
    fun queryShoppingListsByShop(shopId: String?)
            : MutableList<DsOverviewShoppingList> {
        val fromSource: From = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))

        // A null shopId becomes a string expression for null, so this filter then matches only a
        // null or missing shop.id.
        val query = fromSource.where(Expression.property("type").equalTo(Expression.string("shoppingList"))
                .and(Expression.property("channels")
                        .equalTo(Expression.string(documentChannel))
                        .and(Expression.property("shop.id")
                                .equalTo(Expression.string(shopId)))))

        try {
            return collectDocuments(query.execute())
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            return mutableListOf()
        }
    }

    /**
     * Fetches all ShoppingLists of the document channel.
     */
    fun queryShoppingLists(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): List<DsOverviewShoppingList> {
        val listDocuments: MutableList<DsOverviewShoppingList>

        val fromSource: From = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))

        val query = fromSource.where(Expression.property("type").equalTo(Expression.string("shoppingList"))
                .and(Expression.property("channels")
                        .equalTo(Expression.string(documentChannel))))

        try {
            listDocuments = collectShoppingLists(query.execute(), sortOrderChoice)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            return emptyList()
        }

        return listDocuments
    }

    /**
     * For a given shoppingListId we fetch the Document.
     * @param shoppingListId id of the shoppingList you want fetch.
     */
    fun fetchShoppingList(shoppingListId: String): DsOverviewShoppingList? {
        val document: Document?

        // Build the id of the document
        var documentName = couchHelper.createHashDocumentId(shoppingListId, this.documentChannel, "shoppingList")

        // A null document id means the id could not be built, so there is no document to load.
        if (documentName == null) return null

        FirebaseCrashlytics.getInstance().log("CtrOverviewShoppingListReceiver#receiveShoppingList documentName = $documentName")
        FirebaseCrashlytics.getInstance().log("CtrOverviewShoppingListReceiver#receiveShoppingList database is null = " + if (CouchbaseManager.getInstance(context).database == null) "yes" else "no")

        document = couchHelper.getDocument(documentName, this.context)

        FirebaseCrashlytics.getInstance().log("CtrOverviewShoppingListReceiver#receiveShoppingList document == null " + if (document == null) "yes" else "no")

        if (document == null) return null

        return documentToItem(document)
    }

    /**
     * Counts the groups.
     */
    private fun countGroups(originalList: List<DsOverviewShoppingList>): Int {
        var counter = 0

        val size = originalList.size

        for (i in 0 until size) {
            if (originalList[i] is DsGroup) counter += 1
        }

        return counter
    }

    /**
     * Finds the current active User's group.
     */
    private fun findCurrentGroupIndex(originalList: List<DsOverviewShoppingList>): Int {
        val currentUserName = SingletonApp.getInstance().userName

        val size = originalList.size

        for (i in 0 until size) {
            if (originalList[i] is DsGroup) {
                val dsGroup = originalList[i] as DsGroup
                if (dsGroup.id == currentUserName) {
                    return i
                }
            }
        }

        // Index 0 is also returned when no group matches the user name. Callers treat 0 as
        // "already first".
        return 0
    }

    /**
     * Finds the index of the first entry after [fromIndex] that belongs to the given group.
     * Returns the size of the list if there is none.
     */
    private fun findNextGroupIndex(originalList: List<DsOverviewShoppingList>, dsGroup: DsGroup,
                                          fromIndex: Int): Int {
        val size = originalList.size

        for (i in fromIndex + 1 until size) {
            // This compares group ids. The entry at fromIndex itself is never matched.
            if (dsGroup.id == originalList[i].groupId) return i
        }

        return size
    }

    /**
     * If a group is hidden then the groupEntries of the group shall also be hidden.
     *
     * @param[originalList] is the list that should not be changed.
     * @param[newList] All item which are children of changed group's shall be marked.
     */
    private fun copyHiddenState(originalList: List<DsOverviewShoppingList>,
                                        newList: MutableList<DsOverviewShoppingList>) {
        val sizeOriginal = originalList.size
        val sizeNew = newList.size

        for (i in 0 until sizeOriginal) {
            if (originalList[i] !is DsGroup) continue
            // Only groups that are hidden in the view, marked with isHidden == 1, pass their state
            // on.
            if (originalList[i].isHidden != 1) continue

            // Now for every hidden group, mark every group item in new list which has the same group_id
            for (j in 0 until sizeNew) {
                if (newList[j] is DsGroup) {
                    val dsGroupOriginal = originalList[i] as DsGroup
                    val dsGroupNew = newList[j] as DsGroup

                    if (dsGroupOriginal.id == dsGroupNew.id) {
                        newList[j].isHidden = 1

                        // And mark the entries that follow the group
                        var k = j + 1
                        // The entries of a group are the non-group elements that follow it up to
                        // the next group. This relies on arrangeGroups having run on newList
                        // first.
                        while (k < sizeNew && newList[k] !is DsGroup) {
                            newList[k].isHidden = 1
                            k++
                        }
                    }
                }
            }
        }
    }

    /**
     * This method does arrange the group at position 0 in the list, the next group below the first
     * "group entries" of the group at position 0. And below the second "group entries" the third
     * group and so on.
     *
     * This method also marks the first group in the list for the "header".
     */
    private fun arrangeGroups(originalList: MutableList<DsOverviewShoppingList>) {
        val groupCount = countGroups(originalList)

        // Put the group and the following group entries to the top line and rotate the list.
        for (outerLoop in 0 until groupCount) {
            // This assumes that after sorting, position 0 holds a group. If the list holds entries
            // but no group, groupCount is 0 and the loop does not run. The cast only happens when
            // at least one group exists.
            val dsGroup = (originalList[0] as DsGroup)
            // This is the index of the first entry after position 0 that belongs to this group, or
            // the list size if there is none.
            val indexGroup = findNextGroupIndex(originalList, dsGroup, 0)
            // Rotating the prefix [0, indexGroup) by indexGroup - 1 moves every element except the
            // first to the front and leaves the group at indexGroup - 1. Example: with [G, a, b,
            // c] and indexGroup = 3, the prefix [G, a, b] becomes [a, b, G]. The loop runs once
            // per group, so each group ends up just before its own entries.
            Collections.rotate(originalList.subList(0, indexGroup), indexGroup - 1)
        }

        // Push the current user's group on the first position.
        val currentGroupIndex = findCurrentGroupIndex(originalList)
        val size = originalList.size

        // Index 0 also comes back when the user has no group, so in that case nothing is moved.
        if (currentGroupIndex != 0) {
            // Find the end of the current group's entries (next group or end of list)
            var groupEnd = currentGroupIndex + 1
            while (groupEnd < size && originalList[groupEnd] !is DsGroup) groupEnd++

            // Move the current group together with its entries to position 0
            Collections.rotate(originalList.subList(0, groupEnd), groupEnd - currentGroupIndex)
        }

        try {
            // If position 0 holds no group, for example when there are no groups or the list is
            // empty, this throws. The catch block below then starts a one-shot pull of this
            // channel's group documents.
            val dsGroup = (originalList[0] as DsGroup)
            dsGroup.isFirstGroupHeader = true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            try {
                if (AppSettings.getInstance(context).isUsingSync) {
                    val url = URI(ServerUrl.getDatabaseUrl())
                    val endpoint = URLEndpoint(url)
                    val collectionConfig = CollectionConfiguration()
                    collectionConfig.setChannels(listOf(documentChannel + "::group::" + documentChannel))
                    val config = ReplicatorConfiguration(endpoint)
                    config.isContinuous = false
                    config.type = ReplicatorType.PULL
                    config.addCollection(CouchbaseManager.getInstance(context).database.defaultCollection, collectionConfig)

                    val session = AppSettings.getInstance(context).sessionId
                    // If there is no session id, this throws. The outer catch only records the
                    // exception.
                    config.setAuthenticator(SessionAuthenticator(session!!))

                    val replicator = Replicator(config)
                    // The pull runs once (not continuous) and is not awaited. The list built by
                    // this call is returned without the pulled groups.
                    replicator.start(true)
                }

            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                ex.printStackTrace()
            }
        }
    }

    /**
     * Sorts the list by the given sort order.
     *
     * @param list Results of the Changelistener
     * @param sortOrderChoice Sort order deciding how things are sorted in the list.
     */
    private fun sortList(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder, list: MutableList<DsOverviewShoppingList>) {
        try {
            when (sortOrderChoice) {
                EnumOverviewShoppingListReceiverSortOrder.BY_ORDER -> Collections.sort(list, OverviewShoppingListComparator.asIs(OverviewShoppingListComparator.chain(
                        OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_GROUP_NAME_SORT,
                        OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_GROUP_ID_SORT,
                        OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_SORT_ORDER_SORT)))

                EnumOverviewShoppingListReceiverSortOrder.BY_NAME -> Collections.sort(list, OverviewShoppingListComparator.asIs(OverviewShoppingListComparator.chain(
                        OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_GROUP_NAME_SORT,
                        OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_GROUP_ID_SORT,
                        OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_NAME_SORT)))
                EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS -> {
                    // The list is sorted by name first, then by group and progress.
                    // Collections.sort is stable, so entries with the same progress keep their
                    // name order.
                    Collections.sort(list, OverviewShoppingListComparator.asIs(OverviewShoppingListComparator.chain(
                            OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_NAME_SORT)))
                    Collections.sort(list, OverviewShoppingListComparator.asIs(OverviewShoppingListComparator.chain(
                            OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_GROUP_NAME_SORT,
                            OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_GROUP_ID_SORT,
                            OverviewShoppingListComparator.OVERVIEW_SHOPPING_LIST_PROGRESS_SORT)))
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("user = " + SingletonApp.getInstance().userName)
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // This needs the view callback, which only the constructor that takes a
            // ShoppingListsView sets. With the other constructors this call would fail on an
            // uninitialized property.
            lstnCtrOverviewShoppingList.onError()
        }
    }

    /**
     * Converts a document into DsOverviewShoppingList or DsGroup object.
     */
    private fun documentToItem(entry: Document): DsOverviewShoppingList? {
        val item: DsOverviewShoppingList?

        try {
            // Documents without a groupId are groups
            if (!entry.contains("groupId")) {
                try {
                    item = JsonMapper.mapper
                            .convertValue(entry.toMap(), DsGroup::class.java)
                } catch (ex: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)

                    // If the exception has no message, this throws. The outer catch then records
                    // it and returns null.
                    if (ex.message!!.contains("Failed to read content from database for digest: sha1-")) {
                        // For this digest read error the document is passed on to
                        // DigestErrorHandler. Other mapping errors only drop the item.
                        DigestErrorHandler.uploadDocument(entry, context)
                    }

                    // An entry that fails to convert is left out of the result, not passed on as
                    // an error.
                    return null
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    ex.printStackTrace()
                    return null
                }

            } else {
                item = JsonMapper.mapper.convertValue(entry.toMap(),
                        DsOverviewShoppingList::class.java)
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            return null
        }

        return item
    }

    /**
     * Collect the result of the query and sort it.
     *
     * **This should only be used to handle documents that are of the type "shoppingList"**
     *
     * @param rs             Result of the query
     * @param sortOrderChoice Sort order deciding how things are sorted in the
     *      list.
     */
    @Throws(CouchbaseLiteException::class)
    private fun collectShoppingLists(rs: ResultSet,
                                                sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): MutableList<DsOverviewShoppingList> {
        val list = mutableListOf<DsOverviewShoppingList>() // For list or group

        for (row in rs) {
            var jsonData: String? = row.getString("id")

            if (jsonData != null) {
                val entry = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(jsonData)

                entry?.let {
                    val item: DsOverviewShoppingList?
                    item = documentToItem(it)

                    item?.let {
                        if (it !is DsGroup) list.add(it)
                    }
                }
            }
        }

        sortList(sortOrderChoice, list) // Sort our list

        return list
    }

    /**
     * Method to collect the shoppingLists.
     */
    @Throws(CouchbaseLiteException::class)
    private fun collectDocuments(rs: ResultSet): MutableList<DsOverviewShoppingList> {
        val newList = mutableListOf<DsOverviewShoppingList>() // New list for UI

        for (row in rs) {
            val jsonData = row.getString("id")

            if (jsonData != null) {
                val entry = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(jsonData) // We have an id. So get the actual document

                entry?.let {
                    val item = documentToItem(it)

                    item?.let {
                        newList.add(it)
                    }
                }
            }
        }

        return newList
    }

    companion object {
        /**
         * Document ids that contain this marker are shown as messages at the top of the overview,
         * not as lists or groups.
         */
        private const val LOCAL_ONLY_MESSAGE_ID_PREFIX = "localOnly::overviewShoppingListMessage"
    }

    private fun sendFinishedNotifyUpdateListener(newListData: MutableList<DsOverviewShoppingList>) {
        lstnCtrOverviewShoppingList.onShoppingListsChanged(newListData)
    }

    /**
     * Keeps the hidden state of the shown groups, notifies the listener about the new data and
     * processes the pending updates afterwards.
     *
     * @param[newListData] list that contains the new data and modifications are allowed.
     */
    @Synchronized
    private fun dispatchUpdate(newListData: MutableList<DsOverviewShoppingList>) {
        // The hidden state is copied from the list the view shows now, not from the previous
        // queued list. That way a group the user collapsed stays collapsed after a refresh.
        copyHiddenState(lstnCtrOverviewShoppingList.getShoppingListsData(), newListData)

        // The head is removed before the listener is called. Without this the size check below
        // would see the list just sent and dispatch it a second time.
        pendingUpdates.remove()

        sendFinishedNotifyUpdateListener(newListData)

        // Process any additional updates that occurred while this update was
        // running
        if (pendingUpdates.size > 0) {
            // This recurses once for each queued list. peek leaves the list in the queue, and the
            // next call removes it.
            dispatchUpdate(pendingUpdates.peek()!!)
        }
    }
}
