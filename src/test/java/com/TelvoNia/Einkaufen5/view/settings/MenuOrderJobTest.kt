package com.TelvoNia.Einkaufen5.view.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.settings.adapter.SortMenuItemAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.firebase.FirebaseApp
import com.woxthebox.draglistview.DragListView
import extensions.getGeneralName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopController

/** Menu order: the settings tab's menu-order screen saves a dragged order, and an open list's toolbar shows its menu in that order. */
@RunWith(RobolectricTestRunner::class)
class MenuOrderJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** AppSettings keeps the first application's preferences for the process; the saved order stays with this test. */
    @Before
    @After
    fun forgetTheSettingsInstance() {
        AppSettings::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun screen(main: ActMain): Fragment =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun theSavedMenuOrderIsTheOpenListsMenuOrder() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val main = Robolectric.buildActivity(ActMain::class.java,
            Intent(context, ActMain::class.java).putExtra("navigate to", "settings")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = screen(main).requireView().findViewById<RecyclerView>(R.id.rv)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 20000)
        val found = ArrayList<View>()
        rows.findViewsWithText(found, main.getString(R.string.settings_visual_menu_items_title), View.FIND_VIEWS_WITH_TEXT)
        rows.findContainingItemView(found[0])!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(main) is FrgSortMenuItems)

        // drag the last entry (select all) to the top, then save
        val adapter = screen(main).requireView().findViewById<DragListView>(R.id.rv).adapter as SortMenuItemAdapter
        adapter.changeItemPosition(adapter.itemCount - 1, 0)
        screen(main).requireView().findViewById<View>(R.id.frame_layout_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.settings, main.navController.currentDestination!!.id)
        assertTrue(AppSettings.getInstance(context).menuItemsShoppingList.startsWith("SELECT_ALL;ADD_ITEMS;"))

        val channel = SingletonApp.getInstance().userName
        val shops = ShopController(channel, context).apply { resetShops(); createGeneralShop() }
        val name = "Menu " + System.nanoTime()
        val overview = ShoppingListOverviewController(channel, context).apply { initialize() }
        overview.createOverviewEntries(channel, String.getGeneralName(), name, shops.findShop("GENERAL")!!, EnumSortVariant.fromString("category")!!, 0)
        val list = overview.getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).single { it.name == name }
        main.navController.navigate(R.id.frg_shopping_list, Bundle().apply { putString("id", list.id); putString("documentChannel", channel) })
        shadowOf(Looper.getMainLooper()).idle()
        val menu = screen(main).requireView().findViewById<Toolbar>(R.id.toolbar).menu
        assertEquals(R.id.menu_shopping_list_select_all, menu.getItem(0).itemId)
        assertEquals(R.id.menu_shopping_list_add_items, menu.getItem(1).itemId)
    }
}
