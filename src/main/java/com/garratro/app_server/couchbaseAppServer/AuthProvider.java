package com.garratro.app_server.couchbaseAppServer;

/**
 * How the user signed in to the sync account, as the sync server and the stored settings number
 * it (AdminRequest.authProvider, AppPreferences.getAuthProvider; 0 is none).
 */
public enum AuthProvider {
    GOOGLE(1),
    FIREBASE(2),
    FIREBASE_SINCE_FIREBASE_VERSION_10(3);

    private final int value;

    AuthProvider(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
