package app.category

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.defaultName
import shop.ShopController

/**
 * Writes category documents through couchHelper for one document channel.
 */
class CategoryCreator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String, private val context: Context
) {

    /**
     * Returns a document only when the name is free. Failures are thrown with the EnumReturnValue
     * name as the message, so callers can map them back with valueOf.
     */
    @Throws(Exception::class)
    private fun loadCategoryDocument(categoryId: String): Document {
        // 1. Document
        val docName = this.buildDocumentName(categoryId)

        // 2. Validate
        val returnValue = this.validateDocument(docName)
        // Any other check result goes on to fetch the document.
        if (returnValue === EnumReturnValue.ERROR || returnValue === EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(returnValue.name)
        }

        // 3. Fetch document
        val document = this.fetchDocument(docName)

        return document
    }

    private fun fetchDocument(docName: String?): Document {
        return couchHelper.createDocumentObject(docName!!)
    }

    /**
     * May return null. The callers below dereference with !!, so a null id throws.
     */
    private fun buildDocumentName(categoryId: String): String? {
        return couchHelper.createHashDocumentId(categoryId, documentChannel, "category")
    }

    private fun buildCategory(categoryId: String, categoryName: String): DsCategory {
        return DsCategory(
            categoryId,
            categoryName,
            "category",
            documentChannel
        )
    }

    /**
     * The id is derived from the name. The same trimmed name always gives the same id and document
     * name, which is what makes the EXISTS_ALREADY check work.
     */
    private fun makeCategoryId(categoryName: String): String? {
        return UtilHash.toShortId(categoryName)
    }

    private fun validateDocument(docName: String?): EnumReturnValue {
        return couchHelper.checkDocumentExists(docName!!, context)
    }

    private fun addCategoryToShops(category: DsCategory) {
        // 1. Get all shops
        val tmpDsShops: List<DsShop> = ShopController(documentChannel, context).loadShops(
                EnumShopReceiverChoice.ALL)

        // 2. Add category to shops
        for (j in tmpDsShops.indices) {
            // The category is appended first and duplicates are dropped afterwards. LinkedHashSet
            // keeps the first occurrence in its original order, e.g. [A, B] plus A gives [A, B].
            // This relies on DsShopCategory equality.
            tmpDsShops.get(j).categories
                .add(DsShopCategory(category.id!!, category.name!!))

            // Remove duplicates.
            val listAsSet: MutableSet<DsShopCategory> = LinkedHashSet<DsShopCategory>(
                tmpDsShops.get(j).categories
            )

            tmpDsShops.get(j).categories.clear()
            tmpDsShops.get(j).categories.addAll(listAsSet)
        }

        // Filled in the same order as tmpDsShops, so the two lists stay aligned by index for
        // updateShops.
        val tmpDocs: MutableList<Document> = ArrayList<Document>()

        // 3. Fetch shop documents
        for (i in tmpDsShops.indices) {
            val tmpDocName = couchHelper.createHashDocumentId(
                tmpDsShops.get(i).id,
                documentChannel,
                "shop"
            )
            // One missing document name or document stops the update before anything is stored. No
            // shop is updated, and the in-memory changes are dropped.
            if (tmpDocName == null) {
                return
            }

            val tmpDoc = couchHelper.getDocument(tmpDocName, context)

            if (tmpDoc == null) {
                return
            } else {
                tmpDocs.add(tmpDoc)
            }
        }

        // 4. Store shops
        couchHelper.updateShops(tmpDocs, tmpDsShops, context)
    }

    /**
     * Creates the general category.
     */
    fun createGeneralCategory() {
        // The GENERAL document name is built directly, not hashed, and has no existence check. A
        // repeated call saves over the same document.
        val doc: Document =
            this.fetchDocument(documentChannel + "::" + "category" + "::" + "GENERAL")

        val generalCategory = buildCategory(
            "GENERAL",
            String.defaultName()
        )

        val check = couchHelper.saveCategory(generalCategory, doc, context)

        if (check == EnumReturnValue.SUCCESS) {
            this.addCategoryToShops(generalCategory)
        }
    }

    /**
     * Creates a new category and adds it to all shops.
     *
     * @param paramCategoryName Raw category name from the UI.
     * @return [EnumReturnValue.SUCCESS] if the category is stored;
     * [EnumReturnValue.EXISTS_ALREADY] if the name is the default category name
     * or the category document exists already;
     * [EnumReturnValue.EMPTY_INPUT] if the name is blank;
     * [EnumReturnValue.ERROR] if the id can't be built or the document check fails.
     */
    fun createCategory(paramCategoryName: String): EnumReturnValue {
        // 1. Input validation
        if (isBlank(paramCategoryName)) {
            // Blankness is checked before trimming. The trimmed name is used for the id and the
            // stored name.
            return EnumReturnValue.EMPTY_INPUT
        }
        val categoryName = paramCategoryName.trim()

        // Compared ignoring case, so any casing of the default name is rejected.
        if (isDefaultName(categoryName)) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        // 2. Build category id
        val categoryId = makeCategoryId(categoryName)
        if (categoryId == null) {
            return EnumReturnValue.ERROR
        }

        val document: Document
        try {
            document = loadCategoryDocument(categoryId)
        } catch (e: Exception) {
            return try {
                // Turns the thrown message back into a result. Any other message is recorded and
                // reported as ERROR.
                EnumReturnValue.valueOf(e.message!!)
            } catch (ee: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                EnumReturnValue.ERROR
            }
        }

        // 3. Store category
        val category = buildCategory(
            categoryId,
            categoryName
        )

        // The category is added to shops only after it has been stored.
        val result = couchHelper.saveCategory(category, document, context)


        // 4. Add new category to existing shops
        if (result == EnumReturnValue.SUCCESS) {
            this.addCategoryToShops(category)
        }

        return result
    }

    /**
     * Stores a category under the given name (used when renaming).
     *
     * @param paramCategoryName Raw category name from the UI.
     * @return [EnumReturnValue.SUCCESS] if the category is stored;
     * [EnumReturnValue.EXISTS_ALREADY] if the name is the default category name
     * or the category document exists already;
     * [EnumReturnValue.EMPTY_INPUT] if the name is blank;
     * [EnumReturnValue.ERROR] if the id can't be built or the document check fails.
     */
    fun saveCategory(paramCategoryName: String): EnumReturnValue {
        // 1. Input validation
        if (isBlank(paramCategoryName)) {
            return EnumReturnValue.EMPTY_INPUT
        }
        val categoryName = paramCategoryName.trim()

        if (isDefaultName(categoryName)) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        // 2. Build category id
        val categoryId = makeCategoryId(categoryName)
        if (categoryId == null) {
            return EnumReturnValue.ERROR
        }

        val document: Document
        try {
            document = this.loadCategoryDocument(categoryId)
        } catch (e: Exception) {
            // A message that is not an EnumReturnValue name is recorded and reported as ERROR.
            return try {
                EnumReturnValue.valueOf(e.message!!)
            } catch (ee: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                EnumReturnValue.ERROR
            }
        }

        //4. Store category
        val category = buildCategory(
            categoryId,
            categoryName
        )

        return couchHelper.saveCategory(category, document, context)
    }

    fun restoreFromBackup(dsBackupCategory: DsBackupCategory) {
        val document: Document
        try {
            // Uses the backup id as-is instead of hashing the name. An existing document or a
            // failed check skips the restore silently. The category is not added to shops.
            document = this.loadCategoryDocument(dsBackupCategory.id)
        } catch (e: Exception) {
            return
        }

        val newCategory = buildCategory(dsBackupCategory.id, dsBackupCategory.name)
        couchHelper.saveCategory(newCategory, document, context)
    }

    private fun isDefaultName(categoryName: String): Boolean {
        val defaultInput =
            context.getString(R.string.default_name_category)
        return categoryName.compareTo(defaultInput, ignoreCase = true) == 0
    }

    private fun isBlank(categoryName: String): Boolean {
        return categoryName.isBlank()
    }


}
