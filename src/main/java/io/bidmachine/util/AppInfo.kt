/*
 * Caches the app label and version name in private file-level variables, and reads PackageManager
 * only while a cache is empty. isDebuggable reads the manifest flags on every access. reset clears
 * both caches and the public debuggable value.
 */
package io.bidmachine.util

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Holds application-level information such as:
 * - Application name
 * - Application version
 * - Debug mode flag
 *
 * This file acts as a lightweight cache to avoid repeatedly querying
 * [PackageManager]. Name and version are lazily resolved from the provided [Context]
 * and stored for reuse. Call [reset] to invalidate cached data.
 */
private var cachedAppName: String? = null

/**
 * Stays null until appVersion reads a non-null versionName.
 */
private var cachedAppVersion: String? = null

/** Holds the application debuggable flag. */
var debuggable: Boolean? = null

/**
 * Returns the application's displayable name (from `android:label`).
 *
 * The value is resolved only once and then cached for subsequent calls.
 */
val Context.appName: String
    get() = cachedAppName ?: packageManager
        .getApplicationLabel(applicationInfo)
        .toString()
        .also { name ->
            cachedAppName = name
        }

/**
 * Returns the application's version name (from `versionName`).
 *
 * The value is resolved only once and cached for subsequent calls.
 * Returns null if version information is unavailable.
 */
val Context.appVersion: String?
    get() = cachedAppVersion ?: runCatching {
        // Failures such as a missing package yield null, and null is never cached, so every later
        // access queries PackageManager again.
        packageManager.getPackageInfo(packageName, 0).versionName
    }.getOrNull()?.also { version ->
        cachedAppVersion = version
    }

/**
 * Determines whether the application was built in debug mode.
 *
 * Reads the `ApplicationInfo.FLAG_DEBUGGABLE` flag from the manifest.
 */
val Context.isDebuggable: Boolean
    get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/**
 * Clears all cached application information.
 *
 * After calling this method, values will be re-resolved from the system
 * on the next access.
 */
fun reset() {
    // After this, the next appName or appVersion access reads PackageManager again.
    cachedAppName = null
    cachedAppVersion = null
    debuggable = null
}
