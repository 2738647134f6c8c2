/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

import android.content.Context;

class ProximitySettings {

    private static ProximitySettings instance;

    private boolean listenOnly;

    static synchronized ProximitySettings getInstance(Context context) {
        if (instance == null) {
            instance = new ProximitySettings();
        }
        return instance;
    }

    void setListenOnly(boolean listenOnly) {
        this.listenOnly = listenOnly;
    }

    /** No account of the service is set up here. */
    String getApiId() {
        return null;
    }

    String getApiSecret() {
        return null;
    }
}
