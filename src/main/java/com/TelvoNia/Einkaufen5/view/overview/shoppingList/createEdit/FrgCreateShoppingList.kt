/*
 * Creates a new shopping list in a group of a document channel from the form values held by the
 * parent class. onViewCreated reads the channel and group name from the arguments, then sets up
 * the pager with a "create" adapter and the toolbar. submitShop and submitList run the same path:
 * fall back to the "GENERAL" shop if none was chosen, call createOverviewEntries, and on success
 * navigate to the new list's screen with its details in a bundle. An exception or a non-success
 * result shows a failure dialog and the screen stays open.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import shop.ShopController

/**
 * Fragment to create a new Shoppinglist.
 */
class FrgCreateShoppingList : FrgCreateEditShoppingListParent() {
    /**
     * The group name for the shopping list.
     */
    private lateinit var groupName: String

    // ---------------------------------------------------------------------------------------------
    // Initializing
    // ---------------------------------------------------------------------------------------------

    /**
     * Reads the arguments that was passed along.
     *
     * Gets the channel of the document and the group name.
     */
    private fun readArguments() {
        // Both !! calls throw NullPointerException when their key is missing from the arguments.
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
            groupName = it.getString("groupName")!!
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Validation
    // ---------------------------------------------------------------------------------------------
    // Handles submitting fields to persist the shopping list etc...
    // ---------------------------------------------------------------------------------------------

    override fun submitShop() {
        // A new controller is built and initialized on each submit, so it works on the current
        // stored data.
        val controller = ShoppingListOverviewController(documentChannel, requireContext())
        controller.initialize()

        // Read below as a status at index 0 and, on SUCCESS, the created list at index 1.
        val result: List<Any?>

        try {
            // If no shop was selected use the general/default shop.
            if (shop == null) {
                val shopController = ShopController(documentChannel, requireContext())
                shopController.resetShops()
                // If no "GENERAL" shop is found, shop stays null and the checkNotNull below throws
                // IllegalStateException, which the catch handles.
                shop = shopController.findShop("GENERAL")
            }

            result = controller.createOverviewEntries(
                documentChannel,
                groupName,
                shoppingListName,
                checkNotNull(shop),
                sortVariant,
                sortFlags
            )
        } catch (e: Exception) {
            // The context lines are logged before recordException so they go with the recorded
            // report.
            FirebaseCrashlytics.getInstance().log("documentChannel = $documentChannel")
            FirebaseCrashlytics.getInstance().log("groupName = $groupName")
            FirebaseCrashlytics.getInstance().log("shoppingListName = $shoppingListName")
            FirebaseCrashlytics.getInstance().log("dsShop = $shop")
            FirebaseCrashlytics.getInstance().log("enumSortVariant = $sortFlags")
            FirebaseCrashlytics.getInstance().recordException(e)
            // Also prints the trace to the log output.
            e.printStackTrace()

            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "xWQJ7KpC")
            }
            // Returning here leaves result unread on the failure path, so the code below only runs
            // after a successful call.
            return
        }

        if (result[0] == EnumReturnValue.SUCCESS) {
            // The cast depends on the second element being the created DsOverviewShoppingList
            // whenever the status is SUCCESS.
            val dsOverviewShoppingList = result[1] as DsOverviewShoppingList

            val bundle = Bundle()
            bundle.putString("documentChannel", documentChannel)
            bundle.putString("id", dsOverviewShoppingList.id)
            bundle.putString("name", dsOverviewShoppingList.name)
            bundle.putString("shopName", dsOverviewShoppingList.dsOverviewShoppingListShop.name)
            bundle.putString("shopId", dsOverviewShoppingList.dsOverviewShoppingListShop.id)
            bundle.putInt("sortVariant2", dsOverviewShoppingList.sortVariant2)
            // Progress comes from the controller as a percent for the new list.
            bundle.putInt("progress", controller.getProgressPercent(dsOverviewShoppingList))

            // The shopping list screen gets the channel, id, name, shop and sort values in this
            // bundle.
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_frg_create_shopping_list_to_frg_shopping_list, bundle)
        }else{
            // Any status other than SUCCESS shows the failure dialog, only while attached.
            if(activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "kPNw5WeE")
            }
        }
    }

    override fun submitList() {
        // Creating a list does the same work from either submit path.
        submitShop()
    }

    /**
     * Inject create adapter
     */
    override fun createPagerAdapter(): ShoppingListPagerAdapter {
        // "create" selects the pager's create mode.
        return ShoppingListPagerAdapter("create", childFragmentManager, lifecycle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read before the pager and toolbar are set up; the submit methods need
        // documentChannel and groupName.
        readArguments()
        setupViewPager()
        setupToolbar()
        
        
        // Tracking
        AnalyticsTracker.getInstance()?.trackScreen("Create shopping list")
    }


}
