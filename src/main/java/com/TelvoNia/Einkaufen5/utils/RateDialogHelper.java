/*
 * Asks once for a five-star rating, from the tenth day the app is used on, unless the user rated.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.main.activities.RateFiveStarsActivity;

public class RateDialogHelper {

    private static final String KEY_SHOWN = "rate_five_stars_shown";

    /**
     * @return true when the rating screen was opened
     */
    public static boolean openRateFiveStarsIfDue(Activity activity) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (preferences.hasRated() || preferences.getTimesAppUsed() < 10
                || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_SHOWN, true).apply();
        activity.startActivity(new Intent(activity, RateFiveStarsActivity.class));
        return true;
    }
}
