package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, for moving a screen's content fully out of sight.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
