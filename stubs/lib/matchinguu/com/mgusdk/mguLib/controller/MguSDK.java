/*
 * Stand-in for the matchinguu SDK's entry point (a location-based offers service that no
 * registry serves; the tree holds only some of its util and service classes): it keeps the
 * location-based services switch and runs nothing.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import android.content.Context;

public class MguSDK {

    private static MguSDK instance;

    private boolean locationBasedServices;

    public static synchronized MguSDK getInstance(Context context) {
        if (instance == null) {
            instance = new MguSDK();
        }
        return instance;
    }

    public void setLocationBasedServices(boolean enabled) {
        this.locationBasedServices = enabled;
    }
}
