/*
 * The ad-free days a finished survey earns: the overview and the deals page store the end of that
 * cooldown in the "sharedprefs_pollfish" file under "timestamp".
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

public class PollfishHelper {

    public static boolean isPollfishCooldownActive(Context context) {
        long end = context.getSharedPreferences("sharedprefs_pollfish", Context.MODE_PRIVATE).getLong("timestamp", 0L);
        return System.currentTimeMillis() < end;
    }
}
