/*
 * Handles an add-to-list payload that arrives in the launching intent's extras. It first makes
 * sure at least one shopping list that is not a group exists. It then shows a dialog for choosing
 * a list, and the dialog's callback does all the writing: for each payload item it stores the
 * trimmed title as a known item and adds it to the chosen list unless an item with that name is
 * already there. After a successful pass it acknowledges the payload, shows a success toast and
 * closes. Each controller is initialized before its first query, and the activity ends either on
 * the empty-list path or in the callback.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialog4.DialogChooseShoppingList
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.veldarix.android.sdk.core.atl.AddToListContent

class ActVeldaRixAddItFromWebsite : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this@ActVeldaRixAddItFromWebsite)

        // Retrieve add-to-list content
        val atcContent: AddToListContent?

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13 only the untyped, deprecated getParcelable exists, so the overload
            // is chosen by SDK level. In both branches atcContent is null when the extras or the
            // key are missing.
            @Suppress("DEPRECATION")
            atcContent = intent.getExtras()?.getParcelable("addToListContent")
        } else {
            atcContent = intent.getExtras()?.getParcelable("addToListContent", AddToListContent::class.java)
        }

        // Send analytics
        val a = Analytics.getInstance()
        a?.sendEvent("VeldaRix", "clicked on ad")

        // Check if at least one shopping list exists
        val docChannel = SingletonApp.getInstance().userName
        val controller = ShoppingListOverviewController(docChannel, this@ActVeldaRixAddItFromWebsite)
        // The controller must be initialized before getAllShoppingLists is called on it.
        controller.initialize()
        // The lists come back in the user's chosen sort order, and this same list, groups
        // included, is handed to the dialog.
        val shoppingLists = controller.getAllShoppingLists(AppSettings.getInstance(this@ActVeldaRixAddItFromWebsite).sortOrderShoppingList)
        var listExists = false

        // The loop stops at the first entry that is not a DsGroup. For example, [group, group]
        // leaves listExists false, and [group, list] sets it true on the second entry.
        for (dsOverview in shoppingLists) {
            // Groups are not allowed
            if(dsOverview is DsGroup){
                continue
            }

            listExists = true
            break
        }

        // With no plain list there is nowhere to add items, so the activity shows a toast and
        // returns before any dialog is created.
        if(!listExists){
            Toast.makeText(this@ActVeldaRixAddItFromWebsite, R.string.no_other_shopping_list_available_for_copying, Toast.LENGTH_LONG).show()

            finish()
            return
        }

        // Display selection dialog
        val dialog = DialogChooseShoppingList.newInstance("Add to list", shoppingLists, object:
            OverviewCallback {
            override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {
                // Initialize controllers
                val itemController = ItemControllerFactory.createController(EnumItemType.ITEM, dsOverviewShoppingList.channels, this@ActVeldaRixAddItFromWebsite)
                itemController.initializeLists()

                // If the payload or its items are null, the callback returns here and skips the
                // acknowledgement, the analytics, the toast and finish.
                for(atc in atcContent?.items ?: return){
                    // Save item name in database
                    itemController.saveItem(atc.title.trim())

                    // Add to destination
                    val shoppingListItemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, dsOverviewShoppingList.channels, this@ActVeldaRixAddItFromWebsite)
                    // A fresh list-item controller is created and initialized for every payload
                    // item.
                    shoppingListItemController.initialize()

                    // Check if item already exists
                    val shoppingListItem = shoppingListItemController.getShoppingListItem(atc.title.trim(), dsOverviewShoppingList.id)

                    // The lookup uses the trimmed title within the chosen list's id. A name that
                    // is already present only triggers a toast and is not added again.
                    if(shoppingListItem == null){
                        // Create backing item
                        shoppingListItemController.addItem(atc.title.trim(), dsOverviewShoppingList.id, dsOverviewShoppingList.dsOverviewShoppingListShop.id)

                        // Update progress percentage
                        val controllerOverview = ShoppingListOverviewController(dsOverviewShoppingList.channels, this@ActVeldaRixAddItFromWebsite)
                        controllerOverview.initialize()
                        // Progress is recomputed from the list's full item set after each
                        // addition, so it includes items added earlier in this loop.
                        controllerOverview.updateShoppingListProgress(shoppingListItemController.getAllItemsOfList(dsOverviewShoppingList.id), dsOverviewShoppingList.id)
                    }
                    else {
                        Toast.makeText(this@ActVeldaRixAddItFromWebsite, R.string.already_added, Toast.LENGTH_LONG).show()
                    }
                }

                // Mark as clicked regardless on how earlier steps ended
                atcContent.acknowledge()

                // Send analytics
                val a = Analytics.getInstance()
                a?.sendEvent("VeldaRix", "added_to_list_AddIt_ad")

                // Show success toast
                val margin = DensityHelper.dpToPx(16f, this@ActVeldaRixAddItFromWebsite)
                ToastHelper.showToast(R.layout.toast_blue_checkmark, margin, this@ActVeldaRixAddItFromWebsite)

                // Close activity
                finish()
            }

        })

        dialog.show(supportFragmentManager, "dialog")

        // Fullscreen is requested after the dialog has been shown, so the activity's own window
        // hides the status bar behind the dialog.
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
