package com.TelvoNia.Einkaufen5.view.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.firebase.FirebaseApp
import extensions.getGeneralName
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import shop.ShopController
import java.time.Duration

/** The settings tests' shared steps: the main screen opened on the settings tab, its rows tapped, a list opened, and the settings singleton forgotten. */
internal object SettingsTab {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** AppSettings keeps the first application's preferences for the process; a test that changes them starts and ends with a new one. */
    @JvmStatic
    fun forgetSettings() {
        AppSettings::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [until] holds (30 s at most). */
    @JvmStatic
    fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        } while (!until() && System.currentTimeMillis() < end)
    }

    /** Starts the main screen as the app's own "navigate to settings" request does. */
    @JvmStatic
    fun open(): ActivityController<ActMain> {
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val controller = Robolectric.buildActivity(ActMain::class.java,
            Intent(context, ActMain::class.java).putExtra("navigate to", "settings")).setup()
        settle { screen(controller.get()) is FrgSettings }
        assertTrue(screen(controller.get()) is FrgSettings)
        return controller
    }

    /** The fragment that the main screen's navigation shows. */
    @JvmStatic
    fun screen(main: ActMain): Fragment =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** Taps the settings tab's row titled [title], then lets the main looper run. */
    @JvmStatic
    fun tapRow(main: ActMain, title: Int) {
        val rv = screen(main).requireView().findViewById<RecyclerView>(R.id.rv)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        val found = ArrayList<View>()
        rv.findViewsWithText(found, main.getString(title), View.FIND_VIEWS_WITH_TEXT)
        rv.findContainingItemView(found[0])!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Makes a list sorted by category in the general shop with [items], as the overview's wizard and the list screen do. */
    @JvmStatic
    fun newList(vararg items: String): DsOverviewShoppingList {
        val channel = SingletonApp.getInstance().userName
        val shops = ShopController(channel, context).apply { resetShops(); createGeneralShop() }
        val shop = shops.findShop("GENERAL")!!
        val name = "List " + System.nanoTime()
        val overview = ShoppingListOverviewController(channel, context).apply { initialize() }
        overview.createOverviewEntries(channel, String.getGeneralName(), name, shop, EnumSortVariant.fromString("category")!!, 0)
        val list = overview.getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).single { it.name == name }
        val itemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initialize() }
        for (item in items) itemController.addItem(item, list.id, shop.id)
        // the overview's progress, as the list screen updates it after an entry
        overview.updateShoppingListProgress(itemController.getAllItemsOfList(list.id), list.id)
        return list
    }

    /** Makes a list with [items] and opens it on the main screen as the overview does. */
    @JvmStatic
    fun openNewList(main: ActMain, vararg items: String) {
        val list = newList(*items)
        main.navController.navigate(R.id.frg_shopping_list, Bundle().apply { putString("id", list.id); putString("documentChannel", SingletonApp.getInstance().userName) })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ends the screen as Android does, so that it stops listening to the database before the next test. */
    @JvmStatic
    fun close(controller: ActivityController<*>?) {
        controller?.close()
    }
}
