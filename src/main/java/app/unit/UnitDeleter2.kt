/*
 * Deletes unit documents of one channel from the Couchbase store, then updates the items that used
 * those units. The public delete method runs deleteUnits before deleteItems. Both build document
 * ids through couchHelper by hashing a record id with the channel and a type tag, "unit" or
 * "item".
 */
package app.unit

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

class UnitDeleter2 {

    private val documentChannel: String

    private val couchHelper: CouchbaseDocuments

    private val context: Context

    constructor(couchHelper: CouchbaseDocuments, documentChannel: String, context: Context) {
        this.couchHelper = couchHelper
        this.documentChannel = documentChannel
        this.context = context
    }


    private fun deleteUnits(ctrUnitDeleter: UnitDeleter) {
        val documents = ArrayList<Document>(ctrUnitDeleter.deletedUnits.size)

        for (index in ctrUnitDeleter.deletedUnits.indices) {
            val documentId = couchHelper.createHashDocumentId(
                ctrUnitDeleter.deletedUnits[index].id,
                documentChannel, "unit"
            )

            // When no id can be built, the unit is skipped, so documents may hold fewer entries
            // than deletedUnits.
            documentId?.let {
                documents.add(couchHelper.createDocumentObject(it))
            }
        }

        couchHelper.deleteUnits(ctrUnitDeleter.deletedUnits, documents, context)
    }

    private fun deleteItems(ctrUnitDeleter: UnitDeleter) {
        // listsOfItemIds is indexed in step with deletedUnits, and it must not be longer. For
        // example, listsOfItemIds[1] = ["a", "b"] passes deletedUnits[1]'s id and name to the
        // items "a" and "b".
        for (indexItemList in ctrUnitDeleter.listsOfItemIds.indices) {
            for (indexItem in ctrUnitDeleter.listsOfItemIds[indexItemList].indices) {
                val documentId = couchHelper.createHashDocumentId(
                    ctrUnitDeleter
                        .listsOfItemIds[indexItemList][indexItem],
                    documentChannel,
                    "item"
                )

                documentId?.let {
                    val document = couchHelper.getDocument(it, context)

                    // Item ids whose document is not found are skipped without error.
                    document?.let {
                        couchHelper.updateUnitName(
                            document,
                            ctrUnitDeleter.deletedUnits[indexItemList].id,
                            ctrUnitDeleter.deletedUnits[indexItemList].name,
                            context
                        )
                    }
                }
            }
        }
    }

    /**
     * This method deletes the units and updates corresponding items.
     * @param ctrUnitDeleter Contains data about the units that should be deleted.
     */
    fun delete(ctrUnitDeleter: UnitDeleter) {
        deleteUnits(ctrUnitDeleter)
        deleteItems(ctrUnitDeleter)
    }
}
