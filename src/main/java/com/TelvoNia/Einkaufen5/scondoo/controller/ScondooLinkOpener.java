/*
 * Opens a page of the cashback deal service in a Custom Tab in the service's colour.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;

public class ScondooLinkOpener {
    private final Activity activity;

    public ScondooLinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(String url) {
        CustomTabsHelper.openUrl(activity, url, ContextCompat.getColor(activity, R.color.scondoo_primary_color));
    }
}
