/*
 * The overview's analytics: the day's use with its count, each opening of the overview and
 * whether the ad banner could be shown.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class OverviewAnalyticsController {

    private final Context context;

    public OverviewAnalyticsController(Context context) {
        this.context = context;
    }

    /**
     * Once a day: the number of days the app was used.
     */
    public void track() {
        AnalyticsTracker.getInstance(context).sendEvent("Overview", "daily use",
                String.valueOf(AppPreferences.getInstance(context).getTimesAppUsed()));
    }

    /**
     * Each time the overview comes to the front.
     */
    public void trackPeriodically() {
        AnalyticsTracker.getInstance(context).sendEvent("Overview", "opened", null);
    }

    public void setAdVisibility(boolean dataLoaded) {
        AnalyticsTracker.getInstance(context).sendEvent("Overview", "ad visibility",
                dataLoaded ? "data loaded" : "data not loaded");
    }
}
