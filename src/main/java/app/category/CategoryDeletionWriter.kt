/*
 * Writes back what a CategoryDeleter recorded. It hands the recorded categories with new document
 * objects to deleteCategories, puts every recorded item back into the category it was collected
 * under, and reinserts each category into its shop at its old index. The deleter must already have
 * run deleteCategories, because reading its lateinit fields otherwise throws.
 */
package app.category

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.Document

/**
 * Deletes selected categories.
 */
class CategoryDeletionWriter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {

    //------------------------------------------
    // Private Methods
    //------------------------------------------
    private fun isNothingToDelete(ctrCategoryDeleter: CategoryDeleter?): Boolean {
        return ctrCategoryDeleter?.deletedCategories == null
    }

    /**
     * Deletes all selected category docs.
     */
    private fun deleteCategoryDocs(ctrCategoryDeleter: CategoryDeleter) {
        val size = ctrCategoryDeleter.deletedCategories.size

        val documents = ArrayList<Document>(size)

        for (i in 0 until size) {
            // A null category id throws at !!, and a null hashed id leaves that category without a
            // document object.
            val id = couchHelper.createHashDocumentId(ctrCategoryDeleter.deletedCategories[i].id!!, documentChannel, "category")
            id?.let {
                documents.add(couchHelper.createDocumentObject(it))
            }
        }

        couchHelper.deleteCategories(ctrCategoryDeleter.deletedCategories, documents, context)
    }

    /**
     * Updates all items which have had their category deleted.
     */
    private fun updateItems(ctrCategoryDeleter: CategoryDeleter) {
        for (i in ctrCategoryDeleter.listsOfItemIds.indices) {
            for (j in ctrCategoryDeleter.listsOfItemIds[i].indices) {
                // Relies on listsOfItemIds[i] belonging to deletedCategories[i]. A null category
                // name throws at !!.
                val itemId = ctrCategoryDeleter.listsOfItemIds[i][j]
                val id = couchHelper.createHashDocumentId(itemId, documentChannel, "item")
                id?.let {
                    val itemDocument = couchHelper.getDocument(it, context)

                    itemDocument?.let { document ->
                        val categoryId = ctrCategoryDeleter.deletedCategories[i].id!!
                        val categoryName = ctrCategoryDeleter.deletedCategories[i].name!!
                        couchHelper.updateCategory(document, categoryId, categoryName, context)
                    }

                }
            }
        }
    }

    /**
     * Restores all deleted categories back into their shops.
     */
    private fun restoreShopCategories(ctrCategoryDeleter: CategoryDeleter) {
        val shopDocuments = ArrayList<Document>()
        val shops = ArrayList<DsShop>()
        val listOfDeletedCategories = ctrCategoryDeleter.deletedCategoriesInShopDocuments

        for (i in listOfDeletedCategories.indices) {

            // Add all shop documents.
            val document = couchHelper.getDocument(listOfDeletedCategories[i].documentNameOfShop, context)!!
            shopDocuments.add(document)

            val shop = JsonMapper.mapper.readValue(document.toJSON(), DsShop::class.java)

            // Restore deleted categories of shopDocuments at the correct corresponding position.
            for (j in listOfDeletedCategories[i].categoryAndPosList.indices) {
                val position = listOfDeletedCategories[i].categoryAndPosList[j].first!!
                val category = listOfDeletedCategories[i].categoryAndPosList[j].second!!

                // Pairs were recorded in ascending index, so [A, C] with (1, B) and (3, D) becomes
                // [A, B, C] and then [A, B, C, D]. add throws IndexOutOfBoundsException if a
                // position exceeds the list size.
                shop.categories.add(position, category)
            }

            // Add updated shops.
            shops.add(shop)
        }

        // Save updated shops.
        couchHelper.updateShops(shopDocuments, shops, context)
    }

    //------------------------------------------
    // Public Methods
    //------------------------------------------
    /**
     * Writes pending changes to the database.
     *
     * @param ctrCategoryDeleter CategoryDeleter object.
     */
    fun apply(ctrCategoryDeleter: CategoryDeleter) {
        if (isNothingToDelete(ctrCategoryDeleter)) return

        deleteCategoryDocs(ctrCategoryDeleter)
        updateItems(ctrCategoryDeleter)
        restoreShopCategories(ctrCategoryDeleter)
    }

}
