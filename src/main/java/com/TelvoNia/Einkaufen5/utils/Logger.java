/*
 * Debug log of the app's screens.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "Einkaufen";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
