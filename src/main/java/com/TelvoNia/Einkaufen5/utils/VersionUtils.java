/*
 * Checks of the Android version the app runs on.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isAtLeast(int apiLevel) {
        return isApiLevelAtLeast(apiLevel);
    }

    public static boolean isLollipopOrHigher() {
        return isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isLollipopOrLater() {
        return isLollipopOrHigher();
    }

    /**
     * The status bar can be coloured from Lollipop on.
     */
    public static boolean supportsStatusBarColor() {
        return isLollipopOrHigher();
    }

    /**
     * Screens can be opened with custom animations (ActivityOptions) from Jelly Bean on.
     */
    public static boolean supportsCustomAnimations() {
        return isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }
}
