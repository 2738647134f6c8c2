package app.couchbase.shoppinglist

import android.content.Context
import android.graphics.Bitmap
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableArray
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.apache.commons.io.IOUtils

/**
 * Writes item documents and their picture attachments.
 */
object ItemStore {

    /**
     * Bulk saves item details (unit, category, barcodes) for multiple items
     * and adds attachments the documents do not have yet.
     *
     * @param items           Items to save
     * @param attachmentLists Attachments to add per item, or null
     * @param documents       Note refs to modify
     * @param context         Context
     */
    fun saveItems(
        items: List<DsItem>,
        attachmentLists: List<MutableList<Pair<String, Blob>>>?,
        documents: List<Document>,
        context: Context
    ) {
        try {
            // The loop runs inside one H2 block. items[i] and attachmentLists[i] are matched to
            // documents[i] by position, so both lists must be at least as long as documents.
            CouchbaseManager.getInstance(context).getDatabase().inBatch {
                for (i in documents.indices) {
                    // Save content
                    saveItem(
                        items[i],
                        documents[i],
                        context
                    )

                    // Add attachments that are not on the document yet
                    // Get with new revision
                    val revision =
                        CouchbaseManager.getInstance(context)
                            .getDatabase().defaultCollection
                            .getDocument(documents[i].id)
                    // If the lookup returns null, attachments for this item are skipped.
                    if (revision != null) {
                        if (attachmentLists != null) {
                            replaceAttachments(
                                attachmentLists[i],
                                revision,
                                context
                            )
                        } else {
                            // An empty list makes replaceAttachments return SUCCESS without
                            // writing.
                            replaceAttachments(
                                ArrayList(),
                                revision,
                                context
                            )
                        }
                    }
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
        }
    }

    /**
     * Saves item details (unit, category, barcodes).
     *
     * @param dsItem   Item to save
     * @param document Document
     * @param context  Context
     */
    fun saveItem(dsItem: DsItem, document: Document, context: Context): EnumReturnValue {
        // Unit and category dictionaries and the barcodes array are rebuilt from dsItem on every
        // call. An item with no barcodes stores an empty array.
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // Add data to document
            // Unit
            val dictionaryUnit = MutableDictionary()
            dictionaryUnit.setString("id", dsItem.dsItemUnit.id)
            dictionaryUnit.setString("name", dsItem.dsItemUnit.name)
            mutableDocument.setDictionary("unit", dictionaryUnit)


            // Category
            val dictionaryCategory = MutableDictionary()
            dictionaryCategory.setString("id", dsItem.dsItemCategory.id)
            dictionaryCategory.setString("name", dsItem.dsItemCategory.name)
            mutableDocument.setDictionary("category", dictionaryCategory)

            // Barcodes
            val arrayBarcodes = MutableArray()
            for (barcode in dsItem.barcodes) {
                arrayBarcodes.addString(barcode)
            }
            mutableDocument.setArray("barcodes", arrayBarcodes)

            mutableDocument.setString("name", dsItem.name)

            mutableDocument.setString("id", dsItem.id)
            mutableDocument.setString("type", "item")
            mutableDocument.setString("channels", dsItem.channels)

            // Write document to database
            CouchbaseManager.getInstance(context)
                .getDatabase()
                .defaultCollection
                .save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }

    /**
     * Saves item details (unit, category, barcodes) without adding attachments.
     *
     * @param items     Items to save
     * @param documents Docs to modify
     * @param context   Context
     */
    fun saveItemsWithoutAttachments(
        items: List<DsItem>,
        documents: List<Document>,
        context: Context
    ) {
        // Passing null means each document only has its existing attachments compared against an
        // empty list, so none are added.
        saveItems(items, null, documents, context)
    }

    /**
     * Overwrites only the "category" dictionary. Null id or name is stored as given.
     */
    fun setCategory(
        document: Document,
        categoryId: String?,
        categoryName: String?,
        context: Context
    ) {
        try {
            // Convert Document to a MutableDocument
            val mutableDoc = document.toMutable()

            // Category
            val category = MutableDictionary()
            category.setString("id", categoryId)
            category.setString("name", categoryName)
            mutableDoc.setDictionary("category", category)

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
        }
    }

    /**
     * Bulk updates the category of items,
     * all inside a single transaction for performance.
     *
     * @param documents    List of docs
     * @param categoryId   New category ID
     * @param categoryName New category name
     * @param context      Context
     */
    @Throws(Exception::class)
    fun updateItemsCategory(
        documents: List<Document>,
        categoryId: String,
        categoryName: String,
        context: Context
    ) {
        try {
            // setCategory catches its own database errors, so one failing document does not stop
            // the rest.
            CouchbaseManager.getInstance(context).getDatabase().inBatch {
                for (doc in documents) {
                    setCategory(doc, categoryId, categoryName, context)
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * Bulk updates the unit of items,
     * all inside a single transaction for performance.
     *
     * @param documents Docs
     * @param unitId    New unit ID
     * @param unitName  New unit name
     * @param context   Context
     */
    @Throws(Exception::class)
    fun updateItemsUnit(
        documents: List<Document>,
        unitId: String,
        unitName: String,
        context: Context
    ) {
        try {
            // Same pattern as updateItemsCategory, applied to the "unit" dictionary.
            CouchbaseManager.getInstance(context).getDatabase().inBatch {
                for (doc in documents) {
                    setUnit(doc, unitId, unitName, context)
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun setUnit(document: Document, unitId: String, unitName: String, context: Context) {
        try {
            // Convert Document to a MutableDocument
            val mutableDoc = document.toMutable()

            // Unit
            val unit = MutableDictionary()
            unit.setString("id", unitId)
            unit.setString("name", unitName)
            mutableDoc.setDictionary("unit", unit)

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
        }
    }

    /**
     * Catches every Exception, including failures while converting the bitmap, and returns ERROR.
     */
    fun saveItemPicture(bitmap: Bitmap, document: Document, context: Context): EnumReturnValue {
        try {
            // Convert Document to a MutableDocument
            val mutableDoc = document.toMutable()

            // Convert bitmap to uploadable stream
            mutableDoc.setBlob(System.currentTimeMillis().toString(), Blob(
                "image/jpeg",
                IOUtils.toByteArray(PictureHandler.toUploadStream(bitmap))
            ))

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDoc)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }

    fun saveItemDirect(dsItem: DsItem, document: Document, context: Context): EnumReturnValue {
        return saveItem(
            dsItem,
            document,
            context
        )
    }

    /**
     * The bytes are labelled "image/jpeg" without checking their format, under a millisecond
     * timestamp key.
     */
    fun saveImageAttachment(
        bytes: ByteArray,
        document: Document,
        context: Context
    ): EnumReturnValue {
        try {
            // Convert Document to a MutableDocument
            val mutableDoc = document.toMutable()

            // The attachment is stored under the current timestamp
            mutableDoc.setBlob(System.currentTimeMillis().toString(), Blob("image/jpeg", bytes))

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }

    /**
     * Adds only the new attachments whose content differs from all existing ones. It removes
     * matches from newAttachments itself, so the caller's list is changed. Example: new [A, B],
     * with B's content already present, writes only A.
     */
    fun replaceAttachments(
        newAttachments: MutableList<Pair<String, Blob>>,
        document: Document,
        context: Context
    ): EnumReturnValue {
        // Collect the attachments the document already has
        val existing = ArrayList<Pair<String, Blob>>()
        // Both attachment sources are checked, so a picture stored either way counts as present.
        existing.addAll(CouchbaseManager.getInstance(context).getCouchHelper().getAttachments(document))
        existing.addAll(CouchbaseManager.getInstance(context).getCouchHelper().getLegacyAttachments(document))

        // Remove attachments where the content of the attachment matches
        var i = 0
        while (i < newAttachments.size) {
            for (j in existing.indices) {
                val thisOne = newAttachments[i].second!!.digest()
                val thatOne = existing[j].second!!.digest()
                if (thisOne == thatOne) {
                    newAttachments.removeAt(i)
                    // Stepping back cancels the i++ below, so the element that moved into slot i
                    // after removal is also checked.
                    i--
                    break
                }
            }
            i++
        }

        // Add remaining pictures to document
        val amount = newAttachments.size
        // With nothing left to add, no write happens.
        if (amount < 1) {
            return EnumReturnValue.SUCCESS
        }

        // Convert Document to a MutableDocument
        val mutableDocument = document.toMutable()
        for (i in 0 until amount) {
            // Each entry is stored under its own name, replacing any attachment with that same
            // key.
            mutableDocument.setBlob(
                newAttachments[i].first!!,
                Blob("image/jpeg", newAttachments[i].second!!.content!!)
            )
        }
        try {
            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }

    fun removeAttachment(
        attachmentName: String,
        document: Document,
        context: Context
    ): EnumReturnValue {
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // The attachment is either inside the "_attachments" dictionary or a top-level property
            val attachments =
                mutableDocument.getDictionary("_attachments")
            // The name is removed from "_attachments" only if it is found there. Otherwise it is
            // removed as a top-level property. The save runs in both cases.
            if (attachments != null && attachments.getBlob(attachmentName) != null) {
                val newAttachments = attachments.toMutable()
                newAttachments.remove(attachmentName)
                mutableDocument.setDictionary("_attachments", newAttachments)
            } else {
                mutableDocument.remove(attachmentName)
            }

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }
}
