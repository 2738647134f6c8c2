package shop

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.ShopListView
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allShops.adapter.ShopDiffCallback
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.comparator.ShopSort
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.getGeneralName
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Queue

/**
 * Creates, loads, updates and deletes shops in the document database.
 */
class ShopController
{
    /**
     * Constructor without a listener for shop changes.
     */
    internal constructor(documentChannel: String, context: Context)
    {
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Constructor with a listener that receives shop changes.
     */
    internal constructor(documentChannel: String, context: Context, lstnCtrShop: ShopListView)
    {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrShop = lstnCtrShop
    }

    private val documentChannel: String
    private val context: Context
    var active: Boolean = false
    var selectedShopName: String? = null
    private lateinit var ctrShopReceiver: ShopReceiver
    private lateinit var ctrShopCreater: ShopCreator
    private lateinit var ctrShopDeleter: ShopDeleter
    private lateinit var ctrShopRecreater: ShopRecreater
    lateinit var shops: MutableList<DsShop>
    private lateinit var lstnCtrShop: ShopListView
    lateinit var couchHelper: CouchbaseDocuments

    //********************************************************
    // FUNCTIONS TO CREATE A NEW SHOP        *
    //********************************************************

    /**
     * Object, that creates and restores shops.
     */
    class ShopCreator(private val couchHelper: CouchbaseDocuments
                      , private val documentChannel: String
                      , private val context: Context)
    {

        /**
         * Creates the document object for a shop that doesn't exist yet.
         * @param shopId  id of the shop
         * @throws Exception with the name of the EnumReturnValue on failure
         */
        @Throws(Exception::class)
        private fun getShopDocument(shopId: String): Document
        {
            val documentName = getDocumentName(shopId) ?: throw Exception("ERROR")
            val returnValue = checkShopExists(documentName)
            if (returnValue == EnumReturnValue.ERROR || returnValue == EnumReturnValue.EXISTS_ALREADY)
            {
                throw Exception(returnValue.name)
            }

            return getDocument(documentName)
        }

        /**
         * Creates a new document object.
         * @param documentName  name of the document
         */
        private fun getDocument(documentName: String): Document
        {
            return couchHelper.createDocumentObject(documentName)
        }

        private fun getDocumentName(shopId: String): String?
        {
            val documentName = couchHelper.createHashDocumentId(
                    shopId,
                    documentChannel,
                    "shop"
            )
            return documentName
        }

        private fun buildShop(shopId: String, shopName: String, categories: MutableList<DsShopCategory>): DsShop
        {
            /* Remove duplicates. */
            val set = LinkedHashSet(categories)
            categories.clear()
            categories.addAll(set)
            return DsShop(
                    categories,
                    shopId,
                    shopName,
                    "shop",
                    documentChannel
            )
        }

        /**
         * Creates the shop id from the shop name.
         * @param shopName The shop name user input
         * @return ShopId
         */
        private fun sanitizeName(shopName: String): String?
        {
            return UtilHash.toShortId(shopName)
        }

        /**
         * check if the shop already exists
         */
        private fun checkShopExists(documentName: String): EnumReturnValue
        {
            return couchHelper.checkDocumentExists(documentName, context)
        }

        private fun isDefaultName(shopName: String): Boolean
        {
            val defaultName = context.getString(R.string.default_name_shop)
            return (shopName.compareTo(defaultName, ignoreCase = true)) == 0
        }

        private fun isBlankName(shopName: String): Boolean
        {
            return shopName.isBlank()
        }

        /**
         * Validates the input.
         * Creates a new shop.
         * @param paramShopName The shop name user input
         */
        fun createShop(paramShopName: String, categories: MutableList<DsShopCategory>): EnumReturnValue
        {
            if (isBlankName(paramShopName))
            {
                return EnumReturnValue.EMPTY_INPUT
            }
            val shopName = paramShopName.trim()
            // The default shop name is reserved. Any case variant of it, after trimming, is
            // rejected as already existing.
            if (isDefaultName(shopName))
            {
                return EnumReturnValue.EXISTS_ALREADY
            }
            // The shop id is derived from the trimmed name. Two names that map to the same short
            // id therefore collide and are reported as EXISTS_ALREADY by the document check.
            val shopId = sanitizeName(shopName) ?: return EnumReturnValue.ERROR
            val shopDocument: Document
            try
            {
                shopDocument = getShopDocument(shopId)
            }
            catch(e: Exception)
            {
                // getShopDocument only throws with the name of an EnumReturnValue ("ERROR",
                // "EXISTS_ALREADY"). That is why the message can be turned back into the enum
                // here. An exception with any other message would make valueOf throw.
                return EnumReturnValue.valueOf(e.message!!)
            }
            val shop = buildShop(shopId, shopName, categories)
            return couchHelper.saveShop(shop, shopDocument, context)
        }

        fun createGeneralShop()
        {
            // The general shop uses a fixed document name built from the channel, not a hashed id.
            // It is also not checked for existence, unlike createShop.
            val documentName = documentChannel + "::shop::GENERAL"
            val document = getDocument(documentName)
            val categoryController = CategoryController(documentChannel, context)
            categoryController.reset()
            val categories = categoryController.fetchCategories(EnumCategoryReceiverChoice.ALL)
            val categoriesCopied = mutableListOf<DsShopCategory>()
            for (category in categories)
            {
                // The GENERAL category is copied under the localized general name, not its stored
                // name. Every other category keeps its stored id and name.
                if (category.id == "GENERAL")
                {
                    val categoryName = String.getGeneralName()
                    categoriesCopied.add(DsShopCategory("GENERAL", categoryName))
                }
                else
                {
                    categoriesCopied.add(DsShopCategory(category.id!!, category.name!!))
                }
            }
            val generalShopName = String.getGeneralName()
            val shop = buildShop("GENERAL", generalShopName, categoriesCopied)
            couchHelper.saveShop(shop, document, context)
        }

        fun restoreShop(dsBackupShop: DsBackupShop)
        {
            val shopDocument: Document

            try
            {
                // Any failure to get the document is skipped without a result. That covers an
                // existing shop, a hash error or a lookup error, so restoring a shop id that is
                // already present does nothing.
                shopDocument = getShopDocument(dsBackupShop.id)
            }
            catch (e: Exception)
            {
                return
            }

            /* Remove categories that not exist. */
            var i = 0
            // Walks the backup categories and removes those whose category document reports
            // EXISTS_NOT. When one is removed, i is stepped back so the element that shifts into
            // slot i is checked too. For example, with size 3 and slot 0 removed, i goes from -1
            // to 0 and the old slot 1 is checked next.
            while(i < dsBackupShop.categories.size)
            {
                val categoryDocumentName = couchHelper.createHashDocumentId(dsBackupShop.categories[i].id, documentChannel, "category")
                val returnValue = couchHelper.checkDocumentExists(categoryDocumentName!!, context)
                if (EnumReturnValue.EXISTS_NOT == returnValue)
                {
                    dsBackupShop.categories.removeAt(i)
                    i -= 1
                }
                i++
            }
            val shop = buildShop(dsBackupShop.id, dsBackupShop.name, dsBackupShop.categories)
            couchHelper.saveShop(shop, shopDocument, context)
        }
    }


    //********************************************************
    // RENAME SHOP FUNCTIONS              *
    //********************************************************

    /**
     * Creates a new shop document with the categories of the old shop.
     * @param userInputShopName  new shop name
     * @param oldShopId id of the old shop
     */
    fun renameShop(userInputShopName: String, oldShopId: String): EnumReturnValue
    {
        // Copies the categories of the old shop from the in-memory list, which must already be
        // loaded. If the id is not found, the new shop is created with no categories. The old shop
        // document is not removed here.
        val size = shops.size
        val categories = mutableListOf<DsShopCategory>()
        for (i in 0 until size)
        {
            if (shops[i].id == oldShopId)
            {
                categories.addAll(shops[i].categories)
                break
            }
        }
        val creator = ShopCreator(couchHelper, documentChannel, context)
        return creator.createShop(userInputShopName, categories)
    }


    //********************************************************
    // RE-CREATION FUNCTIONS              *
    //********************************************************

    /**
     * Object, that recreates deleted shops.
     */
    class ShopRecreater(private val couchHelper: CouchbaseDocuments
                        , private val documentChannel: String
                        , private val context: Context)
    {

        /**
         * RE-CREATES THE SHOP DOCUMENT AFTER DELETE FOR UNDO.
         * @param deletedShops   list of shops
         */
        fun recreateShops(deletedShops: MutableList<DsShop>
                          , updatedShoppingLists: List<DsOverviewShoppingList>
                          , updatedPrices: MutableList<DsPrice>)
        {
            val documents = mutableListOf<Document>()

            /* Create the shop document objects.  */
            val size = deletedShops.size
            for (i in 0 until size)
            {
                val id = couchHelper.createHashDocumentId(deletedShops[i].id, documentChannel, "shop")
                if (id != null)
                {
                    documents.add(couchHelper.createDocumentObject(id))
                }
            }

            /* Recreate the shops, then restore the shop in shopping lists and prices. */
            couchHelper.deleteShops(deletedShops, documents, context)
            val size1 = updatedShoppingLists.size
            for (i in 0 until size1)
            {
                val documentId = couchHelper.createHashDocumentId(updatedShoppingLists[i].id, documentChannel, "shoppingList")
                // Every saved shopping list is expected to still exist. A missing document throws
                // here, whereas prices below are skipped when missing.
                val document = couchHelper.getDocument(documentId!!, context)!!
                couchHelper.updateShopNameInList(document
                        , updatedShoppingLists[i].dsOverviewShoppingListShop.id
                        , updatedShoppingLists[i].dsOverviewShoppingListShop.name, context)
            }
            val size2 = updatedPrices.size
            for (i in 0 until size2)
            {
                val hashedItemName = UtilHash.toShortId(updatedPrices[i].dsPriceItem.name)
                // Price documents are keyed by the hashed item name plus the price id. An item
                // rename between delete and undo would therefore miss the document.
                val documentName = couchHelper.createItemPriceDocumentId(hashedItemName!!, updatedPrices[i].id, documentChannel, "price")
                val document = couchHelper.getDocument(documentName, context)
                if (document != null)
                {
                    couchHelper.updateShopName(document, updatedPrices[i].dsPriceShop.id, updatedPrices[i].dsPriceShop.name, context)
                }
            }
        }
    }


    //********************************************************
    // UPDATE SHOP FUNCTIONS                *
    //********************************************************

    /**
     * Replaces the category with the old id by the renamed category in every shop.
     * @param categoryName the new name of the category
     * @param oldCategoryId id of the category before renaming
     */
    fun renameCategory(categoryName: String
                       , oldCategoryId: String
                       , couchHelper: CouchbaseDocuments
                       , documentChannel: String
                       , context: Context)
    {
        val categoryEditor = CategoryEditor(couchHelper, documentChannel, context)
        categoryEditor.renameCategory(categoryName, oldCategoryId, this.loadShops(EnumShopReceiverChoice.ALL))
    }


    /**
     * Replaces the categories for the shop.
     * @param shopId Id of the shop
     * @param categories Contains categories and selected categories
     * @return Success or error
     */
    fun updateShopCategories(shopId: String, categories: MutableList<DsShopCategory>): EnumReturnValue
    {
        val categoryEditor = CategoryEditor(couchHelper, documentChannel, context)
        return categoryEditor.updateCategories(shopId, categories)
    }


    /**
     * Object, that edits the categories of shops.
     */
    class CategoryEditor(private val couchHelper: CouchbaseDocuments
                         , private val documentChannel: String
                         , private val context: Context)
    {

        /**
         * Replaces the category with the old id by the renamed category in every shop.
         * @param categoryName the new name of the category
         * @param oldCategoryId id of the category before renaming
         */
        fun renameCategory(categoryName: String, oldCategoryId: String, shops: MutableList<DsShop>)
        {
            val shopDocuments = mutableListOf<Document>()

            /* Iterate through every shop and their categories. */
            var position = 0
            val shopSize = shops.size
            while (position < shopSize)
            {
                val size1 = shops[position].categories.size
                // size1 is read once before the loop. The remove and add at j keep the size the
                // same, so the renamed category stays at its old position.
                for (j in 0 until size1)
                {
                    if (shops[position].categories[j].id == oldCategoryId)
                    {
                        /* Override the category in the shop. */
                        shops[position].categories.removeAt(j)
                        val id = UtilHash.toShortId(categoryName)!!
                        shops[position].categories.add(j, DsShopCategory(id, categoryName))

                        /* Get shop document. */
                        val shopDocumentName = couchHelper.createHashDocumentId(shops[position].id, documentChannel, "shop") ?: return
                        // A missing hash id or document aborts the whole rename, and no shop is
                        // saved, not even those already changed in memory.
                        val document = couchHelper.getDocument(shopDocumentName, context) ?: return
                        shopDocuments.add(document)
                    }
                }
                position++
            }

            // Passes every shop, not only the changed ones, along with the documents of the shops
            // that matched.
            couchHelper.updateShops(shopDocuments, shops, context)
        }


        /**
         * Replaces the categories for the shop.
         * @param shopId Id of the shop
         * @param categories Contains categories and selected categories
         * @return Success or error
         */
        fun updateCategories(shopId: String, categories: MutableList<DsShopCategory>): EnumReturnValue
        {
            /* Remove duplicates. */
            val set = LinkedHashSet(categories)
            categories.clear()
            categories.addAll(set)

            // Builds the document name directly from the channel and the raw shop id. createShop
            // uses a hashed document id instead.
            val document = couchHelper.getDocument(documentChannel + "::shop::" + shopId, context) ?: return EnumReturnValue.ERROR
            return couchHelper.saveShopCategories(document, categories, context)
        }
    }


    //********************************************************
    // DELETE SHOP DOCUMENTS            *
    //********************************************************

    /**
     * Object, that deletes shops.
     */
    class ShopDeleter(private val couchHelper: CouchbaseDocuments
                      , private val documentChannel: String
                      , private val context: Context)
    {
        lateinit var deletedShops: MutableList<DsShop>
        lateinit var updatedShoppingLists: MutableList<DsOverviewShoppingList>
        lateinit var updatedPrices: MutableList<DsPrice>

        /**
         * Collects the prices of the selected shops.
         * @param deleteThisShops  list of shops that are selected to delete
         */
        private fun collectUpdatedPrices(deleteThisShops: MutableList<DsShop>)
        {
            updatedPrices = mutableListOf()
            val priceController = PriceController(documentChannel, context)

            /* Get all prices.  */
            priceController.initialize()

            /* For every selected shop.  */
            val size = deleteThisShops.size
            for (i in 0 until size)
            {
                if (deleteThisShops[i].isSelected == 1)
                {
                    updatedPrices.addAll(priceController.getPricesOfShop(deleteThisShops[i].id))
                }
            }
        }

        /**
         * Collects the shopping lists of the selected shops.
         * @param deleteThisShops  list of shops that are selected to delete
         */
        private fun collectUpdatedShoppingLists(deleteThisShops: MutableList<DsShop>)
        {
            updatedShoppingLists = mutableListOf()
            val lists: List<DsOverviewShoppingList>
            val shoppingListOverviewController = ShoppingListOverviewController(documentChannel, context)

            /* Get all list.  */
            shoppingListOverviewController.initialize()
            lists = shoppingListOverviewController.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

            /* For every selected shop.  */
            var i = 0
            val size = deleteThisShops.size
            val size1 = lists.size
            while (i < size)
            {
                if (deleteThisShops[i].isSelected != 1) {
                    i++
                    continue
                }
                for (j in 0 until size1)
                {
                    /* Find the list to update.  */
                    if (deleteThisShops[i].id == lists[j].dsOverviewShoppingListShop.id)
                    {
                        updatedShoppingLists.add(lists[j].clone())
                    }
                }
                i++
            }
        }

        /**
         * Copies the selected shops for undo.
         * @param deleteThisShops  list of shops that are selected to delete
         */
        private fun collectDeletedShops(deleteThisShops: MutableList<DsShop>)
        {
            deletedShops = mutableListOf()

            val size = deleteThisShops.size
            for (i in 0 until size)
            {
                if (deleteThisShops[i].isSelected != 1) {
                    continue
                }
                deletedShops.add(deleteThisShops[i].copy())
            }
        }

        /**
         * Moves every collected price to the general shop
         * and saves it to the database.
         */
        private fun updatePrices()
        {
            val size = updatedPrices.size
            for (i in 0 until size)
            {
                val hashedItemName = UtilHash.toShortId(updatedPrices[i].dsPriceItem.name)
                val documentName = couchHelper.createItemPriceDocumentId(hashedItemName!!, updatedPrices[i].id, documentChannel, "price")
                val document = couchHelper.getDocument(documentName, context) ?: continue

                /* Changes the shop. */
                couchHelper.updateShopName(document
                        , "GENERAL"
                        , String.getGeneralName(), context)
            }
        }

        /**
         * Moves every collected shopping list to the general shop
         * and saves it to the database.
         */
        private fun updateShoppingLists()
        {
            val size = updatedShoppingLists.size
            for (i in 0 until size)
            {
                val documentName = couchHelper.createHashDocumentId(
                        updatedShoppingLists[i].id,
                        documentChannel,
                        "shoppingList")

                /* Update shop list in database. */
                val document = couchHelper.getDocument(documentName!!, context)
                couchHelper.updateShopNameInList(
                        document!!, "GENERAL"
                        , String.getGeneralName(), context)
            }
        }

        /**
         * Deletes single shop from couchbase.
         * @param shopId Id of the shop.
         */
        fun deleteShop(shopId: String)
        {
            val shopDocumentName = couchHelper.createHashDocumentId(shopId, documentChannel, "shop")
                    ?: return

            val document = couchHelper.getDocument(shopDocumentName, context)
            if (document != null)
            {
                couchHelper.deleteDocument(document, context)
            }
        }

        /**
         * DELETES SHOP,
         * UPDATES PRICES,
         * UPDATES SHOPPING LISTS,
         * @param deleteThisShops  list of shops that are selected to delete
         */
        fun deleteShops(deleteThisShops: MutableList<DsShop>)
        {
            /* Collect data. */
            collectDeletedShops(deleteThisShops)
            // Lists and prices are collected before anything is written. That way the undo data
            // holds their state from before the move to the general shop.
            collectUpdatedShoppingLists(deleteThisShops)
            collectUpdatedPrices(deleteThisShops)

            // Shopping lists and prices are moved to the general shop before the shop documents
            // are deleted.
            updateShoppingLists()
            updatePrices()

            /* Get shopIds for deleted shops. */
            val shopIds = ArrayList<String>()
            val size = deleteThisShops.size
            for (i in 0 until size)
            {
                shopIds.add(deleteThisShops[i].id)
            }

            /* Get documents. */
            val deletedDocuments: MutableList<Document> = ArrayList(size)
            for (i in 0 until size)
            {
                val shopDocumentName = couchHelper.createHashDocumentId(shopIds[i], documentChannel, "shop")
                        ?: continue
                // Shops without a document are skipped, so deletedDocuments may be shorter than
                // size.
                val document = couchHelper.getDocument(shopDocumentName, context) ?: continue
                deletedDocuments.add(document)
            }
            couchHelper.deleteDocuments(deletedDocuments, context)
        }
    }


    //********************************************************
    // FUNCTIONS TO COUNT SHOPS              *
    //********************************************************

    /**
     * Counts how many shops are selected.
     * @return  how many shops actually selected
     */
    fun countSelectedShops(): Int
    {
        var selectedShops = 0
        val size = shops.size
        for (i in 0 until size)
        {
            if (shops[i].isSelected == 1)
                selectedShops++
        }
        return selectedShops
    }


    //********************************************************
    // GET INDEXES FUNCTIONS                *
    //********************************************************

    /**
     * Returns the index of the shop.
     * @param editedShopId        shopId of the shop, not name
     * @return                    index of shop
     */
    fun indexOfShop(editedShopId: String?): Int
    {
        if (editedShopId == null)
        {
            return -1
        }

        val size = shops.size
        for (i in 0 until size)
        {
            if (shops[i].id == editedShopId)
            {
                return i
            }
        }
        return -1
    }

    fun indexOfShopById(id: String, shops: MutableList<DsShop>): Int
    {
        val size = shops.size
        for (i in 0 until size)
        {
            if (shops[i].id == id)
            {
                return i
            }
        }
        return -1
    }

    fun indexOfShopByName(shopName: String): Int
    {
        val size = shops.size
        for (i in 0 until size)
        {
            if (shops[i].name == shopName)
            {
                return i
            }
        }
        return -1
    }

    fun indexOfShopNamed(shopName: String, shops: MutableList<DsShop>): Int
    {
        val size = shops.size
        for (i in 0 until size)
        {
            if (shops[i].name == shopName)
            {
                return i
            }
        }
        return -1
    }

    fun getSelectedShops(): MutableList<DsShop>
    {
        val selectedShops = mutableListOf<DsShop>()
        val size = shops.size
        for (i in 0 until size)
        {
            if (shops[i].isSelected == 1)
            {
                selectedShops.add(shops[i])
            }
        }
        return selectedShops
    }


    /**
     * Stops the shop receiver temporarily.
     */
    fun stopShopReceiver()
    {
        ctrShopReceiver.stopListening()
    }

    /**
     * Resumes the shop receiver.
     */
    fun resumeShopReceiver()
    {
        ctrShopReceiver.resumeListening()
    }


    /**
     * Gets a shop.
     * @param shopId Id of a shop.
     * @return The shop. Or null.
     */
    fun findShop(shopId: String?): DsShop?
    {
        if (shopId == null)
        {
            return null
        }
        val shopReceiver = ShopReceiver(documentChannel, context)
        return shopReceiver.getShop(shopId)
    }


    //********************************************************
    // ACTIVATE RECEIVER FUNCTIONS                  *
    //********************************************************

    /**
     * Receiver object, that observes the document database and fetches shops.
     */
    class ShopReceiver
    {
        private val documentChannel: String
        private val context: Context
        private lateinit var pendingUpdates: Queue<List<DsShop>>
        private lateinit var changeListener: QueryChangeListener
        private var liveQuery: Query? = null
        private var listenerTokens: MutableList<ListenerToken>? = null
        private lateinit var lstnCtrShop: ShopListView

        /**
         * Use this constructor if only querying the database is needed.
         */
        constructor(documentChannel: String, context: Context)
        {
            this.documentChannel = documentChannel
            this.context = context
        }

        /**
         * Use this constructor if changes in the database should be realized.
         */
        constructor(documentChannel: String, context: Context, lstnCtrShop: ShopListView)
        {
            this.documentChannel = documentChannel
            this.context = context
            this.lstnCtrShop = lstnCtrShop
        }

        @Synchronized
        private fun applyUpdate(newList: List<DsShop>)
        {
            val oldList = lstnCtrShop.getShops()
            val callback: DiffUtil.Callback = ShopDiffCallback(oldList, newList)
            // Runs on whatever thread delivers the change, and it is synchronized on the receiver.
            // The old list is read from the listener, so the listener must have applied the
            // previous diff before this one is calculated.
            val diffResult = DiffUtil.calculateDiff(callback, true)
            dispatchPendingUpdate(oldList, newList, diffResult)
        }

        private fun dispatchPendingUpdate(oldList: List<DsShop>, newList: List<DsShop>, diffResult: DiffUtil.DiffResult)
        {
            // Drops the head of the queue, which is the list just diffed. The queue must be
            // non-empty here: onChange always enqueues before calling applyUpdate, and the
            // recursive call below only runs while items remain.
            pendingUpdates.remove()
            notifyListener(oldList, newList, diffResult)
            if (pendingUpdates.size > 0)
            {
                // The next queued list is peeked, not removed. It stays at the head until its own
                // dispatch removes it, which keeps the "size > 1 means busy" check in onChange
                // correct.
                applyUpdate(pendingUpdates.peek()!!)
            }
        }

        private fun notifyListener(oldList: List<DsShop>, newList: List<DsShop>, diffResult: DiffUtil.DiffResult)
        {
            lstnCtrShop.applyShopDiff(oldList, newList, diffResult)
        }

        private fun isGeneralShop(shop: DsShop): Boolean
        {
            return shop.id == "GENERAL"
        }

        fun stopListening()
        {
            while (listenerTokens!!.size > 0)
            {
                listenerTokens!![0].remove()
                listenerTokens!!.removeAt(0)
            }
        }

        fun resumeListening()
        {
            // liveQuery is set only by startObserving. Before that, resume does nothing.
            if (liveQuery != null)
            {
                startListening()
            }
        }

        private fun resultToShops(resultSet: ResultSet?, choice: EnumShopReceiverChoice): MutableList<DsShop>
        {
            val shops = mutableListOf<DsShop>()
            for (row in resultSet!!)
            {
                /* Create a shop out of the document. */
                val shopId = row.getString("id") ?: continue
                // Rows only carry the document id. Each shop is reloaded from the database, and
                // rows without an id or document are skipped.
                val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(shopId) ?: continue
                val shop = documentToShop(document) ?: continue
                // WITHOUT_GENERAL keeps every shop except GENERAL, and ALL keeps every shop. Any
                // other choice gives an empty list.
                if (choice == EnumShopReceiverChoice.WITHOUT_GENERAL && !isGeneralShop(shop))
                {
                    shops.add(shop)
                }
                else if(choice == EnumShopReceiverChoice.ALL)
                {
                    shops.add(shop)
                }
            }
            ensureShopNames(shops)

            /* Sort list. */
            Collections.sort(shops, ShopSort.thenBy(ShopSort.chainOf(ShopSort.SHOP_NAME_SORT)))
            return shops
        }

        /**
         * Maps a shop document to a shop.
         *
         * @param document the shop document
         */
        private fun documentToShop(document: Document?): DsShop?
        {
            val shop: DsShop?
            if (document == null)
            {
                return null
            }
            shop = JsonMapper.mapper.readValue(document.toJSON(), DsShop::class.java)
            return shop
        }


        private fun removeListenerTokens()
        {
            while (listenerTokens!!.size > 0)
            {
                listenerTokens!![0].remove()
                listenerTokens!!.removeAt(0)
            }
        }

        /**
         * Gives the first shop without a name the default shop name.
         */
        private fun ensureShopNames(shops: MutableList<DsShop>)
        {
            var i = 0
            val size = shops.size
            while (i < size)
            {
                val shop = shops[i]
                // Only the first shop with an empty name is renamed, and only in memory. This runs
                // before sorting, so the renamed shop sorts under the default name.
                if (shop.name.length == 0)
                {
                    shop.name = context.getString(R.string.default_name_shop)
                    break
                }
                i++
            }
        }

        fun getShop(shopId: String): DsShop?
        {
            val couchHelper = CouchbaseManager.getInstance(context).couchHelper
            val document = couchHelper.getDocument(documentChannel + "::shop::" + shopId, context)
            return documentToShop(document)
        }

        /**
         * Starts the receiver. Changes in the database will be observed.
         */
        fun startListening()
        {
            // At most one token is kept. An existing single token means the receiver is already
            // listening. More than one is reset before adding a new one.
            if (listenerTokens!!.size == 1)
            {
                return
            }
            if (listenerTokens!!.size > 1)
            {
                removeListenerTokens()
            }
            val token = liveQuery!!.addChangeListener(changeListener)
            listenerTokens!!.add(token)
        }


        /**
         * Queries all shops once.
         */
        fun loadShops(choice: EnumShopReceiverChoice): MutableList<DsShop>
        {
            val query = QueryBuilder.select(
                    SelectResult.all(),
                    SelectResult.expression(Meta.id)
            ).from(DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
            )).where(Expression.property("type").equalTo(Expression.string("shop"))
                    .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))
            try
            {

                /* Execute query. */
                val result = query.execute()
                return resultToShops(result, choice)
            }
            catch(exception: CouchbaseLiteException)
            {
                // Query failures are recorded and turned into an empty list, so callers can't tell
                // "no shops" apart from an error.
                FirebaseCrashlytics.getInstance().recordException(exception)
                exception.printStackTrace()
            }
            return mutableListOf()
        }


        /**
         * Inits the database receiver.
         */
        fun startObserving(choice: EnumShopReceiverChoice)
        {
            listenerTokens = ArrayList()
            pendingUpdates = ArrayDeque()
            liveQuery = QueryBuilder.select(
                    SelectResult.all(),
                    SelectResult.expression(Meta.id)
            ).from(DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
            )).where(Expression.property("type").equalTo(Expression.string("shop"))
                    .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))

            changeListener = QueryChangeListener { change -> onChange(this, choice, change) }
        }

        companion object
        {
            private fun onChange(receiver: ShopReceiver, choice: EnumShopReceiverChoice, change: QueryChange)
            {
                // Each change is queued first. If an earlier diff is still in the queue, this call
                // returns, and the earlier diff's dispatch picks up the head of the queue later.
                // So diffs are applied one at a time, in arrival order, each against the list the
                // listener holds at that moment.
                val shops = receiver.resultToShops(change.results, choice)
                receiver.pendingUpdates.add(shops)
                if (receiver.pendingUpdates.size > 1)
                {
                    return
                }
                receiver.applyUpdate(shops)
            }
        }
    }


    /**
     * LOAD SHOPS FOR UI.
     * Loads all shops and sort them by name.
     */
    fun loadShops(choice: EnumShopReceiverChoice): MutableList<DsShop>
    {
        val shopReceiver = ShopReceiver(documentChannel, context)
        return shopReceiver.loadShops(choice)
    }

    fun startShopReceiver(choice: EnumShopReceiverChoice)
    {
        // The receiver is created and set up once per controller. Later calls only make sure
        // listening is active again.
        if (!this::ctrShopReceiver.isInitialized)
        {
            ctrShopReceiver = ShopReceiver(documentChannel, context, lstnCtrShop)
            ctrShopReceiver.startObserving(choice)
        }
        ctrShopReceiver.startListening()
    }

    fun recreateShops()
    {
        if (!this::ctrShopRecreater.isInitialized)
        {
            ctrShopRecreater = ShopRecreater(couchHelper, documentChannel, context)
        }
        // Undo depends on data held by ctrShopDeleter. It must follow deleteSelectedShops on the
        // same controller, or the lateinit access throws.
        ctrShopRecreater.recreateShops(ctrShopDeleter.deletedShops, ctrShopDeleter.updatedShoppingLists, ctrShopDeleter.updatedPrices)
    }

    /**
     * Remember the user choice.
     * @param active Filter shops for current selected shop name.
     * @param shopName The name of the currently selected shop.
     */
    fun setActiveWithShopName(active: Boolean, shopName: String?)
    {
        this.active = active
        this.selectedShopName = shopName
    }

    fun createGeneralShop()
    {
        ShopCreator(couchHelper, documentChannel, context).createGeneralShop()
    }

    fun createShop(shopName: String): EnumReturnValue
    {
        if (!this::ctrShopCreater.isInitialized)
        {
            ctrShopCreater = ShopCreator(couchHelper, documentChannel, context)
        }
        val shops = loadShops(EnumShopReceiverChoice.ALL)
        val size = shops.size
        val categories: MutableList<DsShopCategory> = ArrayList()
        var i = 0
        while (i < size)
        {
            // New shops get the categories of the GENERAL shop. Without it, they get none.
            if (shops[i].id == "GENERAL")
            {
                categories.addAll(shops[i].categories)
                break
            }
            i++
        }

        return ctrShopCreater.createShop(shopName, categories)
    }

    fun createShopAfterRefresh(shopName: String): EnumReturnValue
    {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        return createShop(shopName)
    }

    /**
     * Gets the current couch helper and clears the shops.
     */
    fun resetShops()
    {
        // couchHelper and shops are lateinit. resetShops, or createShopAfterRefresh for couchHelper,
        // must run before methods that use them.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        shops = ArrayList()
    }

    //********************************************************
    // RESTORE BACKUP SHOP FUNCTION            *
    //********************************************************

    fun restoreShop(dsBackupShop: DsBackupShop)
    {
        ShopCreator(couchHelper, documentChannel, context).restoreShop(dsBackupShop)
    }

    /**
     * Deletes a single shop document.
     *
     * @param oldShopId                     id of the shop
     */
    fun deleteShop(oldShopId: String)
    {
        val shopDeleter = ShopDeleter(couchHelper, documentChannel, context)
        shopDeleter.deleteShop(oldShopId)
    }

    /*********************************************************
     * DELETE SHOP FUNCTIONS                *
     *********************************************************
     */

    /**
     * Delete all selected shops and move their shopping lists
     * and prices to the general shop.
     */
    fun deleteSelectedShops()
    {
        if (!this::ctrShopDeleter.isInitialized)
        {
            ctrShopDeleter = ShopDeleter(couchHelper, documentChannel, context)
        }
        ctrShopDeleter.deleteShops(getSelectedShops())
    }
}
