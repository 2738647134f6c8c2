/*
 * Creates new shopping list entries in the database, either from user input in createList or from
 * a backup in restoreBackup. Both paths first call openDocument, which builds the document id from
 * the list id and channel and stops if a document with that id already exists or the check fails.
 * createOverviewList then builds a DsOverviewShoppingList with zeroed progress, and
 * couchHelper.upsertOverviewShoppingList writes it. createList reports failures as a one-element
 * list holding an EnumReturnValue, while restoreBackup returns silently on any failure.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListProgress
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty

/**
 * Creates new OverviewShoppingList entries.
 */
class OverviewShoppingListCreator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {

    /**
     * Throws an Exception whose message is an EnumReturnValue name: ERROR when no id can be built,
     * or the check result when it is ERROR or EXISTS_ALREADY; createList turns that message back
     * into the enum.
     */
    private fun openDocument(shoppingListId: String): Document {
        val id = getDocumentName(shoppingListId) ?: throw Exception("ERROR")
        val exists = checkDocument(id)
        if (exists == EnumReturnValue.ERROR || exists == EnumReturnValue.EXISTS_ALREADY)
            throw Exception(exists.name)
        return getDocument(id)
    }

    private fun getDocument(docId: String): Document {
        return couchHelper.createDocumentObject(docId)
    }

    private fun getDocumentName(shoppingListId: String): String? {
        return couchHelper.createHashDocumentId(shoppingListId, documentChannel, "shoppingList")
    }

    /**
     * Returns null only when getShopName fails. A new list starts visible (isHidden 0) with zero
     * item counts and an empty preview; sortVariant comes from the enum, while sortVariant2 is
     * stored as given.
     */
    private fun createOverviewList(
        groupId: String,
        groupName: String,
        shoppingListId: String,
        name: String,
        dsShop: DsShop,
        sortOrder: Int,
        sort: EnumSortVariant,
        sort2: Int,
    ): DsOverviewShoppingList? {
        val shopName = getShopName(dsShop) ?: return null
        val overviewShop = DsOverviewShoppingListShop(dsShop.id, shopName)
        val overviewProgress =
            DsOverviewShoppingListProgress(0, 0, String.empty())

        return DsOverviewShoppingList(
            groupId = groupId,
            groupName = groupName,
            id = shoppingListId,
            isHidden = 0,
            name = name,
            dsOverviewShoppingListProgress = overviewProgress,
            dsOverviewShoppingListShop = overviewShop,
            sortOrder = sortOrder,
            sortVariant = sort.sortVariant,
            sortVariant2 = sort2,
            type = "shoppingList",
            channels = documentChannel
        )
    }

    private fun generateShoppingListId(): String? {
        return UtilHash.generateRandomId()
    }

    private fun checkDocument(id: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(id, context)
    }

    /**
     * The "GENERAL" shop gets an empty name; any exception while reading the shop is recorded to
     * Crashlytics and yields null, which both callers treat as a failure.
     */
    private fun getShopName(dsShop: DsShop): String? {
        try {
            return if (dsShop.id == "GENERAL") {
                ""
            } else {
                dsShop.name
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return null
    }

    private fun isBlank(shoppingList: String): Boolean {
        return if (shoppingList.isBlank()) {
            true
        } else {
            false
        }

    }

    /**
     * Returns a one-element list with EMPTY_INPUT, ERROR or the openDocument failure, or else
     * whatever upsertOverviewShoppingList returns for the written list.
     */
    fun createList(
        groupId: String,
        groupName: String,
        _shoppingListName: String,
        dsShop: DsShop,
        sortOrder: Int,
        sortVariant: EnumSortVariant,
        sortVariant2: Int,
    ): List<Any?> {
        // Blank input check.
        if (isBlank(_shoppingListName)) {
            return listOf(EnumReturnValue.EMPTY_INPUT)
        }
        // The name is trimmed before it is stored, e.g. "  Milk " becomes "Milk"; whitespace-only
        // names were already rejected above.
        val name = _shoppingListName.trim()

        // Generate shopping list id and set as document id
        val shoppingListId = generateShoppingListId()!!

        // Check if id generation worked
        if (shoppingListId.length != 12)
            // Any length other than 12 counts as a failed generation; the !! above throws a
            // NullPointerException if no id was generated.
            return listOf(EnumReturnValue.ERROR)

        val document: Document
        try {
            document = openDocument(shoppingListId)
        } catch (e: Exception) {
            // openDocument's messages are ERROR or EXISTS_ALREADY; an exception whose message is
            // not an EnumReturnValue name would make valueOf throw IllegalArgumentException, and a
            // null message would throw NullPointerException.
            return listOf(EnumReturnValue.valueOf(e.message!!))
        }

        // Create data object
        // Overview List Object
        val overviewList = createOverviewList(
            groupId,
            groupName,
            shoppingListId,
            name,
            dsShop,
            sortOrder,
            sortVariant,
            sortVariant2
        )
            ?: return listOf(EnumReturnValue.ERROR)

        // Create final object to return
        return couchHelper.upsertOverviewShoppingList(overviewList, document, context)
    }

    /**
     * Restore a new shopping list from backup
     * If there is already a shopping list in db with the same id the shopping list won't be imported.
     */
    fun restoreBackup(dsBackupOverviewShoppingList: DsBackupOverviewShoppingList) {

        val document: Document
        try {
            // Restoring never overwrites: if a document with the backup's id exists or the check
            // fails, that backup entry is skipped without any report.
            document = openDocument(dsBackupOverviewShoppingList.id)
        } catch (e: Exception) {
            return
        }
        // Only the shop id and name come from the backup; the categories start empty.
        val dsShop = DsShop(
            categories = arrayListOf(),
            id = dsBackupOverviewShoppingList.dsOverviewShoppingListShop.id,
            name = dsBackupOverviewShoppingList.dsOverviewShoppingListShop.name,
            type = "shop",
            channels = documentChannel
        )
        // A stored 0 is treated as unset and replaced by flags derived from the older string sort
        // variant; e.g. "alphabet" becomes the AZ flag combined with MOVE_ITEMS_TO_END. Any
        // nonzero value from the backup is kept unchanged.
        var sort2 = dsBackupOverviewShoppingList.sortVariant2

        // Check if sort 2 is default value.
        // If so do conversion.
        if (sort2 == 0) {
            when (dsBackupOverviewShoppingList.sortVariant) {
                "category" -> {
                    sort2 = EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                }
                "categoryNoCheckedOffSort" -> {
                    sort2 = EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                }
                "categoryCheckedOffSortOwnCategory" -> {
                    sort2 = EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
                }
                "sortOrder" -> {
                    sort2 =
                        EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                }
                "alphabet" -> {
                    sort2 = EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                }
                "alphabetNoCheckedOffSort" -> {
                    sort2 = EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                }
                "checkedOffToEndAndSortOrder" -> {
                    sort2 =
                        EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                }
                else -> {
                    // Unknown sort strings get the same flags as "category".
                    sort2 = EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                }
            }
        }

        // The list goes into the group named by the document channel with an empty group name;
        // sortVariant falls back to CATEGORY for unknown strings, and progress starts at zero
        // again as for a new list.
        val overviewList = createOverviewList(
            groupId = documentChannel,
            groupName = String.empty(),
            shoppingListId = dsBackupOverviewShoppingList.id,
            name = dsBackupOverviewShoppingList.name,
            dsShop = dsShop,
            sortOrder = dsBackupOverviewShoppingList.sortOrder,
            sort = EnumSortVariant.fromString(dsBackupOverviewShoppingList.sortVariant) ?: EnumSortVariant.CATEGORY,
            sort2 = sort2
        ) ?: return

        // Create final object to return
        couchHelper.upsertOverviewShoppingList(overviewList, document, context)
    }
}
