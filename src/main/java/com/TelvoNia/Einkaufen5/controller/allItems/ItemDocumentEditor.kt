/*
 * Applies item edits (name, category, unit and barcodes) to DsItem objects and writes them back
 * through CouchbaseDocuments. Most operations first find the item's document. They either hash the
 * item id with the document channel and the type "item", or look the item up by name in
 * QueryCache. They then hand that document and the changed data to a CouchbaseDocuments save or
 * update call. Localized default category and unit names are stored as empty strings, and
 * isItemUnchanged treats the two forms as equal. Image and attachment saves pass straight through
 * to CouchbaseDocuments.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast

import androidx.core.util.Pair

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Blob
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

import extensions.empty

/**
 * couchHelper performs all storage. documentChannel scopes every hashed document id and QueryCache
 * lookup. context supplies the localized default names and is passed to the storage calls.
 */
class ItemDocumentEditor(
    private val couchHelper: CouchbaseDocuments, private val documentChannel: String,
    private val context: Context
) {

    /**
     * Exact, case-sensitive match, so a barcode that differs only in case or surrounding spaces
     * counts as absent; addBarcode trims before calling.
     */
    private fun containsBarcode(barcodes: List<String>, barcode: String): Boolean {
        barcodes.forEach {
            if (it == barcode) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null when CouchbaseDocuments cannot build the hashed id; each caller treats null as
     * a failure and stops.
     */
    private fun getItemDocumentId(itemId: String): String? {
        return couchHelper.createHashDocumentId(itemId, documentChannel, "item")
    }

    /**
     * Mutates its arguments: a category or unit name equal to the localized default, ignoring
     * case, is blanked on the passed object. paramBarcodes is deduplicated in place, keeping
     * first-occurrence order, so [a, b, a] becomes [a, b].
     */
    private fun createItem(
        itemId: String, itemName: String, dsItemCategory: DsItemCategory, dsItemUnit: DsItemUnit,
        paramBarcodes: MutableList<String>
    ): DsItem {

        if (dsItemCategory.name.compareTo(context.getString(R.string.default_name_category), ignoreCase = true) == 0) {
            dsItemCategory.name = String.empty()
        }

        if (dsItemUnit.name.compareTo(context.getString(R.string.default_name_unit), ignoreCase = true) == 0) {
            dsItemUnit.name = String.empty()
        }

        // Remove duplicates from barcodes list.
        val barcodes = LinkedHashSet(paramBarcodes)
        // The list is refilled rather than replaced, so the caller's reference also sees the
        // deduplicated contents.
        paramBarcodes.clear()
        paramBarcodes.addAll(barcodes)

        return DsItem(paramBarcodes, dsItemCategory, itemId, itemName, "item", dsItemUnit,
            documentChannel)
    }

    private fun isBlank(itemName: String): Boolean {
        return itemName.isBlank()
    }

    /**
     * Returns 1 on success. On an exception it logs to Crashlytics, shows a toast and returns -1.
     * Every selected item receives the same DsItemCategory instance, so a later change to that
     * object shows up in all of them.
     */
    private fun updateItemCategory(
        selectedItems: List<DsItem>,
        dsItemCategory: DsItemCategory
    ): Int {
        // Set category for all selected items.
        try {
            // The GENERAL category is stored with an empty name, matching how createItem stores
            // the default category.
            if (dsItemCategory.id == "GENERAL") {
                dsItemCategory.name = String.empty()
            }

            for (i in selectedItems.indices) {
                selectedItems[i].dsItemCategory = dsItemCategory
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("documentChannel = $documentChannel")
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            Toast.makeText(context, "Error! Please contact support. Item updater", Toast.LENGTH_LONG)
                .show()
            return -1
        }
        return 1
    }

    /**
     * Removes only the first matching barcode, building a new list for the item. If the barcode is
     * missing, the item is still saved unchanged. Returns ERROR if the document id or the document
     * cannot be found.
     */
    fun removeBarcode(dsItem: DsItem, barcode: String): EnumReturnValue {
        // Remove barcode string
        for (i in dsItem.barcodes.indices) {
            if (dsItem.barcodes[i] == barcode) {
                dsItem.barcodes = dsItem.barcodes.toMutableList().also { it.removeAt(i) }
                break
            }
        }

        val docId = getItemDocumentId(dsItem.id) ?: return EnumReturnValue.ERROR
        val doc = couchHelper.getDocument(docId, context) ?: return EnumReturnValue.ERROR

        return couchHelper.saveItem(dsItem, doc, context)
    }

    /**
     * Compares the edited values with the copy taken before editing. A category or unit also
     * counts as unchanged when the original name is empty and the new one is the localized
     * default, ignoring case. Example: an original of "" and an edited name equal to the default
     * category name gives true. When names differ, the original category and unit names must be
     * non-null.
     */
    fun isItemUnchanged(
        originalItem: DsCopyOfItem, itemName: String, dsCategory: DsCategory, dsUnit: DsUnit,
    ): Boolean {
        val sameItemName = originalItem.name == itemName

        val sameCategoryName = if (dsCategory.name == originalItem.dsCopyOfItemCategory?.name) {
            true
        } else originalItem.dsCopyOfItemCategory?.name!!.isEmpty() &&
                dsCategory.name!!.compareTo(context.getString(R.string.default_name_category), ignoreCase = true
                ) == 0


        val sameUnitName = if (dsUnit.name == originalItem.dsCopyOfItemUnit?.name) {
            true
        } else originalItem.dsCopyOfItemUnit?.name!!.isEmpty() &&
                dsUnit.name.compareTo(context.getString(R.string.default_name_unit), ignoreCase = true
                ) == 0


        return sameItemName && sameCategoryName && sameUnitName
    }

    /**
     * Collects the documents of items whose category id equals oldCategoryId, then rewrites their
     * category with the name and its UtilHash short id. If any id or document lookup fails, the
     * method returns before updating anything. A null short id also skips the update.
     */
    @Throws(Exception::class)
    fun updateCategoryOfItems(categoryName: String, oldCategoryId: String, items: List<DsItem>) {
        val docs = mutableListOf<Document>()

        for (i in items.indices) {
            if (items[i].dsItemCategory.id == oldCategoryId) {
                val docId = getItemDocumentId(items[i].id) ?: return
                val doc = couchHelper.getDocument(docId, context) ?: return
                docs.add(doc)
            }
        }

        val categoryId = UtilHash.toShortId(categoryName)
        if (categoryId != null) {
            couchHelper.updateCategories(docs, categoryId, categoryName, context)
        }
    }

    /**
     * Assigns the category to the items in memory first, then gathers every selected item's
     * document and passes items and documents to couchHelper.deleteSelectedItems. It returns
     * without any storage call if the assignment fails or any document is missing.
     */
    fun setCategoryOfItems(
        selectedItems: List<DsItem>, dsCategory: DsCategory
    ) {

        // Set category for all selected items.
        val returnValue =
            updateItemCategory(selectedItems, DsItemCategory(dsCategory.id!!, dsCategory.name!!))

        // Problems while setting new categories.
        if (returnValue == -1) {
            return
        }

        // Collect the documents of the selected items.
        val selectedItemsCount = selectedItems.size
        var docs = mutableListOf<Document>()
        var docId: String?
        var doc: Document?
        for (i in 0 until selectedItemsCount) {
            docId = getItemDocumentId(selectedItems[i].id) ?: return
            doc = couchHelper.getDocument(docId, context) ?: return
            docs.add(doc)
        }

        couchHelper.deleteSelectedItems(selectedItems, docs, context)
    }

    /**
     * Rejects a blank name with EMPTY_INPUT and trims the rest. It builds the item through
     * createItem, which blanks default names and deduplicates the caller's barcode list. It then
     * saves into the document named documentName rather than a hashed id. Returns ERROR if that
     * document is missing, otherwise the storage result.
     */
    fun saveItem(
        itemId: String, paramItemName: String, dsCategory: DsCategory, dsUnit: DsUnit,
        documentName: String, barcodes: MutableList<String>
    ): EnumReturnValue {
        if (isBlank(paramItemName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        val itemName = paramItemName.trim()

        val item = createItem(
            itemId, itemName, DsItemCategory(dsCategory.id!!, dsCategory.name!!), DsItemUnit(
                dsUnit.id, dsUnit.name),
            barcodes
        )

        val doc = couchHelper.getDocument(documentName, context) ?: return EnumReturnValue.ERROR
        val returnValue = couchHelper.saveItem(item, doc, context)

        return returnValue
    }

    fun addBarcode(dsItemAllItemsAtoZ: DsItem, paramBarcode: String): EnumReturnValue {
        // Abort if barcode is empty.
        if (isBlank(paramBarcode)) {
            return EnumReturnValue.EMPTY_INPUT
        }
        val barcode = paramBarcode.trim()

        // The document is found by item name through QueryCache. This lookup runs before the
        // duplicate check, so a missing id returns ERROR even when the barcode is already present.
        val docId = QueryCache.getInstance().getItemId(
            dsItemAllItemsAtoZ.name, documentChannel,
            context
        )

        if (docId == null) {
            return EnumReturnValue.ERROR
        }

        // Barcode already present, return
        if (containsBarcode(dsItemAllItemsAtoZ.barcodes, barcode)) {
            // A duplicate counts as success and nothing is written.
            return EnumReturnValue.SUCCESS
        }

        dsItemAllItemsAtoZ.barcodes += barcode

        val doc = couchHelper.getDocument(docId, context) ?: return EnumReturnValue.ERROR

        return couchHelper.saveItem(dsItemAllItemsAtoZ, doc, context)
    }

    /**
     * The context parameter shadows the field, so storage receives the caller's context rather
     * than the editor's.
     */
    fun saveBitmap(bitmap: Bitmap, doc: Document, context: Context): EnumReturnValue {
        return couchHelper.saveBitmap(bitmap, doc, context)
    }

    fun saveBytes(bytes: ByteArray, doc: Document, context: Context): EnumReturnValue {
        return couchHelper.saveBytes(bytes, doc, context)
    }

    fun saveAttachments(
        newAttachments: List<Pair<String, Blob>>,
        document: Document
    ): EnumReturnValue {
        return couchHelper.saveAttachments(newAttachments, document, context)
    }

    fun removeAttachment(attachmentName: String, doc: Document): EnumReturnValue {
        return couchHelper.removeAttachment(attachmentName, doc, context)
    }

    /**
     * Same pattern as updateCategoryOfItems, but the new unit id comes from the unit found by name
     * in QueryCache. If no unit of that name is found, the collected documents are left unchanged.
     */
    @Throws(Exception::class)
    fun setUnitOfItems(unitName: String, oldUnitId: String, items: List<DsItem>) {
        val docs = mutableListOf<Document>()

        for (i in items.indices) {
            if (items[i].dsItemUnit.id == oldUnitId) {
                val docId = getItemDocumentId(items[i].id) ?: return
                val doc = couchHelper.getDocument(docId, context) ?: return
                docs.add(doc)
            }
        }

        val unit = QueryCache.getInstance().getUnit(unitName, documentChannel, context)
        val unitId = unit?.id
        if (unitId != null) {
            couchHelper.updateUnits(docs, unitId, unitName, context)
        }
    }
}
