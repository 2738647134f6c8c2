/*
 * Gives the settings their default values on the first start (values already set stay).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.R;

public class FirstStartHelper {

    public static void applyFirstStartDefaults(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.pref_general, false);
        PreferenceManager.setDefaultValues(context, R.xml.pref_sort_order, false);
        PreferenceManager.setDefaultValues(context, R.xml.pref_design, false);
        PreferenceManager.setDefaultValues(context, R.xml.pref_system_settings, false);
    }
}
