/*
 * The pause between two survey offers: a day after the last one was shown.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PollfishHelper {

    static final String KEY_LAST_SHOWN = "pollfish_last_shown";
    private static final long COOLDOWN_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean isPollfishCooldownActive(Context context) {
        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAST_SHOWN, 0L);
        return System.currentTimeMillis() - last < COOLDOWN_MILLIS;
    }
}
