package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.OverviewShoppingListCreator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shop.ShopController

/** The item jobs of an open shopping list through the item controllers on the database layer. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListItemJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database for the whole process.
    private val channel = "user" + System.nanoTime()
    private val shoppingListId = "list" + System.nanoTime().toString().takeLast(8)

    private companion object {
        val MANUAL_ORDER = EnumShoppingListItemSortVariant2.MANUAL.flag or
            EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
    }

    @Before
    fun startFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }

    private fun controller(type: EnumItemType = EnumItemType.ITEM) =
        ShoppingListItemControllerFactory.createController(type, channel, context).apply { initialize() }

    private fun moveToCategory(controller: BaseShoppingListItemController, name: String, category: DsCategory) {
        val item = controller.getAllItemsOfList(shoppingListId).single { it.name == name }
        val documentName = QueryCache.getInstance().getShoppingListItemId(name, shoppingListId, channel, context)!!
        controller.updateItem(category, 0, 0, 0, "", 0, 0, DsUnit("GENERAL", "", "unit", channel),
            DsCopyOfShoppingListItem(item), "GENERAL", documentName)
    }

    @Test
    fun itemIsAddedCheckedOffAndDeleted() {
        val controller = controller()
        assertEquals(EnumReturnValue.SUCCESS, controller.addItem(" milk ", shoppingListId, ""))
        assertEquals(EnumReturnValue.EXISTS_ALREADY, controller.addItem("milk", shoppingListId, ""))
        assertEquals(EnumReturnValue.EMPTY_INPUT, controller.addItem("  ", shoppingListId, ""))

        val milk = controller.getAllItemsOfList(shoppingListId).single()
        assertEquals("milk", milk.name)
        assertEquals(0, controller.countCheckedShoppingListItems(shoppingListId))

        // A tap flips the state that the row shows: checked off, then back.
        controller.updateShoppingListItemState(milk)
        assertEquals(1, controller.countCheckedShoppingListItems(shoppingListId))
        controller.updateShoppingListItemState(controller.getAllItemsOfList(shoppingListId).single())
        assertEquals(0, controller.countCheckedShoppingListItems(shoppingListId))

        assertEquals(EnumReturnValue.SUCCESS, controller.deleteItem("milk", shoppingListId))
        assertTrue(controller.getAllItemsOfList(shoppingListId).isEmpty())
    }

    @Test
    fun tidyUpRemovesTheCheckedOffItemsAndUndoBringsThemBack() {
        val controller = controller()
        for (name in listOf("milk", "bread")) controller.addItem(name, shoppingListId, "")
        controller.updateShoppingListItemState(controller.getAllItemsOfList(shoppingListId).single { it.name == "milk" })
        // What the list's live query hands the controller.
        controller.shoppingListItems = controller.getAllItemsOfList(shoppingListId).toMutableList()

        controller.loadItemsByChoice(shoppingListId, EnumShoppingListItem.IS_CHECKED_OFF)
        assertEquals(listOf("bread"), controller.getAllItemsOfList(shoppingListId).map { it.name })

        // The snackbar's undo.
        controller.clearCrossedOff()
        assertEquals(listOf("bread", "milk"), controller.getAllItemsOfList(shoppingListId).mapNotNull { it.name }.sorted())
        assertEquals(1, controller.countCheckedShoppingListItems(shoppingListId))
    }

    /** A list as the overview's create-list wizard makes it, in the default shop. */
    private fun createList(name: String): String {
        ShopController(channel, context).apply { resetShops(); createGeneralShop() }
        val shop = ShopController(channel, context).apply { resetShops() }.findShop("GENERAL")!!
        val result = OverviewShoppingListCreator(CouchbaseManager.getInstance(context).couchHelper, channel, context)
            .createList(channel, "", name, shop, 0, EnumSortVariant.SORT_ORDER, MANUAL_ORDER)
        return (result[1] as DsOverviewShoppingList).id
    }

    @Test
    fun selectedItemIsMovedToAnotherList() {
        val controller = controller()
        val listId = createList("week")
        val otherListId = createList("weekend")
        for (name in listOf("milk", "bread")) controller.addItem(name, listId, "GENERAL")
        // What the list's live query hands the controller, with milk selected in the action mode.
        controller.shoppingListItems = controller.getAllItemsOfList(listId).toMutableList()
        val milk = controller.shoppingListItems.single { it.name == "milk" }.apply { isSelected = 1 }

        controller.copyItems(channel, listOf(milk), listId, otherListId, true)

        assertEquals(listOf("bread"), controller.getAllItemsOfList(listId).map { it.name })
        assertEquals(listOf("milk"), controller.getAllItemsOfList(otherListId).map { it.name })
    }

    @Test
    fun itemsPickedFromAllItemsAreAdded() {
        val listId = createList("week")
        val allItems = ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }
        val general = DsCategory("GENERAL", "", "category", channel)
        for (name in listOf("apples", "rice", "tea", "salt")) {
            allItems.saveNewItem(name, general, DsUnit("GENERAL", "", "unit", channel), ArrayList())
        }
        val shown = listOf("apples", "rice", "tea", "salt").map { QueryCache.getInstance().getItem(it, channel, context)!! }
        shown.filter { it.name != "salt" }.forEach { it.isSelected = 1 }

        controller().addItems(shown.toMutableList(), listId, "GENERAL")

        assertEquals(listOf("apples", "rice", "tea"), controller().getAllItemsOfList(listId).mapNotNull { it.name }.sorted())
    }

    @Test
    fun editedItemKeepsItsNameAndGetsTheNewAmountUnitCategoryAndPrice() {
        val controller = controller()
        controller.addItem("flour", shoppingListId, "")
        val flour = controller.getAllItemsOfList(shoppingListId).single()
        // The edit screen saves into the document that it was opened with.
        val documentName = QueryCache.getInstance().getShoppingListItemId("flour", shoppingListId, channel, context)!!
        val kg = DsUnit("unitKg", "kg", "unit", channel)
        val baking = DsCategory("catBaking", "Baking", "category", channel)

        assertEquals(
            EnumReturnValue.SUCCESS,
            controller.updateItem(baking, 0, 0, 0, "fine", 249, 2000, kg, DsCopyOfShoppingListItem(flour), "", documentName),
        )

        val edited = controller.getAllItemsOfList(shoppingListId).single()
        assertEquals("flour", edited.name)
        assertEquals(2000L, edited.qtyInThousandths)
        assertEquals("kg", edited.dsShoppingListItemUnit.name)
        assertEquals("Baking", edited.dsShoppingListItemCategory.name)
        assertEquals(249L, edited.priceInHundredths)
        assertEquals("fine", edited.note)
    }

    @Test
    fun categoryViewGroupsTheItemsUnderTheirCategories() {
        // The default shop and category that the app creates, and a category that the user adds.
        ShopController(channel, context).apply { resetShops(); createGeneralShop() }
        CategoryController(channel, context).apply { reset(); createGeneralCategory(); createCategory("Baking") }
        val shopCategories = ShopController(channel, context).apply { resetShops() }
            .loadShops(EnumShopReceiverChoice.ALL).single { it.id == "GENERAL" }.categories
        val baking = shopCategories.single { it.name == "Baking" }.let { DsCategory(it.id, it.name, "category", channel) }

        val controller = controller(EnumItemType.CATEGORY)
        for (name in listOf("flour", "milk", "sugar")) controller.addItem(name, shoppingListId, "GENERAL")
        moveToCategory(controller, "flour", baking)
        moveToCategory(controller, "sugar", baking)

        val rows = controller.getCategoryItems(shoppingListId,
            EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
        val shown = rows.map { if (it.listItemType == EnumItemType.CATEGORY) "[${it.categoryName}]" else it.name }
        assertEquals(listOf("[${context.getString(R.string.default_name_category)}]", "milk", "[Baking]", "flour", "sugar"), shown)
    }
}
