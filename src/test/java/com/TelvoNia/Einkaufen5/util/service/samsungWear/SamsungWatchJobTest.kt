package com.TelvoNia.Einkaufen5.util.service.samsungWear

import android.content.Context
import android.util.Base64
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsPhoneToWatchShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsPhoneToWatchShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import com.google.firebase.FirebaseApp
import com.samsung.android.sdk.accessory.SAPeerAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController

/**
 * Samsung watches: the watch connects to the accessory service, which serves it the open lists and
 * a list's unchecked items, and a check-off sent from the watch checks the item off on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class SamsungWatchJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var service: ServiceController<ServiceProviderSamsungWear>? = null

    @After
    fun stopTheService() {
        service?.destroy()
    }

    private fun encoded(value: Any): ByteArray = Base64.encode(JsonMapper.mapper.writeValueAsBytes(value), Base64.NO_WRAP)

    private fun decoded(data: ByteArray?): ByteArray = Base64.decode(data!!, Base64.NO_WRAP)

    @Test
    fun theWatchGetsTheListsAndItemsAndChecksAnItemOff() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val list = SettingsTab.newList("Milk", "Bread")
        service = Robolectric.buildService(ServiceProviderSamsungWear::class.java).create()
        val watch = SAPeerAgent()
        watch.requestServiceConnection(service!!.get())

        watch.send(200, ByteArray(0))
        val lists = JsonMapper.mapper.readValue(decoded(watch.receive(201, 30_000)), Array<DsPhoneToWatchShoppingList>::class.java)
        val onWatch = lists.single { it.shoppingListId == list.id }
        assertEquals(list.name, onWatch.shoppingListName)

        watch.send(203, encoded(onWatch))
        val items = JsonMapper.mapper.readValue(decoded(watch.receive(205, 30_000)), Array<DsPhoneToWatchShoppingListItem>::class.java)
        assertEquals(2, items.size)
        val milk = items.single { it.shoppingListItemNameAndDescription!!.contains("Milk") }

        watch.send(202, encoded(milk))
        val phoneItems = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, list.groupId, context)
            .apply { initialize() }.getAllItemsOfList(list.id)
        assertTrue(phoneItems.single { it.name == "Milk" }.isCrossedOff == 1)
        assertEquals(0, phoneItems.single { it.name == "Bread" }.isCrossedOff)
    }

    @Test
    fun theWatchAsksForTheItemsOfAListThatIsGone() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        service = Robolectric.buildService(ServiceProviderSamsungWear::class.java).create()
        val watch = SAPeerAgent()
        watch.requestServiceConnection(service!!.get())

        // a list that the watch still shows but that was deleted on the phone
        watch.send(203, encoded(DsPhoneToWatchShoppingList("group-1", "deleted-list", "Old list")))
        assertNull(watch.receive(205, 500))
    }
}
