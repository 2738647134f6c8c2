package com.TelvoNia.Einkaufen5.view.shoppingList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.barcodes.BarcodeManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.OverviewShoppingListCreator
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.google.firebase.FirebaseApp
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import shop.ShopController
import java.time.Duration

/**
 * Pending: waits for FrgShoppingList (the items part) to come into the build. Not run yet; if the
 * open list needs ActMain as its host, start it there instead of the plain activity below.
 * A scanned barcode that all items know puts its item on the open list.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScanJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val channel = "user" + System.nanoTime()
    private val manualOrder = EnumShoppingListItemSortVariant2.MANUAL.flag or
        EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag

    @Test
    fun aScannedKnownBarcodeAddsItsItem() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        ShopController(channel, context).apply { resetShops(); createGeneralShop() }
        val shop = ShopController(channel, context).apply { resetShops() }.findShop("GENERAL")!!
        val list = OverviewShoppingListCreator(CouchbaseManager.getInstance(context).couchHelper, channel, context)
            .createList(channel, "", "week", shop, 0, EnumSortVariant.SORT_ORDER, manualOrder)[1] as DsOverviewShoppingList
        ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }
            .saveNewItem("flour", DsCategory("GENERAL", "", "category", channel), DsUnit("GENERAL", "", "unit", channel), ArrayList())
        BarcodeManager(channel, context).apply { initialize() }
            .addBarcode("4001234567890", QueryCache.getInstance().getItem("flour", channel, context)!!)

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(R.style.DefaultTheme)
        controller.setup()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.act_main_container })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.act_main_container, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val graph = navHost.navController.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(R.id.frg_shopping_list)
        navHost.navController.setGraph(graph, Bundle().apply {
            putString("documentChannel", channel)
            putString("id", list.id)
            putString("name", "week")
            putString("shopName", "")
            putString("shopId", "GENERAL")
            putInt("sortVariant2", manualOrder)
            putInt("progress", 0)
        })
        ShadowLooper.idleMainLooper()
        val screen: Fragment = navHost.childFragmentManager.fragments.first()

        screen.requireView().findViewById<View>(R.id.include_autocomplete_textview_with_viewswitcher_imageButton_scan).performClick()
        ShadowLooper.idleMainLooper()
        // The scanner is a device: its answer comes back the way the scan contract reads it.
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4001234567890"))
        ShadowLooper.idleFor(Duration.ofMillis(300))

        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
            .apply { initialize() }.getAllItemsOfList(list.id)
        assertEquals(listOf("flour"), items.map { it.name })
    }
}
