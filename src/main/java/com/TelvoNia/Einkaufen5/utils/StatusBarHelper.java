/*
 * Gives the status bar the action-mode colour while a screen's selection mode is open.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;

public class StatusBarHelper {

    @SuppressLint("NewApi")
    public static void applyStatusBarColor(Activity activity) {
        if (VersionUtils.isLollipopOrHigher()) {
            activity.getWindow().setStatusBarColor(Color.DKGRAY);
        }
    }
}
