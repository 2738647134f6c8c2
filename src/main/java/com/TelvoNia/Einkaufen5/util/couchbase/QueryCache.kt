/*
 * Keeps one lazily built, parameterised Couchbase Lite query per lookup against the default
 * collection of the database reached through CouchbaseManager. Depending on the method, it either
 * hands that query back for the caller to run, or runs it and turns the rows into ids, yes/no
 * answers, sort order numbers or mapped data objects. Every method follows the same path: build
 * the query on its first call using the given context, bind a fresh set of Parameters on every
 * call, then execute or return it. The cached Query fields are the only shared state, so an
 * instance stays tied to the collection it first saw, and the companion swaps in a new instance
 * through reset(). Object lookups select only the document id, read the full document by that id
 * and map its JSON through JsonMapper.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsAchievement
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Function
import com.couchbase.lite.Meta
import com.couchbase.lite.Parameters
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.Result
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Singleton for queries against the Couchbase database.
 * All queries will be cached in here.
 */
class QueryCache private constructor() {

    /**
     * Each field starts as null, is built once by the method that uses it and is then reused with
     * new parameters on every later call. Nothing here clears a field, so only a new instance
     * installed by reset() builds them again.
     */
    private var shoppingListItemQuery: Query? = null
    private var shoppingListItemExistsQuery: Query? = null
    private var shoppingListItemByNameQuery: Query? = null
    private var recipeQuery: Query? = null
    private var toDoListQuery: Query? = null
    private var shoppingListOverviewQuery: Query? = null
    private var shoppingListItemNamesQuery: Query? = null
    private var shoppingListItemIdQuery: Query? = null
    private var shoppingListItemIdByNameQuery: Query? = null
    /**
     * Backs getMinSortOrder; the max counterpart is shoppingListItemMaxSortOrderQuery.
     */
    private var shoppingListItemSortOrderQuery: Query? = null
    private var ingredientQuery: Query? = null
    private var directionQuery: Query? = null
    private var shoppingListItemMaxSortOrderQuery: Query? = null
    /**
     * itemIdQuery, itemExistsQuery and itemByNameQuery filter on the same type, channel and name
     * conditions but are separate objects, so binding parameters on one never changes the others.
     */
    private var itemIdQuery: Query? = null
    private var itemExistsQuery: Query? = null
    private var itemByNameQuery: Query? = null
    private var unitByNameQuery: Query? = null
    private var achievementQuery: Query? = null

    /**
     * Turns a fetched document into a DsAchievement by writing it out as JSON text and reading
     * that back with JsonMapper.mapper. A null document gives null without calling the mapper.
     * Used only by getAchievement.
     */
    private fun documentToAchievement(document: Document?): DsAchievement? {
        return if (document != null) {
            val json = document.toJSON()
            JsonMapper.mapper.readValue(json, DsAchievement::class.java)
        } else {
            null
        }
    }

    /**
     * Same JSON round trip for DsItem; used only by getItem after it has loaded the document by
     * id.
     */
    private fun documentToItem(document: Document?): DsItem? {
        return if (document != null) {
            val json = document.toJSON()
            JsonMapper.mapper.readValue(json, DsItem::class.java)
        } else {
            null
        }
    }

    /**
     * Same JSON round trip for DsShoppingListItem; used only by getShoppingListItem.
     */
    private fun documentToShoppingListItem(document: Document?): DsShoppingListItem? {
        return if (document != null) {
            val json = document.toJSON()

            JsonMapper.mapper.readValue(json, DsShoppingListItem::class.java)
        } else {
            null
        }
    }

    /**
     * Same JSON round trip for DsUnit; used only by getUnit.
     */
    private fun documentToUnit(document: Document?): DsUnit? {
        return if (document != null) {
            val json = document.toJSON()
            JsonMapper.mapper.readValue(json, DsUnit::class.java)
        } else {
            null
        }
    }

    /**
     * Find out if item already exists with that name. Result being [EnumReturnValue]
     */
    fun itemExists(itemName: String?, documentChannel: String, context: Context): EnumReturnValue {

        // The context is read only here, on the first call, to reach the default collection. Later
        // calls reuse the query and ignore the context passed in.
        if (itemExistsQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val itemNameExp = Expression.parameter("paramItemName")

            // Selects only Meta.id because the method needs to know only whether any row matched;
            // the row content is never read.
            itemExistsQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("item")) // type == 'item'
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("name").equalTo(itemNameExp)) // name == paramItemName
                )
        }

        // A new Parameters object is bound on every call and replaces the previous call's values
        // on the shared query, so calls for different names never mix their filters.
        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramItemName", itemName)
        itemExistsQuery!!.setParameters(p)

        var rs: ResultSet? = null
        try {
            rs = itemExistsQuery!!.execute()
            // All matching rows are collected, but only emptiness is checked. For example, two
            // items with the same name in the channel still give EXISTS_ALREADY, and zero items
            // give EXISTS_NOT.
            val results: List<Result> = rs.allResults()

            return if (results.isNotEmpty()) { // if item does exist (count > 0) -> return exists already
                EnumReturnValue.EXISTS_ALREADY
            } else {
                EnumReturnValue.EXISTS_NOT
            }
        } catch (e: CouchbaseLiteException) {
            // The exception is reported to Crashlytics and not rethrown, so callers only ever see
            // the fallback value.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.EXISTS_ALREADY // in case of an error -> return exists already
        }
    }

    /**
     * Find out if a shopping list item with that name already exists in that shopping list.
     */
    fun shoppingListItemExists(
        documentChannel: String,
        shoppingListId: String,
        shoppingListItemName: String,
        context: Context
    ): Boolean {

        // Filters by shopping list as well as by channel and name, so the same name on another
        // shopping list in the same channel does not count.
        if (shoppingListItemExistsQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")
            val shoppingListItemNameExp = Expression.parameter("paramShoppingListItemName")

            shoppingListItemExistsQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp)) // shoppingListId == paramShoppingListId
                        .and(Expression.property("name").equalTo(shoppingListItemNameExp)) // name == paramShoppingListItemName
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramShoppingListId", shoppingListId)
        p.setString("paramShoppingListItemName", shoppingListItemName)
        shoppingListItemExistsQuery!!.setParameters(p)

        var rs: ResultSet? = null
        // The try is an expression: its last value, true or false from the branch below or true
        // from the catch, is what the method returns.
        return try {
            rs = shoppingListItemExistsQuery!!.execute()
            val results: List<Result> = rs.allResults()

            if (results.isNotEmpty()) { // if item does exist (count > 0) -> return exists already
                true
            }
            else {
                false
            }
        } catch (e: CouchbaseLiteException) {
            // The exception is recorded and swallowed, so a caller cannot tell this case apart
            // from a real match.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // in case of an error -> return exists already
            true
        }
    }

    /**
     * Get all recipes in database.
     */
    fun recipeQuery(documentChannel: String?, context: Context?): Query {

        // context is dereferenced with !! only while the query is being built, so a null context
        // throws on the first call but makes no difference afterwards.
        if (recipeQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            // SelectResult.all() returns each document's properties as one nested dictionary per
            // row, and Meta.id adds the document id next to it, so callers get both the content
            // and the id.
            recipeQuery = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context!!).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("recipe"))
                        .and(Expression.property("channels").equalTo(documentChannelExp))
                )
        }

        // Parameters are bound on the cached Query before it is returned, so the caller receives
        // the single shared instance. A later call with another channel rebinds that same object,
        // and any earlier holder of it sees the change.
        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)

        recipeQuery!!.setParameters(p)

        return recipeQuery!!
    }

    /**
     * Get all shoppingListItem's of a shopping list inside local database.
     */
    fun shoppingListItemQuery(
        documentChannel: String?,
        shoppingListId: String?,
        context: Context
    ): Query {

        // Same lazy build as recipeQuery, except that context is non-null here; it is still used
        // only on the first call.
        if (shoppingListItemQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")

            shoppingListItemQuery = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp))
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp))
                )

        }

        // Rebinding here means the returned Query, which every earlier caller shares, now filters
        // on this channel and shopping list.
        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramShoppingListId", shoppingListId)

        shoppingListItemQuery!!.setParameters(p)

        return shoppingListItemQuery!!
    }

    /**
     * Get all shopping lists, groups and overview shopping list messages inside local database.
     */
    fun shoppingListOverviewQuery(context: Context): Query {

        // Unlike the other queries, this one takes no parameters and has no channel filter. Once
        // built, it is returned unchanged on every call and covers documents of every channel.
        if (shoppingListOverviewQuery == null) {


            val shoppingLists =
                Expression.property("type").equalTo(Expression.string("shoppingList"))
            val groups =
                Expression.property("type").equalTo(Expression.string("group"))
            val overviewTexts = Expression.property("type")
                .equalTo(Expression.string("overviewShoppingListMessage"))
            // A document matches when its type is any one of the three values. For example, type
            // 'group' passes and type 'shoppingListItem' does not.
            val query = shoppingLists.or(groups.or(overviewTexts))

            shoppingListOverviewQuery = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(query)

        }

        return shoppingListOverviewQuery!!
    }

    /**
     * Get to do list
     */
    fun toDoListQuery(documentChannel: String?, context: Context?): Query {

        // Same pattern as recipeQuery: context!! matters only on the first call, and the returned
        // Query is shared and rebound on each call.
        if (toDoListQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            toDoListQuery = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context!!).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("toDoList"))
                        .and(Expression.property("channels").equalTo(documentChannelExp))
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)

        toDoListQuery!!.setParameters(p)
        return toDoListQuery!!
    }

    /**
     * Get the ids of all shoppingListItem's with that name.
     */
    fun getShoppingListItemNames(
        itemName: String,
        documentChannel: String,
        context: Context
    ): List<String> {

        // Unlike the shopping list item lookups below, there is no shoppingListId condition, so
        // matches come from every shopping list in the channel.
        if (shoppingListItemNamesQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListItemNameExp = Expression.parameter("paramShoppingListItemName")

            shoppingListItemNamesQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("name").equalTo(shoppingListItemNameExp)) // name == paramShoppingListItemName
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramShoppingListItemName", itemName)

        shoppingListItemNamesQuery!!.setParameters(p)

        var rs: ResultSet? = null
        // Starting from an empty list means that both the no-match case and the error case return
        // an empty list, never null.
        val itemNames: MutableList<String> = ArrayList()
        try {
            rs = shoppingListItemNamesQuery!!.execute()
            // Each matching row adds one id in result order. For example, an item name that
            // appears on three lists in the channel gives three ids.
            rs.forEach {
                // Meta.id appears in each row under the key "id", which is why it is read by that
                // name here.
                val s: String? = it.getString("id")
                if (s != null) { // if it found something
                    itemNames.add(s)
                }
            }

            return itemNames
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // execute fails before anything has been added, so the caller gets an empty list, the
            // same result as no matches.
            return itemNames
        }
    }

    /**
     * Find an achievement by name in a document channel.
     */
    fun getAchievement(achievementName: String, documentChannel: String, context: Context): DsAchievement? {

        if (achievementQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val achievementNameExp = Expression.parameter("paramAchievementName")

            // Only the id is selected; the full document is then fetched separately by that id and
            // mapped.
            achievementQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("achievement"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == documentChannel
                        .and(Expression.property("name").equalTo(achievementNameExp)) // name == paramAchievementName
                )
        }

        // Each parameter is bound by name, so the order of these two calls does not matter.
        val p = Parameters()
        p.setString("paramAchievementName", achievementName)
        p.setString("paramDocumentChannel", documentChannel)

        achievementQuery!!.setParameters(p)

        // There is no try here: a CouchbaseLiteException from execute reaches the caller, unlike
        // the id lookups, which log and return null.
        val rs: ResultSet? = achievementQuery!!.execute()

        // Only the first row is used. If several achievements in the channel share the name, the
        // row order decides which one comes back, and no row at all gives null.
        val result: Result = rs!!.next()
            ?: return null

        val documentId = result.getString("id") ?: return null

        // The document is read again from the collection by id. If no document with that id exists
        // at read time, the method returns null.
        val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(documentId) ?: return null

        return documentToAchievement(document)
    }

    /**
     * Get direction id
     */
    fun getDirectionId(sortOrder: Int, recipeId: String?, documentChannel: String?, context: Context): String? {

        // Selects the document's own "id" property, not Meta.id, so the result is whatever the
        // direction document stores under id, or null if it has no such field.
        if (directionQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val recipeIdExp = Expression.parameter("paramRecipeId")
            val sortOrderExp = Expression.parameter("paramSortOrder")

            directionQuery = QueryBuilder.select(
                SelectResult.expression(Expression.property("id"))
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("direction"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("recipeId").equalTo(recipeIdExp)) // recipeId == paramRecipeId
                        .and(Expression.property("sortOrder").equalTo(sortOrderExp)) // sortOrder == paramSortOrder
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramRecipeId", recipeId)
        // sortOrder is bound as an int. For example, sortOrder 2 matches a direction stored with
        // sortOrder 2 for that recipe and channel.
        p.setInt("paramSortOrder", sortOrder)

        directionQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = directionQuery!!.execute()

            // The `?: return null` leaves the method from inside the try when no row matches.
            val result: Result = rs.next()
                ?: return null

            // If several rows match, only the first row's id is returned.
            result.getString("id")
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Get ingredient id
     */
    fun getIngredientId(sortOrder: Int, recipeId: String?, documentChannel: String?, context: Context?): String? {

        // Mirrors getDirectionId for type 'ingredient'. context is nullable and is dereferenced
        // only on the first build.
        if (ingredientQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val recipeIdExp = Expression.parameter("paramRecipeId")
            val sortOrderExp = Expression.parameter("paramSortOrder")

            // Also selects the stored "id" property rather than Meta.id.
            ingredientQuery = QueryBuilder.select(
                SelectResult.expression(Expression.property("id"))
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context!!).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("ingredient"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("recipeId").equalTo(recipeIdExp)) // recipeId == paramRecipeId
                        .and(Expression.property("sortOrder").equalTo(sortOrderExp)) // sortOrder == paramSortOrder
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramRecipeId", recipeId)
        p.setInt("paramSortOrder", sortOrder)

        ingredientQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = ingredientQuery!!.execute()

            val result: Result = rs.next()
                ?: return null

            result.getString("id")
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Get item. By name.
     */
    fun getItem(itemName: String?, documentChannel: String, context: Context): DsItem? {

        // A null name returns at once, before the query is built or run, so this call neither runs
        // a query nor fills the cache.
        if (itemName == null) {
            return null
        }

        if (itemByNameQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val itemNameExp = Expression.parameter("paramItemName")

            itemByNameQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("item")) // type == 'item'
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("name").equalTo(itemNameExp)) // name == paramItemName
                )
        }

        val p = Parameters()
        p.setString("paramItemName", itemName)
        p.setString("paramDocumentChannel", documentChannel)
        itemByNameQuery!!.setParameters(p)

        // Not wrapped in a try, so errors from execute propagate to the caller.
        val rs: ResultSet? = itemByNameQuery!!.execute()

        val result: Result = rs!!.next()
            ?: return null

        val id = result.getString("id") ?: return null

        // The matched id is read again as a full document from the same collection and then mapped
        // to DsItem; the first match wins when names repeat.
        val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(id) ?: return null

        return documentToItem(document)
    }

    /**
     * Get itemId. From item.
     */
    fun getItemId(itemName: String?, documentChannel: String?, context: Context): String? {

        // Same filter as getItem and itemExists, but this returns just the document id. A null
        // itemName is bound as a parameter here rather than returning early as in getItem.
        if (itemIdQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val itemNameExp = Expression.parameter("paramItemName")

            itemIdQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("item")) // type == 'item'
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("name").equalTo(itemNameExp)) // name == paramItemName
                )
        }

        val p = Parameters()
        p.setString("paramItemName", itemName)
        p.setString("paramDocumentChannel", documentChannel)
        itemIdQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = itemIdQuery!!.execute()

            val result: Result = rs.next()
                ?: return null

            // Returns the first match's Meta.id, or null when there is no match or when the query
            // fails.
            result.getString("id")
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Get shoppingListItem. By name.
     */
    fun getShoppingListItem(
        shoppingListItemName: String,
        shoppingListId: String,
        documentChannel: String,
        context: Context
    ): DsShoppingListItem? {

        // Same filter as shoppingListItemExists, but this returns the mapped item instead of a
        // flag.
        if (shoppingListItemByNameQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")
            val shoppingListItemNameExp = Expression.parameter("paramShoppingListItemName")

            shoppingListItemByNameQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp)) // shoppingListId == paramShoppingListId
                        .and(Expression.property("name").equalTo(shoppingListItemNameExp)) // name == paramShoppingListItemName
                )
        }

        val p = Parameters()
        p.setString("paramShoppingListItemName", shoppingListItemName)
        p.setString("paramShoppingListId", shoppingListId)
        p.setString("paramDocumentChannel", documentChannel)
        shoppingListItemByNameQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = shoppingListItemByNameQuery!!.execute()

            // No matching row returns null without logging; only an unexpected null id or missing
            // document below is logged.
            val result: Result = rs.next()
                ?: return null

            val id = result.getString("id")
            if (id == null) {
                // Crashlytics log lines are kept as breadcrumbs and attached to the next reported
                // event, so these record the inputs only for later crash reports.
                FirebaseCrashlytics.getInstance().log("reSiShoppingListItem channel = $documentChannel")
                FirebaseCrashlytics.getInstance().log("reSiShoppingListItem shopping list id = $shoppingListId")
                FirebaseCrashlytics.getInstance()
                        .log("reSiShoppingListItem shopping list name = $shoppingListItemName")
                FirebaseCrashlytics.getInstance().log("reSiShoppingListItem result.getString(\"id\") is null")
                return null
            }

            // Fetched by Meta.id; a null here means no document with that id is in the collection
            // at read time.
            val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(id)
            if (document == null) {
                FirebaseCrashlytics.getInstance().log("reSiShoppingListItem channel = $documentChannel")
                FirebaseCrashlytics.getInstance().log("reSiShoppingListItem shopping list id = $shoppingListId")
                FirebaseCrashlytics.getInstance()
                        .log("reSiShoppingListItem shopping list name = $shoppingListItemName")
                FirebaseCrashlytics.getInstance().log("reSiShoppingListItem document is null")
                return null
            }

            documentToShoppingListItem(document)
        } catch (e: CouchbaseLiteException) {
            // The inputs are logged both before and after the exception is recorded, and then the
            // try expression's value becomes null.
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem channel = $documentChannel")
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem shopping list id = $shoppingListId")
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem shopping list name = $shoppingListItemName")
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem in catch clause")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem channel = $documentChannel")
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem shopping list id = $shoppingListId")
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem shopping list name = $shoppingListItemName")
            FirebaseCrashlytics.getInstance().log("reSiShoppingListItem last return statement")
            null
        }
    }

    /**
     * Get shoppingListItem id. By name, selecting the document id.
     */
    fun getShoppingListItemId(
        shoppingListItemName: String?,
        shoppingListId: String?,
        documentChannel: String?,
        context: Context
    ): String? {

        // Selects Meta.id, the document id, while getShoppingListItemIdByName selects the stored
        // "id" property; both use the same filter.
        if (shoppingListItemIdQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")
            val shoppingListItemNameExp = Expression.parameter("paramShoppingListItemName")

            shoppingListItemIdQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp)) // shoppingListId == paramShoppingListId
                        .and(Expression.property("name").equalTo(shoppingListItemNameExp)) // name == paramShoppingListItemName
                )
        }

        val p = Parameters()
        p.setString("paramShoppingListItemName", shoppingListItemName)
        p.setString("paramShoppingListId", shoppingListId)
        p.setString("paramDocumentChannel", documentChannel)
        shoppingListItemIdQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = shoppingListItemIdQuery!!.execute()

            val result: Result = rs.next()
                ?: return null

            result.getString("id")
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Get shoppingListItem id. By name, selecting the "id" property.
     */
    fun getShoppingListItemIdByName(
        shoppingListItemName: String?,
        shoppingListId: String?,
        documentChannel: String?,
        context: Context
    ): String? {

        if (shoppingListItemIdByNameQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")
            val shoppingListItemNameExp = Expression.parameter("paramShoppingListItemName")

            // SelectResult.property("id") reads the document's own id field, so the value comes
            // from the document body rather than its key and is null when the field is missing.
            shoppingListItemIdByNameQuery = QueryBuilder.select(
                SelectResult.property("id")
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp)) // shoppingListId == paramShoppingListId
                        .and(Expression.property("name").equalTo(shoppingListItemNameExp)) // name == paramShoppingListItemName
                )
        }

        val p = Parameters()
        p.setString("paramShoppingListItemName", shoppingListItemName)
        p.setString("paramShoppingListId", shoppingListId)
        p.setString("paramDocumentChannel", documentChannel)
        shoppingListItemIdByNameQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = shoppingListItemIdByNameQuery!!.execute()

            val result: Result = rs.next()
                ?: return null

            // Returns the first row's stored id, or null when there is no match, the field is
            // absent or the query fails.
            result.getString("id")
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Get minimum sort order value for shopping list item list.
     */
    fun getMinSortOrder(shoppingListId: String?, documentChannel: String?, context: Context): Int {

        // Both sort order queries aggregate over all items of one shopping list in one channel, so
        // each yields a single row.
        if (shoppingListItemSortOrderQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")

            // Function.min gives one row; over an empty match set its value is null, which the
            // code below turns into -1.
            shoppingListItemSortOrderQuery = QueryBuilder.select(
                SelectResult.expression(Function.min(Expression.property("sortOrder")))
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp)) // shoppingListId == paramShoppingListId
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramShoppingListId", shoppingListId)
        shoppingListItemSortOrderQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = shoppingListItemSortOrderQuery!!.execute()

            val result = rs.next()
            // The raw value is checked first because getInt reads a missing value as 0, which
            // would look like a real sort order. For example, sort orders 4, 1 and 9 give 1, and
            // no items give -1.
            if (result != null && result.getValue(0) != null) {
                result.getInt(0) // sort order
            } else {
                -1 // if there isn´t a min sort order -> shopping list is empty
            }
        } catch (e: CouchbaseLiteException) {
            // Errors also give -1, so the caller cannot tell an empty list from a failed query.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            -1
        }
    }

    /**
     * Get maximum sort order value for shopping list item list.
     */
    fun getMaxSortOrder(shoppingListId: String?, documentChannel: String?, context: Context): Int {

        if (shoppingListItemMaxSortOrderQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val shoppingListIdExp = Expression.parameter("paramShoppingListId")

            // Same filter as the min query but with Function.max. For example, sort orders 4, 1
            // and 9 give 9, and no items or an error give -1.
            shoppingListItemMaxSortOrderQuery = QueryBuilder.select(
                SelectResult.expression(Function.max(Expression.property("sortOrder")))
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("shoppingListId").equalTo(shoppingListIdExp)) // shoppingListId == paramShoppingListId
                )
        }

        val p = Parameters()
        p.setString("paramDocumentChannel", documentChannel)
        p.setString("paramShoppingListId", shoppingListId)
        shoppingListItemMaxSortOrderQuery!!.setParameters(p)

        var rs: ResultSet? = null
        return try {
            rs = shoppingListItemMaxSortOrderQuery!!.execute()

            val result = rs.next()
            if (result != null && result.getValue(0) != null) {
                result.getInt(0) // sort order
            } else {
                -1 // if there isn´t a max sort order -> shopping list is empty
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            -1
        }
    }

    /**
     * Get unit.
     */
    fun getUnit(unitName: String?, documentChannel: String, context: Context): DsUnit? {

        // A null name returns before any query is built or run.
        if (unitName == null) {
            return null
        }

        if (unitByNameQuery == null) {
            val documentChannelExp = Expression.parameter("paramDocumentChannel")
            val unitNameExp = Expression.parameter("paramUnitName")

            unitByNameQuery = QueryBuilder.select(
                SelectResult.expression(Meta.id)
            )
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                    Expression.property("type").equalTo(Expression.string("unit")) // type == 'unit'
                        .and(Expression.property("channels").equalTo(documentChannelExp)) // channels == paramDocumentChannel
                        .and(Expression.property("name").equalTo(unitNameExp)) // name == paramUnitName
                )
        }

        val p = Parameters()
        p.setString("paramUnitName", unitName)
        p.setString("paramDocumentChannel", documentChannel)
        unitByNameQuery!!.setParameters(p)

        // Errors from execute propagate, as in getItem and getAchievement.
        val rs: ResultSet? = unitByNameQuery!!.execute()

        val result: Result = rs!!.next()
            ?: return null

        val id = result.getString("id") ?: return null

        // Loads the matched document by id and maps it to DsUnit; the first match wins when unit
        // names repeat in the channel.
        val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(id) ?: return null

        return documentToUnit(document)
    }

    /**
     * Holds the current cache; getInstance() and the instance property return the same object.
     */
    companion object {

        /** Replaced whenever the database is opened: cached queries run on the database they were built on. */
        @get:JvmName("instance")
        var instance = QueryCache()
            /**
             * Only code inside this class, namely reset(), can replace the instance.
             */
            private set

        /**
         * Drops every built query by replacing the whole instance. Callers that still hold the old
         * instance, or Query objects taken from it, keep using those, because nothing here closes
         * or clears them.
         */
        internal fun reset() {
            instance = QueryCache()
        }

        /**
         * Returns whichever instance the last reset() installed, or the first one created; it
         * builds nothing itself.
         */
        @Synchronized
        fun getInstance(): QueryCache {
            return instance
        }
    }
}
