/*
 * Tells the Samsung devices on Android 5.x apart, whose material date and time pickers misdraw
 * in dialogs (the pickers then take the Holo dialog theme).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.os.Build;

public class SamsungDeviceHelper {

    public static boolean isSamsungLollipop() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1);
    }
}
