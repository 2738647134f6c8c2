package com.TelvoNia.Einkaufen5.main.activities.customTabs;

import android.content.Context;
import android.support.customtabs.CustomTabsClient;

/**
 * Finds the browser that opens Custom Tabs (the user's default one when it can), or null when no
 * installed browser supports them.
 */
public class CustomTabsPackageResolver {

    public static String resolvePackage(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
