/*
 * Fallback for CustomTabsHelper.open: starts WebviewActivity with the link's string form in
 * EXTRA_URL, so the page still opens when no Custom Tabs browser exists.
 */
package com.TelvoNia.Einkaufen5.main.activities.customTabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebviewFallbackLauncher implements CustomTabsHelper.FallbackLauncher {

    @Override
    public void launch(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_URL, uri.toString());
        activity.startActivity(intent);
    }
}
