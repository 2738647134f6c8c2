/*
 * Sets the theme of a 2016-18 screen before its content view is set: the Christmas theme while
 * the settings ask for it, else the app theme that the current settings name (util.ThemeHelper),
 * for the screens of shopping lists (primary), recipes (secondary) and to-do lists (tertiary).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.TelvoNia.Einkaufen5.R;

public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        if (AppPreferences.getInstance(activity).isXmasTheme()) {
            activity.setTheme(R.style.ChristmasTheme);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.christmas_red));
            }
        } else {
            com.TelvoNia.Einkaufen5.util.ThemeHelper.INSTANCE.applyTheme(activity);
        }
    }

    public static void applyPrimaryTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void applySecondaryTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void applyTertiaryTheme(Activity activity) {
        applyTheme(activity);
    }
}
