/*
 * Opens the Christmas requests screen once each December.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.main.activities.ChristmasRequestsActivity;

import java.util.Calendar;

public class ChristmasChecker {

    private static final String KEY_YEAR_SHOWN = "christmas_requests_year";

    /**
     * @return true when the Christmas screen was opened
     */
    public static boolean maybeOpenChristmasRequests(Activity activity) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (!DateHelper.isDecember()
                || PreferenceManager.getDefaultSharedPreferences(activity).getInt(KEY_YEAR_SHOWN, 0) == year) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(KEY_YEAR_SHOWN, year).apply();
        activity.startActivity(new Intent(activity, ChristmasRequestsActivity.class));
        return true;
    }
}
