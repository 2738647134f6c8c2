/*
 * Opens catalog pages in a Custom Tab in the screen's colour: CustomTabsHelper under the names the
 * catalog screens use (warm up the browser connection when the screen starts, release it when
 * it ends).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;

public class UrlOpener extends CustomTabsHelper {

    public UrlOpener(int toolbarColor, Activity activity) {
        super(toolbarColor, activity);
    }

    public void warmUp() {
        bindCustomTabsService();
    }

    public void release(Activity activity) {
        unbindCustomTabsService(activity);
    }
}
