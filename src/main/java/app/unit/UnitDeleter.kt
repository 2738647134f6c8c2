package app.unit

import android.content.Context
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import extensions.getGeneralUnitName

/**
 * Deletes units from db.
 * Constructor.
 * @param couchHelper CouchbaseDocument instance. Communicates with db.
 * @param documentChannel Lists document channel.
 * @param context Context.
 */
class UnitDeleter(
    couchHelper: CouchbaseDocuments,
    documentChannel: String,
    context: Context
) {
    /**
     * Copies of the units deleted by [deleteUnits].
     */
    lateinit var deletedUnits: MutableList<DsUnit>

    /**
     * Stores item ids that use the deleted units.
     *
     * First position is used like key.
     *
     * Example: The id from deletedUnits at position 1 has the item ids listed in listsOfItemIds at position 1.
     */
    lateinit var listsOfItemIds: MutableList<MutableList<String>>

    private var context: Context
    private var documentChannel: String

    private var couchHelper: CouchbaseDocuments

    /**
     * Deletes all deleted units from db.
     */
    private fun deleteUnitDocuments() {
        val units: MutableList<String> = ArrayList()
        // Only unit ids are needed to build the hashed document names.
        for (i in deletedUnits.indices) {
            units.add(deletedUnits.get(i).id)
        }

        val unitDocuments: MutableList<Document> = ArrayList(units.size)

        for (i in units.indices) {
            val unitName: String? = couchHelper
                .createHashDocumentId(
                    units.get(i),
                    documentChannel, "unit"
                )

            // Units whose document name or document cannot be found are skipped, and the rest are
            // deleted together.
            if (unitName != null) {
                val item: Document? = couchHelper.getDocument(unitName, context)
                if (item != null) {
                    unitDocuments.add(item)
                }
            }
        }

        this.couchHelper.deleteDocuments(unitDocuments, context)
    }

    /**
     * Builds the list of items that use the deleted unit.
     *
     * Saves them into [listsOfItemIds] in the same order as the deleted units.
     */
    private fun collectItemIdsForUnits() {
        listsOfItemIds = ArrayList()

        val controller: AllItemsController =
            ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        val items = controller.getAllItems()

        val unitsSize: Int = deletedUnits.size
        val itemsSize: Int = items.size

        // Every deleted unit gets a list, even an empty one, so an index in listsOfItemIds always
        // matches the same index in deletedUnits.
        for (i in 0 until unitsSize) {
            val itemsTmp: MutableList<String> = ArrayList()
            for (j in 0 until itemsSize) {
                if (deletedUnits.get(i).id == items.get(j).dsItemUnit.id) {
                    itemsTmp.add(items.get(j).id)
                }
            }
            listsOfItemIds.add(itemsTmp)
        }
    }

    /**
     * Collects deleted units to a list.
     */
    private fun collectDeletedUnits(units: List<DsUnit>) {
        deletedUnits = ArrayList<DsUnit>()
        for (i in units.indices) {
            if (units.get(i).isSelected == 1) {
                // Copies are stored so the deleted units can still be read after their documents
                // are removed.
                deletedUnits.add(units.get(i).copy())
            }
        }
    }

    /**
     * Moves items to the general unit.
     */
    private fun moveItemsToGeneralUnit() {
        val unitId: String = "GENERAL"

        // List of lists of item ids. Get items that use the changed unit.
        for (i in listsOfItemIds.indices) {
            for (j in listsOfItemIds.get(i).indices) {
                val documentName: String? = this.couchHelper.createHashDocumentId(
                    listsOfItemIds.get(i).get(j), documentChannel, "item"
                )

                if (documentName != null) {
                    val document: Document? = this.couchHelper.getDocument(documentName, context)
                    if (document != null) {
                        // Items get the fixed "GENERAL" id together with the general unit name, so
                        // they point to the document made by createGeneralUnit.
                        this.couchHelper.updateUnitName(document, unitId, String.getGeneralUnitName(), context)
                    }
                }
            }
        }
    }

    /**
     * Deletes [oldUnitId].
     * @param oldUnitId Id of the unit to delete.
     */
    fun deleteUnit(oldUnitId: String) {
        val documentName = this.couchHelper.createHashDocumentId(
            oldUnitId, documentChannel, "unit"
        )

        if (documentName != null) {
            val document = this.couchHelper.getDocument(documentName, context)
            if (document != null) {
                this.couchHelper.deleteDocument(document, context)
            }
        }
    }

    /**
     * Essential method for this class.
     *
     * Deletes all selected units. Creates a list with deleted units.
     * Create list of items that use the deleted units.
     * Change all items that used deleted unit to the default general unit.
     *
     * Then deletes the chosen units from db.
     * @param units List of units.
     */
    fun deleteUnits(units: List<DsUnit>) {
        // The order matters: the selection is read first, item ids are collected while the units
        // exist, items are moved, and only then are the unit documents deleted.
        this.collectDeletedUnits(units)
        this.collectItemIdsForUnits()
        this.moveItemsToGeneralUnit()
        this.deleteUnitDocuments()
    }

    init {
        this.documentChannel = documentChannel
        this.context = context

        this.couchHelper = couchHelper
    }
}
