/*
 * The 2016-18 screens' usage events, sent through the current version's tracker
 * (util.AnalyticsTracker), which honours the user's tracking setting.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;

import com.TelvoNia.Einkaufen5.util.AppSettings;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            // Reads the tracking setting from the first context's preferences.
            AppSettings.getInstance(context);
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public static AnalyticsTracker with(Context context) {
        return getInstance(context);
    }

    private AnalyticsTracker() {
    }

    /**
     * @param label describes the event's parameters; may be null
     */
    public void sendEvent(String category, String action, String label) {
        com.TelvoNia.Einkaufen5.util.AnalyticsTracker.Companion.getInstance().sendEvent(category, action, label);
    }

    public void trackEvent(String category, String action, String label) {
        sendEvent(category, action, label);
    }

    public void sendScreenEvent(String screenName) {
        com.TelvoNia.Einkaufen5.util.AnalyticsTracker.Companion.getInstance().trackScreen(screenName);
    }

    public void sendUpdateDialogShown() {
        sendEvent("Update", "Update dialog shown", null);
    }

    public void sendUpdateButtonClicked() {
        sendEvent("Update", "Update button clicked", null);
    }

    /**
     * @param name the item of the overview's top items that the user tapped
     */
    public void sendTopItemClicked(String name) {
        sendEvent("Top items", "Top item clicked", name);
    }

    /**
     * @param name the item that the user removed from the overview's top items
     */
    public void sendTopItemRemoved(String name) {
        sendEvent("Top items", "Top item removed", name);
    }

    /**
     * The user's choice whether usage data is sent.
     */
    public static class UsageDataSettings {

        /**
         * Forgets the choice, so the default (usage data on) holds again.
         */
        public static void reset(Context context) {
            AppSettings.getInstance(context).removePreference("pref_tracking_enabled");
        }
    }
}
