/*
 * Whether the ad banner shows: not for users who bought the ad-free or premium version (the
 * billing controller's answer, kept in the settings), and shown through the Appodeal stand-in.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.appodeal.ads.Appodeal;

public class AppodealAds {

    static final String KEY_AD_FREE = "old_ads_ad_free";

    /**
     * Stores whether the user is ad-free; true when the billing controller could answer.
     */
    public static boolean updateAdsState(PurchaseController purchases, Context context) {
        if (purchases == null) return false;
        boolean adFree = purchases.isAdFree() || purchases.isPremium();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_AD_FREE, adFree).apply();
        return true;
    }

    public static boolean shouldShowAds(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AD_FREE, false);
    }

    public static void showAds(Activity activity) {
        Appodeal.show(activity, Appodeal.BANNER_VIEW);
    }
}
