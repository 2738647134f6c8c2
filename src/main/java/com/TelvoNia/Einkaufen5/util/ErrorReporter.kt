/*
 * Composes support emails and hands them to an email app through an ACTION_SEND intent started by
 * ActivityIntentLauncher. Each body lists the device model, manufacturer, product, Android
 * codename and SDK level, app version name and SingletonApp's userName. sendFeedbackEmail also
 * adds session expiration and an error code, while sendTokenFeedback adds a token. A failed
 * package lookup is recorded to Crashlytics and the email still goes out without that part. If
 * launching throws, a toast with info_device_rooted is shown.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Functionality for logging errors or problems by the user.
 *
 *
 * Simply open a mail with a description of the error.
 */
class ErrorReporter(private val activity: Activity) {
    /**
     * Collect device info, app version, session expiration, UUID and error code.
     *
     * @return information for error sender with helpful information.
     */
    private fun buildErrorDetails(errorCode: String): String? {
        // Stays null when the package lookup throws, and that null later becomes the email's text
        // extra.
        var errorDetails: String? = null

        try {
            // Calls the int-flag overload directly rather than the getPackageInfo helper below.
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)

            errorDetails = "Model: " + Build.MODEL + "\n" +
                    "Device: " + Build.MANUFACTURER + "(" + Build.PRODUCT + ")\n" +
                    "Android-Version: " + Build.VERSION.CODENAME + "(" + Build.VERSION.SDK_INT + ")\n" +
                    "App-Version: " + pInfo.versionName + "\n\"=============================\n" +
                    "Session expiration: " + AppSettingsAccessor.get(activity).sessionExpDate + "\n" +
                    "UUID: " + SingletonApp.instance.userName + "\n" +
                    "Error code: " + errorCode + "\n" +
                    "=============================\n\n"
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return errorDetails
    }

    private fun getPackageInfo(context: Context): PackageInfo {
        // From API 33 the PackageInfoFlags overload is used; older levels use the int overload.
        // Both pass flags 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
    }

    /**
     * Collect device info, app version, session expiration and UUID.
     *
     * @return information for error sender with helpful information.
     */
    fun buildDeviceInfo(): String? {
        var deviceInfo: String? = null

        // Only NameNotFoundException is caught; any other exception propagates to the caller.
        try {
            deviceInfo = "===\n" +
                    "Model: " + Build.MODEL + "\n" +
                    "Device: " + Build.MANUFACTURER + "(" + Build.PRODUCT + ")\n" +
                    "Android-Version: " + Build.VERSION.CODENAME + "(" + Build.VERSION.SDK_INT + ")\n" +
                    "App-Version: " + getPackageInfo(activity).versionName + "\n===\n" +
                    "Session expiration: " + AppSettingsAccessor.get(activity).sessionExpDate + "\n" +
                    "UUID: " + SingletonApp.instance.userName + "\n\n"
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return deviceInfo
    }

    /**
     * Send a prepared feedback email.
     */
    @JvmOverloads
    fun sendFeedbackEmail(paramSubject: String? = null, errorCode: String = "") {
        // The subject suffix is the version name, a space, then feedback_addendum, all wrapped in
        // parentheses below. If the lookup fails, only the addendum remains.
        val appVersion = StringBuilder()

        try {
            appVersion.append(getPackageInfo(activity).versionName)
            appVersion.append(" ")
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        appVersion.append(activity.getString(R.string.feedback_addendum))

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.support_email_address)))
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            (paramSubject
                ?: activity.getString(R.string.feedback_subject)) + " (" + appVersion + ")"
        )
        // The default errorCode is an empty string, so the "Error code:" line is then left blank.
        var errorDetails = buildErrorDetails(errorCode)

        // Limit the mail body to 1000 characters
        if (errorDetails != null && errorDetails.length >= 1000) {
            errorDetails = errorDetails.substring(0, 1000)
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, errorDetails)
        emailIntent.setType("text/plain")
        try {
            ActivityIntentLauncher.startActivitySafely(activity, emailIntent)
        } catch (ex: Exception) { // Should be impossible to get here. Rooted devices may cause this though
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            Toast
                .makeText(activity, activity.getString(R.string.info_device_rooted), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Sending Token via Email to support
     *
     * @param newToken new Firebase Token.
     */
    fun sendTokenFeedback(newToken: String?) {
        val appVersion = StringBuilder()

        // Unlike sendFeedbackEmail, the subject here always starts with feedback_subject and uses
        // no parentheses.
        appVersion.append(activity.getString(R.string.feedback_subject))
        appVersion.append(" ")

        try {
            appVersion.append(getPackageInfo(activity).versionName)
            appVersion.append(" ")
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        appVersion.append(activity.getString(R.string.feedback_addendum))

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.support_email_address)))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appVersion.toString())

        val txt = StringBuilder()

        txt.append("Model: ")
        txt.append(Build.MODEL)
        txt.append("\n")
        txt.append("Device: ")
        txt.append(Build.MANUFACTURER)
        txt.append("(")
        txt.append(Build.PRODUCT)
        txt.append(")\n")
        txt.append("Android-Version: ")
        txt.append(Build.VERSION.CODENAME)
        txt.append("(")
        txt.append(Build.VERSION.SDK_INT)
        txt.append(")\n")

        // The "App-Version: " label is appended before the lookup. On failure it stays without a
        // value or newline, so "UUID:" follows on the same line.
        try {
            txt.append("App-Version: ")
            txt.append(getPackageInfo(activity).versionName)
            txt.append("\n")
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        txt.append("UUID: ")
        txt.append(SingletonApp.instance.userName)
        txt.append("\n")
        txt.append("Firebase Token: ")
        // A null token is appended as the text "null".
        txt.append(newToken)

        emailIntent.putExtra(Intent.EXTRA_TEXT, txt.toString())
        emailIntent.setType("text/plain")

        try {
            ActivityIntentLauncher.startActivitySafely(activity, emailIntent)
        } catch (ex: Exception) { // Should be impossible to get here. Rooted devices may cause this though
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            Toast
                .makeText(activity, activity.getString(R.string.info_device_rooted), Toast.LENGTH_LONG)
                .show()
        }
    }
}
