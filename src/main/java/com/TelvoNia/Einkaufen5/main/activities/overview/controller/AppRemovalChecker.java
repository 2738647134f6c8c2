/*
 * Notices that the app was removed and installed again (its first install time changed while the
 * preferences came back from a backup) and drops the session of the earlier install, which the
 * server no longer knows.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class AppRemovalChecker {

    private static final String KEY_FIRST_INSTALL_TIME = "first_install_time";

    private final Context context;

    public AppRemovalChecker(Context context) {
        this.context = context;
    }

    public void check() {
        long installTime;
        try {
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        long storedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_FIRST_INSTALL_TIME, 0L);
        if (storedTime != installTime) {
            if (storedTime != 0L) {
                AppPreferences.getInstance(context).clearSessionId();
            }
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_FIRST_INSTALL_TIME, installTime).apply();
        }
    }
}
