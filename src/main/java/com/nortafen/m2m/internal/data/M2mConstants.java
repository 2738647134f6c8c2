/*
 * Gathers the broadcast action names, limits and timing values the service shares, adding them to
 * the build-generated constants it extends.
 */
package com.nortafen.m2m.internal.data;

import android.os.Build;

import com.nortafen.m2m.data.Constants_BuildGenerated;

public final class M2mConstants extends Constants_BuildGenerated {

    /**
     * Every action below except DISPLAY_INTERSTITIAL_ACTION, and the config log tag, starts with
     * this prefix, so changing it renames them together.
     */
    public static final String PREFIX = "inmarket.";
    public static final String BLE_STATE_ACTION = PREFIX + "BLESTATE";
    public static final String MONITORING_ACTION = PREFIX + "MONITORING";
    public static final String RANGING_ACTION = PREFIX + "RANGING";
    public static final String FERAL_BEACON_ACTION = PREFIX + "FERALBEACON";
    public static final String M2M_ACTION = PREFIX + "M2M";
    /**
     * A fully qualified name without the shared prefix, unlike the other actions.
     */
    public static final String DISPLAY_INTERSTITIAL_ACTION = "com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL";
    public static final int NOTIFICATION_ID = 31337;
    public static final int MAX_RETRIES = 10;
    public static final int DEFAULT_RETRY_COUNT = 10;
    public static final String FERAL_BEACON_COOLDOWN_KEY = "feralBeaconCoolDown";
    /**
     * 40 * 1000 = 40,000 milliseconds, which is 40 seconds; the long literal makes the product a
     * long.
     */
    public static final long TIMEOUT_MS = 40 * 1000L;

    /**
     * Worked out once when the class loads, from the running device's SDK level, so callers can
     * branch on it without repeating the check.
     */
    public static final boolean SUPPORTS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final boolean SUPPORTS_JELLY_BEAN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
}
