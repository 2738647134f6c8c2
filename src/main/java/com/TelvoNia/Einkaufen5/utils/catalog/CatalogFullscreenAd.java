/*
 * The full-screen catalog ad: for French, Italian and Spanish users, at most once a week.
 */
package com.TelvoNia.Einkaufen5.utils.catalog;

import android.content.Context;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.util.LanguageChecker;

public class CatalogFullscreenAd {

    private static final String KEY_LAST_SHOWN = "catalog_fullscreen_ad_last_shown";
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * True when the ad is due; the moment is then stored as its last showing.
     */
    public static boolean shouldShowCatalogAd(Context context) {
        if (!(LanguageChecker.INSTANCE.isFrench() || LanguageChecker.INSTANCE.isItalian()
                || LanguageChecker.INSTANCE.isSpanish())) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAST_SHOWN, 0L) < WEEK_MILLIS) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_LAST_SHOWN, now).apply();
        return true;
    }
}
