package com.TelvoNia.Einkaufen5.view.settings

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.settings.adapter.SortMenuItemAdapter
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.ActMain
import com.woxthebox.draglistview.DragListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Menu order: the settings tab's menu-order screen saves a dragged order, and an open list's toolbar shows its menu in that order. */
@RunWith(RobolectricTestRunner::class)
class MenuOrderJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var main: ActivityController<ActMain>? = null

    @Before
    fun forgetTheSettings() = SettingsTab.forgetSettings()

    /** The saved order stays with this test. */
    @After
    fun closeMainScreen() {
        SettingsTab.close(main)
        SettingsTab.forgetSettings()
    }

    @Test
    fun theSavedMenuOrderIsTheOpenListsMenuOrder() {
        val main = SettingsTab.open().also { main = it }.get()
        SettingsTab.tapRow(main, R.string.settings_visual_menu_items_title)
        assertTrue(SettingsTab.screen(main) is FrgSortMenuItems)

        // drag the last entry (select all) to the top, then save
        val adapter = SettingsTab.screen(main).requireView().findViewById<DragListView>(R.id.rv).adapter as SortMenuItemAdapter
        adapter.changeItemPosition(adapter.itemCount - 1, 0)
        SettingsTab.screen(main).requireView().findViewById<View>(R.id.frame_layout_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.settings, main.navController.currentDestination!!.id)
        assertTrue(AppSettings.getInstance(context).menuItemsShoppingList.startsWith("SELECT_ALL;ADD_ITEMS;"))

        SettingsTab.openNewList(main)
        val menu = SettingsTab.screen(main).requireView().findViewById<Toolbar>(R.id.toolbar).menu
        assertEquals(R.id.menu_shopping_list_select_all, menu.getItem(0).itemId)
        assertEquals(R.id.menu_shopping_list_add_items, menu.getItem(1).itemId)
    }
}
