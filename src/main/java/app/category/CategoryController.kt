package app.category

import android.content.Context
import callbacks.CategoryListCallback
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import shop.ShopController

/**
 * Holds the in-memory category list and creates its helpers lazily. Helpers built once keep the
 * couchHelper they were given at construction.
 */
class CategoryController {
    private lateinit var listenerControllerCategory: CategoryListCallback
    private val context: Context

    lateinit var couchHelper: CouchbaseDocuments
    private val documentChannel: String

    //
    // Category variables
    //
    lateinit var categories: MutableList<DsCategory>
    private lateinit var ctrCategoryReceiver: CategoryLiveQuery
    private lateinit var ctrCategoryCreater: CategoryCreator
    private lateinit var ctrCategoryDeleter: CategoryDeleter
    private lateinit var ctrCategoryRecreater: CategoryDeletionWriter
    var selectionEnabled: Boolean = false
    var categoryName: String? = null

    /**
     * A fresh creator is built for each restore. If the category document already exists or the
     * check fails, nothing is written and no error is returned.
     */
    fun restoreBackupCategory(dsBackupCategory: DsBackupCategory) {
        CategoryCreator(this.couchHelper, this.documentChannel, this.context).restoreFromBackup(
            dsBackupCategory
        )
    }


    /**
     * Replaces couchHelper and empties the list. Helpers already created keep the couchHelper they
     * were built with.
     */
    fun reset() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        categories = ArrayList()
    }

    /**
     * Creates the default category.
     */
    fun createGeneralCategory() {
        val categoryCreator =
            CategoryCreator(this.couchHelper, this.documentChannel, this.context)
        categoryCreator.createGeneralCategory()
    }

    fun createCategory(categoryName: String): EnumReturnValue {
        // Built on first use and then reused for every later createCategory call.
        if (!this::ctrCategoryCreater.isInitialized) {
            this.ctrCategoryCreater =
                CategoryCreator(this.couchHelper, this.documentChannel, this.context)
        }

        return this.ctrCategoryCreater.createCategory(categoryName)
    }

    /**
     * Creates a new category and adds it to all shops.
     *
     * @param categoryName Raw category name from the UI.
     * @return [EnumReturnValue.SUCCESS] if the category is stored;
     * [EnumReturnValue.EXISTS_ALREADY] if the name is the default category name
     * or the category document exists already;
     * [EnumReturnValue.EMPTY_INPUT] if the name is blank;
     * [EnumReturnValue.ERROR] if the id can't be built or the document check fails.
     */
    fun addCategory(categoryName: String): EnumReturnValue {
        return this.createCategory(categoryName)
    }

    /**
     * Saves changes to a category (rename).
     *
     * @param userInputCategoryName Raw category name from the UI.
     * @param oldCategoryId         Category id to rename.
     * @return [EnumReturnValue.SUCCESS] when the category is stored and items, shops and
     * shopping list items are updated;
     * [EnumReturnValue.EXISTS_ALREADY] if the name is the default category name
     * or the category document exists already;
     * [EnumReturnValue.EMPTY_INPUT] if the name is blank;
     * [EnumReturnValue.ERROR] if the id can't be built or the document check fails.
     */
    @Throws(Exception::class)
    fun editCategory(userInputCategoryName: String, oldCategoryId: String?): EnumReturnValue {
        // saveCategory stores only the category document. Unlike createCategory, it does not add
        // the category to shops. The rename steps below run only on SUCCESS, so a blank, default
        // or already existing name leaves items, shops and lists untouched.
        val result = CategoryCreator(this.couchHelper, this.documentChannel, this.context)
            .saveCategory(userInputCategoryName)

        if (result === EnumReturnValue.SUCCESS) {
            // 1. Update items

            val itemController =
                ItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    this.documentChannel,
                    this.context
                )
            // The name is trimmed to match the name saveCategory stored. A null oldCategoryId
            // throws here, after the new category document is already stored.
            itemController.replaceCategoryOfItems(
                userInputCategoryName.trim(),
                oldCategoryId!!,
                this.couchHelper,
                this.documentChannel,
                this.context
            )

            // 2. Update shops
            val shopController =
                ShopController(this.documentChannel, this.context)
            shopController.renameCategory(
                userInputCategoryName.trim(),
                oldCategoryId,
                this.couchHelper,
                this.documentChannel,
                this.context
            )

            // 3. Update shopping list items
            val soc = ShoppingListOverviewController(
                this.documentChannel,
                this.context
            )
            // The controller is initialized before the shopping lists are requested from it.
            soc.initialize()
            val allShoppingLists =
                soc.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

            val shoppingListItemController =
                ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    this.documentChannel,
                    this.context
                )
            // Initialized before renameCategory runs on the lists gathered above.
            shoppingListItemController.initialize()
            shoppingListItemController.renameCategory(
                allShoppingLists,
                userInputCategoryName,
                oldCategoryId,
                null
            )
        }

        return result
    }

    fun deleteCategories() {
        if (!this::ctrCategoryDeleter.isInitialized) {
            this.ctrCategoryDeleter =
                CategoryDeleter(this.couchHelper, this.documentChannel, this.context)
        }
        // Passes the whole in-memory list. The deleter is kept in the field so that
        // recreateCategories can later hand it to the writer.
        this.ctrCategoryDeleter.deleteCategories(this.categories)
    }

    fun deleteCategory(oldCategoryId: String) {
        // Uses a one-off deleter, so the stored ctrCategoryDeleter used by recreateCategories is
        // not touched.
        val categoryDeleter = CategoryDeleter(this.couchHelper, this.documentChannel, this.context)
        categoryDeleter.deleteCategory(oldCategoryId)
    }

    /**
     * Get index by category id
     *
     * @param editedCategoryId Category id
     * @return Index or -1 if not found
     */
    fun indexOfCategory(editedCategoryId: String?): Int {
        // Returns the first match. An empty list or no match gives -1.
        for ((counter, category) in this.categories.withIndex()) {
            if (category.id == editedCategoryId) {
                return counter
            }
        }

        return -1
    }

    /**
     * Get index by Category name
     *
     * @param categoryName Category name
     * @return Index or -1 if not found.
     */
    fun indexOfCategoryName(categoryName: String?): Int {
        // A null name returns -1 without scanning.
        if (categoryName == null) {
            return -1
        }

        for ((counter, category) in this.categories.withIndex()) {
            if (category.name == categoryName) {
                return counter
            }
        }

        return -1
    }

    /**
     * Get selected categories
     *
     * @return List
     */
    val selectedCategories: MutableList<DsCategory>
        get() {
            val tmpList: MutableList<DsCategory> = ArrayList<DsCategory>()
            for (i in this.categories.indices) {
                // The selection flag is an Int, and only the value 1 counts as selected.
                if (this.categories.get(i).isSelected == 1) {
                    tmpList.add(this.categories.get(i))
                }
            }

            return tmpList
        }

    /**
     * Count selected categories
     *
     * @return Amount.
     */
    val countSelected: Int
        get() {
            var counter = 0
            for (i in this.categories.indices) {
                if (this.categories.get(i).isSelected == 1) {
                    counter++
                }
            }

            return counter
        }

    /**
     * Get index of DsItem category
     *
     * @param dsItem                             DsItem
     * @param dsItemOriginalAndBeforeLiveQueryChanges original item (shows original and before live query changes)
     * @return Index. -1 if not found or the category hasn't changed
     */
    fun indexOfItemCategory(
        dsItem: DsItem?,
        dsItemOriginalAndBeforeLiveQueryChanges: DsCopyOfItem
    ): Int {
        // With no current item, the category of the copy is looked up instead. If the copy has no
        // category, null is compared with each id.
        if (dsItem == null) // Take copy item
        {
            for (i in this.categories.indices) {
                if (this.categories.get(i).id ==
                    dsItemOriginalAndBeforeLiveQueryChanges.dsCopyOfItemCategory?.id
                ) {
                    return i
                }
            }
        } else {
            // Returns -1 both when the category is unchanged and when the new id is not in the
            // list, so callers cannot tell the two cases apart.
            if (dsItemOriginalAndBeforeLiveQueryChanges.dsCopyOfItemCategory?.id !=
                dsItem.dsItemCategory.id
            ) {
                // Category has changed. Find its index.

                for (i in this.categories.indices) {
                    if (this.categories.get(i).id == dsItem.dsItemCategory.id) {
                        return i
                    }
                }
            }
        }

        return -1
    }

    fun indexOfShoppingListItemCategory(shoppingListItem: DsShoppingListItem): Int {
        for (counter in this.categories.indices) {
            if (this.categories.get(counter).id ==
                shoppingListItem.dsShoppingListItemCategory.id
            ) {
                return counter
            }
        }

        return -1
    }

    fun pauseCategoryReceiver() {
        // Throws if startCategoryReceiver has never run, because ctrCategoryReceiver is lateinit.
        this.ctrCategoryReceiver.removeAllListeners()
    }

    fun resumeCategoryReceiver() {
        this.ctrCategoryReceiver.start()
    }

    /**
     * Initializes the live query and starts periodic receiving changes.
     */
    fun startCategoryReceiver(choice: EnumCategoryReceiverChoice) {
        // The query is prepared only on the first start. A different choice on later calls is
        // ignored. The listener must come from the three-argument constructor, or reading it
        // throws.
        if (!this::ctrCategoryReceiver.isInitialized) {
            this.ctrCategoryReceiver = CategoryLiveQuery(
                this.documentChannel,
                this.context,
                this.listenerControllerCategory
            )
            this.ctrCategoryReceiver.prepareQuery(choice)
        }
        this.ctrCategoryReceiver.startListening()
    }

    /**
     * Fetch category/ies
     *
     * @param choice Choose between getting all categories or selected ones.
     */
    fun fetchCategories(choice: EnumCategoryReceiverChoice): List<DsCategory> {
        val categories: List<DsCategory>
        // A separate receiver without a listener, so this one-shot read does not disturb the live
        // query.
        val tmpCategoryReceiver = CategoryLiveQuery(this.documentChannel, this.context)

        categories = tmpCategoryReceiver.queryCategories(choice)

        return categories
    }


    /**
     * Returns a category by name.
     *
     * @param categoryName Search name.
     * @return DsCategory object or null if not found.
     */
    fun findCategoryByName(categoryName: String): DsCategory? {
        try {
            for (dsCategory in fetchCategories(EnumCategoryReceiverChoice.ALL)) {
                FirebaseCrashlytics.getInstance().log("allCategory = $dsCategory")

                // An exact, case-sensitive match, unlike the ignore-case check against the default
                // name. A category with a null name throws and ends up in the catch below.
                if (categoryName.compareTo(dsCategory.name!!) == 0) {
                    return dsCategory
                }
            }
        } catch (e: Exception) {
            // Logs the context and returns null, so a failure looks the same as "not found".
            FirebaseCrashlytics.getInstance().log("categoryName = $categoryName")
            FirebaseCrashlytics.getInstance()
                .log("docChannel = " + SingletonApp.getInstance().getDocumentChannel())
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return null
    }

    fun recreateCategories() {
        if (!this::ctrCategoryRecreater.isInitialized) {
            this.ctrCategoryRecreater =
                CategoryDeletionWriter(this.couchHelper, this.documentChannel, this.context)
        }
        // ctrCategoryDeleter is lateinit. deleteCategories must have run first on this instance,
        // or this line throws.
        this.ctrCategoryRecreater.apply(this.ctrCategoryDeleter)
    }

    fun setSelectionState(selectionState: Boolean, categoryName: String?) {
        selectionEnabled = selectionState
        this.categoryName = categoryName
    }

    /**
     * Without a listener. Only the other constructor supports startCategoryReceiver.
     */
    constructor(documentChannel: String, context: Context) {
        this.documentChannel = documentChannel
        this.context = context
    }

    constructor(
        documentChannel: String,
        context: Context,
        listenerControllerCategory: CategoryListCallback
    ) {
        this.documentChannel = documentChannel
        this.context = context
        this.listenerControllerCategory = listenerControllerCategory
    }

}
