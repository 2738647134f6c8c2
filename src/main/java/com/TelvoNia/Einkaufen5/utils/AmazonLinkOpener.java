package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver;

/**
 * Opens Amazon's shop in a Custom Tab and records from which screen it was opened.
 */
public class AmazonLinkOpener {

    private final String screenName;
    private final Activity activity;

    public AmazonLinkOpener(String screenName, Activity activity) {
        this.screenName = screenName;
        this.activity = activity;
    }

    public void openLink() {
        AnalyticsTracker.getInstance(activity).sendEvent(screenName, "amazon", null);
        CustomTabsHelper.openUrl(activity, AmazonUtils.AMAZON_URL,
                ThemeAttributeResolver.INSTANCE.resolveColorAttribute(activity, com.TelvoNia.Einkaufen5.R.attr.colorPrimary));
    }
}
