/*
 * Keeps the shopping-list overview for one document channel and passes storage work to helper
 * objects. It holds two lists: the full list of groups with their shopping lists, and a displayed
 * copy from which collapsed groups' lists are removed. In both lists each DsGroup entry is
 * followed by its lists, up to the next DsGroup. initialize must run after construction and before
 * anything that uses the Couchbase helper or the two lists. toggleGroupExpansion then edits both
 * lists together and returns positions for an adapter. The deleter, creator, purger and listening
 * receiver are built once and kept, while queries build a fresh receiver or updater on every call.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import callbacks.ShoppingListsView
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ShoppingListOverviewController {
    /**
     * Full ordered set of groups and lists. Its isHidden flags record which groups are collapsed
     * and whose lists are hidden.
     */
    lateinit var shoppingListsData: MutableList<DsOverviewShoppingList>
    /**
     * Rows on screen. It has the same group-then-lists layout as shoppingListsData but holds
     * clones, and a collapsed group's lists are absent.
     */
    lateinit var shoppingListsDisplay: MutableList<DsOverviewShoppingList>
    private lateinit var lstnCtrOverviewShoppingList: ShoppingListsView
    lateinit var documentChannel: String
    lateinit var context: Context
    private lateinit var couchHelper: CouchbaseDocuments

    private lateinit var ctrOverviewShoppingListCreater: OverviewShoppingListCreator
    private lateinit var ctrOverviewShoppingListReceiver: OverviewShoppingListReceiver
    private lateinit var ctrOverviewShoppingListRecreater: DeletedShoppingListPurger
    private lateinit var ctrOverviewShoppingListDeleter: DeletedShoppingListLoader

    /**
     * Counts entries from the given position up to the next DsGroup or the end of the list.
     * Example: display [G1, A, B, G2, C] counted from 1 gives 2.
     */
    private fun countShoppingListsInGroup(posOfFirstShoppingListInGroup: Int): Int {
        var noShoppingListsWithInGroup = 0
        for (i in posOfFirstShoppingListInGroup until shoppingListsDisplay.size) {

            if (shoppingListsDisplay[i] is DsGroup) {
                break
            }
            noShoppingListsWithInGroup += 1
        }
        return noShoppingListsWithInGroup
    }

    /**
     * Returns one more than the highest sortOrder, or 0 when there are no lists. Example: orders
     * 0, 3, 1 move maxSoFar from 0 to 1, then to 4, then it stays 4. If all orders are negative
     * the result stays 0.
     */
    private fun computeNextSortOrder(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): Int {
        val lists = getSortedShoppingLists(sortOrderChoice)
        if (lists.isEmpty()) {
            return 0
        }

        var maxSoFar = 0
        for (i in lists.indices) {
            if (maxSoFar <= lists[i].sortOrder) {
                maxSoFar = lists[i].sortOrder
                maxSoFar += 1
            }
        }
        return maxSoFar
    }

    /**
     * Changes only the first DsGroup in the data list whose id matches.
     */
    private fun setGroupHidden(groupId: String, boolean: Int) {
        for (i in 0 until shoppingListsData.size) {
            if (shoppingListsData[i] is DsGroup) {
                if (groupId == (shoppingListsData[i] as DsGroup).id) {
                    shoppingListsData[i].isHidden = boolean
                    break
                }
            }
        }
    }

    /**
     * The returned subList is a live view of shoppingListsDisplay, so clearing it removes those
     * rows from the display. Each matching data entry is marked hidden first.
     */
    private fun getShoppingListsInGroup(posOfFirstShoppingListInGroup: Int, noShoppingListsWithInGroup: Int): MutableList<DsOverviewShoppingList> {

        val categoriesToRemove = shoppingListsDisplay.subList(posOfFirstShoppingListInGroup, noShoppingListsWithInGroup + posOfFirstShoppingListInGroup)

        for (j in categoriesToRemove.indices) {
            for (i in shoppingListsData.indices) {
                if (categoriesToRemove[j].id == shoppingListsData[i].id) {
                    shoppingListsData[i].isHidden = 1
                    break
                }
            }
        }
        return categoriesToRemove
    }

    private fun setShoppingListHidden(posOfCategory: Int, boolean: Int) {
        shoppingListsDisplay[posOfCategory].isHidden = boolean
    }

    /**
     * posOfCategoryDisplay is a data index. The loop scans the data list from there until the next
     * DsGroup, unhides each list and inserts a clone right after the group row at posOfCategory.
     * Example: with the group at display 2 and its lists at data 5 and 6, the clones go to display
     * 3 and 4 and the method returns 2.
     */
    private fun insertGroupItems(posOfCategory: Int, posOfCategoryDisplay: Int): Int {
        var noOfShoppingListsInCategory = 0

        for (i in posOfCategoryDisplay until shoppingListsData.size) {
            if (shoppingListsData[i] !is DsGroup) {
                shoppingListsData[i].isHidden = 0
                shoppingListsDisplay.add(
                    posOfCategory + noOfShoppingListsInCategory + 1,
                    shoppingListsData[i].clone()
                )
                noOfShoppingListsInCategory += 1
            } else {
                break
            }
        }
        return noOfShoppingListsInCategory
    }

    /**
     * Must run before createShoppingList, the query methods and toggleGroupExpansion. It also
     * replaces both lists with empty ones, so any earlier content is dropped.
     */
    fun initialize() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper

        shoppingListsData = ArrayList()
        shoppingListsDisplay = ArrayList()
    }

    fun createShoppingList(
        shoppingListName: String,
        dsShop: DsShop,
        dsOverviewShoppingList: DsOverviewShoppingList,
        sortVariant: EnumSortVariant,
        sortVariant2: Int
    ): EnumReturnValue {

        // Builds a new updater on every call.
        return OverviewShoppingListUpdater(couchHelper, documentChannel, context).updateOverviewList(
            shoppingListName,
            dsShop,
            dsOverviewShoppingList,
            sortVariant,
            sortVariant2
        )
    }

    fun updateShoppingListProgress(items: List<DsShoppingListItem>, shoppingListId: String) {
        try {
            FirebaseCrashlytics.getInstance()
                .log("CtrOverviewShoppingList#updateShoppingListSetProgress shoppingListId = $shoppingListId")
            FirebaseCrashlytics.getInstance()
                .log("CtrOverviewShoppingList#updateShoppingListSetProgress documentChannel = $documentChannel")
            // If the list is missing, !! throws, the catch below records the exception and no
            // progress is written.
            val overviewShoppingLists = findShoppingList(shoppingListId)!!

            OverviewShoppingListUpdater(couchHelper, documentChannel, context)
                .updateProgress(
                    items.toMutableList(),
                    shoppingListId,
                    overviewShoppingLists
                )

        } catch (exc: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exc)
            exc.printStackTrace()
        }
    }

    fun saveShoppingLists(overviewShoppingLists: List<DsOverviewShoppingList>) {
        OverviewShoppingListUpdater(couchHelper, documentChannel, context).updateOverviewLists(overviewShoppingLists)
    }

    /**
     * categoryPosition must point at a DsGroup row, or the cast fails. Returns [action, first row,
     * count], where action 0 means collapse and 1 means expand; a negative position returns [0, 0,
     * 0]. Example: display [G1 open, A, B, G2] toggled at 0 returns [0, 1, 2] and leaves [G1, G2].
     */
    fun toggleGroupExpansion(categoryPosition: Int): IntArray {
        val returnValues = IntArray(3)
        if (categoryPosition < 0) {
            return returnValues
        }
        val dsGroup = shoppingListsDisplay[categoryPosition]

        if (shoppingListsDisplay[categoryPosition].isHidden == 0) {
            // Category is expanded, need to collapse it

            // Return value for Adapter
            returnValues[0] = 0

            setShoppingListHidden(categoryPosition, 1)
            // Get id of group to know which group was clicked
            val groupId = (dsGroup as DsGroup).id
            setGroupHidden(groupId, 1)

            // Holds the position of the first row after the group, not a count.
            val noOfShoppingListsCollapse = categoryPosition + 1
            val noShoppingListsWithInCategory = countShoppingListsInGroup(noOfShoppingListsCollapse)
            getShoppingListsInGroup(noOfShoppingListsCollapse, noShoppingListsWithInCategory).clear()

            returnValues[1] = noOfShoppingListsCollapse
            returnValues[2] = noShoppingListsWithInCategory
        } else {
            // Category is collapsed, need to expand it
            // Return value for Adapter
            returnValues[0] = 1

            setShoppingListHidden(categoryPosition, 0)
            setGroupHidden((dsGroup as DsGroup).id, 0)

            // Set to the data index just after the matching group, which is where that group's
            // lists begin.
            var dataPosCounter = 0
            for (i in 0 until shoppingListsData.size) {
                if (shoppingListsData[i] is DsGroup && (dsGroup).id == (shoppingListsData[i] as DsGroup).id) {
                    dataPosCounter = i + 1
                    break
                }
            }

            val noOfShoppingListsInDsShop = insertGroupItems(categoryPosition, dataPosCounter)
            returnValues[1] = categoryPosition + 1
            returnValues[2] = noOfShoppingListsInDsShop
        }
        return returnValues
    }

    /**
     * The result is truncated toward zero: 1 of 3 items gives 33 and 2 of 3 gives 66. The zero
     * check comes first, so 0 of 0 gives 0 without dividing.
     */
    fun getProgressPercent(dsOverviewShoppingList: DsOverviewShoppingList): Int {
        val progressPercent: Int
        when {
            dsOverviewShoppingList.dsOverviewShoppingListProgress.noCrossedOffItems == 0 -> {
                progressPercent = 0
            }
            dsOverviewShoppingList.dsOverviewShoppingListProgress.noCrossedOffItems == dsOverviewShoppingList.dsOverviewShoppingListProgress.noAllItems -> {
                progressPercent = 100
            }
            else -> {
                val percentageFactor = 100f / dsOverviewShoppingList.dsOverviewShoppingListProgress.noAllItems
                progressPercent = (percentageFactor * dsOverviewShoppingList.dsOverviewShoppingListProgress.noCrossedOffItems).toInt()
            }
        }
        return progressPercent
    }

    fun createOverviewEntries(groupId: String, groupName: String, shoppingListName: String, dsShop: DsShop, sortVariant: EnumSortVariant, sortVariant2: Int): List<Any?> {
        // New entries are placed after every existing one in BY_ORDER order.
        val sortOrder = computeNextSortOrder(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

        if (!::ctrOverviewShoppingListCreater.isInitialized) {
            ctrOverviewShoppingListCreater = OverviewShoppingListCreator(couchHelper, documentChannel, context)
        }
        return ctrOverviewShoppingListCreater.createList(groupId, groupName, shoppingListName, dsShop, sortOrder, sortVariant, sortVariant2)
    }

    fun restoreFromBackup(backup: DsBackupOverviewShoppingList) {
        OverviewShoppingListCreator(couchHelper, documentChannel, context).restoreBackup(backup)
    }

    /**
     * The loader is kept so that recreateShoppingList can read what it removed. The
     * documentChannel parameter shadows the property.
     */
    fun deleteShoppingList(shoppingListId: String, documentChannel: String) {
        if (!::ctrOverviewShoppingListDeleter.isInitialized) {
            ctrOverviewShoppingListDeleter = DeletedShoppingListLoader(couchHelper, context)
        }
        ctrOverviewShoppingListDeleter.deleteShoppingList(shoppingListId, documentChannel)
    }

    /**
     * This throws if loadShoppingLists has not been called yet.
     */
    fun startReceiving() {
        ctrOverviewShoppingListReceiver.startListening()
    }

    /**
     * Like startReceiving, this needs loadShoppingLists to have run first.
     */
    fun stopReceiving() {
        ctrOverviewShoppingListReceiver.stopListening()
    }


    /**
     * Uses a fresh receiver, not the one that loadShoppingLists keeps.
     */
    fun findShoppingList(shoppingListId: String): DsOverviewShoppingList? {
        return OverviewShoppingListReceiver(couchHelper, documentChannel, context).fetchShoppingList(shoppingListId)
    }

    /**
     * The receiver is built and initialised only on the first call. A later call with another
     * sortOrderChoice keeps the first order and only registers the listener again. Requires the
     * constructor that takes a ShoppingListsView; otherwise the listener property is
     * uninitialised.
     */
    fun loadShoppingLists(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder) {
        if (!::ctrOverviewShoppingListReceiver.isInitialized) {
            ctrOverviewShoppingListReceiver = OverviewShoppingListReceiver(documentChannel, context, lstnCtrOverviewShoppingList)
            ctrOverviewShoppingListReceiver.initialize(sortOrderChoice)
        }
        ctrOverviewShoppingListReceiver.registerListener()
    }

    fun getSortedShoppingLists(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): List<DsOverviewShoppingList> {
        return OverviewShoppingListReceiver(couchHelper, documentChannel, context).queryShoppingLists(sortOrderChoice)
    }

    fun getShoppingListsForShop(shopId: String): List<DsOverviewShoppingList> {
        return OverviewShoppingListReceiver(couchHelper, documentChannel, context).queryShoppingListsByShop(shopId)
    }

    fun getAllShoppingLists(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): List<DsOverviewShoppingList> {
        // This receiver is built without the document channel.
        return OverviewShoppingListReceiver(couchHelper, context).queryListsAndGroups(sortOrderChoice)
    }

    fun getOrderedShoppingLists(sortOrderChoice: EnumOverviewShoppingListReceiverSortOrder): List<DsOverviewShoppingList> {
        return OverviewShoppingListReceiver(couchHelper, documentChannel, context).queryShoppingListsSorted(sortOrderChoice)
    }



    /**
     * Needs an earlier deleteShoppingList call on this controller, because it reads the loader's
     * deleted list and items. Otherwise the lateinit access throws.
     */
    fun recreateShoppingList(documentChannel: String) {
        if (!::ctrOverviewShoppingListRecreater.isInitialized) {
            ctrOverviewShoppingListRecreater = DeletedShoppingListPurger(couchHelper, context)
        }
        ctrOverviewShoppingListRecreater.purgeDeletedShoppingList(
            ctrOverviewShoppingListDeleter.deletedShoppingList,
            ctrOverviewShoppingListDeleter.deletedShoppingListItems,
            documentChannel
        )
    }

    fun removeShoppingListFromList(
        shoppingLists: MutableList<DsOverviewShoppingList>,
        shoppingListId: String
    ) {
        // Steps back after each removal so the element that moves into index i is also checked.
        // Example: removing X from [A, X, X, B] gives [A, B]. Groups are never removed, even when
        // their id matches.
        var i = 0
        while (i < shoppingLists.size) {
            if (shoppingLists[i] !is DsGroup) {
                if (shoppingLists[i].id == shoppingListId) {
                    shoppingLists.removeAt(i)
                    i--
                }
            }
            i++
        }
    }





    /**
     * Sets only context. documentChannel is set by the two-argument form, and the listener only by
     * the three-argument form.
     */
    constructor(context: Context) {
        this.context = context
    }

    constructor(documentChannel: String, context: Context) : this(context) {
        this.documentChannel = documentChannel
    }


    constructor(documentChannel: String, context: Context, lstnCtrOverviewShoppingList: ShoppingListsView) : this(documentChannel, context) {
        this.lstnCtrOverviewShoppingList = lstnCtrOverviewShoppingList
    }

}
