/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

class ProximityServiceLauncher {

    static boolean isForegroundOnlyRequired() {
        return false;
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static void startService(Context context) {
    }

    static void refreshService(Context context) {
    }

    static void pauseService(Context context) {
    }

    static void resumeService(Context context) {
    }

    static void sendAction(Context context, String action, Bundle extras) {
    }

    static void showCreativeNotification(Context context, TrackResponse trackResponse) {
    }
}
