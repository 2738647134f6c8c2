/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

import android.content.Context;

class ProximityPreferences {

    private static boolean foregroundOnly;
    private static boolean paused;
    private static String apiId;
    private static String apiSecret;
    private static String customId;

    static boolean isForegroundOnly(Context context) {
        return foregroundOnly;
    }

    static void setForegroundOnly(Context context, boolean value) {
        foregroundOnly = value;
    }

    static void setPaused(Context context, boolean value) {
        paused = value;
    }

    static void setApiId(Context context, String value) {
        apiId = value;
    }

    static void setApiSecret(Context context, String value) {
        apiSecret = value;
    }

    static void setCustomId(Context context, String value) {
        customId = value;
    }

    static String getCustomId(Context context) {
        return customId;
    }
}
