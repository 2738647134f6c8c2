/*
 * Looks at the channel (group) of a synced list that could not be loaded and writes to the crash
 * log whether the device holds documents of it, so that a report tells a missing channel from a
 * broken document.
 */
package com.TelvoNia.Einkaufen5.utils.shopcheck.channel;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.crashlytics.android.Crashlytics;

public class ShopChecker {

    public static void check(Context context, String channel) {
        if (!AppPreferences.getInstance(context).hasSession()) {
            Crashlytics.getInstance().core.log("List not loaded (local list)");
            return;
        }
        boolean stored = channel != null && CouchHelper.getChannelNames(context).contains(channel);
        Crashlytics.getInstance().core.log("List not loaded; channel " + channel
                + (stored ? " is stored on the device" : " is not stored on the device"));
    }
}
