/*
 * Reads and changes group documents in the local Couchbase database. This covers members, member
 * names and pictures, creating a group from a server response, and purging documents when a group
 * is left. init must run first, because it sets the shared helper. getGroupDocument finds a group
 * by the id form channel::group::channel, while createGroup and removeMember derive the id through
 * createHashDocumentId. Member edits build a new member set and write the whole group back with
 * upsertFcmGroupDocument. createGroupAndSync also seeds the new channel with a general category,
 * shop and unit.
 */
package group

import android.content.Context
import android.graphics.Bitmap
import app.category.CategoryController
import app.unit.UnitController
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroupMember
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.webCalls.DsCreateGroupHandlerResponseToDevice
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerResponseToDevice
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.userprofile.CouchbaseProfiles
import shop.ShopController
import java.util.LinkedHashSet

class GroupRepository(private val context: Context) {

    lateinit var groups: List<DsGroup>


    private lateinit var couchHelper: CouchbaseDocuments


    fun init() {
        val couchbaseManager = CouchbaseManager.getInstance(context)
        couchHelper = couchbaseManager.couchHelper
        groups = ArrayList()
    }

    fun addMember(dsGroup: DsGroup, dsUserProfile: DsUserProfile): EnumReturnValue {
        // The caller's group object gets the new member, keyed by the hashed profile id, before
        // the write. It keeps that member even when the document lookup below fails and ERROR is
        // returned.
        dsGroup.groupMembers = dsGroup.groupMembers +
                DsGroupMember(
                        hashedUserId = UtilHash.hashUserId(dsUserProfile.id),
                        userEmail = dsUserProfile.email,
                        userName = dsUserProfile.name
                )

        // The lookup uses the group id as the channel, which matches how createGroup sets id and
        // channel to the same value.
        val document = getGroupDocument(channel = dsGroup.id)
                ?: return EnumReturnValue.ERROR

        return couchHelper.upsertFcmGroupDocument(
                dsGroup,
                document,
                context
        )

    }

    /**
     * Renames the user in every group loaded through GroupLoader. Every group whose document
     * exists is written back, even when the user is not a member of it.
     */
    fun renameMember(userId: String, newUserProfileName: String) {
        val groups = getAllGroups()

        for (i in groups.indices) {
            val document = getGroupDocument(groups[i].id) ?: continue

            // Members are edited in a mutable copy and stored as a LinkedHashSet, which keeps
            // their order. For example, a user in 2 of 3 groups still causes 3 writes.
            val groupMembers = groups[i].groupMembers.toMutableList()
            for (j in groupMembers.indices) {
                if (groupMembers[j].hashedUserId == UtilHash.hashUserId(userId)) {
                    groupMembers[j].userName = newUserProfileName
                }
            }
            groups[i].groupMembers = LinkedHashSet(groupMembers)

            couchHelper.upsertFcmGroupDocument(
                    dsGroup = groups[i],
                    document = document,
                    context = context
            )
        }
    }

    /**
     * The requesting user's profile becomes the only member, and the response's channel becomes
     * both the id and the channel. A missing profile or a document id that cannot be derived gives
     * ERROR before anything is written.
     */
    private fun createGroup(userId: String, handlerResponse: DsCreateGroupHandlerResponseToDevice): EnumReturnValue {
        val couchbaseProfiles = CouchbaseProfiles(context)
        couchbaseProfiles.init()

        val profile = couchbaseProfiles.getProfile(userId) ?: return EnumReturnValue.ERROR

        val groupMemberList: MutableSet<DsGroupMember> = mutableSetOf()
        groupMemberList.add(
                DsGroupMember(
                        hashedUserId = UtilHash.hashUserId(profile.id),
                        userEmail = profile.email,
                        userName = profile.name
                )
        )

        val groupName = handlerResponse.groupName
        val group = DsGroup().apply {
            groupMembers = groupMemberList
            channels = handlerResponse.channels
            name = groupName
            type = "group"
            id = handlerResponse.channels
        }

        val documentId = couchHelper.createHashDocumentId(
                group.id,
                group.channels,
                "group"
        ) ?: return EnumReturnValue.ERROR

        val document = couchHelper.createDocumentObject(documentId)

        val bitmap = couchbaseProfiles.getProfileBitmap(userId)

        return couchHelper.upsertGroupDocument(
                group,
                document,
                bitmap,
                context
        )
    }

    /**
     * A null response, or an empty channel or group name, counts as invalid. Both public creation
     * paths check this before calling createGroup.
     */
    private fun isInvalid(response: DsCreateGroupHandlerResponseToDevice?):Boolean{
        return response == null || response.channels.isEmpty() || response.groupName.isEmpty()
    }

    /**
     * Writes this user's small picture into each given group's document; groups without a document
     * are skipped.
     */
    fun updateGroupBitmaps(userId: String, smallBitmap: Bitmap, groups: List<DsGroup>) {
        for (i in groups.indices) {
            val document = getGroupDocument(groups[i].id) ?: continue

            couchHelper.upsertFcmGroupPicture(
                    userId,
                    smallBitmap,
                    document,
                    context
            )

        }
    }

    fun addGroup(userId: String, dsCreateGroupHandlerResponseToDevice: DsCreateGroupHandlerResponseToDevice): EnumReturnValue {
        if(isInvalid(dsCreateGroupHandlerResponseToDevice)){
            return EnumReturnValue.ERROR
        }

        return createGroup(userId, dsCreateGroupHandlerResponseToDevice)
    }

    fun createGroupAndSync(userId: String, dsCreateGroupHandlerResponseToDevice: DsCreateGroupHandlerResponseToDevice, context: Context): EnumReturnValue {

        if(isInvalid(dsCreateGroupHandlerResponseToDevice)){
            return EnumReturnValue.ERROR
        }

        // The category, shop and unit defaults are seeded only after the group document was
        // written with SUCCESS. On any other status nothing else runs and that status is returned.
        val createGroupStatus = createGroup(userId, dsCreateGroupHandlerResponseToDevice)
        if (createGroupStatus == EnumReturnValue.SUCCESS) {
            val categoryController = CategoryController(dsCreateGroupHandlerResponseToDevice.channels, context)
            categoryController.reset()
            categoryController.createGeneralCategory()

            val shopController = ShopController(dsCreateGroupHandlerResponseToDevice.channels, context)
            shopController.resetShops()
            shopController.createGeneralShop()

            val unitController = UnitController(dsCreateGroupHandlerResponseToDevice.channels, context)
            unitController.initialize()
            unitController.createGeneralUnit()

        }
        return createGroupStatus

    }

    fun getGroupDocument(channel: String): Document? {

        // For example, the channel "abc" gives the id "abc::group::abc".
        val documentId = "$channel::group::$channel"

        val document = couchHelper.getDocument(
                documentId,
                context
        ) ?: return null

        return document
    }

    fun getAllGroups(): List<DsGroup> {
        val groupLoader = GroupLoader(context)
        return groupLoader.queryGroups()
    }

    fun getAttachment(groupId: String, hashedSenderId: String, size: String): Blob? {
        val document = getGroupDocument(groupId)
                ?: return null

        val dictionary = document.getDictionary("_attachments")

        // The key joins the sender hash and the size, so "h1" and "s" give "h1::s". The
        // _attachments dictionary is tried first, then the helper's getBlob.
        if (dictionary?.getBlob("$hashedSenderId::$size") != null) {
            return dictionary.getBlob("$hashedSenderId::$size")
        }

        return CouchbaseManager.getInstance(context).couchHelper.getBlob(document, "$hashedSenderId::$size")
    }

    fun deleteGroupDocuments(dsExitGroupHandlerResponseToDevice: DsExitGroupHandlerResponseToDevice, context:Context) {

        try {
            // Create all-documents query.
            val query = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
                    .from(DataSource.database(CouchbaseManager.getInstance(context).database))
            val rs = query.execute()
            try {
                val iterator = rs.iterator()

                while (iterator.hasNext()) {
                    val documentId = iterator.next().getString("id")
                            ?: continue

                    val document = com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(documentId)
                            ?: continue

                    if (dsExitGroupHandlerResponseToDevice.channels == document.getString("channels") && dsExitGroupHandlerResponseToDevice.channels != SingletonApp.getInstance().userName) {
                        couchHelper.purgeDocument(document, context)
                    }

                }
            } finally {
                // The result set is closed even when a fetch or a purge throws.
                rs.close()
            }

        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }


    }

    fun getGroup(groupId: String): DsGroup {
        val mapper = JsonMapper.mapper

        // Throws if no group document exists for this id.
        val document = getGroupDocument(groupId)!!

        return mapper.convertValue(document.toMap(), DsGroup::class.java)
    }

    fun removeMember(groupId: String, userId: String) {
        // Unlike getGroupDocument, this derives the id through createHashDocumentId, with the
        // group id as both id and channel. A failed derivation or a missing document ends the call
        // silently.
        val documentId = couchHelper.createHashDocumentId(
                groupId,
                groupId,
                "group"
        ) ?: return

        val document = couchHelper.getDocument(
                documentId,
                context
        ) ?: return

        val group = JsonMapper.mapper.convertValue(document.toMap(), DsGroup::class.java)!!

        val groupMembers = group.groupMembers

        //find the group member to be deleted
        for (member in groupMembers) {
            if (member.hashedUserId == UtilHash.hashUserId(userId)) {
                group.groupMembers = group.groupMembers - member
                break
            }
        }
        couchHelper.upsertFcmGroupDocument(
                group,
                document,
                context
        )

    }

    /**
     * Returns the position of the group last chosen in the management view, read from preferences.
     * With no stored id, or no group that matches it, the result is 0, the first group.
     */
    fun getLastSelectedIndex(groups: List<DsGroup>):Int{
        val prefs = AppPreferences.getInstance(context)

        val groupId = prefs.getString("last_selected_group_in_management_view",null)
        if(groupId != null){
            for ((index, group) in groups.withIndex()){
                if(groupId == group.id){
                    return index
                }
            }
        }
        return 0
    }
}
