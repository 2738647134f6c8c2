package com.renlarix.sdk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.VisibleForTesting

import com.renlarix.sdk.StabilityHelper

/**
 * Launches an Intent with provided [url]. If there is no app on device to handle intent then
 * [onError] callback is invoked.
 * @param url string representation of URL to be launched
 * @param context valid Context
 * @param onComplete callback to be invoked in case of successful redirection to external app
 * @param onError callback to be invoked in case of error during intent invocation
 */
object UrlHandler {

    @VisibleForTesting
    fun createIntent(uri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // FLAG_ACTIVITY_NEW_TASK is required because the context passed in may be a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    @VisibleForTesting
    fun parseUri(url: String): Uri? {
        return Uri.parse(url)
    }

    @JvmStatic
    @JvmOverloads
    fun openBrowser(
        url: String,
        context: Context,
        onComplete: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        try {
            parseUri(url)?.let { uri ->
                val intent = createIntent(uri)

                // Checks for a handler first, so a missing app reports through onError instead of
                // throwing.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)

                    // Runs only after startActivity returns, so a launch failure goes to the catch
                    // block instead.
                    onComplete?.invoke()
                } else {
                    onError?.invoke()
                }
            }
        } catch (t: Throwable) {
            // Any failure while parsing or launching is logged and sent to onError rather than
            // thrown to the caller.
            StabilityHelper.logException(this, t)
            onError?.invoke()
        }
    }
}
