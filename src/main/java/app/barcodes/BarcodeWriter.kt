/*
 * Writes a new barcode entry, or restores one from a backup, into the store for one channel. Both
 * paths first obtain a validated document: the short id becomes a document name, the name is
 * checked, and a new document object is created only if the check reports neither ERROR nor
 * EXISTS_ALREADY. Failures travel as exceptions whose message is the enum name, so addBarcode can
 * turn them back into a return value. The DsBarcode built for the entry is then saved through
 * couchHelper.saveBarcode.
 */
package app.barcodes

import android.content.Context
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcodeItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

class BarcodeWriter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    @Throws(Exception::class)
    private fun getValidatedDocument(barcodeId: String): Document {
        // The exception message must be an EnumReturnValue name, because addBarcode rebuilds the
        // result with valueOf.
        val documentName = getDocumentName(barcodeId) ?: throw Exception("ERROR")

        val valid = validateDocument(documentName)
        // Example: an existing barcode makes the check return EXISTS_ALREADY, which is thrown as
        // Exception("EXISTS_ALREADY") and comes back from addBarcode as EXISTS_ALREADY.
        if (valid == EnumReturnValue.ERROR || valid == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(valid.name)
        }

        return getDocument(documentName)
    }

    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    private fun getDocumentName(barcodeId: String): String? {
        return couchHelper.createHashDocumentId(barcodeId, documentChannel, "barcode")
    }

    private fun validateDocument(documentName: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(documentName, context)
    }

    /**
     * Links the barcode to the item by the item's id and name; the entry type is fixed to
     * "barcode" and the channel to this writer's channel.
     */
    private fun buildBarcode(barcodeId: String, barcode: String, dsItem: DsItem): DsBarcode {
        val barcodeItem = DsBarcodeItem(dsItem.id, dsItem.name)
        return DsBarcode(barcode, barcodeId, barcodeItem, "barcode", documentChannel)
    }

// internal methods
//----------------------------------------------------------------------------------------------------------------//
// start of business logic for adding barcode

    fun addBarcode(paramBarcode: String, dsItem: DsItem): EnumReturnValue {
        // Check for blank string.
        if (isBlank(paramBarcode)) {
            // Blankness is tested before trimming, so "   " ends here as EMPTY_INPUT, while " 123
            // " is hashed and stored as "123".
            return EnumReturnValue.EMPTY_INPUT
        }

        // Remove white spaces.
        val barcode = paramBarcode.trim()

        // create hash
        val barcodeId = UtilHash.toShortId(barcode) ?: return EnumReturnValue.ERROR

        // get DB document
        val document: Document
        try {
            document = getValidatedDocument(barcodeId)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // Maps the thrown message back to the enum, for example "ERROR" to
            // EnumReturnValue.ERROR.
            return EnumReturnValue.valueOf(e.message!!)
        }

        // Create barcode DS.
        val barcodeDocument = buildBarcode(barcodeId, barcode, dsItem)

        // Delegate saving to couch
        return couchHelper.saveBarcode(barcodeDocument, document, context)
    }

    fun restoreBarcode(dsBackupBarcode: DsBackupBarcode) {
        // get DB document
        val document: Document
        try {
            // Any validation failure, including an already existing document, ends the restore
            // silently once it has been reported.
            document = getValidatedDocument(dsBackupBarcode.id)

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return
        }

        // find item in db that points to this barcode
        val itemController: AllItemsController =
            ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        itemController.initializeLists()
        val dsItem: DsItem? = itemController.findItemByName(dsBackupBarcode.dsBarcodeItem.name)
        if (dsItem != null) {
            // check if item still has this barcode
            for (b in dsItem.barcodes) {
                // The barcode is restored only if the item found by name still carries exactly
                // this barcode string; the break stops after the first match, so it is saved once.
                if (b == dsBackupBarcode.barcode) {
                    // If yes restore barcode
                    val barcodeDocument = DsBarcode(
                        dsBackupBarcode.barcode,
                        dsBackupBarcode.id,
                        dsBackupBarcode.dsBarcodeItem,
                        "barcode",
                        documentChannel
                    )

                    // Delegate saving to couch
                    couchHelper.saveBarcode(barcodeDocument, document, context)
                    break
                }
            }
        }
    }

    private fun isBlank(s: String): Boolean {
        return s.isBlank()
    }

// end of business logic for adding barcode
//----------------------------------------------------------------------------------------------------------------//
}
