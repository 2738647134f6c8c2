/*
 * Values of the current theme's attributes: a colour, a dimension, a layout reference.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

    public static int resolveThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getThemeDimension(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        return (int) value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static int getThemeLayoutId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
