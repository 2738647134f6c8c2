/*
 * Registers the "Lister_ads" shared preferences file with Android's backup, so it is saved and
 * restored with the app's data.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.backup.BackupAgentHelper
import android.app.backup.SharedPreferencesBackupHelper

/**
 * Backup agent which backs up the ads preferences.
 */
class UtilBackupAgent : BackupAgentHelper() {
    override fun onCreate() {
        val prefFile = "Lister_ads"
        val key = "are_ads_hidden"
        val helper = SharedPreferencesBackupHelper(this, prefFile)
        // Restored data is routed to a helper by this key, so renaming it leaves earlier backups
        // unrestored.
        addHelper(key, helper)
    }
}
