/*
 * Stand-in for Fabric Crashlytics' core (a crash-report service that no registry serves): called
 * members only; it records and sends nothing.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public void log(String message) {
    }

    public void logException(Throwable throwable) {
    }
}
