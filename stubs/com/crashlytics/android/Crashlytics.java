/*
 * Stand-in for Fabric Crashlytics (a crash-report service that no registry serves): called
 * members only; it records and sends nothing.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static final Crashlytics instance = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return instance;
    }

    public static void logException(Throwable throwable) {
        instance.core.logException(throwable);
    }
}
