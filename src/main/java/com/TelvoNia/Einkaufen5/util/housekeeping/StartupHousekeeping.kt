/*
 * Runs a fixed sequence of startup tasks from an Activity, one after another with no return value.
 * The steps are a push-token registration check, usage tracking and a billing connection. Next it
 * raises a launch counter and runs a series of DatasetFixer document repairs in the order written.
 * It ends with a maintenance check, migration of an old click preference, and deletion of a fixed
 * list of message ids through ShoppingListMessageController.
 */
package com.TelvoNia.Einkaufen5.util.housekeeping

import android.app.Activity
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.BillingHelper
import com.TelvoNia.Einkaufen5.util.DatasetFixer
import com.TelvoNia.Einkaufen5.util.FcmTokenRegistrar
import com.TelvoNia.Einkaufen5.util.MaintenanceChecker
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import shopping.list.messages.ShoppingListMessageController

class StartupHousekeeping {

    /**
     * Migrates the boolean pref_general_long_click to pref_click_setting: true becomes
     * "click_setting_1" and false becomes "click_setting_0". Clearing the old key afterwards makes
     * this run at most once. If the old key is absent, an existing pref_click_setting stays
     * untouched.
     */
    private fun updateClickSetting(activity: Activity) {
        if (AppPreferences.getInstance(activity).containsPreference("pref_general_long_click")) {
            if (AppPreferences.getInstance(activity).isGeneralLongClick) {
                AppPreferences.getInstance(activity)
                    .setString("pref_click_setting", "click_setting_1")
            } else {
                AppPreferences.getInstance(activity)
                    .setString("pref_click_setting", "click_setting_0")
            }
            AppPreferences.getInstance(activity).clearPreference("pref_general_long_click")
        }
    }

    fun runStartupTasks(activity: Activity) {
        FcmTokenRegistrar.checkRegistration(activity)

        val tracker = AnalyticsTracker.getInstance()
        // If no tracker instance is available, tracking is skipped without error. The maintenance
        // checker below is handled the same way.
        tracker?.trackUsage(activity)

        // Brings the subscription flags up to date with the store.
        BillingHelper.startBillingConnection(activity, activity)

        val appPrefs = AppPreferences.getInstance(activity)
        // Adds one per call, so a stored count of 4 becomes 5.
        appPrefs.timesAppUsed = appPrefs.timesAppUsed + 1

        // Housekeeping
        DatasetFixer.ensureDefaultDocuments(activity)

        DatasetFixer.fixGroupAttachment(activity)

        // Check program related data and fix it.
        DatasetFixer.startFixes(activity)

        // Runs after the repairs above, so it sees documents already adjusted by them.
        DatasetFixer.reportOldDocuments(activity)

        // Fixes a broken user profile.
        DatasetFixer.fixUserProfile(
            activity, SingletonApp.getInstance().userName
                    + "::userProfile"
        )

        // Fixes old shop category document.
        DatasetFixer.fixShopCategories(activity)

        // Fixes old general category Names
        DatasetFixer.fixGeneralCategoryNames(activity)

        // Barcode feature.
        DatasetFixer.fixMissingBarcodeDocuments(activity)

        val startupManager = MaintenanceChecker.getInstance()
        startupManager?.checkMaintenance(activity)

        // Clean old settings.
        updateClickSetting(activity)

        // Remove old messages
        val mc = ShoppingListMessageController(activity)
        // Called before any delete, so every delete below runs on an initialized controller.
        mc.initCouchHelper()
        // The same ids are passed on every launch, whether or not a message with that id still
        // exists.
        mc.delete("tenthAnniversary")
        mc.delete("keychainOrder")
        mc.delete("sale50")
        mc.delete("eleventhAnniversaryOverview")
        mc.delete("whatsAppToS")
        mc.delete("guideSaveTime")
        mc.delete("christmasAnnouncement2022")
        mc.delete("latestNews")
        mc.delete("easter2023")
        mc.delete("enableChristmasTheme2023")
        mc.delete("disableChristmasTheme2023A")
        mc.delete("disableChristmasTheme2023B")
        mc.delete("showAllChristmasAnimations2023")
        mc.delete("happyNewYear2024")
        mc.delete("subscriptionSale2024Jan")
        mc.delete("subscriptionSale2024Feb")
        mc.delete("subscriptionSale2024Mar")
        mc.delete("subscriptionSale2024Apr")
        mc.delete("priceJungle2023November")
        mc.delete("enableChristmasTheme2024")
        mc.delete("disableChristmasTheme2024A")
        mc.delete("disableChristmasTheme2024B")
        mc.delete("happyNewYear2025")
    }
}
