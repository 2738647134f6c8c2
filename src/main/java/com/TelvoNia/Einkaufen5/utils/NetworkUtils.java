/*
 * Connection checks of the 2016-18 screens, on the current version's ConnectivityChecker and its
 * connectivity check call (BackgroundExecutor: a 204 answer means the internet is reachable).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.TelvoNia.Einkaufen5.util.BackgroundExecutor;
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker;

import callbacks.StatusCallback;

public class NetworkUtils {

    private static final int HTTP_NO_CONTENT = 204;

    public interface ConnectionCallback {
        void onResult(boolean result);
    }

    /** A network that reaches the internet is active. */
    public static boolean isConnected(Context context) {
        return ConnectivityChecker.INSTANCE.isConnected(context);
    }

    /** Asked of the system again at this moment. */
    public static boolean isConnectedNow(Context context) {
        return ConnectivityChecker.INSTANCE.isOnline(context);
    }

    /** Connected over a network that isn't metered, such as Wi-Fi. */
    public static boolean isFastConnection(Context context) {
        return ConnectivityChecker.INSTANCE.isFastConnection(context);
    }

    /**
     * Asks the connectivity check server; the callback learns whether it answered with 204.
     */
    public static void checkInternet(final ConnectionCallback callback) {
        BackgroundExecutor.INSTANCE.checkInternetConnection(new StatusCallback() {
            @Override
            public void onStatusChanged(int statusCode) {
                callback.onResult(statusCode == HTTP_NO_CONTENT);
            }
        });
    }

    /**
     * The active network's type and subtype (such as "WIFI" or "MOBILE LTE") for a log line, or
     * "none" without one.
     */
    public static String getActiveNetworkInfo2(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + (info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? "" : " " + info.getSubtypeName());
    }
}
