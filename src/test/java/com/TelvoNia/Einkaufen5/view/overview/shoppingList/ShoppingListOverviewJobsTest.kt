package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.OverviewShoppingListBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.adapter.AdapterOverviewShoppingList
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.FrgCreateEditShoppingListParent
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.ShoppingListNameFragment
import com.google.firebase.FirebaseApp
import com.woxthebox.draglistview.DragListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The overview's shopping-list jobs from the main screen: ActMain starts on the overview, whose
 * shopping-list tab lists the lists; its header and row menus lead to create, edit, sort, delete
 * with undo, share, print and add to calendar, and a tap on a row opens the list.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListOverviewJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // The app keeps one database for the whole process: each test names its lists with its own mark.
    private val mark = " " + System.nanoTime()
    private lateinit var main: ActMain
    private var started: ActivityController<ActMain>? = null

    @Before
    fun startMainScreen() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        main = Robolectric.buildActivity(ActMain::class.java).setup().also { started = it }.get()
        settle()
    }

    /** Ends the main screen, as Android does, so that its screens stop listening before the next test. */
    @After
    fun closeMainScreen() {
        started?.pause()?.stop()?.destroy()
        settle()
    }

    private fun settle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun destination() = main.navController.currentDestination!!.id

    private fun screen(): Fragment {
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.first()
    }

    private fun overview() = screen() as FrgOverview

    /** The tab's rows, all laid out, as the adapter binds them. */
    private fun rows(): List<RecyclerView.ViewHolder> {
        shadowOf(Looper.getMainLooper()).idle()
        val tab = overview().childFragmentManager.findFragmentByTag("f1") as ShoppingListScreen
        val rv = OverviewShoppingListBinding.bind(tab.requireView()).shoppingListsRecycler
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        // The tab makes its adapter with the first answer of its live query.
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it) }
    }

    private fun header(): AdapterOverviewShoppingList.GroupHeaderViewHolder {
        // The rows come with the tab's live query once the overview shows: wait for them, as one waits to see them.
        until { rows().any { it is AdapterOverviewShoppingList.GroupHeaderViewHolder } }
        return rows().filterIsInstance<AdapterOverviewShoppingList.GroupHeaderViewHolder>().first()
    }

    private fun listRows() = rows().filterIsInstance<AdapterOverviewShoppingList.ShoppingListViewHolder>()
        .filter { it.binding.tvName.text.endsWith(mark) }

    private fun row(name: String): AdapterOverviewShoppingList.ShoppingListViewHolder {
        // A changed list's row comes with the tab's next update: wait for it, as one waits to see it.
        until { listRows().any { it.binding.tvName.text.toString() == name + mark } }
        return listRows().single { it.binding.tvName.text.toString() == name + mark }
    }

    /** Idles the main thread until [done] holds (20 s at most), moving its clock on in small steps (a snackbar stays). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Checks that the tab shows this test's lists as [expected], once its updates have come. */
    private fun assertNames(vararg expected: String) {
        until { names() == expected.toList() }
        assertEquals(expected.toList(), names())
    }

    /** This test's lists as the tab shows them, in the shown order. */
    private fun names() = listRows().map { it.binding.tvName.text.toString().removeSuffix(mark) }

    /** Opens a row's "..." menu and picks the entry at [position]. */
    private fun choose(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<View>(R.id.frame_layout_iv_menu).performClick()
        val popup = holder.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(holder)
        popup.javaClass.getMethod("performItemClick", Int::class.java).invoke(popup, position)
        settle()
    }

    /** Types [name] on the wizard's name page and presses its create (or done) button. */
    private fun submitName(name: String): ShoppingListNameFragment {
        val wizard = screen() as FrgCreateEditShoppingListParent
        // The pager makes its first page at a later layout pass; wait for it as a user would.
        repeat(50) { if (wizard.childFragmentManager.findFragmentByTag("f0") == null) settle() }
        val namePage = wizard.childFragmentManager.findFragmentByTag("f0") as ShoppingListNameFragment
        namePage.getBinding().edt.setText(name)
        namePage.getBinding().btnCreate.performClick()
        settle()
        return namePage
    }

    private fun createList(name: String) {
        header().itemView.findViewById<View>(R.id.frame_layout_iv_plus).performClick()
        settle()
        assertEquals(R.id.frg_create_shopping_list, destination())
        submitName(name + mark)
        // A new list opens at once; back goes to the overview.
        assertEquals(R.id.frg_shopping_list, destination())
        main.navController.popBackStack(R.id.overview, false)
        settle()
    }

    private fun addItem(listName: String, item: String) {
        val channel = SingletonApp.getInstance().userName
        val list = ShoppingListOverviewController(channel, context).apply { initialize() }
            .getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).single { it.name == listName + mark }
        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
            .apply { initialize() }
        items.addItem(item, list.id, "")
        // As the screens that add items do, the list's progress follows.
        ShoppingListOverviewController(channel, context).apply { initialize() }
            .updateShoppingListProgress(items.getAllItemsOfList(list.id), list.id)
    }

    private fun findText(view: View, text: CharSequence): View? {
        if (view is TextView && view.text.toString() == text.toString()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun createdListsAreListedOnTheTabInTheOrderTheyWereMadeWithTheirProgress() {
        createList("Groceries")
        createList("Hardware")
        assertNames("Groceries", "Hardware")

        addItem("Groceries", "milk")
        until { row("Groceries").binding.tvShop.text.startsWith("0/1") }
        assertTrue(row("Groceries").binding.tvShop.text.startsWith("0/1"))
    }

    @Test
    fun anEmptyNameIsRefused() {
        header().itemView.findViewById<View>(R.id.frame_layout_iv_plus).performClick()
        settle()
        val namePage = submitName("   ")
        assertEquals(context.getString(R.string.enter_a_name), namePage.getBinding().edt.error.toString())
        assertEquals(R.id.frg_create_shopping_list, destination())
    }

    @Test
    fun aTapOnAListOpensIt() {
        createList("Groceries")
        row("Groceries").itemView.performClick()
        settle()
        assertEquals(R.id.frg_shopping_list, destination())
        assertEquals("Groceries$mark", main.navController.currentBackStackEntry!!.arguments!!.getString("name"))
    }

    @Test
    fun aListIsRenamed() {
        createList("Groceries")
        choose(row("Groceries"), 2)
        assertEquals(R.id.frg_edit_shopping_list, destination())
        submitName("Weekend$mark")
        assertEquals(R.id.overview, destination())
        assertNames("Weekend")
    }

    @Test
    fun listsAreReordered() {
        createList("Groceries")
        createList("Hardware")
        choose(header(), 0)
        assertEquals(R.id.frg_sort_overview_shopping_list, destination())
        val rows = screen().requireView().findViewById<DragListView>(R.id.rv)
        @Suppress("UNCHECKED_CAST")
        val items = rows.adapter.itemList as MutableList<Pair<Long, DsOverviewShoppingList>>
        // The drag moves Hardware above Groceries; saving writes the rows' order.
        val hardware = items.indexOfFirst { it.second!!.name == "Hardware$mark" }
        items.add(hardware - 1, items.removeAt(hardware))
        screen().requireView().findViewById<View>(R.id.frame_layout_save).performClick()
        settle()
        assertEquals(R.id.overview, destination())
        assertNames("Hardware", "Groceries")
    }

    @Test
    fun aDeletedListComesBackOnUndo() {
        createList("Groceries")
        createList("Hardware")
        addItem("Groceries", "milk")

        choose(row("Groceries"), 3)
        // The undo bar shows for a few seconds of the clock that the waits move on: its action is taken while it shows.
        val undo = findText(main.window.decorView, context.getText(R.string.snackbar_undo))!!
        // The bar tells how many lists went.
        val told = main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        assertTrue(told, told.contains("1"))
        assertNames("Hardware")

        undo.performClick()
        assertNames("Groceries", "Hardware")
        until { row("Groceries").binding.tvShop.text.startsWith("0/1") }
        assertTrue(row("Groceries").binding.tvShop.text.startsWith("0/1"))
    }

    @Test
    fun aListIsSharedAsText() {
        createList("Groceries")
        addItem("Groceries", "milk")
        choose(row("Groceries"), 4)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        val chooser = shadowOf(main).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Groceries") && text.contains("milk"))
    }

    @Test
    fun aListGoesIntoTheCalendarUnderItsName() {
        createList("Groceries")
        choose(row("Groceries"), 1)
        val insert = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertTrue(insert.getStringExtra("title")!!.endsWith("Groceries$mark"))
    }

    @Test
    fun aChristmasThemeGoesBackToTheThemeBeforeItOnceTheSeasonIsOver() {
        // The season of the Christmas theme ended on 31 January 2026.
        val settings = AppPreferences.getInstance(context)
        settings.setString("active_theme_before_christmas_2025", "DEFAULT")
        settings.setString("theme", "CHRISTMAS")
        started!!.pause().resume()
        settle()
        assertEquals("DEFAULT", settings.getTheme())
    }

    @Test
    fun anEmptyListIsNotPrinted() {
        createList("Groceries")
        choose(row("Groceries"), 0)
        assertEquals(context.getString(R.string.no_shopping_list_items_on_shopping_list), ShadowToast.getTextOfLatestToast())
    }
}
