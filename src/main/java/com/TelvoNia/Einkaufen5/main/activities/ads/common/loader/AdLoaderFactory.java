/*
 * Makes the ad loader of the type that the ad chooser stored (AppPreferences.getAdLoaderType).
 * A plain stand-in: every type gets the same loader, which loads no ads.
 */
package com.TelvoNia.Einkaufen5.main.activities.ads.common.loader;

import android.app.Activity;

public class AdLoaderFactory {

    public static AdLoader create(int adLoaderType, Activity activity, AdConfig config) {
        return new AdLoader();
    }
}
