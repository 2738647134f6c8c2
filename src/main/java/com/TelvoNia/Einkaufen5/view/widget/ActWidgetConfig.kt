/*
 * Configuration screen for a home screen widget: it reads the widget id from the launching intent,
 * fills one spinner with the user's shopping lists and another with theme names, and adds a
 * toolbar menu whose create item saves the chosen list and theme under that id. The create item
 * then draws the widget at once through MyAppWidgetProvider.showWidget and returns RESULT_OK with
 * the id. The result starts as RESULT_CANCELED, so leaving any other way tells the host not to
 * place the widget. shoppingLists is loaded once in onCreate and read both by the list spinner's
 * adapter and, by position, by the menu handler.
 */
package com.TelvoNia.Einkaufen5.view.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner

import app.binding.ActWidgetConfigBinding

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.widget.WidgetPreferences
import com.TelvoNia.Einkaufen5.controller.widget.adapter.AdapterSpinnerWidgetShoppingLists
import com.TelvoNia.Einkaufen5.controller.widget.adapter.AdapterSpinnerWidgetThemes
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumWidgetTheme
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ActWidgetConfig : BaseActivity() {

    /**
     * Key for the saved widget config and the id echoed back in the result; stays 0 when the
     * launching intent has no extras.
     */
    private var widgetId: Int = 0
    /**
     * Assigned in onCreate before any other method here runs; requireBinding throws if it is read
     * while still null.
     */
    private var binding: ActWidgetConfigBinding? = null
    /**
     * Assigned in onCreate before the spinners and menu are built; the menu handler indexes it
     * with the spinner position, so it must be the same list the adapter was given.
     */
    private lateinit var shoppingLists: List<DsOverviewShoppingList>

    private fun requireBinding(): ActWidgetConfigBinding = binding!!

    /**
     * initialize must run before the query; the lists come back in their BY_ORDER sort, which
     * fixes the spinner order.
     */
    private fun loadShoppingLists(): List<DsOverviewShoppingList> {
        val overviewController = ShoppingListOverviewController(
            SingletonApp.getInstance().userName, this
        )
        overviewController.initialize()
        return overviewController.getOrderedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
    }

    /**
     * Positions line up with the list: spinner position 2 stands for shoppingLists[2], the third
     * list.
     */
    private fun setUpShoppingListSpinner(shoppingLists: List<DsOverviewShoppingList>) {
        val adapter = AdapterSpinnerWidgetShoppingLists(
            context = this,
            layoutResource = R.layout.row_spinner,
            dropDownLayoutResource = R.layout.row_spinner_dropdown,
            textViewResourceId = R.id.row_spinner_tv,
            shoppingLists = shoppingLists
        )

        requireBinding().shoppingListSpinner.adapter = adapter
    }

    private fun setUpThemeSpinner() {
        // The menu handler maps the selected position straight to EnumWidgetTheme.entries, so this
        // array must name the themes in enum declaration order.
        val strings = resources.getStringArray(R.array.array_widget_themes)
        val adapter = AdapterSpinnerWidgetThemes(
            context = this,
            layoutResource = R.layout.row_spinner,
            dropDownLayoutResource = R.layout.row_spinner_dropdown,
            textViewResourceId = R.id.row_spinner_tv,
            themes = strings
        )
        requireBinding().themeSpinner.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated and set as content.
        ThemeHelper.applyTheme(this)
        binding = ActWidgetConfigBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)

        // Default outcome is cancel; only a successful create replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        val intent: Intent? = intent
        val extras: Bundle? = intent?.extras
        if (extras != null) {
            // A missing extra gives INVALID_APPWIDGET_ID, which the check below treats as nothing
            // to configure.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }

        // Loaded once here; the menu and spinner both read this same list afterwards.
        shoppingLists = loadShoppingLists()
        setUpShoppingListSpinner(shoppingLists)
        setUpThemeSpinner()
        setUpMenu()
    }

    private fun setUpMenu() {
        // The toolbar must be the action bar before the menu provider is added, so the inflated
        // menu shows on it.
        this.setSupportActionBar(requireBinding().toolbar)

        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_widget_config, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only the create item does work; every selection returns true, marking it
                // handled.
                if (menuItem.itemId == R.id.menu_create_widget) {
                    try {
                        // Make sure there is at least one list to choose from
                        if (shoppingLists.isEmpty()) {
                            Toast.makeText(this@ActWidgetConfig, "No shopping lists available. Create one first!", Toast.LENGTH_LONG).show()
                            return true
                        }

                        val listPos: Int = requireBinding().shoppingListSpinner.selectedItemPosition
                        // Example: with three lists and the second row selected, listPos is 1 and
                        // the second list is used.
                        val selectedList: DsOverviewShoppingList = shoppingLists[listPos]

                        val themePos: Int = requireBinding().themeSpinner.selectedItemPosition
                        // Example: themePos 0 picks the first declared EnumWidgetTheme.
                        val theme = EnumWidgetTheme.entries[themePos]

                        val prefs = WidgetPreferences(this@ActWidgetConfig)
                        // Saved before drawing so that later onUpdate calls can rebuild this
                        // widget from the stored config.
                        prefs.saveConfig(
                            appWidgetId = widgetId,
                            shoppingListId = selectedList.id,
                            documentChannel = selectedList.channels,
                            theme = theme
                        )

                        // Show widget
                        val widgetManager = AppWidgetManager.getInstance(this@ActWidgetConfig)
                        MyAppWidgetProvider.showWidget(
                            context = this@ActWidgetConfig,
                            appWidgetManager = widgetManager,
                            appWidgetId = this@ActWidgetConfig.widgetId,
                            dsOverviewShoppingList = selectedList,
                            documentChannel = selectedList.channels,
                            widgetTheme = theme
                        )

                        // Set result OK and finish (for home screen widgets)
                        val resultValue = Intent()
                        // The host expects the widget id back alongside RESULT_OK before it keeps
                        // the widget.
                        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                        setResult(Activity.RESULT_OK, resultValue)
                        finish()
                    } catch (e: Exception) {
                        // Logs the list size and selected item to help trace a bad index, then
                        // records the error; the screen stays open so the user can try again.
                        FirebaseCrashlytics.getInstance().log("shopping lists size = ${shoppingLists.size}")
                        FirebaseCrashlytics.getInstance().log("spinner pos = ${requireBinding().shoppingListSpinner.selectedItem}")
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        Toast.makeText(this@ActWidgetConfig, "Error! Please contact support. Widget.", Toast.LENGTH_LONG).show()
                    }
                }
                return true
            }
        }

        // The provider is tied to the root view's lifecycle owner at RESUMED; !! throws if the
        // root has no owner.
        this.addMenuProvider(
            /* provider = */ menuProvider,
            /* owner = */ requireBinding().root.findViewTreeLifecycleOwner()!!,
            /* state = */ Lifecycle.State.RESUMED
        )
    }
}
