/*
 * Prepares an editor screen before its layout is set: the theme and the rotation the user chose.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;

public class ActivityUtils {

    public static void prepare(Activity activity) {
        ThemeHelper.applyPrimaryTheme(activity);
        activity.setRequestedOrientation(AppPreferences.getInstance(activity).getRotationMode());
    }
}
