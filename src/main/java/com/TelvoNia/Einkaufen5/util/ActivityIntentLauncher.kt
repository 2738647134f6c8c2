package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Intent
import android.view.View

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper

/**
 * Helper for launching activity intents with common error handling.
 * Centralizes the "check activity exists, start, or show snackbar" pattern.
 */
object ActivityIntentLauncher {
    /**
     * Starts an activity with automatic validation.
     * If no activity can handle the intent, shows a snackbar with localized error message.
     *
     * @param activity The activity launching the intent
     * @param intent The intent to launch
     */
    fun startActivitySafely(activity: Activity, intent: Intent) {
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // would throw when no app handles the intent.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            val text = activity.getString(R.string.info_no_app_installed_intent)
            // The snackbar needs a view in the current layout to attach to.
            val view = activity.findViewById<View>(android.R.id.content)
            SnackbarHelper.showLongSnackbar(text, view)
        }
    }
}
