/*
 * Picks the backup creator for where the user's data is kept: the synced documents while a sync
 * session is stored, else the local database.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.export;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class BackupCreatorFactory {

    public static BackupCreator create(Context context) {
        if (AppPreferences.getInstance(context).hasSession()) {
            return new CouchBackupCreator(context);
        }
        return new LocalBackupCreator(context);
    }
}
