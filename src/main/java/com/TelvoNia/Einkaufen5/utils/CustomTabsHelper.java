/*
 * Opens web pages in a Custom Tab in the given toolbar colour, in a browser that supports Custom
 * Tabs, else in any browser. An instance keeps a connection to that browser (bind first, unbind
 * when done) so that it is warmed up and the page opens faster; prepare connects and waits for
 * nothing.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

public class CustomTabsHelper {

    private final int toolbarColor;
    private final Activity activity;

    private CustomTabsClient client;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;

    public CustomTabsHelper(int toolbarColor, Activity activity) {
        this.toolbarColor = toolbarColor;
        this.activity = activity;
    }

    /**
     * Opens the page without a kept connection.
     */
    public static void openUrl(Activity activity, String url, int toolbarColor) {
        launch(activity, url, toolbarColor, null);
    }

    private static void launch(Activity activity, String url, int toolbarColor, CustomTabsSession session) {
        Uri uri = Uri.parse(url);
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            // No browser supports Custom Tabs: any browser opens the page.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No browser at all: the page is not opened.
            }
            return;
        }
        CustomTabsIntent.Builder builder = session != null
                ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
        CustomTabsIntent intent = builder.setToolbarColor(toolbarColor).setShowTitle(true).build();
        intent.intent.setPackage(packageName);
        intent.launchUrl(activity, uri);
    }

    /**
     * Connects to the browser; does nothing when connected already or no browser supports
     * Custom Tabs.
     */
    public void bindCustomTabsService() {
        if (client != null || connection != null) {
            return;
        }
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                client.warmup(0L);
                session = client.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            connection = null;
        }
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection == null) {
            return;
        }
        activity.unbindService(connection);
        connection = null;
        client = null;
        session = null;
    }

    public void prepare() {
        bindCustomTabsService();
    }

    public void launchUrl(String url) {
        launch(activity, url, toolbarColor, session);
    }

    public void openUrl(String url) {
        launchUrl(url);
    }
}
