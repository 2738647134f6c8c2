package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;

/**
 * Opens Amazon's shop from a screen (see AmazonLinkOpener).
 */
public class AmazonLauncher {

    private final AmazonLinkOpener opener;

    public AmazonLauncher(String screenName, Activity activity) {
        this.opener = new AmazonLinkOpener(screenName, activity);
    }

    public void open() {
        opener.openLink();
    }
}
