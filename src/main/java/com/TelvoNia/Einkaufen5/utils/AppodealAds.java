package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Context;

import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.activity.ShoppingListActivity;
import com.appodeal.ads.Appodeal;

/**
 * The banner of the 2016-18 screens: shown to users who bought neither the premium version nor the
 * removal of ads and were no pro users before.
 */
public final class AppodealAds {

    private AppodealAds() {
    }

    /**
     * Whether the purchases that the controller knows of leave ads on.
     */
    public static boolean updateAdsState(PurchaseController controller, Activity activity) {
        return controller != null && !controller.isPremium() && !controller.isAdFree();
    }

    /**
     * Whether the user's settings allow ads: not for former pro users.
     */
    public static boolean shouldShowAds(Context context) {
        return !AppPreferences.getInstance(context).isFormerProUser();
    }

    /**
     * Starts the banner service for the main screen.
     */
    public static void initAds(MainActivity activity) {
        initBanner(activity);
    }

    /**
     * Starts the banner service for a shopping list's screen.
     */
    public static void initAds(ShoppingListActivity activity) {
        initBanner(activity);
    }

    private static void initBanner(Activity activity) {
        // No app key of the ad service is at hand: the service stand-in loads nothing.
        Appodeal.initialize(activity, "", Appodeal.BANNER_VIEW);
    }

    /**
     * Shows the banner in the activity's banner view.
     */
    public static void showAds(Activity activity) {
        Appodeal.show(activity, Appodeal.BANNER_VIEW);
    }
}
