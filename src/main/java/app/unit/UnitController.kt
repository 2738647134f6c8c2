package app.unit

import android.content.Context
import callbacks.UnitListCallback
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

class UnitController {
    private var context: Context
    private var documentChannel: String

    private lateinit var couchHelper: CouchbaseDocuments

    private lateinit var unitReceiver: UnitListLoader

    // Unit creater classes
    private lateinit var unitCreator: UnitCreator
    private lateinit var unitDeleter: UnitDeleter
    private lateinit var unitRecreater: UnitDeleter2

    private lateinit var lstnCtrUnitAllUnits: UnitListCallback

    private var selectedUnitName: String? = null

    /**
     * Constructor using callback.
     * @param documentChannel Lists document channel.
     * @param context Context.
     * @param lstnCtrUnitAllUnits Callback.
     */
    constructor(documentChannel: String, context: Context, lstnCtrUnitAllUnits: UnitListCallback) {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrUnitAllUnits = lstnCtrUnitAllUnits
    }

    /**
     * Constructor without callback.
     * @param documentChannel Lists document channel.
     * @param context Context.
     */
    constructor(documentChannel: String, context: Context) {
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Initializes couchbase helper, and units list.
     */
    fun initialize() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper

        // units starts empty here and is searched by every find and count method below; reading it
        // before initialize() or before a list is assigned throws, since it is lateinit.
        units = ArrayList()
    }

    /**
     * Creates the general unit.
     */
    fun createGeneralUnit() {
        UnitCreator(couchHelper, documentChannel, context).createGeneralUnit()
    }

    /**
     * Creates the unit with the users input as name.
     * Note: Values are trimmed: leading- and trailing-whitespaces are removed.
     * @param unitName Units name.
     * @return Returns SUCCESS on success,
     * EMPTY_INPUT if [unitName] contains whitespace only,
     * EXISTS_ALREADY if [unitName] exists already,
     * ERROR if some db error occurred.
     */
    fun createUnit(unitName: String): EnumReturnValue {
        // The creator is built on first use and then reused; couchHelper must already be set by
        // initialize(), or this throws because the lateinit property is unset.
        if (!this::unitCreator.isInitialized) {
            unitCreator = UnitCreator(couchHelper, documentChannel, context)
        }

        return unitCreator.createUnit(unitName)
    }

    fun addUnit(unitName: String): EnumReturnValue {
        return createUnit(unitName)
    }

    /**
     * Rename a unit.
     *
     * Creates a new unit and moves the items and shopping list items of the old unit to it.
     * @param userInputUnitName New unit name.
     * @param oldUnitId Id of the unit that gets changed.
     * @return SUCCESS on successful creation, and update of shopping list items.
     * Otherwise the value returned by the unit creation.
     */
    @Throws(Exception::class)
    fun renameUnit(userInputUnitName: String, oldUnitId: String): EnumReturnValue {
        // createNewUnit trims the name, rejects blank input, the default name and any name already
        // present, and only then saves a new document with a fresh random id.
        val creatorController = UnitCreator(couchHelper, documentChannel, context)
        val creatorValue: EnumReturnValue = creatorController.createNewUnit(userInputUnitName)

        // Items and shopping list items are moved only when the new unit was saved; on any other
        // result nothing is touched and that result is returned unchanged.
        if (creatorValue == EnumReturnValue.SUCCESS) {
            // Update items.
            val enumItemType: EnumItemType = EnumItemType.ITEM
            val controller: AllItemsController =
                ItemControllerFactory.createController(enumItemType, documentChannel, context)
            // The trimmed name is passed so items match the stored unit name, which createNewUnit
            // also trims.
            controller.replaceUnitOfItems(
                userInputUnitName.trim(),
                oldUnitId,
                couchHelper,
                documentChannel,
                context
            )

            // Update shopping list items.
            // Need this one for access to all the lists
            val controllerOverview: ShoppingListOverviewController =
                ShoppingListOverviewController(documentChannel, context)
            // The overview controller must be initialized before it can return the lists whose
            // items are renamed below.
            controllerOverview.initialize()

            // Get lists
            val lists: List<DsOverviewShoppingList> =
                controllerOverview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

            // Update items
            val controllerShoppingListItems: BaseShoppingListItemController =
                ShoppingListItemControllerFactory.createController(
                    enumItemType,
                    documentChannel,
                    context
                )
            controllerShoppingListItems.initialize()
            // The untrimmed userInputUnitName is passed here, unlike the trimmed name given to
            // replaceUnitOfItems above.
            controllerShoppingListItems.renameUnit(lists, userInputUnitName, oldUnitId)
        }


        // The old unit document is not deleted here, so after a successful rename both units
        // exist.
        return creatorValue
    }

    /**
     * Restores a unit to db.
     * @param dsBackupUnit Instance of [DsBackupUnit] to restore.
     */
    fun restoreBackupUnit(dsBackupUnit: DsBackupUnit) {
        UnitCreator(couchHelper, documentChannel, context).restoreUnit(dsBackupUnit)
    }

    /**
     * Deletes [oldUnitId].
     * @param oldUnitId Id of the unit to delete.
     */
    fun deleteUnit(oldUnitId: String) {
        UnitDeleter(couchHelper, documentChannel, context).deleteUnit(oldUnitId)
    }

    /**
     * Deletes all selected units.
     * Collects a list of all deleted units
     */
    fun deleteSelectedUnits() {
        // The deleter is kept in a field because recreateUnits passes this same instance on; it
        // holds the deleted units and their item ids.
        if (!this::unitDeleter.isInitialized) {
            unitDeleter = UnitDeleter(couchHelper, documentChannel, context)
        }

        // Only units in this list with isSelected == 1 are deleted; items that used them are moved
        // to the general unit first.
        unitDeleter.deleteUnits(units)
    }

    /**
     *  Finds the index of the unit, that is used by [item].
     *
     *  Returns first found match.
     *  If there was no match returns -1
     */
    fun findUnitIndexOfItem(item: DsItem?,
                            dsItemOriginalAndBeforeLiveQueryChanges: DsCopyOfItem
    ): Int {
        // With no current item, the unit of the saved copy is searched; the copy must carry a
        // unit, or the !! throws.
        if (item == null) {
            for (i in units.indices) {
                if (this.units.get(i).id ==
                        dsItemOriginalAndBeforeLiveQueryChanges.dsCopyOfItemUnit!!.id
                ) {
                    return i
                }
            }
         } else if (dsItemOriginalAndBeforeLiveQueryChanges.dsCopyOfItemUnit!!.id !=
                 item.dsItemUnit.id
         ) {
             for (i in units.indices) {
                 if (this.units.get(i).id ==
                         item.dsItemUnit.id
                 ) {
                     return i
                 }
             }
        }

        return -1
    }

    /**
     * Finds the index of the unit, that is used by [dsShoppingListItem].
     * @param dsShoppingListItem The shopping list item you want the unit index of.
     * @return The index of the unit used by [dsShoppingListItem].
     * Returns -1 if no unit was found.
     */
    fun findUnitIndexOfShoppingListItem(dsShoppingListItem: DsShoppingListItem): Int {
        for (i in units.indices) {
            if (this.units.get(i).id ==
                    dsShoppingListItem.dsShoppingListItemUnit.id
            ) {
                return i
            }
        }

        return -1
    }

    /**
     * Returns index of unit of [dsShoppingListItem] in the given unit list.
     * Returns -1 if no unit was found.
     * @param dsShoppingListItem Instance of [DsShoppingListItem] to search unit in [units].
     * @param units List to search [dsShoppingListItem]s unit in.
     */
    fun findUnitIndexInList(
        dsShoppingListItem: DsShoppingListItem,
        units: List<DsUnit>
    ): Int {
        for (i in units.indices) {
            if (units.get(i).id ==
                    dsShoppingListItem.dsShoppingListItemUnit.id
            ) {
                return i
            }
        }

        return -1
    }

    /**
     * Returns the amount of selected units.
     * @return Amount of selected units.
     */
    fun countSelectedUnits(): Int {
        var counter = 0

        for (i in units.indices) {
            // A unit counts as selected only when isSelected is exactly 1.
            if (units.get(i).isSelected == 1) {
                counter++
            }
        }

        return counter
    }

    /**
     * Get index of unit with [editedUnitId] id.
     *
     * Returns -1 if no unit was found.
     * @return Index of unit.
     */
    fun findUnitIndexById(editedUnitId: String?): Int {
        for (i in units.indices) {
            // A null editedUnitId matches no unit, because ids are compared with ==, so -1 is
            // returned.
            if (units.get(i).id == editedUnitId) {
                return i
            }
        }

        return -1
    }

    /**
     * Returns the index of the unit with [unitName], if found. Returns -1 if no unit was found.
     * @param unitName Name of the unit to find.
     * @return int value of index of unit.
     */
    fun findUnitIndexByName(unitName: String?): Int {
        for (i in units.indices) {
            // Names are compared exactly, with case and whitespace kept.
            if (units.get(i).name == unitName) {
                return i
            }
        }

        return -1
    }

    /**
     * Returns a list of all selected units.
     */
    fun getSelectedUnits(): List<DsUnit> {
        val tmp: MutableList<DsUnit> = ArrayList()

        for (i in units.indices) {
            if (units.get(i).isSelected == 1) {
                tmp.add(units.get(i))
            }
        }

        return tmp
    }

    /**
     * Start unit receiving with a unit list loader.
     */
    fun startUnitReceiver() {
        unitReceiver!!.removeAllListeners()
    }

    /**
     * Stop unit receiving.
     */
    fun stopUnitReceiver() {
        unitReceiver!!.startListening()
    }

    /**
     * Find unit with [unitName].
     *
     * Returns found unit, null if not found any.
     * @param unitName
     * @return Unit found.
     */
    fun findUnit(unitName: String?): DsUnit? {
        // A null name returns null without loading anything from the db.
        if (unitName == null) {
            return null
        }
        val unitListLoader = UnitListLoader(documentChannel, context)
        val unit: DsUnit? = unitListLoader.findUnitByName(unitName)
        return unit
    }

    /**
     * Receives units, sorted depending on user choice.
     * @param enumUnitReceiverChoice User choice of list
     * order. Ie. by id, or by units name.
     */
    fun receiveUnitChoice(enumUnitReceiverChoice: EnumUnitReceiverChoice) {
        // The loader is built and initialized with the sort choice only once; later calls keep the
        // first choice and only add a listener again. lstnCtrUnitAllUnits must have been set
        // through the constructor with a callback.
        if (!this::unitReceiver.isInitialized) {
            unitReceiver = UnitListLoader(documentChannel, context, lstnCtrUnitAllUnits)
            unitReceiver.initialize(enumUnitReceiverChoice)
        }

        unitReceiver.addListener()
    }

    /**
     * Loads sorted unit list from db.
     * @param choice Choice of the user, how list of units should be sorted.
     */
    fun listUnitsByChoice(choice: EnumUnitReceiverChoice): List<DsUnit> {
        // A new loader is made for each call, so the listener loader used by receiveUnitChoice is
        // not touched.
        return UnitListLoader(documentChannel, context).loadUnits(choice)
    }

    /**
     * Recreates the units deleted by [deleteSelectedUnits].
     */
    fun recreateUnits() {
        if (!this::unitRecreater.isInitialized) {
            unitRecreater = UnitDeleter2(couchHelper, documentChannel, context)
        }

        // deleteSelectedUnits must run first, since unitDeleter is lateinit and is only set there.
        unitRecreater.delete(unitDeleter)
    }

    fun isChanged(): Boolean {
        return changed
    }

    fun setChangedWithName(changed: Boolean, unitName: String) {
        this.changed = changed
        this.selectedUnitName = unitName
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    lateinit var units: MutableList<DsUnit>

    private var changed: Boolean = false
    
    fun getSelectedUnitName(): String? {
        return selectedUnitName
    }

    fun setSelectedUnitName(selectedUnit: String?) {
        this.selectedUnitName = selectedUnit
    }
}
