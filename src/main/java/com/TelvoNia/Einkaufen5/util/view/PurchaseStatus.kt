package com.TelvoNia.Einkaufen5.util.view

import android.content.Context
import com.TelvoNia.Einkaufen5.util.AppSettings

/**
 * Reads the purchase flags that BillingHelper stores from the store's answer.
 */
object PurchaseStatus {

    /** The one-time product that hides the banner at the bottom of the screen. */
    fun hasLifetimePurchase(context: Context): Boolean {
        return AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads_only", false)
    }

    /** The yearly and monthly subscriptions share one stored flag. */
    fun hasYearlySubscription(context: Context): Boolean {
        return AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads", false)
    }

    fun hasMonthlySubscription(context: Context): Boolean {
        return AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads", false)
    }

    /** The subscription that hides banner ads and catalogs. */
    fun hasThreeMonthSubscription(context: Context): Boolean {
        return AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads_and_catalogs", false)
    }
}
