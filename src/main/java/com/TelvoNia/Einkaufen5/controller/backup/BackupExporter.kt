/*
 * Builds a full backup of shopping, recipe and task data. Each export loads thirteen kinds of
 * records through their controllers and overwrites the names of "GENERAL"-style entries. It then
 * repairs or drops records that fail format or cross-reference checks, copies what remains into
 * DsBackup entries and serializes them with Jackson, either to a string or to a file. The
 * validation steps remove entries from shared mutable lists in a fixed order, so a record dropped
 * early cascades into the checks that run after it. shareBackupFile separately offers a named file
 * from the cache backup folder to other apps through a chooser.
 */
package com.TelvoNia.Einkaufen5.controller.backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64

import androidx.core.content.FileProvider
import androidx.core.util.Pair

import app.barcodes.BarcodeManager
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController
import app.task.live.TaskListController
import app.unit.UnitController
import app.category.CategoryController
import shop.ShopController
import extensions.defaultString

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackup
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.FileProviderAuthority
import com.TelvoNia.Einkaufen5.util.BackupFileStorage
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.comparator.TaskSort
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Blob
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.util.Collections
import java.util.Date

import org.apache.commons.io.IOUtils

/**
 * Keeps only the document channel and context; every controller, QueryCache lookup and
 * CouchbaseManager call made during an export receives this same channel, so one exporter reads
 * from a single channel.
 */
class BackupExporter(
    private val documentChannel: String,
    private val context: Context
) {

    // ========== Public entry point ==========

    @Deprecated("")
    fun createBackupJson(): String? {
        // Each controller result is copied into a new ArrayList, so the removal steps below shrink
        // these lists rather than the lists the controllers returned.
        val barcodes = ArrayList(loadBarcodes())
        val categories = ArrayList(loadCategories())
        val directions = ArrayList(loadDirections())
        val ingredients = ArrayList(loadIngredients())
        val items = ArrayList(loadItems())
        val prices = ArrayList(loadPrices())
        val recipes = ArrayList(loadRecipes())
        val shoppingListItems = ArrayList(loadShoppingListItems())
        val shoppingLists = ArrayList(loadShoppingLists())
        val shops = ArrayList(loadShops())
        val taskLists = ArrayList(loadTaskLists())
        val tasks = ArrayList(loadTasks())
        val units = ArrayList(loadUnits())

        // Runs before any filtering. It only renames entries, so it cannot drop anything; the
        // later checks that exempt "GENERAL" ids keep the renamed entries.
        setGeneralNames(categories, shops, units, items, shoppingLists, shoppingListItems)
        removeInvalidBarcodes(barcodes)
        // Categories are filtered before repairItems, removeInvalidShoppingListItems and
        // removeInvalidShops, so a category dropped here counts as missing in all three.
        removeInvalidCategories(categories)
        // Directions and ingredients are checked against the recipe list before
        // removeInvalidRecipes filters it; removeInvalidRecipes then deletes the children of every
        // recipe it drops, which covers the gap.
        removeInvalidDirections(directions, recipes)
        removeInvalidIngredients(ingredients, recipes)
        repairItems(items, categories, units)
        removeInvalidRecipes(recipes, ingredients, directions)
        // Shopping list items are checked first, then lists (which delete their own items), then
        // shops (which delete their lists and those lists' items), so each cascade sees the state
        // left by the step before.
        removeInvalidShoppingListItems(shoppingListItems, categories, units)
        removeInvalidShoppingLists(shoppingLists, shoppingListItems, shops)
        removeInvalidShops(shops, shoppingLists, shoppingListItems, categories)
        // Prices run after repairItems and removeInvalidShops, so a price whose item or shop was
        // dropped above is removed here too.
        removeInvalidPrices(prices, items, shops)
        // Task lists go first and delete their tasks; removeInvalidTasks then drops tasks whose
        // list id matches no surviving list.
        removeInvalidTaskLists(taskLists, tasks)
        removeInvalidTasks(tasks, taskLists)
        // Units are filtered last, so the unit checks in repairItems and
        // removeInvalidShoppingListItems compare against the full loaded unit list.
        removeStaleUnits(units)

        // Each fill step replaces one collection of the fresh DsBackup with a converted copy of
        // the filtered list; the fill steps do not depend on one another.
        val dsBackup = DsBackup()
        fillBarcodes(dsBackup, barcodes)
        fillCategories(dsBackup, categories)
        fillDirections(dsBackup, directions)
        fillIngredients(dsBackup, ingredients)
        fillItems(dsBackup, items)
        fillPrices(dsBackup, prices)
        fillRecipes(dsBackup, recipes)
        fillShoppingListItems(dsBackup, shoppingListItems)
        fillShoppingLists(dsBackup, shoppingLists)
        fillShops(dsBackup, shops)
        fillTaskLists(dsBackup, taskLists)
        fillTasks(dsBackup, tasks)
        fillUnits(dsBackup, units)
        // The format number written with every backup; both export paths set the same value.
        dsBackup.version = 1

        return try {
            // writeValueAsString signals serialization failure with JsonProcessingException; the
            // failure is reported to Crashlytics and the caller receives null instead of a partial
            // string.
            JsonMapper.mapper.writeValueAsString(dsBackup)
        } catch (e: JsonProcessingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the same load, repair and fill sequence as createBackupJson; only the output step
     * differs, writing the JSON into a new text file and returning it, or null on I/O failure.
     */
    fun createBackupFile(): File? {
        val barcodes = ArrayList(loadBarcodes())
        val categories = ArrayList(loadCategories())
        val directions = ArrayList(loadDirections())
        val ingredients = ArrayList(loadIngredients())
        val items = ArrayList(loadItems())
        val prices = ArrayList(loadPrices())
        val recipes = ArrayList(loadRecipes())
        val shoppingListItems = ArrayList(loadShoppingListItems())
        val shoppingLists = ArrayList(loadShoppingLists())
        val shops = ArrayList(loadShops())
        val taskLists = ArrayList(loadTaskLists())
        val tasks = ArrayList(loadTasks())
        val units = ArrayList(loadUnits())

        setGeneralNames(categories, shops, units, items, shoppingLists, shoppingListItems)
        removeInvalidBarcodes(barcodes)
        removeInvalidCategories(categories)
        removeInvalidDirections(directions, recipes)
        removeInvalidIngredients(ingredients, recipes)
        repairItems(items, categories, units)
        removeInvalidRecipes(recipes, ingredients, directions)
        removeInvalidShoppingListItems(shoppingListItems, categories, units)
        removeInvalidShoppingLists(shoppingLists, shoppingListItems, shops)
        removeInvalidShops(shops, shoppingLists, shoppingListItems, categories)
        removeInvalidPrices(prices, items, shops)
        removeInvalidTaskLists(taskLists, tasks)
        removeInvalidTasks(tasks, taskLists)
        removeStaleUnits(units)

        val dsBackup = DsBackup()
        fillBarcodes(dsBackup, barcodes)
        fillCategories(dsBackup, categories)
        fillDirections(dsBackup, directions)
        fillIngredients(dsBackup, ingredients)
        fillItems(dsBackup, items)
        fillPrices(dsBackup, prices)
        fillRecipes(dsBackup, recipes)
        fillShoppingListItems(dsBackup, shoppingListItems)
        fillShoppingLists(dsBackup, shoppingLists)
        fillShops(dsBackup, shops)
        fillTaskLists(dsBackup, taskLists)
        fillTasks(dsBackup, tasks)
        fillUnits(dsBackup, units)
        dsBackup.version = 1

        // getDateInstance uses the device's default locale, so the separators in this string vary
        // by language, which is why it is sanitized before going into a file name.
        val dateTmp = DateFormat.getDateInstance().format(Date())
        val dateString = sanitizeDateString(dateTmp)
        val timestamp = System.currentTimeMillis()
        // The name is joined from the app name, a backup label string, the sanitized date and the
        // current epoch milliseconds. The timestamp keeps two backups made on the same day from
        // sharing a name.
        val filename = "${context.getString(R.string.app_name)}_${context.getString(R.string.br_file_name)}_${dateString}_$timestamp.txt"

        return try {
            // Jackson's writeValue(File) can throw JsonProcessingException, a subclass of
            // IOException, so this single catch covers both disk and serialization errors.
            val file = BackupFileStorage.createFile(context, "backup", filename)
            JsonMapper.mapper.writeValue(file, dsBackup)
            file
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    // ========== Data loading ==========

    private fun loadBarcodes(): List<DsBarcode> = BarcodeManager(documentChannel, context).also { it.initialize() }.getAllBarcodes()

    /**
     * Each loader builds a fresh controller, calls its setup method (reset, initialize, init and
     * so on) and then fetches. Nothing is cached between exports, so every backup reflects the
     * current database.
     */
    private fun loadCategories(): List<DsCategory> = CategoryController(documentChannel, context).also { it.reset() }
        .fetchCategories(EnumCategoryReceiverChoice.ALL)

    private fun loadDirections(): List<DsDirection> = DirectionManager(documentChannel, context).also { it.initialize() }
        .fetchDirections()

    private fun loadIngredients(): List<DsIngredient> = RecipeIngredientController(documentChannel, context).also { it.initialize() }
        .loadIngredients()

    /**
     * The factory is asked for the EnumItemType.ITEM controller; initializeLists must run before
     * getAllItems reads from it.
     */
    private fun loadItems(): List<DsItem> {
        val controller = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        controller.initializeLists()
        return controller.getAllItems()
    }

    private fun loadPrices(): List<DsPrice> = PriceController(documentChannel, context).also { it.initialize() }
        .getAllPrices()

    /**
     * Recipes are requested in BY_ORDER order, so the backup keeps the list order that the loader
     * returns.
     */
    private fun loadRecipes(): List<DsRecipe> = OverviewRecipeController(documentChannel, context).also { it.init() }
        .loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

    /**
     * The sort argument is a bit set: AZ and KEEP_ITEMS_IN_PLACE are combined with a bitwise or
     * into one Int flag value.
     */
    private fun loadShoppingListItems(): List<DsShoppingListItem> = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        .also { it.initialize() }
        .getItemsOfAllLists(
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
        )

    private fun loadShoppingLists(): List<DsOverviewShoppingList> = ShoppingListOverviewController(documentChannel, context)
        .also { it.initialize() }
        .getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

    /**
     * resetShops runs before loadShops, and the ALL choice requests every shop rather than a
     * filtered subset.
     */
    private fun loadShops(): List<DsShop> = ShopController(documentChannel, context).also { it.resetShops() }
        .loadShops(EnumShopReceiverChoice.ALL)

    private fun loadTaskLists(): List<DsTaskList> = OverviewController(documentChannel, context).also { it.initCouchHelper() }
        .loadTaskLists()

    /**
     * Unlike the other loaders, no setup call is made on the controller. The result is converted
     * to a mutable list and sorted in place with a comparator built from TaskSort's list-id and
     * sort-order comparators.
     */
    private fun loadTasks(): MutableList<DsTask> {
        val tasks = TaskListController(documentChannel, context).loadAllTasks().toMutableList()
        val comparator = TaskSort.thenBy(
            TaskSort.chainOf(TaskSort.TASK_LIST_ITEM_TASK_LISTS_ID_SORT, TaskSort.TASK_LIST_ITEM_SORT_ORDER_SORT)
        )
        tasks.sortWith(comparator)
        return tasks
    }

    /**
     * The ALL choice returns every unit, including the "GENERAL" one that removeStaleUnits later
     * exempts from its lookup check.
     */
    private fun loadUnits(): List<DsUnit> = UnitController(documentChannel, context).also { it.initialize() }
        .listUnitsByChoice(EnumUnitReceiverChoice.ALL)

    // ========== General name overrides ==========

    // Entries with a 7-character id ("GENERAL") get the default name
    private fun setGeneralNames(
        categories: MutableList<DsCategory>,
        shops: MutableList<DsShop>,
        units: MutableList<DsUnit>,
        items: MutableList<DsItem>,
        shoppingLists: MutableList<DsOverviewShoppingList>,
        shoppingListItems: MutableList<DsShoppingListItem>
    ) {
        // For categories, shops and units, only the first entry with a 7-character id is renamed;
        // the break stops the scan, so a second 7-character id in the same list keeps its stored
        // name.
        for (i in categories.indices) {
            if (categories[i].id!!.length == 7) {
                categories[i].name = String.defaultString()
                break
            }
        }
        for (i in shops.indices) {
            if (shops[i].id.length == 7) {
                shops[i].name = String.defaultString()
                break
            }
        }
        for (i in units.indices) {
            if (units[i].id.length == 7) {
                units[i].name = String.defaultString()
                break
            }
        }
        // Items and shopping list items carry embedded category and unit copies. These loops have
        // no break, so every embedded reference with a 7-character id is renamed.
        for (i in items.indices) {
            if (items[i].dsItemCategory.id.length == 7) {
                items[i].dsItemCategory.name = String.defaultString()
            }
            if (items[i].dsItemUnit.id.length == 7) {
                items[i].dsItemUnit.name = String.defaultString()
            }
        }
        for (i in shoppingLists.indices) {
            if (shoppingLists[i].dsOverviewShoppingListShop.id.length == 7) {
                shoppingLists[i].dsOverviewShoppingListShop.name = String.defaultString()
            }
        }
        for (i in shoppingListItems.indices) {
            if (shoppingListItems[i].dsShoppingListItemCategory.id.length == 7) {
                shoppingListItems[i].dsShoppingListItemCategory.name = String.defaultString()
            }
            if (shoppingListItems[i].dsShoppingListItemUnit.id.length == 7) {
                shoppingListItems[i].dsShoppingListItemUnit.name = String.defaultString()
            }
        }
    }

    /**
     * Every ".", ":", " ", "," and "/" becomes "_"; for example "a.b, c/d" becomes "a_b__c_d",
     * because the comma and the following space each turn into an underscore.
     */
    private fun sanitizeDateString(dateTmp: String): String {
        return dateTmp
            .replace(".", "_")
            .replace(":", "_")
            .replace(" ", "_")
            .replace(",", "_")
            .replace("/", "_")
    }

    // ========== DS -> Backup DS conversion ==========

    private fun fillBarcodes(dsBackup: DsBackup, barcodes: MutableList<DsBarcode>) {
        // Copies the barcode value, its id and its linked item reference into the backup form,
        // keeping the filtered order.
        val barcodeList = ArrayList<DsBackupBarcode>(barcodes.size)
        for (i in barcodes.indices) {
            barcodeList.add(DsBackupBarcode(barcodes[i].barcode, barcodes[i].id, barcodes[i].dsBarcodeItem))
        }
        dsBackup.barcodes = barcodeList
    }

    /**
     * The !! operators throw NullPointerException on a null id or name, which aborts the whole
     * export. removeInvalidCategories has already kept only ids equal to "GENERAL" or to a hash of
     * the name.
     */
    private fun fillCategories(dsBackup: DsBackup, categories: MutableList<DsCategory>) {
        val categoriesList = ArrayList<DsBackupCategory>(categories.size)
        for (i in categories.indices) {
            val id = categories[i].id!!
            val name = categories[i].name!!
            categoriesList.add(DsBackupCategory(id, name))
        }
        dsBackup.categories = categoriesList
    }

    /**
     * A direct field-by-field copy; recipe membership and sort order were already checked by
     * removeInvalidDirections and removeInvalidRecipes.
     */
    private fun fillDirections(dsBackup: DsBackup, directions: MutableList<DsDirection>) {
        val directionList = ArrayList<DsBackupDirection>(directions.size)
        for (i in directions.indices) {
            directionList.add(
                DsBackupDirection(
                    directions[i].id, directions[i].name,
                    directions[i].recipeId, directions[i].sortOrder
                )
            )
        }
        dsBackup.directions = directionList
    }

    /**
     * Copies quantity as qtyInThousandths together with the unit, recipe id and sort order; no
     * conversion is applied here.
     */
    private fun fillIngredients(dsBackup: DsBackup, ingredients: MutableList<DsIngredient>) {
        val ingredientList = ArrayList<DsBackupIngredient>(ingredients.size)
        for (i in ingredients.indices) {
            ingredientList.add(
                DsBackupIngredient(
                    ingredients[i].id, ingredients[i].name,
                    ingredients[i].qtyInThousandths, ingredients[i].recipeId,
                    ingredients[i].sortOrder, ingredients[i].unit
                )
            )
        }
        dsBackup.ingredients = ingredientList
    }

    /**
     * Items are written only when their database document can be found, so an item with no
     * resolvable document is left out of the backup. Barcodes and prices that point at that item
     * are still written.
     */
    private fun fillItems(dsBackup: DsBackup, items: MutableList<DsItem>) {
        val itemList = ArrayList<DsBackupItem>(items.size)
        for (i in items.indices) {
            // The item's id, the channel and the "item" type are turned into a document name; a
            // null name skips the item entirely.
            val docIdItem = CouchbaseManager.getInstance(context).couchHelper.getDocumentName(items[i].id, documentChannel, "item")
            if (docIdItem != null) {
                val document = CouchbaseManager.getInstance(context).couchHelper.getDocument(docIdItem, context)
                if (document != null) {
                    // Attachments from both helper calls are merged into one list and sorted by
                    // attachment name, so the encoded strings appear in name order.
                    val attachmentNames = mutableListOf<Pair<String, Blob>>()
                    attachmentNames.addAll(CouchbaseManager.getInstance(context).couchHelper.getAttachments(document))
                    attachmentNames.addAll(CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(document))
                    Collections.sort(
                        attachmentNames,
                        AttachmentComparator.ascending(AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT))
                    )

                    val attachmentsBase64 = mutableListOf<String>()
                    for (pair in attachmentNames) {
                        try {
                            // The blob stream is read fully and closed by use, then Base64-encoded
                            // without line breaks. Every 3 bytes become 4 characters, so a 5-byte
                            // attachment yields an 8-character string ending in one "=".
                            val encodedBytes = Base64.encode(pair.second.contentStream.use { IOUtils.toByteArray(it) }, Base64.NO_WRAP)
                            attachmentsBase64.add(String(encodedBytes, StandardCharsets.UTF_8))
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }
                    }

                    // The encoded attachment strings are passed in place of any blob references,
                    // so the backup carries the image data inline.
                    itemList.add(
                        DsBackupItem(
                            items[i].barcodes, items[i].dsItemCategory,
                            items[i].id, items[i].name, attachmentsBase64, items[i].dsItemUnit
                        )
                    )
                }
            }
        }
        dsBackup.items = itemList
    }

    private fun fillPrices(dsBackup: DsBackup, prices: MutableList<DsPrice>) {
        val priceList = ArrayList<DsBackupPrice>(prices.size)
        for (i in prices.indices) {
            priceList.add(
                DsBackupPrice(
                    prices[i].id, prices[i].isDeal,
                    prices[i].dsPriceItem, prices[i].priceInHundredths,
                    prices[i].dsPriceShop, prices[i].timestamp
                )
            )
        }
        dsBackup.prices = priceList
    }

    /**
     * Follows the same document lookup and attachment encoding as fillItems, using the "recipe"
     * document type; a recipe with no resolvable document is left out.
     */
    private fun fillRecipes(dsBackup: DsBackup, recipes: MutableList<DsRecipe>) {
        val recipeList = ArrayList<DsBackupRecipe>(recipes.size)
        for (i in recipes.indices) {
            val docIdRecipe = CouchbaseManager.getInstance(context).couchHelper.getDocumentName(recipes[i].id, documentChannel, "recipe")
            if (docIdRecipe != null) {
                val document = CouchbaseManager.getInstance(context).couchHelper.getDocument(docIdRecipe, context)
                if (document != null) {
                    val attachmentNames = mutableListOf<Pair<String, Blob>>()
                    attachmentNames.addAll(CouchbaseManager.getInstance(context).couchHelper.getAttachments(document))
                    attachmentNames.addAll(CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(document))
                    Collections.sort(
                        attachmentNames,
                        AttachmentComparator.ascending(AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT))
                    )

                    val attachmentsBase64 = mutableListOf<String>()
                    for (pair in attachmentNames) {
                        try {
                            val encodedBytes = Base64.encode(pair.second.contentStream.use { IOUtils.toByteArray(it) }, Base64.NO_WRAP)
                            attachmentsBase64.add(String(encodedBytes, StandardCharsets.UTF_8))
                        } catch (e: IOException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }
                    }

                    recipeList.add(
                        DsBackupRecipe(
                            recipes[i].cookTime, recipes[i].id,
                            recipes[i].name, recipes[i].noOfServings,
                            attachmentsBase64, recipes[i].preparationTime,
                            recipes[i].sortOrder
                        )
                    )
                }
            }
        }
        dsBackup.recipes = recipeList
    }

    /**
     * Each field is read into a local and passed positionally to the constructor, so the order of
     * locals must match DsBackupShoppingListItem's parameter order.
     */
    private fun fillShoppingListItems(dsBackup: DsBackup, shoppingListItems: MutableList<DsShoppingListItem>) {
        val itemList = ArrayList<DsBackupShoppingListItem>(shoppingListItems.size)
        for (i in shoppingListItems.indices) {
            val category = shoppingListItems[i].dsShoppingListItemCategory
            val hasPicture = shoppingListItems[i].hasPicture
            val id = shoppingListItems[i].id
            // The crossed-off flag is passed in the position of the local named isChecked.
            val isChecked = shoppingListItems[i].isCrossedOff
            val isDeal = shoppingListItems[i].isDeal
            val isImportant = shoppingListItems[i].isImportant
            val name = shoppingListItems[i].name
            // A null note throws NullPointerException here and aborts the export.
            val note = shoppingListItems[i].note!!
            val priceInHundredths = shoppingListItems[i].priceInHundredths
            val qtyInThousandths = shoppingListItems[i].qtyInThousandths
            val recipeInfo = shoppingListItems[i].recipeInfo
            val shoppingListId = shoppingListItems[i].shoppingListId
            val sortOrder = shoppingListItems[i].sortOrder
            val unit = shoppingListItems[i].dsShoppingListItemUnit

            itemList.add(
                DsBackupShoppingListItem(
                    category, hasPicture, id, isChecked, isDeal,
                    isImportant, name, note, priceInHundredths,
                    qtyInThousandths, recipeInfo, shoppingListId,
                    sortOrder, unit
                )
            )
        }
        dsBackup.shoppingListItems = itemList
    }

    /**
     * sortVariant2 is copied after removeInvalidShoppingLists has migrated any zero value, so no
     * list with a zero value reaches this step.
     */
    private fun fillShoppingLists(dsBackup: DsBackup, shoppingLists: MutableList<DsOverviewShoppingList>) {
        val listList = ArrayList<DsBackupOverviewShoppingList>(shoppingLists.size)
        for (i in shoppingLists.indices) {
            listList.add(
                DsBackupOverviewShoppingList(
                    shoppingLists[i].id,
                    shoppingLists[i].name,
                    shoppingLists[i].dsOverviewShoppingListProgress,
                    shoppingLists[i].dsOverviewShoppingListShop,
                    shoppingLists[i].sortOrder,
                    shoppingLists[i].sortVariant,
                    shoppingLists[i].sortVariant2
                )
            )
        }
        dsBackup.shoppingLists = listList
    }

    /**
     * Shops keep their embedded category list unchanged; removeInvalidShops has already required
     * at least one of those categories to exist.
     */
    private fun fillShops(dsBackup: DsBackup, shops: MutableList<DsShop>) {
        val shopList = ArrayList<DsBackupShop>(shops.size)
        for (i in shops.indices) {
            shopList.add(DsBackupShop(shops[i].categories, shops[i].id, shops[i].name))
        }
        dsBackup.shops = shopList
    }

    /**
     * Task lists with a null progress object are left out of the backup. Their tasks were
     * validated against the full list and are still written by fillTasks.
     */
    private fun fillTaskLists(dsBackup: DsBackup, taskLists: MutableList<DsTaskList>) {
        val listList = ArrayList<DsBackupTaskList>(taskLists.size)
        for (i in taskLists.indices) {
            if (taskLists[i].dsTaskListProgress != null) {
                val id = taskLists[i].id
                val name = taskLists[i].name
                val progress = taskLists[i].dsTaskListProgress!!
                val sortOrder = taskLists[i].sortOrder
                val sortVariant = taskLists[i].sortVariant
                listList.add(DsBackupTaskList(id, name, progress, sortOrder, sortVariant))
            }
        }
        dsBackup.taskLists = listList
    }

    /**
     * Copies id, crossed-off state, name, sort order and task list id; the third constructor
     * argument is always the literal 0.
     */
    private fun fillTasks(dsBackup: DsBackup, tasks: MutableList<DsTask>) {
        val taskList = ArrayList<DsBackupTask>(tasks.size)
        for (i in tasks.indices) {
            taskList.add(
                DsBackupTask(
                    tasks[i].id, tasks[i].isCrossedOff, 0,
                    tasks[i].name, tasks[i].sortOrder, tasks[i].taskListId
                )
            )
        }
        dsBackup.tasks = taskList
    }

    private fun fillUnits(dsBackup: DsBackup, units: MutableList<DsUnit>) {
        val unitList = ArrayList<DsBackupUnit>(units.size)
        for (i in units.indices) {
            unitList.add(DsBackupUnit(units[i].id, units[i].name))
        }
        dsBackup.units = unitList
    }

    // ========== Validation: remove invalid entries ==========

    private fun removeInvalidBarcodes(barcodes: MutableList<DsBarcode>) {
        // The standard removal loop used throughout: after removeAt(i) the next element shifts
        // into index i, so the loop continues without incrementing. For example, in [A, B, C],
        // removing A leaves B at index 0, which is checked next.
        var i = 0
        while (i < barcodes.size) {
            val id = barcodes[i].dsBarcodeItem.id
            // The linked item is looked up by name through QueryCache. The barcode survives only
            // if that lookup's id equals the stored item id; a null result therefore fails for any
            // non-null id.
            val item = QueryCache.instance.getItem(barcodes[i].dsBarcodeItem.name, documentChannel, context)
            if (id != item?.id) {
                barcodes.removeAt(i)
                continue
            }
            // Barcode ids must be exactly 12 characters; this check runs only after the item link
            // has passed.
            if (barcodes[i].id.length != 12) {
                barcodes.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * A category is kept only if its id is the literal "GENERAL" or equals UtilHash.toShortId of
     * its name; every other category is removed.
     */
    private fun removeInvalidCategories(categories: MutableList<DsCategory>) {
        var i = 0
        while (i < categories.size) {
            if (categories[i].id == "GENERAL" || categories[i].id == UtilHash.toShortId(categories[i].name)) {
                i++
                continue
            }
            categories.removeAt(i)
        }
    }

    /**
     * A direction is removed if its id is not 12 characters, its name is empty, no loaded recipe
     * has its recipeId, or its sortOrder is negative. The checks run in that order.
     */
    private fun removeInvalidDirections(directions: MutableList<DsDirection>, recipes: MutableList<DsRecipe>) {
        var i = 0
        while (i < directions.size) {
            if (directions[i].id.length != 12) {
                directions.removeAt(i)
                continue
            }
            if (directions[i].name.isEmpty()) {
                directions.removeAt(i)
                continue
            }
            var found = false
            // A linear scan over the recipes for every direction, so the cost grows with
            // directions times recipes.
            for (j in recipes.indices) {
                if (recipes[j].id == directions[i].recipeId) {
                    found = true
                    break
                }
            }
            if (!found) {
                directions.removeAt(i)
                continue
            }
            if (directions[i].sortOrder < 0) {
                directions.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * Uses the same four rules as removeInvalidDirections: a 12-character id, a non-empty name, an
     * existing recipe and a non-negative sortOrder.
     */
    private fun removeInvalidIngredients(ingredients: MutableList<DsIngredient>, recipes: MutableList<DsRecipe>) {
        var i = 0
        while (i < ingredients.size) {
            if (ingredients[i].id.length != 12) {
                ingredients.removeAt(i)
                continue
            }
            if (ingredients[i].name.isEmpty()) {
                ingredients.removeAt(i)
                continue
            }
            var found = false
            for (j in recipes.indices) {
                if (recipes[j].id == ingredients[i].recipeId) {
                    found = true
                    break
                }
            }
            if (!found) {
                ingredients.removeAt(i)
                continue
            }
            if (ingredients[i].sortOrder < 0) {
                ingredients.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * Fixes items in place. It strips barcodes that BarcodeManager cannot find, resets missing
     * categories and units to "GENERAL", and removes items whose name lookup returns a different
     * id.
     */
    private fun repairItems(items: MutableList<DsItem>, categories: MutableList<DsCategory>, units: MutableList<DsUnit>) {
        val barcodeManager = BarcodeManager(documentChannel, context)
        barcodeManager.initialize()
        var i = 0
        while (i < items.size) {
            // The barcode list is copied into a mutable list and assigned back before pruning, so
            // the removals below become the item's stored barcodes.
            val barcodes = items[i].barcodes.toMutableList()
            items[i].barcodes = barcodes
            var j = 0
            while (j < barcodes.size) {
                try {
                    // The return value is ignored; a barcode is kept when findBarcode returns
                    // normally and is removed when it throws.
                    barcodeManager.findBarcode(barcodes[j])
                    j++
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    barcodes.removeAt(j)
                }
            }
            var found = false
            for (k in categories.indices) {
                if (categories[k].id == items[i].dsItemCategory.id) {
                    found = true
                    break
                }
            }
            if (!found) {
                // An item whose category was dropped or never existed is moved to a "GENERAL"
                // category with the default name instead of being deleted.
                items[i].dsItemCategory = DsItemCategory("GENERAL", String.defaultString())
            }

            val id = items[i].id
            // The QueryCache name lookup runs after the category repair; a mismatching id removes
            // the item, and the loop continues at the same index.
            val item = QueryCache.instance.getItem(items[i].name, documentChannel, context)
            if (id != item?.id) {
                items.removeAt(i)
                continue
            }

            var unitFound = false
            for (k in units.indices) {
                if (units[k].id == items[i].dsItemUnit.id) {
                    unitFound = true
                    break
                }
            }
            if (!unitFound) {
                // A missing unit is replaced with a "GENERAL" unit, mirroring the category
                // fallback, so items are never dropped for a missing unit.
                items[i].dsItemUnit = DsItemUnit("GENERAL", String.defaultString())
            }
            i++
        }
    }

    /**
     * A price is removed if its id is not 12 characters, or its item or shop id matches no
     * surviving entry in the already filtered item or shop lists.
     */
    private fun removeInvalidPrices(prices: MutableList<DsPrice>, items: MutableList<DsItem>, shops: MutableList<DsShop>) {
        var i = 0
        while (i < prices.size) {
            if (prices[i].id.length != 12) {
                prices.removeAt(i)
                continue
            }
            var itemFound = false
            for (j in items.indices) {
                if (items[j].id == prices[i].dsPriceItem.id) {
                    itemFound = true
                    break
                }
            }
            if (!itemFound) {
                prices.removeAt(i)
                continue
            }
            var shopFound = false
            for (j in shops.indices) {
                if (shops[j].id == prices[i].dsPriceShop.id) {
                    shopFound = true
                    break
                }
            }
            if (!shopFound) {
                prices.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * A recipe is removed if its id is not 12 characters, its trimmed name is empty, it has fewer
     * than 1 serving or it has a negative sortOrder. Only the first failing rule is evaluated.
     */
    private fun removeInvalidRecipes(recipes: MutableList<DsRecipe>, ingredients: MutableList<DsIngredient>, directions: MutableList<DsDirection>) {
        var i = 0
        while (i < recipes.size) {
            var removeRecipe = false
            if (recipes[i].id.length != 12) {
                removeRecipe = true
            } else if (recipes[i].name.trim().isEmpty()) {
                removeRecipe = true
            } else if (recipes[i].noOfServings < 1) {
                removeRecipe = true
            } else if (recipes[i].sortOrder < 0) {
                removeRecipe = true
            }

            if (removeRecipe) {
                // The recipe's ingredients and directions are deleted before the recipe itself,
                // because recipes[i].id must still be readable while those loops run.
                var j = 0
                while (j < ingredients.size) {
                    if (ingredients[j].recipeId == recipes[i].id) {
                        ingredients.removeAt(j)
                    } else {
                        j++
                    }
                }
                var j2 = 0
                while (j2 < directions.size) {
                    if (directions[j2].recipeId == recipes[i].id) {
                        directions.removeAt(j2)
                    } else {
                        j2++
                    }
                }
                recipes.removeAt(i)
            } else {
                i++
            }
        }
    }

    /**
     * A shopping list item is removed if its category id is missing, its shoppingListId is not 12
     * characters or its unit id is missing. The category check uses the list already filtered by
     * removeInvalidCategories.
     */
    private fun removeInvalidShoppingListItems(shoppingListItems: MutableList<DsShoppingListItem>, categories: MutableList<DsCategory>, units: MutableList<DsUnit>) {
        var i = 0
        while (i < shoppingListItems.size) {
            var catFound = false
            for (j in categories.indices) {
                if (categories[j].id == shoppingListItems[i].dsShoppingListItemCategory.id) {
                    catFound = true
                    break
                }
            }
            if (!catFound) {
                shoppingListItems.removeAt(i)
                continue
            }
            if (shoppingListItems[i].shoppingListId.length != 12) {
                shoppingListItems.removeAt(i)
                continue
            }
            var unitFound = false
            for (j in units.indices) {
                if (units[j].id == shoppingListItems[i].dsShoppingListItemUnit.id) {
                    unitFound = true
                    break
                }
            }
            if (!unitFound) {
                shoppingListItems.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * A list is removed, along with all items carrying its id, if its id is not 12 characters, its
     * trimmed name is empty, its shop is missing or its sortOrder is negative. In each branch the
     * items are deleted before the list while its id is still readable.
     */
    private fun removeInvalidShoppingLists(shoppingLists: MutableList<DsOverviewShoppingList>, shoppingListItems: MutableList<DsShoppingListItem>, shops: MutableList<DsShop>) {
        var i = 0
        while (i < shoppingLists.size) {
            if (shoppingLists[i].id.length != 12) {
                var j = 0
                while (j < shoppingListItems.size) {
                    if (shoppingListItems[j].shoppingListId == shoppingLists[i].id) {
                        shoppingListItems.removeAt(j)
                        continue
                    }
                    j++
                }
                shoppingLists.removeAt(i)
                continue
            }
            if (shoppingLists[i].name.trim().isEmpty()) {
                var j = 0
                while (j < shoppingListItems.size) {
                    if (shoppingListItems[j].shoppingListId == shoppingLists[i].id) {
                        shoppingListItems.removeAt(j)
                        continue
                    }
                    j++
                }
                shoppingLists.removeAt(i)
                continue
            }
            var shopFound = false
            for (j in shops.indices) {
                if (shops[j].id == shoppingLists[i].dsOverviewShoppingListShop.id) {
                    shopFound = true
                    break
                }
            }
            if (!shopFound) {
                var j = 0
                while (j < shoppingListItems.size) {
                    if (shoppingListItems[j].shoppingListId == shoppingLists[i].id) {
                        shoppingListItems.removeAt(j)
                        continue
                    }
                    j++
                }
                shoppingLists.removeAt(i)
                continue
            }
            if (shoppingLists[i].sortOrder < 0) {
                var j = 0
                while (j < shoppingListItems.size) {
                    if (shoppingListItems[j].shoppingListId == shoppingLists[i].id) {
                        shoppingListItems.removeAt(j)
                        continue
                    }
                    j++
                }
                shoppingLists.removeAt(i)
                continue
            }

            // Migrate old sort variant format
            if (shoppingLists[i].sortVariant2 == 0) {
                // Only the seven legacy sortVariant values can be migrated; any other value with
                // sortVariant2 == 0 causes the list and its items to be removed.
                val isValidSort =
                    shoppingLists[i].sortVariant == EnumSortVariant.CATEGORY.sortVariant ||
                    shoppingLists[i].sortVariant == EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT.sortVariant ||
                    shoppingLists[i].sortVariant == EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY.sortVariant ||
                    shoppingLists[i].sortVariant == EnumSortVariant.SORT_ORDER.sortVariant ||
                    shoppingLists[i].sortVariant == EnumSortVariant.SORT_ORDER_NO_CHECKED_OFF_SORT.sortVariant ||
                    shoppingLists[i].sortVariant == EnumSortVariant.ALPHABET.sortVariant ||
                    shoppingLists[i].sortVariant == EnumSortVariant.ALPHABET_NO_CHECKED_OFF_SORT.sortVariant

                if (!isValidSort) {
                    var j = 0
                    while (j < shoppingListItems.size) {
                        if (shoppingListItems[j].shoppingListId == shoppingLists[i].id) {
                            shoppingListItems.removeAt(j)
                            continue
                        }
                        j++
                    }
                    shoppingLists.removeAt(i)
                    continue
                } else {
                    // Each legacy value becomes a layout flag combined with a checked-off
                    // behaviour flag. For example, CATEGORY maps to CATEGORY | MOVE_ITEMS_TO_END,
                    // and SORT_ORDER also adds APPEND_NEW_ITEM to MANUAL | MOVE_ITEMS_TO_END.
                    shoppingLists[i].sortVariant2 = when {
                        shoppingLists[i].sortVariant == EnumSortVariant.CATEGORY.sortVariant -> EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        shoppingLists[i].sortVariant == EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT.sortVariant -> EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        shoppingLists[i].sortVariant == EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY.sortVariant -> EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
                        shoppingLists[i].sortVariant == EnumSortVariant.SORT_ORDER.sortVariant -> EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                        shoppingLists[i].sortVariant == EnumSortVariant.SORT_ORDER_NO_CHECKED_OFF_SORT.sortVariant -> EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                        shoppingLists[i].sortVariant == EnumSortVariant.ALPHABET.sortVariant -> EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        shoppingLists[i].sortVariant == EnumSortVariant.ALPHABET_NO_CHECKED_OFF_SORT.sortVariant -> EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        else -> EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    }
                }
            }
            i++
        }
    }

    /**
     * Three rules remove a shop: none of its categories is among the surviving categories, its id
     * is neither "GENERAL" nor 12 characters, or a non-GENERAL shop has a blank name. A removed
     * shop takes its shopping lists and their items with it.
     */
    private fun removeInvalidShops(shops: MutableList<DsShop>, shoppingLists: MutableList<DsOverviewShoppingList>, shoppingListItems: MutableList<DsShoppingListItem>, categories: MutableList<DsCategory>) {
        var i = 0
        while (i < shops.size) {
            var categoryFound = false
            // Check the categories against the shop's category list; the flag is not reset per category
            for (j in categories.indices) {
                for (shopCatIdx in shops[i].categories.indices) {
                    // Each entry of the shop's category list is cast to DsShopCategory, so an
                    // element of another type throws ClassCastException. A shop with an empty
                    // category list never sets the flag and is removed.
                    if (categories[j].id == ((shops[i].categories[shopCatIdx] as DsShopCategory).id)) {
                        categoryFound = true
                        break
                    }
                }
                if (categoryFound) {
                    break
                }
            }

            // A shop removed after the category scan has already left the list, so index i now
            // holds the next shop. The loop continues without incrementing.
            if (!categoryFound) {
                // Category missing — remove this shop and its linked shopping lists
                var k = 0
                while (k < shoppingLists.size) {
                    // For every list bound to this shop, its items are deleted first and then the
                    // list; k only advances when a list is kept, so removals do not skip the
                    // following list.
                    if (shops[i].id == shoppingLists[k].dsOverviewShoppingListShop.id) {
                        var m = 0
                        while (m < shoppingListItems.size) {
                            if (shoppingListItems[m].shoppingListId == shoppingLists[k].id) {
                                shoppingListItems.removeAt(m)
                            } else {
                                m++
                            }
                        }
                        shoppingLists.removeAt(k)
                    } else {
                        k++
                    }
                }
                shops.removeAt(i)
                continue
            }

            // "GENERAL" is exempt from the 12-character rule, which lets the default shop renamed
            // by setGeneralNames survive.
            if (shops[i].id != "GENERAL" && shops[i].id.length != 12) {
                var k = 0
                while (k < shoppingLists.size) {
                    if (shops[i].id == shoppingLists[k].dsOverviewShoppingListShop.id) {
                        var m = 0
                        while (m < shoppingListItems.size) {
                            if (shoppingListItems[m].shoppingListId == shoppingLists[k].id) {
                                shoppingListItems.removeAt(m)
                            } else {
                                m++
                            }
                        }
                        shoppingLists.removeAt(k)
                    } else {
                        k++
                    }
                }
                shops.removeAt(i)
                continue
            }

            // The blank-name rule also skips "GENERAL", whose name has been replaced with the
            // default string.
            if (shops[i].id != "GENERAL") {
                if (shops[i].name.trim().isEmpty()) {
                    var k = 0
                    while (k < shoppingLists.size) {
                        if (shops[i].id == shoppingLists[k].dsOverviewShoppingListShop.id) {
                            var m = 0
                            while (m < shoppingListItems.size) {
                                if (shoppingListItems[m].shoppingListId == shoppingLists[k].id) {
                                    shoppingListItems.removeAt(m)
                                } else {
                                    m++
                                }
                            }
                            shoppingLists.removeAt(k)
                        } else {
                            k++
                        }
                    }
                    shops.removeAt(i)
                    continue
                }
            }

            i++
        }
    }

    /**
     * A task list is removed, along with its tasks, if its id is not 12 characters, its name is
     * empty or its sortOrder is negative. Unlike the shopping list checks, the name is not trimmed
     * here.
     */
    private fun removeInvalidTaskLists(taskLists: MutableList<DsTaskList>, tasks: MutableList<DsTask>) {
        var i = 0
        while (i < taskLists.size) {
            if (taskLists[i].id.length != 12) {
                var j = 0
                while (j < tasks.size) {
                    if (tasks[j].taskListId == taskLists[i].id) {
                        tasks.removeAt(j)
                        continue
                    }
                    j++
                }
                taskLists.removeAt(i)
                continue
            }
            if (taskLists[i].name.isEmpty()) {
                var j = 0
                while (j < tasks.size) {
                    if (tasks[j].taskListId == taskLists[i].id) {
                        tasks.removeAt(j)
                        continue
                    }
                    j++
                }
                taskLists.removeAt(i)
                continue
            }
            if (taskLists[i].sortOrder < 0) {
                var j = 0
                while (j < tasks.size) {
                    if (tasks[j].taskListId == taskLists[i].id) {
                        tasks.removeAt(j)
                        continue
                    }
                    j++
                }
                taskLists.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * A task is removed if its id is not 12 characters, its trimmed name is empty, or its
     * taskListId matches no task list that survived removeInvalidTaskLists.
     */
    private fun removeInvalidTasks(tasks: MutableList<DsTask>, taskLists: MutableList<DsTaskList>) {
        var i = 0
        while (i < tasks.size) {
            if (tasks[i].id.length != 12) {
                tasks.removeAt(i)
                continue
            }
            if (tasks[i].name.trim().isEmpty()) {
                tasks.removeAt(i)
                continue
            }
            var found = false
            for (j in taskLists.indices) {
                if (taskLists[j].id == tasks[i].taskListId) {
                    found = true
                    break
                }
            }
            if (!found) {
                tasks.removeAt(i)
                continue
            }
            i++
        }
    }

    /**
     * Every non-GENERAL unit is looked up by name through QueryCache and kept only if the returned
     * id matches; "GENERAL" is kept without a lookup.
     */
    private fun removeStaleUnits(units: MutableList<DsUnit>) {
        var i = 0
        while (i < units.size) {
            if (units[i].id != "GENERAL") {
                val id = units[i].id
                val unit = QueryCache.instance.getUnit(units[i].name, documentChannel, context)
                if (id != unit?.id) {
                    units.removeAt(i)
                    continue
                }
            }
            i++
        }
    }

    // ========== Share backup file via intent ==========

    fun shareBackupFile(filename: String, activity: Activity) {
        // The file is resolved under the cache directory's "backup" folder by name only; this
        // method does not create or check the file.
        val backupDir = File(context.cacheDir, "backup")
        val backupFile = File(backupDir, filename)
        // FileProvider turns the file into a content URI under the app's authority; getUriForFile
        // throws IllegalArgumentException if the path is not covered by that provider's configured
        // paths.
        val backupUri = FileProvider.getUriForFile(context, FileProviderAuthority.getAuthority(context), backupFile)

        val intent = Intent(Intent.ACTION_SEND).apply {
            // The intent itself carries only read permission for the streamed URI, and the MIME
            // type is plain text.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, backupUri)
        }

        // Grant permissions explicitly for all matching apps
        val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            // Each app that can handle the send intent is granted both read and write access to
            // the URI, which is broader than the flag on the intent.
            context.grantUriPermission(packageName, backupUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // A chooser titled with the backup_destination string wraps the send intent, and
        // ActivityIntentLauncher starts it from the given activity.
        ActivityIntentLauncher.startActivitySafely(activity, Intent.createChooser(intent, context.getString(R.string.backup_destination)))
    }
}
