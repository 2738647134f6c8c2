/*
 * Manages a recipe's ingredients over a Couchbase helper. It holds an in-memory ingredients list
 * for selection, counting and bulk deletion, hands single adds, restores, deletes and serving
 * scaling to worker objects made per call, and drives a listener for live updates. Its longest
 * path copies chosen ingredients into a shopping list of another channel: units and items are
 * created there first, then each ingredient becomes a shopping list item that is copied, merged or
 * returned in a pair, depending on how it matches the list's items. initialize() must run first,
 * because it sets the lateinit couchHelper and ingredients that most methods read.
 */
package app.recipe.ingredient

import android.content.Context
import androidx.core.util.Pair
import app.unit.UnitController
import callbacks.IngredientListCallback
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemMergerType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import extensions.empty
import shop.ShopController

class RecipeIngredientController {
    private val documentChannel: String
    private val context: Context
    /**
     * Set only by initialize(). The updater, adder, deleter and batch remover all receive it, so
     * creating any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var couchHelper: CouchbaseDocuments
    /**
     * Created and bound to a query on the first listenForRecipe call only.
     */
    private lateinit var ctrIngredientReceiver: IngredientListener
    /**
     * Created lazily by deleteIngredients and reused afterwards; recreateIngredients also reads
     * it.
     */
    private lateinit var ctrIngredientDeleter: IngredientDeleter
    private lateinit var ctrIngredientRecreater: IngredientBatchRemover
    /**
     * Set only by the three-argument constructor. listenForRecipe passes it to the listener, so
     * after the two-argument constructor that call throws.
     */
    private lateinit var lstnCtrIngredient: IngredientListCallback

    /**
     * This field and ingredientIdWasEnteredString are written here only by setSelection.
     */
    var selectionMade: Boolean = false

    lateinit var ingredientIdWasEnteredString: String
    /**
     * initialize() fills this with an empty list. Because it is a public var, other code can fill
     * or replace it, and the selection helpers below read the isSelected flag of its entries.
     */
    lateinit var ingredients: MutableList<DsIngredient>

    constructor(
        documentChannel: String,
        context: Context
    ) {
        this.documentChannel = documentChannel
        this.context = context
    }

    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrIngredient: IngredientListCallback
    ) {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrIngredient = lstnCtrIngredient
    }

    //
    //Adding
    //
    private fun buildShoppingListItems(
        destinationDocumentChannel: String,
        selectedIngredients: List<DsIngredient>,
        destinationShoppingListId: String,
        recipeName: String,
    ): List<DsShoppingListItem> {
        // Builds one shopping list item per selected ingredient, in input order, from lookups in
        // the destination channel. The list gives its shop, the shop's category order gives
        // sortOrder, and the item found by ingredient name gives the category and picture flag.
        // Every item gets a fresh random id and zeroed flags and price.
        val out = mutableListOf<DsShoppingListItem>()

        val ctrOverview = ShoppingListOverviewController(destinationDocumentChannel, context)
        ctrOverview.initialize()
        // The result is forced with !! below, so an unknown destinationShoppingListId throws
        // before any item is built.
        val list = ctrOverview.findShoppingList(destinationShoppingListId)

        val ctrShop = ShopController(destinationDocumentChannel, context)
        ctrShop.resetShops()
        val shop = ctrShop.findShop(list!!.dsOverviewShoppingListShop.id)

        val ctrItem = ItemControllerFactory.createController(
            enumItemType = EnumItemType.ITEM,
            documentChannel = destinationDocumentChannel,
            context = context
        )
        ctrItem.initializeLists( )

        for (i in selectedIngredients.indices) {
            // The lookup is by exact name. addToShoppingList calls addItemsAndUnits before this,
            // and a null result fails at item!!.
            val item = ctrItem.findItemByName(selectedIngredients[i].name)

            // Position of the item's category within the shop's categories, 0 if not found
            var shopCategory = 0
            // This loop's i shadows the outer ingredient index only inside the loop; the unit and
            // item code after it uses the ingredient index again. Example: shop categories [A, B,
            // C] with the item in B give sortOrder 1.
            for(i in 0 until shop!!.categories.size){
                if(item!!.dsItemCategory.id == shop.categories[i].id){
                    shopCategory = i
                    break
                }
            }

            val dsUnit: DsShoppingListItemUnit = DsShoppingListItemUnit(
                id = String.empty(),
                name = String.empty()
            )
            // An empty unit maps to the GENERAL id with a blank name. Otherwise the id comes from
            // QueryCache in the destination channel and is forced with !!, so the unit must
            // already exist, which createUnits arranges beforehand.
            if (selectedIngredients[i].unit.isEmpty()) {
                dsUnit.id = "GENERAL"
                dsUnit.name = String.empty()
            } else {
                dsUnit.id = QueryCache.getInstance().getUnit(
                    selectedIngredients[i].unit, destinationDocumentChannel, context
                )?.id!!
                dsUnit.name = selectedIngredients[i].unit
            }

            // hasPicture is 1 when the matching item document has attachments. qtyInThousandths is
            // copied unchanged, and recipeInfo carries the one-line note from ingredientNotes.
            out.add(
                DsShoppingListItem(
                    dsShoppingListItemCategory = DsShoppingListItemCategory(
                        id = item!!.dsItemCategory.id,
                        name = item.dsItemCategory.name,
                        sortOrder = shopCategory
                    ),
                    hasPicture = getItemUsage(ctrItem, item),
                    id = UtilHash.generateRandomId()!!,
                    isCrossedOff = 0,
                    isDeal = 0,
                    isImportant = 0,
                    isSelected = 0,
                    name = selectedIngredients[i].name,
                    note = String.empty(),
                    priceInHundredths = 0L,
                    dsShoppingListItemPromotion = null,
                    qtyInThousandths = selectedIngredients[i].qtyInThousandths,
                    recipeInfo = ingredientNotes(selectedIngredients[i], recipeName),
                    shoppingListId = destinationShoppingListId,
                    sortOrder = 0,
                    type = "shoppingListItem",
                    dsShoppingListItemUnit = dsUnit,
                    channels = destinationDocumentChannel,
                )
            )
        }

        return out
    }

    private fun ingredientNotes(
        dsIngredient: DsIngredient,
        recipeName: String,
    ): List<String> {
        // Quantities are stored in thousandths, so 1500 becomes 1.5 before formatting; with unit
        // "g" and recipe "Soup" the note reads "(formatted 1.5 g) Soup". A quantity of zero or
        // below gives just the recipe name, even when a unit is set.
        if (dsIngredient.qtyInThousandths > 0 && dsIngredient.unit.isNotEmpty()) {
            return listOf("(${QuantityFormatter.format((dsIngredient.qtyInThousandths.toFloat() / 1000f).toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY)} ${dsIngredient.unit}) $recipeName")
        } else if (dsIngredient.qtyInThousandths > 0) {
            return listOf("(${QuantityFormatter.format((dsIngredient.qtyInThousandths.toFloat() / 1000f).toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY)}) $recipeName")
        } else {
            return listOf(recipeName)
        }
    }

    private fun addItemsAndUnits(destinationDocumentChannel: String, selectedIngredients: List<DsIngredient>) {
        // Saves one item per selected ingredient in the destination channel, always in the GENERAL
        // category and with an empty list as the last argument. The unit is GENERAL for an empty
        // unit string; otherwise it is the id QueryCache finds, forced with !!.
        val ctrItem = ItemControllerFactory.createController(
            enumItemType = EnumItemType.ITEM,
            documentChannel = destinationDocumentChannel,
            context = context
        )
        ctrItem.initializeLists()

        for (i in selectedIngredients.indices) {
            val unit: DsUnit
            if (selectedIngredients[i].unit.isEmpty()) {
                unit = DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
            } else {
                val id = QueryCache.getInstance().getUnit(
                    selectedIngredients[i].unit, destinationDocumentChannel, context
                )?.id!!

                unit = DsUnit(
                    id = id,
                    name =  selectedIngredients[i].unit,
                    type = String.empty(),
                    channels = String.empty()
                )
            }

            val category = DsCategory(
                id = "GENERAL",
                name = String.empty(),
                type = String.empty(),
                channels = String.empty()
            )

            ctrItem.saveNewItem(
                selectedIngredients[i].name,
                category,
                unit,
                ArrayList()
            )
        }
    }

    private fun createUnits(
        destinationDocumentChannel: String,
        selectedIngredients: List<DsIngredient>,
    ) {
        // Makes one createUnit call per ingredient in the destination channel, including empty
        // unit strings and repeats. addItemsAndUnits and buildShoppingListItems force their unit
        // lookups after this has run.
        val ctrUnit = UnitController(destinationDocumentChannel, context)
        ctrUnit.initialize()

        for (unit in selectedIngredients.indices) {
            ctrUnit.createUnit(selectedIngredients[unit].unit)
        }
    }

    private fun classifyItems(
        sourceShoppingListItems: List<DsShoppingListItem>,
        destinationShoppingListItems: List<DsShoppingListItem>,
    ): HashMap<String, List<DsShoppingListItem>> {
        // Sorts each new item into one of three buckets by matchItem, keeping source order. All
        // three keys are always put in the map, even for empty lists, so addToShoppingList can
        // read them with !!.
        val shopListItemsNotMatching = mutableListOf<DsShoppingListItem>()
        val shopListItemsNameMatching = mutableListOf<DsShoppingListItem>()
        val shopListItemsNameAndUnitMatching = mutableListOf<DsShoppingListItem>()

        for (sourceIndex in sourceShoppingListItems.indices) {
            when (matchItem(
                sourceShoppingListItems[sourceIndex],
                destinationShoppingListItems
            )) {
                EnumItemMergerType.NOT_MATCHING ->
                    shopListItemsNotMatching.add(sourceShoppingListItems[sourceIndex])

                EnumItemMergerType.ONLY_NAME_MATCHING ->
                    shopListItemsNameMatching.add(sourceShoppingListItems[sourceIndex])

                EnumItemMergerType.NAME_AND_UNIT_MATCHING ->
                    shopListItemsNameAndUnitMatching.add(sourceShoppingListItems[sourceIndex])
            }
        }

        val catItems: HashMap<String, List<DsShoppingListItem>> = HashMap()
        catItems["NOT_MATCHING"] = shopListItemsNotMatching
        catItems["ONLY_NAME_MATCHING"] = shopListItemsNameMatching
        catItems["NAME_AND_UNIT_MATCHING"] = shopListItemsNameAndUnitMatching

        return catItems
    }

    private fun getDocument(documentName: String): Document? = couchHelper.getDocument(
        documentName,
        context
    )

    private fun matchItem(
        sourceShoppingListItem: DsShoppingListItem,
        destinationShoppingListItems: List<DsShoppingListItem>,
    ): EnumItemMergerType {
        // Only the first destination item with an exactly equal, case-sensitive name decides the
        // result. Example: source Milk, 1000 in l, against Milk in ml with quantity 0 gives
        // ONLY_NAME_MATCHING. With both quantities at 0, it gives NAME_AND_UNIT_MATCHING despite
        // the different units.
        for (i in destinationShoppingListItems.indices) {
            if (destinationShoppingListItems[i].name == sourceShoppingListItem.name) {
                // Same name: a different unit only counts when a quantity is set
                if (destinationShoppingListItems[i].dsShoppingListItemUnit.name != sourceShoppingListItem.dsShoppingListItemUnit.name &&
                    !(destinationShoppingListItems[i].qtyInThousandths == 0L && sourceShoppingListItem.qtyInThousandths == 0L)
                ) {
                    return EnumItemMergerType.ONLY_NAME_MATCHING
                } else {
                    return EnumItemMergerType.NAME_AND_UNIT_MATCHING
                }
            }
        }

        return EnumItemMergerType.NOT_MATCHING
    }

    /**
     * Returns 1 when the item's document has at least one attachment, adding the sizes from
     * getAttachments and getAllAttachments, and 0 when the id or the document can't be found. The
     * document is read through couchHelper, so initialize() must have run.
     */
    private fun getItemUsage(ctrItem: AllItemsController, d: DsItem): Int {
        val itemDocumentId = ctrItem.getDocumentNameOfItem(d.id)

        if(itemDocumentId == null ){
            return 0
        }else{
            val item = getDocument(itemDocumentId)

            if(item == null){
                return 0
            }

            val totalAttachments =
                CouchbaseManager.getInstance(context).couchHelper.getAttachments(item)
                    .size +
                        CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(item).size

            return if(totalAttachments > 0) 1 else 0
        }
    }

    fun initialize() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        ingredients = mutableListOf()
    }

    fun updateServings(recipeId: String, oldNoOfServings: Int, newNoOfServings: Int) {
        // The ingredients are loaded fresh from the database, not taken from the in-memory
        // ingredients list, and go to the updater with the old and new serving counts.
        IngredientUpdater(couchHelper, documentChannel, context).scaleIngredients(
            oldNoOfServings,
            newNoOfServings,
            loadRecipeIngredients(recipeId)
        )
    }

    fun saveIngredients(ingredients: List<DsIngredient>) {
        IngredientUpdater(couchHelper, documentChannel, context).updateIngredients(ingredients)
    }

    fun addToShoppingList(
        destinationDocumentChannel: String,
        selectedIngredients: List<DsIngredient>,
        destinationShoppingListId: String,
        recipeName:String
    ): List<Pair<DsShoppingListItem, DsShoppingListItem>> {
        // Order matters: units and then items must exist in the destination channel before
        // buildShoppingListItems forces their lookups with !!.
        createUnits(
            destinationDocumentChannel,
            selectedIngredients,
        )
        addItemsAndUnits(
            destinationDocumentChannel,
            selectedIngredients,
        )

        val shoppingListItemController = ShoppingListItemControllerFactory.createController(
            enumItemType = EnumItemType.ITEM,
            documentChannel = destinationDocumentChannel,
            context = context
        )
        shoppingListItemController.initialize()

        // Read once, before any copy, so merging and pairing below compare against the list as it
        // stood before this call added items.
        val shopListItems = shoppingListItemController.getAllItemsOfList(destinationShoppingListId)

        val catItems: HashMap<String, List<DsShoppingListItem>> =
            classifyItems(
                buildShoppingListItems(
                    destinationDocumentChannel,
                    selectedIngredients,
                    destinationShoppingListId,
                    recipeName
                ),
                shopListItems
            )

        //No matches
        shoppingListItemController.copyNonMatchingItems(
            destinationDocumentChannel,
            catItems["NOT_MATCHING"]!!,
            destinationShoppingListId
        )

        //Items with same name & unit exist
        shoppingListItemController.mergeMatchingItems(
            destinationDocumentChannel,
            catItems["NAME_AND_UNIT_MATCHING"]!!,
            shopListItems
        )

        // This lookup uses the destination channel, like the lookup in buildShoppingListItems.
        // If it finds nothing, the sort falls back to the combined MANUAL,
        // MOVE_ITEMS_TO_END and APPEND_NEW_ITEM flags.
        val ctrOverview = ShoppingListOverviewController(destinationDocumentChannel, context)
        ctrOverview.initialize()
        val list = ctrOverview.findShoppingList(destinationShoppingListId)

        shoppingListItemController.updateShoppingListOverview(
            destinationDocumentChannel,
            destinationShoppingListId,
            list?.sortVariant2 ?: (EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)
        )

        // Items matching by name only are neither copied nor merged here; they come back as pairs
        // built by pairOnlyNameMatchingItems.
        return shoppingListItemController.pairOnlyNameMatchingItems(
            catItems["ONLY_NAME_MATCHING"]!!,
            shopListItems
        )
    }

    //
    //Adding and removing Ingredients to recipe
    //
    fun addIngredient(
        ingredientName: String,
        qtyInThousandths: Long,
        recipeId: String,
        sortOrder: Int,
        unit: String
    ): EnumReturnValue = IngredientAdder(couchHelper,
        documentChannel,
        context).addIngredient(
        ingredientName,
        qtyInThousandths,
        recipeId,
        sortOrder,
        unit
    )

    /**
     * Each call builds a new IngredientAdder, as addIngredient does, so nothing is kept between
     * calls.
     */
    fun restoreIngredient(dsBackupIngredient: DsBackupIngredient) {
        IngredientAdder(couchHelper, documentChannel, context).restoreIngredient(dsBackupIngredient)
    }

    /**
     * Deletes one ingredient by recipe and ingredient id through a fresh deleter, separate from
     * the reused one behind deleteIngredients; the in-memory ingredients list is not touched here.
     */
    fun removeRecipeIngredient(recipeId: String, ingredientId: String): EnumReturnValue =
        IngredientDeleter(couchHelper, documentChannel, context)
            .deleteIngredient(recipeId, ingredientId)

    fun deleteIngredients(){
        // The deleter is created on first use and kept, so recreateIngredients can later use the
        // same instance. The whole ingredients list, not only its selected entries, is passed in.
        if(!::ctrIngredientDeleter.isInitialized) ctrIngredientDeleter = IngredientDeleter(couchHelper, documentChannel, context)
        ctrIngredientDeleter.deleteSelected(ingredients)
    }

    fun countSelected(): Int {
        var count = 0
        for(i :Int in ingredients.indices){
            // Only isSelected == 1 counts; any other value is treated as unselected.
            if(ingredients[i].isSelected == 1) count ++
        }
        return  count
    }

    fun indexOfIngredient(ingredientId:String):Int {
        // Returns the first index with this id, or -1 when none matches, which includes an empty
        // list.
        for(i in ingredients.indices){
            if(ingredients[i].id == ingredientId) return i
        }

        return -1
    }

    fun getSelectedIngredients(): List<DsIngredient>{
        // Uses the same isSelected == 1 test as countSelected and keeps list order.
        val out = mutableListOf<DsIngredient>()
        for(i in ingredients.indices){
            if(ingredients[i].isSelected == 1) out.add(ingredients[i])
        }
        return out
    }

    //
    //Listening to/querying db
    //
    fun startReceiver() {
        ctrIngredientReceiver.stopListening()
    }

    fun stopReceiver() {
        ctrIngredientReceiver.startListening()
    }

    fun listenForRecipe(recipeId: String?) {
        // The listener is built, and its query bound to recipeId, only on the first call. Later
        // calls keep that query even for another recipeId, yet addChangeListener runs on every
        // call.
        if (!::ctrIngredientReceiver.isInitialized) {
            ctrIngredientReceiver = IngredientListener(
                documentChannel,
                context,
                lstnCtrIngredient
            )
            ctrIngredientReceiver.initQuery(recipeId)
        }
        ctrIngredientReceiver.addChangeListener()
    }

    /**
     * Each load builds a new listener without a callback and returns a one-time result; the
     * in-memory ingredients list is not updated.
     */
    fun loadIngredients(): List<DsIngredient> =
        IngredientListener(documentChannel, context).getAllIngredients()

    fun loadRecipeIngredients(recipeId: String): List<DsIngredient> =
        IngredientListener(documentChannel, context).getIngredientsForRecipe(recipeId)


    fun recreateIngredients() {
        // This reads ctrIngredientDeleter, which only deleteIngredients sets, so deleteIngredients
        // must run first or the lateinit read throws. The batch remover itself is created once and
        // reused.
        if(!::ctrIngredientRecreater.isInitialized) ctrIngredientRecreater  = IngredientBatchRemover(couchHelper, documentChannel, context)
        ctrIngredientRecreater.removeIngredients(ctrIngredientDeleter)
    }

    fun setSelection(selected: Boolean, ingredientId: String) {
        // Only records the flag and the id; no list entry or database document changes here.
        this.selectionMade = selected
        this.ingredientIdWasEnteredString = ingredientId
    }
}
