package com.TelvoNia.Einkaufen5.view.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.ActEntry
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.shoppingList.FrgShoppingList
import com.TelvoNia.Einkaufen5.view.shoppingList.ShoppingListSimpleFragment
import com.google.android.material.bottomappbar.BottomAppBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Advanced settings, opened from the settings tab: the global sort order that an open list takes, and the restore of the defaults. */
@RunWith(RobolectricTestRunner::class)
class AdvancedSettingsJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun forgetTheSettings() = SettingsTab.forgetSettings()

    /** The changed settings stay with this test. */
    @After
    fun closeTheScreens() {
        screens.reversed().forEach { SettingsTab.close(it) }
        SettingsTab.forgetSettings()
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /** The advanced row of the settings tab, and the screen that it opens for a result. */
    private fun openAdvanced(): Triple<ActMain, Intent, ActPreferenceDynamic> {
        val main = SettingsTab.open().also { screens += it }.get()
        SettingsTab.tapRow(main, R.string.settings_title_advanced)
        val request = shadowOf(main).nextStartedActivityForResult.intent
        return Triple(main, request, start(ActPreferenceDynamic::class.java, request))
    }

    private fun <T : Preference> ActPreferenceDynamic.preference(key: String): T =
        (supportFragmentManager.findFragmentById(R.id.activity_settings_container) as PreferenceFragmentCompat).findPreference(key)!!

    @Test
    fun theGlobalSortOrderChosenInAdvancedSettingsSortsAnOpenList() {
        val (main, _, advanced) = openAdvanced()
        val sortOrder = advanced.preference<Preference>("pref_global_shopping_list_sort_variant2")
        assertFalse(sortOrder.isEnabled)
        advanced.preference<Preference>("pref_is_global_shopping_list_sort_variant_overridden").performClick()
        assertTrue(sortOrder.isEnabled)
        sortOrder.performClick()

        val chooser = start(ActPreferenceShoppingListSortOrderOverride::class.java, shadowOf(advanced).nextStartedActivity)
        chooser.findViewById<View>(R.id.card_view_az_sort_order).performClick()
        chooser.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.menu_ok, 0)
        assertTrue(chooser.isFinishing)
        assertEquals(EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag,
            AppSettings.getInstance(context).getInt("pref_global_shopping_list_sort_variant2", 0))

        // a list of its own sorted by category shows as a plain A-Z list
        SettingsTab.openNewList(main, "Milk")
        val list = SettingsTab.screen(main) as FrgShoppingList
        SettingsTab.settle { list.childFragmentManager.findFragmentById(R.id.frg_shopping_list_content_pane) != null }
        assertTrue(list.childFragmentManager.findFragmentById(R.id.frg_shopping_list_content_pane) is ShoppingListSimpleFragment)
    }

    @Test
    fun restoringTheDefaultsResetsTheAdvancedSettingsAndRestartsTheApp() {
        val (main, request, advanced) = openAdvanced()
        advanced.preference<Preference>("pref_single_line").performClick()
        assertTrue(AppSettings.getInstance(context).isSingleLine)

        val rows = (advanced.supportFragmentManager.findFragmentById(R.id.activity_settings_container) as PreferenceFragmentCompat).listView
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 20000)
        rows.findViewById<View>(R.id.view_restore_default_advanced_settings_button).performClick()
        assertFalse(AppSettings.getInstance(context).isSingleLine)
        assertTrue(advanced.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(advanced).resultCode)

        // the settings tab takes the result and starts the app afresh
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(main.isFinishing)
        assertEquals(ActEntry::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
