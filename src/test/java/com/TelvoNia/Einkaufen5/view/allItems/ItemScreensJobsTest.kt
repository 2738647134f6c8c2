package com.TelvoNia.Einkaufen5.view.allItems

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import callbacks.PriceEditListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.price.PriceAdapter
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.LocalEditItemSource
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.view.priceTrend.FrgPriceTrend
import com.github.mikephil.charting.charts.LineChart
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import ui.price.PriceEditDialog
import java.time.Duration

/**
 * The item screens of the management tab, each opened through the app's navigation graph with the
 * arguments the all-items screen hands them, on the real data layer.
 */
@RunWith(RobolectricTestRunner::class)
class ItemScreensJobsTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var host: NavHostFragment
    private val opened = ArrayList<ActivityController<AppCompatActivity>>()

    @Before
    fun seed() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        DefaultDataSeeder.seedDefaults(context)
    }

    /** Ends the screens this test opened, so they stop listening to the database the next test writes. */
    @After
    fun closeScreens() {
        for (controller in opened) controller.pause().stop().destroy()
        settle()
    }

    @Test
    fun createItemRefusesEmptyAndExistingNamesAndSavesANewOne() {
        open(destination("frg_create_item_management"), Bundle().apply { putString("documentChannel", CHANNEL) })
        var create = screen() as FrgCreateItemManagement

        create.getBinding().edtName.setText("")
        create.getBinding().toolbar.getBinding().saveFrame.performClick()
        settle()
        assertEquals(context.getString(R.string.enter_item_name), create.getBinding().edtName.error?.toString())

        create.getBinding().edtName.setText("Oat milk")
        create.getBinding().toolbar.getBinding().saveFrame.performClick()
        settle()
        assertNotNull(items().findItemByName("Oat milk"))

        open(destination("frg_create_item_management"), Bundle().apply { putString("documentChannel", CHANNEL) })
        create = screen() as FrgCreateItemManagement
        create.getBinding().edtName.setText("Oat milk")
        create.getBinding().toolbar.getBinding().saveFrame.performClick()
        settle()
        assertTrue(screen() is FrgCreateItemManagement)
        assertTrue(texts(create.getBinding().snackbar.rootView).contains(context.getString(R.string.already_added)))
    }

    @Test
    fun priceTrendChartsOneLinePerShopAndStoresPricesAsEntered() {
        open(destination("frg_create_item_management"), Bundle().apply { putString("documentChannel", CHANNEL) })
        val create = screen() as FrgCreateItemManagement
        create.getBinding().edtName.setText("Butter")
        create.getBinding().toolbar.getBinding().saveFrame.performClick()
        settle()

        // Two prices in two shops, as a shopping list records them.
        val itemId = items().findItemByName("Butter")!!.id!!
        val prices = PriceController(CHANNEL, context)
        prices.initialize()
        prices.createPrice(0, itemId, "Butter", 100L, "GENERAL", "")
        prices.createPrice(0, itemId, "Butter", 250L, "corner", "Corner shop")

        // The edit screen, opened as the all-items screen opens it, leads to the price trend.
        openPriceTrendOfItem(itemId)
        val trend = screen() as FrgPriceTrend
        assertEquals(2, trend.requireView().findViewById<LineChart>(R.id.chart).data.dataSetCount)

        for ((entered, cents) in listOf("0.53" to 53L, "1,99" to 199L)) {
            editFirstPrice(trend, entered)
            val stored = prices.getPricesOfItem(itemId).map { it.priceInHundredths }
            assertTrue("$entered stored as $stored", stored.contains(cents))
            val shown = texts(trend.requireView().findViewById(R.id.rv))
            assertTrue("$entered shown in $shown", shown.any { it.replace(',', '.').contains(entered.replace(',', '.')) })
        }
    }

    @Test
    fun anItemsCodesShowAgainBackFromItsPriceTrend() {
        items().saveNewItem("Jam", DsCategory("GENERAL", "", "category", CHANNEL), DsUnit("GENERAL", "", "unit", CHANNEL), arrayListOf("9780201379624"))
        val itemId = items().findItemByName("Jam")!!.id!!
        // Back from the price trend, the edit screen's view is made anew.
        openPriceTrendOfItem(itemId)
        host.navController.popBackStack()
        settle()
        assertEquals(1, (screen() as FrgEditItemManagement).binding.rvBarcodes.adapter?.itemCount)
    }

    @Test
    fun priceDialogRestoredAfterTheProcessDiedClosesOnOk() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened.add(it) }.setup()
        PriceEditDialog.newInstance("Price", Bundle().apply { putLong("price", 199L) }, object : PriceEditListener {
            override fun passStringToActivity(newPrice: String) = EnumReturnValue.SUCCESS
        }).show(first.get().supportFragmentManager, "dialog")
        settle()
        val state = Bundle()
        first.pause().saveInstanceState(state).stop().destroy()
        opened.remove(first)
        // A new process starts without the listener that newInstance kept.
        PriceEditDialog::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(null, null)
        val restored = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened.add(it) }.setup(state)
        settle()
        val dialog = restored.get().supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertNull(restored.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun aPriceSavedForAnItemOfALocalListIsOfferedAgainAtTheListsShop() {
        ShoppingDatabase(context).apply {
            addName(ShoppingDatabase.T_SHOP, 0, "Market")
            val shop = addName(ShoppingDatabase.T_SHOP, 0, "Corner shop")
            writableDatabase.execSQL("INSERT INTO t_lists (name, fk_shop) VALUES (?, ?)", arrayOf<Any>("Weekly", shop))
            getOrCreateItem("Tea")
            close()
        }
        val source = LocalEditItemSource(false, "Tea", "Weekly", context)
        source.savePrice(2.5f)
        source.addItem("Tea", 0, "Weekly", 2.5f, 1L)
        source.loadItems()
        assertEquals(listOf(2.5f), source.prices)
    }

    // ---- host, navigation and controls

    /** Hosts the app's navigation graph in the container the screens look their controller up in. */
    private fun open(destination: Int, args: Bundle) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened.add(it) }.setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.act_main_container })
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.act_main_container, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(destination)
        host.navController.setGraph(graph, args)
        settle()
        // The item screens fill their category and unit spinners from live queries (the database's notifier thread);
        // saving reads both selections.
        val end = System.currentTimeMillis() + 30_000
        while (listOf(R.id.spinner_cat, R.id.spinner_unit).any { screen()!!.requireView().findViewById<Spinner>(it)?.selectedItem == null }
            && System.currentTimeMillis() < end) settle()
    }

    /** A destination of the navigation graph, by the name the graph gives it. */
    /** The edit screen, opened as the all-items screen opens it, then its price trend. */
    private fun openPriceTrendOfItem(itemId: String) {
        open(destination("frg_edit_item_management"), Bundle().apply {
            putString("id", itemId)
            putString("documentName", items().getDocumentNameOfItem(itemId))
            putString("documentChannel", CHANNEL)
        })
        (screen() as FrgEditItemManagement).binding.btnPrice.performClick()
        settle()
    }

    private fun destination(name: String): Int = context.resources.getIdentifier(name, "id", context.packageName)

    private fun screen(): Fragment? = host.childFragmentManager.primaryNavigationFragment

    private fun items(): AllItemsController =
        ItemControllerFactory.createController(EnumItemType.ITEM, CHANNEL, context).apply { initializeLists() }

    /** Opens the first price row's menu, picks "edit" and saves what was entered. */
    private fun editFirstPrice(trend: FrgPriceTrend, entered: String) {
        val list = trend.requireView().findViewById<RecyclerView>(R.id.rv)
        val row = list.findViewHolderForAdapterPosition(0) as PriceAdapter.PriceViewHolder
        row.binding.moreImage.performClick()
        settle()
        val popup = row.javaClass.getDeclaredField("listPopupWindow").apply { isAccessible = true }.get(row) as ListPopupWindow
        popup.performItemClick(1)
        settle()
        val alert = (trend.childFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        findEditText(alert.window!!.decorView)!!.setText(entered)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun findEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findEditText(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun collect(v: View) {
            if (v is TextView && v !is EditText && !v.text.isNullOrEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return out
    }

    /** Runs the main looper and gives the live queries a moment, a few times over. */
    private fun settle() {
        for (i in 0 until 6) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private companion object {
        const val CHANNEL = "lcluser"
    }
}
