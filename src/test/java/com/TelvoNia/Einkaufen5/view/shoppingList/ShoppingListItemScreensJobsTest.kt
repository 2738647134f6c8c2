package com.TelvoNia.Einkaufen5.view.shoppingList

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.unit.UnitController
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.OverviewShoppingListCreator
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsScondooDeal
import com.TelvoNia.Einkaufen5.model.datastructures.DsScondooProduct
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.PairSerializer
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ScondooDealDialog
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ShoppingListChooserDialog
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.google.firebase.FirebaseApp
import com.woxthebox.draglistview.DragListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.TelvoNia.Einkaufen5.view.isShownAgainInANewProcess
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import shop.ShopController

/** The item screens that the open list navigates to, on the database layer, each started as its nav destination. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListItemScreensJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Each test writes under its own channel: the app keeps one database for the whole process.
    private val channel = "user" + System.nanoTime()
    private lateinit var activity: FragmentActivity
    private lateinit var listId: String

    private companion object {
        val MANUAL_ORDER = EnumShoppingListItemSortVariant2.MANUAL.flag or
            EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
    }

    /** A list as the overview's create-list wizard makes it, in the default shop. */
    @Before
    fun startFirebaseAndCreateList() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        ShopController(channel, context).apply { resetShops(); createGeneralShop() }
        val shop = ShopController(channel, context).apply { resetShops() }.findShop("GENERAL")!!
        val result = OverviewShoppingListCreator(CouchbaseManager.getInstance(context).couchHelper, channel, context)
            .createList(channel, "", "week", shop, 0, EnumSortVariant.SORT_ORDER, MANUAL_ORDER)
        listId = (result[1] as DsOverviewShoppingList).id
    }

    private var started: ActivityController<FragmentActivity>? = null

    /** Ends the screen's activity, as Android does, so that its screens stop listening before the next test. */
    @After
    fun closeScreen() {
        started?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun itemController() =
        ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initialize() }

    private fun items(): List<DsShoppingListItem> =
        itemController().getItems(listId, EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, MANUAL_ORDER)

    /** An item of all items put on the list, as typing its name on the open list does. */
    private fun add(vararg names: String) {
        val allItems = ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }
        for (name in names) {
            allItems.saveNewItem(name, DsCategory("GENERAL", "", "category", channel), DsUnit("GENERAL", "", "unit", channel), ArrayList())
            itemController().addItem(name, listId, "GENERAL")
        }
    }

    /** The app's nav graph in the container that the screens pop back through, started at [start]. */
    private fun open(start: Int, args: Bundle): Fragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { started = it }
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
        val graph = navHost.navController.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(start)
        navHost.navController.setGraph(graph, args)
        ShadowLooper.idleMainLooper()
        return navHost.childFragmentManager.fragments.first()
    }

    /** Lays out [rv] so that its rows exist, waiting for an adapter set from a loading thread. */
    private fun rows(rv: RecyclerView): RecyclerView {
        for (i in 0 until 2000) {
            ShadowLooper.idleMainLooper()
            if (rv.adapter != null && rv.adapter!!.itemCount > 0) break
            Thread.sleep(10)
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv
    }

    private fun row(rv: RecyclerView, position: Int): View = rv.findViewHolderForAdapterPosition(position)!!.itemView

    private fun save(screen: Fragment) {
        val save = screen.requireView().findViewById<View>(R.id.frame_layout_save)
        // The bulk edit binds its buttons once its loading thread hands its rows to the main thread: wait for them.
        for (i in 0 until 2000) { if (save.hasOnClickListeners()) break; ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        save.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Opens the add-from-all-items screen [destination] for a list in the shop [shopId] that holds milk. */
    private fun openAllItems(destination: Int, shopId: String = "GENERAL"): Fragment {
        add("milk")
        val allItems = ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }
        for (name in listOf("apples", "rice", "tea")) {
            allItems.saveNewItem(name, DsCategory("GENERAL", "", "category", channel), DsUnit("GENERAL", "", "unit", channel), ArrayList())
        }
        return open(destination, Bundle().apply {
            putString("documentChannel", channel)
            putStringArrayList("itemNames", arrayListOf("milk"))
            putString("shoppingListId", listId)
            putString("shopId", shopId)
        })
    }

    /**
     * Opens the add-from-all-items screen [destination] as [openAllItems] does, ticks every item
     * row it offers and saves; returns the names of the rows it offered.
     */
    private fun pickAllOfferedItems(destination: Int, shopId: String = "GENERAL"): List<String> {
        val screen = openAllItems(destination, shopId)
        val rv = rows(screen.requireView().findViewById(R.id.rv))
        // Item rows carry a check box; the category view's headers don't.
        val itemRows = (0 until rv.adapter!!.itemCount).map { row(rv, it) }.filter { it.findViewById<View>(R.id.check_box) != null }
        itemRows.forEach { it.performClick() }
        save(screen)
        return itemRows.map { it.findViewById<android.widget.TextView>(R.id.tv).text.toString() }.sorted()
    }

    @Test
    fun threeItemsPickedFromAllItemsAreAdded() {
        // Milk is on the list already, so the screen offers the other three.
        assertEquals(listOf("apples", "rice", "tea"), pickAllOfferedItems(R.id.frg_add_shopping_list_items_simple))
        assertEquals(listOf("apples", "milk", "rice", "tea"), items().mapNotNull { it.name }.sorted())
    }

    @Test
    fun threeItemsPickedFromAllItemsByCategoryAreAdded() {
        assertEquals(listOf("apples", "rice", "tea"), pickAllOfferedItems(R.id.frg_add_shopping_list_items_cat))
        assertEquals(listOf("apples", "milk", "rice", "tea"), items().mapNotNull { it.name }.sorted())
    }

    @Test
    fun theCategoryViewSortedByShopOffersItemsForAListWhoseShopIsGone() {
        AppSettings.getInstance(context).setBoolean("pref_sort_categories_by_shop_in_add_item_view", true)
        try {
            assertEquals(listOf("apples", "rice", "tea"), pickAllOfferedItems(R.id.frg_add_shopping_list_items_cat, "deleted shop"))
        } finally {
            AppSettings.getInstance(context).setBoolean("pref_sort_categories_by_shop_in_add_item_view", false)
        }
    }

    @Test
    fun theCategoryViewShowsItsRowsAgainWhenItsViewIsMadeAnew() {
        val screen = openAllItems(R.id.frg_add_shopping_list_items_cat)
        val offered = rows(screen.requireView().findViewById(R.id.rv)).adapter!!.itemCount
        // As leaving for another screen and coming back does: the view goes, the screen stays.
        screen.parentFragmentManager.beginTransaction().detach(screen).commitNow()
        screen.parentFragmentManager.beginTransaction().attach(screen).commitNow()
        assertEquals(offered, rows(screen.requireView().findViewById(R.id.rv)).adapter?.itemCount)
    }

    @Test
    fun bulkEditStoresTheTypedQuantityAndPrice() {
        add("flour")
        val screen = open(R.id.frg_shopping_list_items_bulk_edit, Bundle().apply {
            putString("documentChannel", channel)
            putString("shoppingListId", listId)
            putString("shopId", "GENERAL")
            putString("shopName", "")
            putInt("sortVariant2", MANUAL_ORDER)
        })
        val flourRow = row(rows(screen.requireView().findViewById(R.id.rv)), 0)
        flourRow.findViewById<EditText>(R.id.edt_qty).setText("2")
        flourRow.findViewById<EditText>(R.id.edt_price).setText("1.49")
        save(screen)

        val flour = items().single()
        assertEquals(2000L, flour.qtyInThousandths)
        assertEquals(149L, flour.priceInHundredths)
    }

    /**
     * Cheese on the list in grams meets the cheese from all items, which comes without a quantity:
     * the all-items screen's copy to a list hands the name clash to the merge screen as JSON, where
     * [amount] is typed into the clash's row and confirmed, the cheese from all items bearing
     * [note]. Returns that row.
     */
    private fun mergeCheese(amount: String, note: String? = null): View {
        add("cheese")
        val controller = itemController()
        UnitController(channel, context).apply { initialize() }.createUnit("g")
        val grams = QueryCache.getInstance().getUnit("g", channel, context)!!
        val listed = controller.getAllItemsOfList(listId).single()
        controller.updateItem(DsCategory("GENERAL", "", "category", channel), 0, 0, 0, "", 0, 500, grams, DsCopyOfShoppingListItem(listed), "GENERAL",
            QueryCache.getInstance().getShoppingListItemId("cheese", listId, channel, context)!!)
        val cheese = QueryCache.getInstance().getItem("cheese", channel, context)!!

        val pairs = ItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
            .apply { initializeLists() }.mergeIntoShoppingList(channel, listOf(cheese), listId)
        assertEquals(1, pairs.size)
        note?.let { pairs.single().first.note = it }
        val json = ObjectMapper().registerModule(SimpleModule().addSerializer(Pair::class.java, PairSerializer()))
            .writeValueAsString(pairs)
        val screen = open(R.id.frg_manual_merge, Bundle().apply {
            putString("json", json)
            putString("documentChannel", channel)
        })
        val mergeRow = row(rows(screen.requireView().findViewById(R.id.rv)), 1)
        mergeRow.findViewById<EditText>(R.id.edt_amount).setText(amount)
        mergeRow.findViewById<View>(R.id.btn_ok).performClick()
        ShadowLooper.idleMainLooper()
        return mergeRow
    }

    @Test
    fun anItemOfTheSameNameIsMergedByHand() {
        mergeCheese("750")

        val merged = items().single()
        assertEquals("cheese", merged.name)
        assertEquals(750000L, merged.qtyInThousandths)
        assertEquals("g", merged.dsShoppingListItemUnit.name)
    }

    @Test
    fun theNoteOfTheItemMergedInIsKeptAsItIs() {
        mergeCheese("750", "grated")

        assertEquals("grated", items().single().note)
    }

    @Test
    fun aMergeWithoutAnAmountIsRefused() {
        val mergeRow = mergeCheese("")

        assertEquals(context.getString(R.string.merge_hint), mergeRow.findViewById<EditText>(R.id.edt_amount).error.toString())
        assertEquals(500L, items().single().qtyInThousandths)
    }

    @Test
    fun itemsAreReorderedByHand() {
        add("milk", "bread", "eggs")
        val screen = open(R.id.frg_sort_shopping_list_items, Bundle().apply {
            putString("documentChannel", channel)
            putString("id", listId)
        })
        @Suppress("UNCHECKED_CAST")
        val rows = screen.requireView().findViewById<DragListView>(R.id.rv).adapter.itemList as MutableList<Any>
        // The drag moves the last row to the top; saving writes the rows' order.
        rows.add(0, rows.removeAt(2))
        save(screen)

        assertEquals(listOf("eggs", "milk", "bread"), items().map { it.name })
    }

    @Test
    fun theDealDialogRestoredInANewProcessCloses() {
        val deal = DsScondooDeal("food", "coupon", "", "1", false, 1, "https://deals.example/?ref=scondoo", false, 20, 0,
            DsScondooProduct("", emptyList(), "2", "", "Tea", ""), false, "active", "", "", "percentage", 0)
        assertFalse(isShownAgainInANewProcess(ScondooDealDialog::class.java, "deal") { ScondooDealDialog.newInstance(deal) })
    }

    @Test
    fun theListChooserRestoredInANewProcessCloses() {
        assertFalse(isShownAgainInANewProcess(ShoppingListChooserDialog::class.java, "shoppingLists", "lstnDialogChooseShoppingList") {
            ShoppingListChooserDialog.newInstance("Copy", emptyList(), object : OverviewCallback {
                override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {}
            })
        })
    }

    @Test
    fun theOrderOfAListDeletedMeanwhileIsNotSavedAndTheFailureIsShown() {
        add("milk", "bread")
        val screen = open(R.id.frg_sort_shopping_list_items, Bundle().apply {
            putString("documentChannel", channel)
            putString("id", listId)
        })
        ShoppingListOverviewController(channel, context).apply { initialize() }.deleteShoppingList(listId, channel)
        save(screen)

        assertEquals(context.getString(R.string.action_failed_to_execute_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }
}
