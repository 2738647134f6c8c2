/*
 * Chooses one of three caller-supplied activity classes from two stored preferences. It returns
 * the portrait class whenever the override is off, the value is unrecognised, or reading settings
 * throws.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

object ActivityOrientationResolver {
    /**
     * Resolves which of the given activity classes to use, based on the app's
     * screen-orientation override preference.
     */
    fun resolveOrientationActivity(
        context: Context,
        actPortrait: Class<*>,
        actLandscape: Class<*>,
        actReversePortrait: Class<*>
    ): Class<*> {
        return try {
            val isOverridden = AppSettings.getInstance(context)
                .getBoolean("pref_is_screen_orientation_overridden", false)

            if (isOverridden) {
                val orientation = AppSettings.getInstance(context)
                    .getString("pref_screen_orientation", "portrait")
                // Only the exact strings "landscape" and "reversePortrait" pick other classes; any
                // other value, such as "sensor", yields actPortrait.
                when (orientation) {
                    "landscape" -> actLandscape
                    "reversePortrait" -> actReversePortrait
                    else -> actPortrait
                }
            } else {
                actPortrait
            }
        } catch (ex: Exception) {
            // Errors are reported and swallowed, so callers still get a usable class.
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            actPortrait
        }
    }
}
