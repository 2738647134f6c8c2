package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The item jobs of an open shopping list through the item controllers on the database layer. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListItemJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database for the whole process.
    private val channel = "user" + System.nanoTime()
    private val shoppingListId = "list" + System.nanoTime().toString().takeLast(8)

    @Before
    fun startFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }

    private fun controller() =
        ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initialize() }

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
}
