/*
 * Stand-in for Firebase Crashlytics, the crash-reporting service. The real library can't start
 * here: it needs a Firebase project (google-services values, a Crashlytics build id) and its
 * component registrars in a merged manifest. This one reports nothing to a server; it writes what
 * the app hands it to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
