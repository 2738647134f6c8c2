/*
 * Brings the shared lists up to date on a new day: with the document sync on, the replication
 * starts again.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

import com.TelvoNia.Einkaufen5.singletons.SingletonApp;

public class SharedListSync {

    public static void syncSharedLists(Context context) {
        if (AppPreferences.getInstance(context).isNewSyncActive()) {
            SingletonApp.getInstance().restartReplication();
        }
    }
}
