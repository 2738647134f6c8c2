/*
 * The 2016-18 version's debug log: its lines go to the platform log under one tag.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void logString(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logLong(long value) {
        Log.d(TAG, String.valueOf(value));
    }

    /**
     * Marks a place that is passed without anything to log.
     */
    public static void nothing() {
    }
}
