package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.FrgCreateEditShoppingListParent
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.ShoppingListNameFragment
import com.google.firebase.FirebaseApp
import com.woxthebox.draglistview.DragListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import shop.ShopController

/**
 * The overview's shopping-list jobs through the screens the overview navigates to (create, edit,
 * sort) and the calls its list rows make (delete with undo, share), on the database layer.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListOverviewJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database for the whole process.
    private val channel = "user" + System.nanoTime()
    private lateinit var activity: FragmentActivity

    @Before
    fun startFirebaseAndSeedShop() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // The first start seeds each group's GENERAL shop, which a list without a chosen shop gets.
        ShopController(channel, context).apply { resetShops() }.createGeneralShop()
    }

    /**
     * The app's nav graph in the container that the screens pop back through, started at [start];
     * destinations not in the build yet (the open list) are a plain fragment.
     */
    private fun host(start: Int, args: Bundle): NavController {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        activity = controller.get()
        activity.setTheme(R.style.DefaultTheme)
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, className: String): Fragment =
                try { super.instantiate(loader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        controller.setup()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.act_main_container })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.act_main_container, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        val graph = nav.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(start)
        nav.setGraph(graph, args)
        ShadowLooper.idleMainLooper()
        return nav
    }

    private fun args(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    private fun screen(): Fragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment
            ?: activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first()

    /** Types [name] on the wizard's name page and presses its create (or done) button. */
    private fun submitName(nav: NavController, name: String): ShoppingListNameFragment {
        val wizard = screen() as FrgCreateEditShoppingListParent
        val namePage = wizard.childFragmentManager.findFragmentByTag("f0") as ShoppingListNameFragment
        namePage.getBinding().edt.setText(name)
        namePage.getBinding().btnCreate.performClick()
        ShadowLooper.idleMainLooper()
        return namePage
    }

    private fun overview() = ShoppingListOverviewController(channel, context).apply { initialize() }

    private fun listNames() =
        overview().getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).map { it.name }

    private fun createList(name: String) {
        val nav = host(R.id.frg_create_shopping_list, args("documentChannel" to channel, "groupName" to channel))
        submitName(nav, name)
        // A new list opens at once.
        assertEquals(R.id.frg_shopping_list, nav.currentDestination!!.id)
    }

    @Test
    fun createdListsAreListedInTheOrderTheyWereMade() {
        createList("Groceries")
        createList("Hardware")
        assertEquals(listOf("Groceries", "Hardware"), listNames())
    }

    @Test
    fun anEmptyNameIsRefused() {
        val nav = host(R.id.frg_create_shopping_list, args("documentChannel" to channel, "groupName" to channel))
        val namePage = submitName(nav, "   ")
        assertEquals(context.getString(R.string.enter_a_name), namePage.getBinding().edt.error.toString())
        assertEquals(R.id.frg_create_shopping_list, nav.currentDestination!!.id)
        assertTrue(listNames().isEmpty())
    }

    @Test
    fun aListIsRenamed() {
        createList("Groceries")
        val id = overview().getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).single().id
        val nav = host(R.id.frg_edit_shopping_list, args("documentChannel" to channel, "id" to id))
        submitName(nav, "Weekend")
        assertEquals(listOf("Weekend"), listNames())
    }

    @Test
    fun listsAreReordered() {
        createList("Groceries")
        createList("Hardware")
        host(R.id.frg_sort_overview_shopping_list, args("documentChannel" to channel))
        val sort = screen() as FrgSortOverviewShoppingList
        val rows = sort.requireView().findViewById<DragListView>(R.id.rv)
        @Suppress("UNCHECKED_CAST")
        val items = rows.adapter.itemList as MutableList<Any>
        // The drag moves the second row to the top; saving writes the rows' order.
        items.add(0, items.removeAt(1))
        sort.requireView().findViewById<View>(R.id.frame_layout_save).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Hardware", "Groceries"), listNames())
    }

    @Test
    fun aDeletedListComesBackOnUndo() {
        createList("Groceries")
        createList("Hardware")
        val controller = overview()
        val groceries = controller.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).first()
        ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initialize() }
            .addItem("milk", groceries.id, "")

        controller.deleteShoppingList(groceries.id, channel)
        assertEquals(listOf("Hardware"), listNames())

        controller.recreateShoppingList(channel)
        assertEquals(listOf("Groceries", "Hardware"), listNames())
        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
            .apply { initialize() }.getAllItemsOfList(groceries.id)
        assertEquals(listOf("milk"), items.map { it.name })
    }

    @Test
    fun aListIsSharedAsText() {
        createList("Groceries")
        val list = overview().getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).single()
        ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initialize() }
            .addItem("milk", list.id, "")

        DialogHelper.showSendListDialog(list, activity)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Groceries") && text.contains("milk"))
    }
}
