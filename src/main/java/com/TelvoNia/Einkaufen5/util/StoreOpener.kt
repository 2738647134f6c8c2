/*
 * Opens the running app's own store listing. It first tries a market: URI. If starting that
 * activity throws, it falls back to the https store page and records the exception. Both intents
 * receive the same launch flags.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics

object StoreOpener {

    private fun openStoreListing(context: Context, appPackageName: String) {
        val uri = Uri.parse("market://details?id=" + appPackageName)

        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Allow Play Store activity to be opened in new task
            addLaunchFlags(this)
        }
        try {
            context.startActivity(intent)
        } catch (ex: Exception) {
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            ).apply {
                addLaunchFlags(this)
            }
            // This second start is not guarded. If it also throws, the exception propagates and
            // the recordException call below is skipped.
            context.startActivity(webIntent)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    private fun addLaunchFlags(intent: Intent) {
        // NO_HISTORY drops the store activity from the back stack once the user leaves it.
        // NEW_DOCUMENT opens it as its own document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    }

    fun openAppInStore(context: Context) {
        val id = context.packageName
        openStoreListing(context, id)
    }
}
