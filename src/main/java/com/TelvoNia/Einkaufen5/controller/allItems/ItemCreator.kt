/*
 * Creates item documents in the Couchbase store for one document channel, either from a bare name,
 * from a name with category, unit and barcodes, or from a backup entry with pictures. Each path
 * hashes the item ID into a document name, checks that no such document exists, opens a document
 * object and hands a DsItem to couchHelper.saveItemDetails. The two add methods also reject blank
 * or already known names and generate a random ID. Restoring keeps the backup's ID, skips items
 * whose category or unit is missing, and then attaches pictures through ItemDocumentEditor.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import android.util.Base64

import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.IOException
import java.util.LinkedHashSet

import extensions.defaultName

class ItemCreator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * Opens a Couchbase document for the specified item ID for read, write operations.
     *
     * @param itemId Item ID.
     *
     * @return Couchbase document if everything went fine. Throws an exception named after the failure status otherwise.
     *
     */
    private fun openItemDocument(itemId: String): Document {

        // A null name becomes an exception carrying the ERROR constant's name, so callers can map
        // it back with EnumReturnValue.valueOf.
        val documentName = getDocumentName(itemId)
            ?: throw Exception("ERROR")


        val documentStatus = checkDocumentStatus(documentName)

        // Only ERROR and EXISTS_ALREADY stop here; any other status, such as EXISTS_NOT, lets a
        // new document object be created. The thrown status name becomes the add methods' return
        // value, while restoreBackupItem just skips the item.
        if (documentStatus == EnumReturnValue.ERROR || documentStatus == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(documentStatus.name)
        }

        return getDocument(documentName)

    }


    private fun getDocument(
        documentName: String
    ): Document {

        return couchHelper.createDocumentObject(documentName)
    }

    /**
     * Takes item ID and creates a string to represent the Couchbase Document object.
     */
    private fun getDocumentName(
        itemId: String
    ): String? {

        // Combines the item ID, documentChannel and the fixed type "item"; restoreBackupItem calls
        // the same helper with "category" and "unit" for those documents.
        return couchHelper.createHashDocumentId(
            hashInput = itemId,
            docChannel = documentChannel,
            docType = "item"
        )
    }

    private fun isBlank(
        itemName: String
    ): Boolean {

        return itemName.isBlank()
    }


    private fun newDefaultItem(itemId: String, itemName: String): DsItem {

        // Items from addItem always start in the GENERAL category and GENERAL unit, both labelled
        // with String.defaultName(), with no barcodes.
        val itemCategory = DsItemCategory(
            id = "GENERAL",
            name = String.defaultName()
        )

        val itemUnit = DsItemUnit(
            id = "GENERAL",
            name = String.defaultName()
        )


        return DsItem(
            barcodes = ArrayList(0),
            dsItemCategory = itemCategory,
            id = itemId,
            name = itemName,
            type = "item",
            dsItemUnit = itemUnit,
            channels = documentChannel
        )


    }

    /**
     * Mutates its arguments: GENERAL category and unit names are overwritten, and the caller's
     * barcodes list is deduplicated and reused as the item's list.
     */
    private fun buildItem(
        itemId: String,
        itemName: String,
        dsItemCategory: DsItemCategory,
        dsItemUnit: DsItemUnit,
        barcodes: MutableList<String>
    ): DsItem {

        // Set general category and unit to the default name.
        if (dsItemCategory.id == "GENERAL") {
            dsItemCategory.name = String.defaultName()
        }

        if (dsItemUnit.id == "GENERAL") {
            dsItemUnit.name = String.defaultName()
        }


        // Remove duplicate barcodes.
        val barcodesSet: MutableSet<String> = LinkedHashSet(barcodes)
        // LinkedHashSet keeps first-seen order, so ["a", "b", "a"] becomes ["a", "b"]; the list is
        // refilled rather than replaced so that same object goes into the DsItem.
        barcodes.clear()
        barcodes.addAll(barcodesSet)

        // Add item.
        return DsItem(
            barcodes = barcodes,
            dsItemCategory = dsItemCategory,
            id = itemId,
            name = itemName,
            type = "item",
            dsItemUnit = dsItemUnit,
            channels = documentChannel
        )
    }


    private fun checkDocumentStatus(
        documentName: String?
    ): EnumReturnValue {
        // The !! throws on a null name; openItemDocument only passes names it has already checked
        // for null.
        return couchHelper.checkDocumentExists(
            documentName = documentName!!,
            context = context
        )
    }


    /**
     * Adds new item to DB.
     *
     * @param paramItemName Item name.
     *
     * @return [EnumReturnValue].
     *
     */
    fun addItem(paramItemName: String): EnumReturnValue {

        // Whitespace-only input such as "   " returns EMPTY_INPUT before any lookup.
        if (isBlank(paramItemName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Trim whitespaces from item name.
        val itemName = paramItemName
            .trim()
            .toString()


        // Check item uniqueness.
        val uniqueness = QueryCache.getInstance()
            .getItem(
                itemName = itemName,
                documentChannel = documentChannel,
                context = context
            )

        // The lookup uses the trimmed name, so input " Milk " is checked as "Milk".
        if (uniqueness != null) {
            return EnumReturnValue.EXISTS_ALREADY
        }


        // Generate a unique ID.
        val itemId = UtilHash.generateRandomId()
            ?: return EnumReturnValue.ERROR


        // Get Couchbase Document for the generated item ID.
        val couchbaseDocument = try {
            openItemDocument(itemId)
        } catch (e: Exception) {
            // Messages from openItemDocument are EnumReturnValue names and map straight back to a
            // status; any other failure, including a null message, is recorded in Crashlytics and
            // reported as ERROR.
            return try {
                EnumReturnValue.valueOf(e.message!!)
            } catch (e2: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e2)
                e.printStackTrace()
                EnumReturnValue.ERROR
            }
        }


        // Save item to DB.
        val newItem = newDefaultItem(
            itemId = itemId,
            itemName = itemName
        )


        return couchHelper.saveItemDetails(
            item = newItem,
            itemsDocument = couchbaseDocument,
            context = context
        )
    }


    /**
     * Adds new item to DB.
     *
     * @param paramItemName Item name.
     *
     * @return [EnumReturnValue].
     *
     */
    fun addItemWithDetails(
        paramItemName: String,
        dsCategory: DsCategory,
        dsUnit: DsUnit,
        barcodes: MutableList<String>
    ): EnumReturnValue {

        if (isBlank(paramItemName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Trim whitespaces from item name.
        val itemName = paramItemName
            .trim()
            .toString()


        // Check item uniqueness.
        val uniqueness = QueryCache.getInstance()
            .getItem(
                itemName = itemName,
                documentChannel = documentChannel,
                context = context
            )

        if (uniqueness != null) {
            return EnumReturnValue.EXISTS_ALREADY
        }


        // Generate a unique ID.
        val itemId = UtilHash.generateRandomId()
            ?: return EnumReturnValue.ERROR


        // Get Couchbase Document for the generated item ID.
        val couchbaseDocument = try {
            openItemDocument(itemId)
        } catch (e: Exception) {
            // openItemDocument's own failures carry the names ERROR or EXISTS_ALREADY, which
            // convert directly to the matching status.
            return EnumReturnValue.valueOf(e.message!!)
        }


        // Save item to DB.
        val newItem = buildItem(
            itemId,
            itemName,
            DsItemCategory(
                dsCategory.id!!,
                dsCategory.name!!
            ),
            DsItemUnit(
                dsUnit.id,
                dsUnit.name
            ),
            barcodes
        )


        // The category ID and name must be non-null above, while unit fields are copied as given;
        // buildItem has already renamed GENERAL entries and deduplicated barcodes.
        return couchHelper.saveItemDetails(
            item = newItem,
            itemsDocument = couchbaseDocument,
            context = context
        )
    }


    /**
     * IOException can come from reading a cached picture file; a missing category or unit, or an
     * item document that already exists or cannot be named, ends the restore early without any
     * status.
     */
    @Throws(IOException::class)
    fun restoreBackupItem(
        dsBackupItem: DsBackupItem,
        isBigFileImport: Boolean
    ) {

        // Only recreate item if category and unit exists.
        val categoryId = couchHelper.createHashDocumentId(
            hashInput = dsBackupItem.dsItemCategory.id,
            docChannel = documentChannel,
            docType = "category"
        )!!

        val status = couchHelper.checkDocumentExists(
            documentName = categoryId,
            context = context
        )

        // Only EXISTS_NOT skips the item; any other status, ERROR included, lets the restore
        // continue.
        if (EnumReturnValue.EXISTS_NOT == status) {
            return
        }


        // Check if unit exists.
        val unitId = couchHelper.createHashDocumentId(
            hashInput = dsBackupItem.dsItemUnit.id,
            docChannel = documentChannel,
            docType = "unit"
        )!!

        val status2 = couchHelper.checkDocumentExists(
            documentName = unitId,
            context = context
        )

        if (EnumReturnValue.EXISTS_NOT == status2) {
            return
        }


        // Get Couchbase Document for the backup item ID.
        val couchbaseDocument = try {
            // Keeping the backup's ID means an existing item throws EXISTS_ALREADY here, so it is
            // left untouched and not duplicated.
            openItemDocument(dsBackupItem.id)
        } catch (e: Exception) {
            return
        }


        // Save item to DB.
        val newItem = DsItem(
            barcodes = dsBackupItem.barcodes,
            dsItemCategory = dsBackupItem.dsItemCategory,
            id = dsBackupItem.id,
            name = dsBackupItem.name,
            type = "item",
            dsItemUnit = dsBackupItem.dsItemUnit,
            channels = documentChannel
        )

        couchHelper.saveItemDetails(
            item = newItem,
            itemsDocument = couchbaseDocument,
            context = context
        )


        // Pictures are added only after the item is saved, because each one reloads that document
        // by ID.
        if (dsBackupItem.pictures.isEmpty() == false) {

            var updatedDocument = couchbaseDocument

            val tempItemDocEditor = ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

            for (picture in dsBackupItem.pictures) {

                // For big-file imports each entry names a file <entry>.jpg in the cache's backup
                // folder, which is read and then deleted, and absent files are skipped; otherwise
                // the entry itself is Base64 text.
                if (isBigFileImport) {

                    val dir = File(context.cacheDir, "backup")
                    val file = File(dir, "$picture.jpg")

                    if (file.exists()) {

                        val file2 = File(dir, "$picture.jpg")
                        val picByteArray: ByteArray = file2.readBytes()

                        // Reloading before every saveBytes writes each picture onto the document
                        // as stored after the previous one, not onto the object opened earlier.
                        updatedDocument = couchHelper.getDocument(updatedDocument.id, context)!!
                        tempItemDocEditor.saveBytes(
                            doc = updatedDocument,
                            bytes = picByteArray,
                            context = context
                        )


                        // Delete temp file.
                        file2.delete()
                    }

                } else {

                    val picByteArray = Base64.decode(picture, Base64.DEFAULT)

                    // A document that cannot be reloaded skips only this picture.
                    updatedDocument = couchHelper.getDocument(updatedDocument.id, context)
                        ?: continue

                    tempItemDocEditor.saveBytes(
                        doc = updatedDocument,
                        bytes = picByteArray,
                        context = context
                    )
                }
            }

        }


    }

}
