package app.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsSendShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.BackupFileStorage
import com.TelvoNia.Einkaufen5.util.FileProviderAuthority
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.firebase.FirebaseApp
import extensions.getGeneralName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopController

/** Share one shopping list as a file: the chooser gets the list's text and a file with its items. */
@RunWith(RobolectricTestRunner::class)
class ShareListJobTest {
    @Test
    fun listIsSharedAsFileWithItsItems() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the manifest's FirebaseInitProvider does this when the app starts
        if (FirebaseApp.getApps(activity).isEmpty()) FirebaseApp.initializeApp(activity)
        val channel = SingletonApp.getInstance().userName
        val shops = ShopController(channel, activity)
        shops.resetShops()
        shops.createGeneralShop()
        val shop = shops.findShop("GENERAL")!!
        val overview = ShoppingListOverviewController(channel, activity)
        overview.initialize()
        overview.createOverviewEntries(channel, String.getGeneralName(), "Market", shop, EnumSortVariant.fromString("category")!!, 0)
        val list = overview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).first { it.name == "Market" }
        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, activity)
        items.initialize()
        items.addItem("Milk", list.id, shop.id)
        items.addItem("Bread", list.id, shop.id)

        ShoppingListSender(list, activity).shareFile()

        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Milk"))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(FileProviderAuthority.getAuthority(activity), uri.authority)
        val file = BackupFileStorage.getFile(activity, "send_list", uri.lastPathSegment!!)
        val sent = JsonMapper.getMapper().readValue(file, DsSendShoppingList::class.java)
        assertEquals("Market", sent.dsOverviewShoppingList.name)
        assertEquals(setOf("Milk", "Bread"), sent.shoppingListItems.map { it.name }.toSet())
    }
}
