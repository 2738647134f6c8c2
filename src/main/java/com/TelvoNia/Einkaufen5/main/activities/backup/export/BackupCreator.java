/*
 * Makes a backup of the user's data in the version 1 backup format (DsBackupVersion1Local as
 * JSON): createBackup reads the data, getContent then gives the JSON. BackupCreatorFactory picks
 * the creator for where the data is kept.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.export;

import android.content.Context;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1Local;
import com.google.gson.Gson;

public abstract class BackupCreator {

    protected final Context context;

    private String content;

    BackupCreator(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the data into the backup.
     */
    protected abstract DsBackupVersion1Local readBackup();

    public void createBackup() {
        content = new Gson().toJson(readBackup());
    }

    /**
     * The JSON of the backup, null before createBackup.
     */
    public String getContent() {
        return content;
    }
}
