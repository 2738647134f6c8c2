/*
 * Removes the selected categories from one document channel, moves their items to the general
 * category and strips those categories from every shop. The public deleteCategories runs a fixed
 * sequence. It first records the selected categories, the ids of their items and each shop's
 * positions of those categories into the three public fields. It then rewrites the items, removes
 * the categories from the shops and finally hands the category documents to saveDocumentsQuietly.
 * The fields stay filled after the call so other code can read them, while deleteCategory is a
 * separate single-document delete.
 */
package app.category

import android.content.Context
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsDeletedCategoryOfShopDocument
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import extensions.defaultCategoryName
import shop.ShopController

class CategoryDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    //------------------------------------------
    // Variables
    //------------------------------------------
    lateinit var deletedCategories: MutableList<DsCategory>                        // Selected categories to delete.
    /**
     * A category with no items still gets an empty list here, so the order stays aligned with
     * deletedCategories.
     */
    lateinit var listsOfItemIds: MutableList<List<String>>                         // List of lists per selected categories. Correlates to [deletedCategories].
    /**
     * Holds one entry per loaded shop, including shops that hold none of the categories, whose
     * list is then empty. Each entry is keyed as channel::shop::id and pairs an original index
     * with the category.
     */
    lateinit var deletedCategoriesInShopDocuments: MutableList<DsDeletedCategoryOfShopDocument> // List of removed categories from shop documents.

    //------------------------------------------
    // Private Methods
    //------------------------------------------
    /**
     * Deletes category from db.
     */
    private fun deleteCategoryDocuments() {
        // The !! makes a category without an id throw before any document is fetched.
        val categoryIds = deletedCategories.map { it.id!! }

        // Categories whose hashed id or document cannot be resolved are dropped instead of failing
        // the batch.
        val categoryDocuments = categoryIds.mapNotNull { id ->
            couchHelper.createHashDocumentId(id, documentChannel, "category")
                ?.let { couchHelper.getDocument(it, context) }
        }.toMutableList()

        couchHelper.saveDocumentsQuietly(categoryDocuments, context)
    }

    /**
     * Collects all selected categories.
     */
    private fun collectSelectedCategories(categories: List<DsCategory>) {
        // Only entries with isSelected equal to 1 count, and each is stored through clone() rather
        // than as the caller's instance.
        deletedCategories = categories.filter { it.isSelected == 1 }.map { it.clone() }.toMutableList()
    }

    /**
     * Collects all item ids per selected category
     */
    private fun collectItemIdsPerCategory() {
        listsOfItemIds = ArrayList()

        // All items of the channel are loaded once and then filtered per category, instead of
        // being queried per category.
        val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        val allItems = ctrItem.getAllItems()

        val deletedCategoriesSize = deletedCategories.size

        for (i in 0 until deletedCategoriesSize) {

            val listItemIds = allItems
                .filter { it.dsItemCategory.id == deletedCategories[i].id }
                .map { it.id }

            listsOfItemIds.add(listItemIds)
        }
    }

    /**
     * Collects deleted categories of shops
     */
    private fun collectDeletedShopCategories() {
        val ctrShop = ShopController(documentChannel, context)
        val allShops = ctrShop.loadShops(EnumShopReceiverChoice.ALL)

        deletedCategoriesInShopDocuments = ArrayList()

        for (i in allShops.indices) {
            val tmpDeletedCatOfShop = ArrayList<Pair<Int, DsShopCategory>>()

            // Positions are taken from the unmodified shop list, so this must run before
            // removeCategoriesFromShops. With [A, B, C, D] and B and D deleted, the pairs are (1,
            // B) and (3, D).
            for (j in allShops[i].categories.indices) {
                for (k in deletedCategories.indices) {
                    // There is no break here, so an id that appears twice in deletedCategories is
                    // recorded twice.
                    if (deletedCategories[k].id == allShops[i].categories[j].id) {
                        tmpDeletedCatOfShop.add(Pair(j, allShops[i].categories[j]))
                    }
                }
            }

            deletedCategoriesInShopDocuments.add(
                DsDeletedCategoryOfShopDocument(
                    "${documentChannel}::shop::${allShops[i].id}",
                    tmpDeletedCatOfShop,
                )
            )
        }
    }

    /**
     * Replaces categories of items which have been deleted.
     */
    private fun updateItemCategories() {

        for (i in listsOfItemIds.indices) {
            for (j in listsOfItemIds[i].indices) {

                // Each listed item is moved to the category id GENERAL with the name from
                // defaultCategoryName. Items with no hashed id or no stored document are skipped.
                val id = couchHelper.createHashDocumentId(listsOfItemIds[i][j], documentChannel, "item")
                id?.let {
                    val itemDocument = couchHelper.getDocument(it, context)

                    itemDocument?.let { document ->
                        couchHelper.updateCategory(document, "GENERAL", String.defaultCategoryName(), context)
                    }
                }


            }
        }
    }

    /**
     * Removes deleted categories from the shops.
     */
    private fun removeCategoriesFromShops() {
        val controllerShop = ShopController(documentChannel, context)
        val allShops = controllerShop.loadShops(EnumShopReceiverChoice.ALL)

        for (i in allShops.indices) {
            var j = 0

            // The size is read again on each pass because removals shrink the list.
            while (j < allShops[i].categories.size) {
                for (k in deletedCategories.indices) {
                    if (deletedCategories[k].id == allShops[i].categories[j].id) {
                        allShops[i].categories.removeAt(j)
                        // After removeAt, the next category slides into index j, and this cancels
                        // the j++ below so that category is checked too. With [A, B, C] and B
                        // deleted, j goes from 1 to 0 and back to 1, then C is tested.
                        j-- // Needed !!!
                        break
                    }
                }
                j++
            }
        }

        // Shops with no resolvable document drop out here together with their shop entry, so the
        // two lists passed to updateShops stay index-aligned.
        val resolvedShops = allShops.indices.mapNotNull { i ->
            val id = couchHelper.createHashDocumentId(allShops[i].id, documentChannel, "shop")
            id?.let {
                couchHelper.getDocument(it, context)
            }?.let { allShops[i] to it }
        }
        val shopDocuments = resolvedShops.map { it.second }.toMutableList()

        // Every shop with a resolvable document is written back, even one that lost no category.
        couchHelper.updateShops(shopDocuments, resolvedShops.map { it.first }.toMutableList(), context)
    }

    //------------------------------------------
    // Public Methods
    //------------------------------------------
    /**
     * Deletes category
     *
     * @param categoryId Category to delete
     */
    fun deleteCategory(categoryId: String) {
        // Touches only the category document and leaves items and shops that reference the id
        // unchanged. Nothing happens if the id or document does not resolve.
        val generatedId = couchHelper.createHashDocumentId(categoryId, documentChannel, "category")
        val document = generatedId?.let { couchHelper.getDocument(it, context) }
        document?.let { couchHelper.deleteDocument(it, context) }
    }

    /**
     * Deletes selected categories
     *
     * @param categories Category to check for selection.
     */
    fun deleteCategories(categories: List<DsCategory>) {
        // The three collect steps fill the fields that every later step reads, so they must come
        // first.
        collectSelectedCategories(categories)
        collectItemIdsPerCategory()
        collectDeletedShopCategories()
        updateItemCategories()
        removeCategoriesFromShops()
        // Category documents are handled last, after items and shops no longer point to them.
        deleteCategoryDocuments()
    }
}
