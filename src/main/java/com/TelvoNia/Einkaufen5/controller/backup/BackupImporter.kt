package com.TelvoNia.Einkaufen5.controller.backup

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import app.barcodes.BarcodeManager
import app.category.CategoryController
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController
import app.task.live.TaskListController
import app.unit.UnitController
import callbacks.TextInputCallback
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackup
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import shop.ShopController
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay

/**
 * Restores a [DsBackup] snapshot into the local Couchbase database.
 *
 * Each entity type is imported by its own `import*` method, which delegates
 * to the matching controller. Progress callbacks are sent via [importListener].
 *
 * @param context Android context.
 * @param isBigFileImport Forwarded to the item and recipe restore calls.
 * @param importListener Receives progress and completion callbacks.
 */
class BackupImporter(
    private val context: Context,
    private val isBigFileImport: Boolean,
    private val importListener: TextInputCallback
) {

    /**
     * Read once at construction, so every controller built during this import restores data under
     * the same owner, even if the app's user name changes mid-import.
     */
    private val ownerId: String = SingletonApp.instance.userName

    /**
     * Called once after all entities have been restored.
     */
    private fun refreshWidgets() {
        // This is the final step of importAll, run after both relink passes.
        DefaultDataSeeder.seedDefaults(context)
    }

    /**
     * Close the database and recreate the manager instance before importing.
     */
    private fun closeDatabases() {
        // The order matters: the open database is closed before the manager is reset, so no handle
        // from the old instance stays open.
        CouchbaseManager.getInstance(context).database.close()
        CouchbaseManager.getInstance(context).database.delete()
        CouchbaseManager.getInstance(context).reset()
        // The result is unused. The call makes sure an instance exists again after reset() before
        // any controller asks for one.
        CouchbaseManager.getInstance(context)
    }

    /**
     * Import barcodes from a backup into the database.
     * @param dsBackup Backup whose `barcodes` list will be imported.
     */
    private fun importBarcodes(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_barcodes))
        val amount = dsBackup.barcodes.size
        val controller = BarcodeManager(ownerId, context)
        controller.initialize()
        // A failing barcode is recorded and skipped, and the loop carries on with the next one. An
        // empty list still sends the header and the final onSubmit.
        for (p in 0 until amount) {
            try {
                controller.restoreBackupBarcode(dsBackup.barcodes[p])
                importListener.onNameChanged(dsBackup.barcodes[p].barcode)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("barcodes imported")
    }

    /**
     * Import categories from a backup into the database.
     * @param dsBackup Backup whose `categories` list will be imported.
     */
    private fun importCategories(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_categories))
        val amount = dsBackup.categories.size
        val controller = CategoryController(ownerId, context)
        // Categories use reset() here, while most other sections use initialize().
        controller.reset()
        for (p in 0 until amount) {
            try {
                // Only a successful restore triggers onNameChanged. A failed record gets no
                // per-name progress callback.
                controller.restoreBackupCategory(dsBackup.categories[p])
                importListener.onNameChanged(dsBackup.categories[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        // This is sent even if some or all categories failed, so it does not mean every record was
        // stored.
        importListener.onSubmit("categories imported")
    }

    /**
     * Import all categories, stores, units, items, barcodes, prices, etc.,
     * then update the shopping lists and task lists.
     * @param dsBackup Backup containing all data to import.
     */
    private fun importAll(dsBackup: DsBackup) {
        // Every section method catches failures per record, so this outer catch only sees
        // exceptions thrown outside those loops. Examples are controller setup, listener calls,
        // the relink steps or seeding. When it fires, the remaining sections are skipped and
        // onDone is never sent.
        try {
            // This is sent before the first section header, so the listener hears it once at the
            // start of every run, even an empty one.
            importListener.onCancel()
            // Sections run from reference data (categories, shops, units) to items and lists, then
            // to list entries. Relinking runs after all of them because it reads the restored
            // shopping-list items and tasks.
            importCategories(dsBackup)
            importShops(dsBackup)
            importUnits(dsBackup)
            importItems(dsBackup)
            importBarcodes(dsBackup)
            importPrices(dsBackup)
            importRecipes(dsBackup)
            importIngredients(dsBackup)
            importDirections(dsBackup)
            importShoppingLists(dsBackup)
            importShoppingListItems(dsBackup)
            importTaskLists(dsBackup)
            importTasks(dsBackup)
            // This must follow importShoppingLists and importShoppingListItems. Progress is
            // computed from whatever items exist at this point.
            relinkShoppingLists()
            relinkTaskLists()
            // Defaults are seeded after the restore, so they are applied on top of the imported
            // data rather than being overwritten by it.
            refreshWidgets()
            importListener.onDone()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // Failure is reported through onInputClear instead of onDone. Sections already
            // restored stay in the database.
            importListener.onInputClear()
        }
    }

    /**
     * Import directions from a backup into the database.
     * @param dsBackup Backup whose `directions` list will be imported.
     */
    private fun importDirections(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_directions))
        val amount = dsBackup.directions.size
        val controller = DirectionManager(ownerId, context)
        controller.initialize()
        for (p in 0 until amount) {
            try {
                controller.restoreDirection(dsBackup.directions[p])
                importListener.onNameChanged(dsBackup.directions[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("directions imported")
    }

    /**
     * Import recipe ingredients from a backup into the database.
     * @param dsBackup Backup whose `ingredients` list will be imported.
     */
    private fun importIngredients(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_ingredients))
        val amount = dsBackup.ingredients.size
        val controller = RecipeIngredientController(ownerId, context)
        controller.initialize()
        for (p in 0 until amount) {
            try {
                controller.restoreIngredient(dsBackup.ingredients[p])
                importListener.onNameChanged(dsBackup.ingredients[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("ingredients imported")
    }

    /**
     * Import items from a backup into the database.
     * @param dsBackup Backup whose `items` list will be imported.
     */
    private fun importItems(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_items))
        val amount = dsBackup.items.size
        // The item controller is chosen through the factory with EnumItemType.ITEM, the same type
        // used for shopping-list items below.
        val controller = ItemControllerFactory.createController(EnumItemType.ITEM, ownerId, context)
        controller.initializeLists()
        for (p in 0 until amount) {
            try {
                // The big-file flag given to the constructor is passed through unchanged for every
                // item.
                controller.importBackupItem(dsBackup.items[p], isBigFileImport)
                importListener.onNameChanged(dsBackup.items[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("items imported")
    }

    /**
     * Import prices from a backup into the database.
     * @param dsBackup Backup whose `prices` list will be imported.
     */
    private fun importPrices(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_prices))
        val amount = dsBackup.prices.size
        val controller = PriceController(ownerId, context)
        controller.initialize()
        for (p in 0 until amount) {
            try {
                controller.restorePrice(dsBackup.prices[p])
                // The raw hundredths value is shown as plain digits. For example, 199 is displayed
                // as "199", not as a formatted amount.
                importListener.onNameChanged(dsBackup.prices[p].priceInHundredths.toString())
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("prices imported")
    }

    /**
     * Import recipes from a backup into the database.
     * @param dsBackup Backup whose `recipes` list will be imported.
     */
    private fun importRecipes(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_recipes))
        val amount = dsBackup.recipes.size
        val controller = OverviewRecipeController(ownerId, context)
        controller.init()
        for (p in 0 until amount) {
            try {
                // Recipes receive the same big-file flag as items.
                controller.importBackupRecipe(dsBackup.recipes[p], isBigFileImport)
                importListener.onNameChanged(dsBackup.recipes[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("recipes imported")
    }

    /**
     * Import shopping-list items from a backup into the database.
     * @param dsBackup Backup whose `shoppingListItems` list will be imported.
     */
    private fun importShoppingListItems(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_shoppingListItems))
        val amount = dsBackup.shoppingListItems.size
        val controller = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, ownerId, context)
        controller.initialize()
        for (p in 0 until amount) {
            try {
                controller.restoreItem(dsBackup.shoppingListItems[p])
                importListener.onNameChanged(dsBackup.shoppingListItems[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("shoppingListItems imported")
    }

    /**
     * Import shopping lists from a backup into the database.
     * @param dsBackup Backup whose `shoppingLists` list will be imported.
     */
    private fun importShoppingLists(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_shoppingLists))
        val amount = dsBackup.shoppingLists.size
        val controller = ShoppingListOverviewController(ownerId, context)
        controller.initialize()
        for (p in 0 until amount) {
            try {
                controller.restoreFromBackup(dsBackup.shoppingLists[p])
                importListener.onNameChanged(dsBackup.shoppingLists[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("shoppingLists imported")
    }

    /**
     * Import stores from a backup into the database.
     * @param dsBackup Backup whose `shops` list will be imported.
     */
    private fun importShops(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_stores))
        val amount = dsBackup.shops.size
        val controller = ShopController(ownerId, context)
        // Shops use resetShops() before restoring, as categories use reset().
        controller.resetShops()
        for (p in 0 until amount) {
            try {
                controller.restoreShop(dsBackup.shops[p])
                importListener.onNameChanged(dsBackup.shops[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("shops imported")
    }

    /**
     * Import task lists from a backup into the database.
     * @param dsBackup Backup whose `taskLists` list will be imported.
     */
    private fun importTaskLists(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_task_lists))
        val amount = dsBackup.taskLists.size
        val controller = OverviewController(ownerId, context)
        controller.initCouchHelper()
        for (p in 0 until amount) {
            try {
                controller.restoreTaskList(dsBackup.taskLists[p])
                importListener.onNameChanged(dsBackup.taskLists[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("taskLists imported")
    }

    /**
     * Import tasks from a backup into the database.
     * @param dsBackup Backup whose `tasks` list will be imported.
     */
    private fun importTasks(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_tasks))
        val amount = dsBackup.tasks.size
        val controller = TaskListController(ownerId, context)
        // TaskListController is set up with init(), not initialize() as the other controllers are.
        controller.init()
        for (p in 0 until amount) {
            try {
                controller.restoreTask(dsBackup.tasks[p])
                importListener.onNameChanged(dsBackup.tasks[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("tasks imported")
    }

    /**
     * Import units from a backup into the database.
     * @param dsBackup Backup whose `units` list will be imported.
     */
    private fun importUnits(dsBackup: DsBackup) {
        importListener.onSearchChanged(context.getString(R.string.import_update_header_units))
        val amount = dsBackup.units.size
        val controller = UnitController(ownerId, context)
        controller.initialize()
        for (p in 0 until amount) {
            try {
                controller.restoreBackupUnit(dsBackup.units[p])
                importListener.onNameChanged(dsBackup.units[p].name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        importListener.onSubmit("units imported")
    }

    /**
     * Updates every shopping list from its restored items.
     */
    private fun relinkShoppingLists() {
        val shoppingController = ShoppingListOverviewController(ownerId, context)
        shoppingController.initialize()
        // Lists are processed in BY_ORDER sequence. Each list is updated independently, so the
        // order only affects the sequence of writes.
        val shoppingList = shoppingController.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
        val amountShoppingList = shoppingList.size

        val itemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, ownerId, context)
        itemController.initialize()

        for (m in 0 until amountShoppingList) {
            try {
                // One failing list is logged and skipped. The progress of the remaining lists is
                // still updated.
                shoppingController.updateShoppingListProgress(
                    itemController.getAllItemsOfList(shoppingList[m].id),
                    shoppingList[m].id
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates every task list from its restored tasks.
     * Mirrors [relinkShoppingLists] for the task subsystem.
     */
    private fun relinkTaskLists() {
        val taskController = OverviewController(ownerId, context)
        taskController.initCouchHelper()
        // The task lists read here include those just restored by importTaskLists, which must run
        // first.
        val taskList = taskController.loadTaskLists()
        val amountShoppingList = taskList.size

        val tasksController = TaskListController(ownerId, context)
        tasksController.init()

        for (m in 0 until amountShoppingList) {
            try {
                taskController.updateTasks(
                    tasksController.loadTasks(taskList[m].id, taskList[m].sortVariant).toMutableList(),
                    taskList[m].id
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets the database connection, waits three seconds, then imports everything.
     * @param dsBackup Backup to restore.
     */
    suspend fun start(dsBackup: DsBackup) {
        try {
            // closeDatabases and the wait share one try block. A CouchbaseLiteException from
            // either one ends the import before any data is written.
            closeDatabases()
            // This suspends the coroutine for 3000 ms without blocking the thread, giving the
            // reset database time before the first write.
            delay(3000)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // On this path onInputClear is sent and neither onDone nor any section header follows.
            importListener.onInputClear()
            return
        }

        // importAll catches Exception itself, so it reports failures through the listener rather
        // than throwing them here.
        try {
            importAll(dsBackup)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            importListener.onInputClear()
            return
        }
    }

    /**
     * Imports the backup without resetting the database first.
     */
    fun importBackup(dsBackup: DsBackup) {
        importAll(dsBackup)
    }
}
