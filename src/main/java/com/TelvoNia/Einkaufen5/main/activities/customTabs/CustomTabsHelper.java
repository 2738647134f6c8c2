/*
 * Opens links in a browser that supports Custom Tabs and keeps an optional service connection to
 * it for warm-up and prefetch hints. The static open resolves a browser package and either pins
 * the intent to it or passes the link to a FallbackLauncher. For the connection, bind must come
 * first: its callback stores the client, warms it up and creates the session that getSession and
 * mayLaunch then reuse. unbind releases the service and drops client and session. client, session
 * and listener are shared between the connection callbacks and callers.
 */
package com.TelvoNia.Einkaufen5.main.activities.customTabs;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import java.util.List;

public class CustomTabsHelper {
    private CustomTabsClient client;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;
    private ConnectionListener listener;

    public static void open(Activity activity,
                            CustomTabsIntent intent,
                            Uri uri,
                            FallbackLauncher fallback) {

        // A null package means no installed browser supports Custom Tabs; with a null fallback as
        // well, the link is not opened at all.
        String packageName = CustomTabsPackageResolver.resolvePackage(activity);

        // No browser supporting Custom Tabs was found, so use the fallback
        if (packageName == null) {
            if (fallback != null) {
                fallback.launch(activity, uri);
            }
        } else {
            // Pinning the package makes the tab open in the same browser that was just resolved.
            intent.intent.setPackage(packageName);
            intent.launchUrl(activity, uri);
        }
    }

    public void unbind(Activity activity) {
        if (connection == null) {
            return;
        }
        activity.unbindService(connection);
        connection = null;
        client = null;
        session = null;

    }

    /**
     * Returns null while not connected, and clears any stale session then; once connected, the
     * first call creates a session and later calls return that same one.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }


    public interface ConnectionListener {
        void onConnected();
        void onDisconnected();
    }

    public interface FallbackLauncher {
        void launch(Activity activity, Uri uri);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early when already connected or bound, or when no suitable browser exists, so
     * repeated calls do nothing.
     */
    public void bind(Activity activity) {
        if (client != null || connection != null) {
            return;
        }

        String packageName = CustomTabsPackageResolver.resolvePackage(activity);

        if (packageName == null) {
            return;
        }

        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                client = customTabsClient;
                client.warmup(0L);
                if (listener != null) {
                    listener.onConnected();
                }
                getSession();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                client = null;
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        };

        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            connection = null;
        }
    }

    /**
     * Gives false without asking the browser whenever there is no client or no session; otherwise
     * returns the browser's answer for the hint.
     */
    public boolean mayLaunch(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles) {
        boolean retVal = false;
        if (client != null) {
            CustomTabsSession session = getSession();
            if (session != null) {
                 retVal = session.mayLaunchUrl(uri, // URL to load next
                         extras, // extras
                         otherLikelyBundles); // other URLs that might be loaded
            }
        }
        return retVal;
    }
}
