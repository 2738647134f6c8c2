/*
 * Stand-in for the Appodeal ad SDK: no ad service is reachable, so nothing is loaded or shown.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import com.appodeal.ads.utils.Log;

public final class Appodeal {
    public static final int BANNER_VIEW = 64;

    private Appodeal() {
    }

    public static void initialize(Context context, String appKey, int adTypes) {
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setTesting(boolean testing) {
    }

    public static void setLogLevel(Log.LogLevel logLevel) {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static void hide(Activity activity, int adTypes) {
    }

    public static void onResume(Activity activity, int adTypes) {
    }
}
