package com.TelvoNia.Einkaufen5.util.watch.service

import android.content.Context
import android.util.Base64
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsPhoneToWatchShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Watches: a check-off the watch puts on the data layer checks the item off on the phone. */
@RunWith(RobolectricTestRunner::class)
class WatchCheckOffJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val channel = "user" + System.nanoTime()
    private val shoppingListId = "list" + System.nanoTime().toString().takeLast(8)

    /** It ends with a new AppSettings, so that the settings of this test stay out of later test classes. */
    @After
    fun forgetSettings() = SettingsTab.forgetSettings()

    @Test
    fun aCheckOffFromTheWatchChecksTheItemOff() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val controller = ShoppingListItemControllerFactory
            .createController(EnumItemType.ITEM, channel, context).apply { initialize() }
        controller.addItem("milk", shoppingListId, "")
        val milk = controller.getAllItemsOfList(shoppingListId).single()

        // what the watch sends: the item's ids as JSON, in URL-safe Base64 under "data"
        val fromWatch = DsPhoneToWatchShoppingListItem().also {
            it.groupId = channel
            it.shoppingListId = shoppingListId
            it.shoppingListItemId = milk.id
        }
        val payload = Base64.encodeToString(
            ObjectMapper().writeValueAsBytes(fromWatch), Base64.NO_WRAP or Base64.URL_SAFE
        )
        val request = PutDataMapRequest.create("/data/mark_shopping_list_item_as_checked_off")
        request.dataMap.putString("data", payload)
        val item: DataItem = Wearable.getDataClient(context).putDataItem(request.asPutDataRequest()).result
        val changed = object : DataEvent {
            override fun getType() = DataEvent.TYPE_CHANGED
            override fun getDataItem() = item
        }

        val service = Robolectric.setupService(DataLayerListenerService::class.java)
        service.onDataChanged(DataEventBuffer(listOf<DataEvent>(changed)))

        assertEquals(1, controller.countCheckedShoppingListItems(shoppingListId))
    }
}
