/*
 * Lets the space that a dismissed banner blocked come back on a new day.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class BlockSpaceReset {

    private static final String KEY_BLOCK_SPACE = "block_space";

    public static void removeBlockSpacePref(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY_BLOCK_SPACE).apply();
    }
}
