/*
 * Colour arithmetic.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Mixes two colours channel by channel: a ratio of 0 gives the first, 1 the second.
     */
    public static int blendColors(int from, int to, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float a = Color.alpha(from) * inverseRatio + Color.alpha(to) * ratio;
        final float r = Color.red(from) * inverseRatio + Color.red(to) * ratio;
        final float g = Color.green(from) * inverseRatio + Color.green(to) * ratio;
        final float b = Color.blue(from) * inverseRatio + Color.blue(to) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
