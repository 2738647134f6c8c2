package com.TelvoNia.Einkaufen5.view.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.Spinner
import android.widget.TextView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import shop.ShopController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.controller.widget.WidgetService
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.firebase.FirebaseApp
import extensions.getGeneralName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Widget: the home screen's configure step picks a list; the widget then shows that list's items,
 * its refresh button reloads them, and its title opens the list.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<*>>()

    /** The screens stop listening to the shared database before the next test. */
    @After
    fun closeTheScreens() = screens.forEach { it.close() }

    /** The service intent that the provider put into the widget's views. */
    private fun serviceIntentOf(widgetId: Int): Intent {
        val info: Any = ReflectionHelpers.getField<Map<Int, Any>>(shadowOf(AppWidgetManager.getInstance(context)), "widgetInfos")[widgetId]!!
        val views: RemoteViews = ReflectionHelpers.getField(info, "lastRemoteViews")
        for (action in ReflectionHelpers.getField<List<Any>>(views, "mActions")) {
            var type: Class<*>? = action.javaClass
            while (type != null) {
                for (field in type.declaredFields) {
                    field.isAccessible = true
                    val value = field.get(action)
                    if (value is Intent) return value
                }
                type = type.superclass
            }
        }
        throw AssertionError("no remote adapter in the widget's views")
    }

    private fun rowsOf(factory: RemoteViewsService.RemoteViewsFactory): List<String> = (0 until factory.count).map {
        factory.getViewAt(it).apply(context, FrameLayout(context)).findViewById<TextView>(R.id.widget_tv_item_name).text.toString()
    }

    @Test
    fun theConfiguredWidgetShowsTheListsItems() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val channel = SingletonApp.getInstance().userName
        val shops = ShopController(channel, context)
        shops.resetShops()
        shops.createGeneralShop()
        val shop = shops.findShop("GENERAL")!!
        val name = "Widget " + System.nanoTime()
        val overview = ShoppingListOverviewController(channel, context).apply { initialize() }
        overview.createOverviewEntries(channel, String.getGeneralName(), name, shop, EnumSortVariant.fromString("category")!!, 0)
        val lists = overview.getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
        val list = lists.single { it.name == name }
        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initialize() }
        for (item in listOf("Milk", "Bread", "Eggs")) items.addItem(item, list.id, shop.id)

        val widgets = AppWidgetManager.getInstance(context)
        val widgetId = shadowOf(widgets).createWidget(MyAppWidgetProvider::class.java, R.layout.widget_standard)
        val config = Robolectric.buildActivity(ActWidgetConfig::class.java,
            Intent(context, ActWidgetConfig::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().also { screens += it }.get()
        config.findViewById<Spinner>(R.id.spinner_shopping_list).setSelection(lists.indexOf(list))
        shadowOf(config).clickMenuItem(R.id.menu_create_widget)
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)

        val view = shadowOf(widgets).getViewFor(widgetId)
        assertEquals(name, view.findViewById<TextView>(R.id.list_name).text.toString())

        // The launcher binds the list view to the service named in the widget's views and asks its factory for the rows.
        val factory = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(serviceIntentOf(widgetId))
        factory.onCreate()
        assertEquals(setOf("Milk", "Bread", "Eggs"), rowsOf(factory).toSet())
        assertEquals(3, factory.count)

        // Refresh: a checked-off item leaves the widget, a new one comes in.
        val milk = items.getAllItemsOfList(list.id).single { it.name == "Milk" }
        items.updateShoppingListItemState(milk) // toggles the stored state
        items.addItem("Butter", list.id, shop.id)
        view.findViewById<View>(R.id.btn_refresh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        factory.onDataSetChanged()
        assertEquals(setOf("Bread", "Eggs", "Butter"), rowsOf(factory).toSet())

        // The title opens the list on the main screen.
        view.findViewById<View>(R.id.list_name).performClick()
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val main = Robolectric.buildActivity(ActMain::class.java, open).setup().also { screens += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.frg_shopping_list, main.navController.currentDestination!!.id)
        assertEquals(list.id, main.navController.currentBackStackEntry!!.arguments!!.getString("id"))
    }
}
