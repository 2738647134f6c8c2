/*
 * Stand-in for the tracker of Google Analytics for Android SDK v1 (a jar download, served by no
 * registry; the analytics service can't be reached here). Sessions, page views and events are
 * dropped; dispatch sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private GoogleAnalyticsTracker() {
    }

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, Context context) {
    }

    public void trackPageView(String pageUrl) {
    }

    public void trackEvent(String category, String action, String label, int value) {
    }

    public boolean dispatch() {
        return false;
    }

    public void stopSession() {
    }
}
