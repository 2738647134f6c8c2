/*
 * Loads every group document from the local Couchbase database, maps each one to a DsGroup and
 * sorts them by name. When there are none, it stores a default group and queries again.
 * queryGroups runs the type filter, loadGroups fetches each matching document again by its id and
 * converts it, and ensureDefaultGroup writes the default group. The creatingDefaultGroup flag is
 * shared between these calls so that the second query cannot start another default-group creation.
 */
package group

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.DigestErrorHandler
import com.TelvoNia.Einkaufen5.util.comparator.GroupComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import strings.getDefaultGroupName
import java.util.ArrayList
import java.util.HashSet

class GroupLoader(private val context: Context) {

    /**
     * True only while ensureDefaultGroup queries again. It stops loadGroups from calling
     * ensureDefaultGroup a second time if the new write is still not found, so the recursion ends
     * after one level.
     */
    private var creatingDefaultGroup = false


    fun queryGroups(): List<DsGroup> {
        var items: List<DsGroup>

        // @formatter:off
        val query = QueryBuilder
                .select(
                        SelectResult.all(),
                        SelectResult.expression(Meta.id)
                )
                .from(DataSource.database(CouchbaseManager.getInstance(context).database))
                .where(Expression.property("type").equalTo(Expression.string("group")))

        // A query failure is recorded and yields an empty list instead of being thrown. No default
        // group is created on this path.
        try {
            val rs: ResultSet = query.execute()
            items = loadGroups(rs)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            items = ArrayList()
        }

        return items
    }

    private fun loadGroups(rs: ResultSet): List<DsGroup> {
        val groups = mutableListOf<DsGroup>()
        for (r in rs) {
            // Rows without an id, or whose document can no longer be fetched, are skipped without
            // notice.
            val documentId = r.getString("id")
                    ?: continue

            val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(documentId)
                    ?: continue

            val currentGroup = documentToGroup(document)

            if (currentGroup != null) {
                groups.add(currentGroup)
            }
        }

        groups.sortWith(GroupComparator.ascending(GroupComparator.combined(GroupComparator.GROUP_NAME_SORT)))

        // For example, an empty result on the first call creates the default group. An empty
        // result during that creation returns the empty list, which ensureDefaultGroup then
        // replaces with the unsaved default.
        val result = if(groups.size == 0 && !creatingDefaultGroup) ensureDefaultGroup() else groups

        // The first group always shows the header of the user's own shopping lists.
        if (result.size > 0) {
            // Only the returned object is renamed; nothing here writes the new name back to the
            // stored document.
            result[0].name = context.getString(R.string.my_shopping_lists_group_header)
        }

        return result
    }

    private fun documentToGroup(document: Document): DsGroup? {
        return try {
            // Create DsGroup object from document.
            val mapper = JsonMapper.mapper
            mapper.convertValue(document.toMap(), DsGroup::class.java)
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Documents whose attachment content cannot be read are passed to DigestErrorHandler.
            // In either case the document is left out of the result.
            if (e.message!!.contains("Failed to read content from database for digest: sha1-")) {
                DigestErrorHandler.uploadDocument(document, context)
            }
            null
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    private fun ensureDefaultGroup(): List<DsGroup> {
        // With sync on, the group's id and channel are the current user name; otherwise both use a
        // fixed local value.
        val defaultGroup = if(AppPreferences.getInstance(context).isUsingSync()){
            val localUserName = SingletonApp.getInstance().userName
            DsGroup().apply {
                groupMembers = HashSet()
                channels = localUserName
                name = String.getDefaultGroupName()
                type = "group"
                id = localUserName
            }
        }else{
            DsGroup().apply {
                groupMembers = HashSet()
                channels = "lcluser"
                name = String.getDefaultGroupName()
                type = "group"
                id = "lcluser"
            }
        }


        val couchHelper = CouchbaseManager.getInstance(context).couchHelper

        // If no document id can be derived, the default group is returned without being stored.
        val documentId = couchHelper.createHashDocumentId(
                defaultGroup.id,
                defaultGroup.channels,
                "group"
        ) ?: return listOf(defaultGroup)

        val document = couchHelper.createDocumentObject(documentId)

        couchHelper.upsertGroupDocument(
                defaultGroup,
                document,
                null,
                context
        )

        creatingDefaultGroup = true
        try {
            // The finally block clears the flag even if the query throws, so later loads can
            // create the default group again.
            return queryGroups().ifEmpty { listOf(defaultGroup) }
        } finally {
            creatingDefaultGroup = false
        }
    }
}
