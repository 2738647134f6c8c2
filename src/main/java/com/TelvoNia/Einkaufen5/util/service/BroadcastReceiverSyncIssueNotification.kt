/*
 * Handles the two action buttons of the sync issue notification. Each button dismisses the
 * notification with ID 1004, then either opens a pre-filled support email or a localized help
 * page, and logs the click to Analytics. The support path builds the subject from the app version
 * and a feedback addendum. It appends a device and account report capped at 1000 characters and
 * hands it to any app that accepts text/plain sends. Package info comes from a helper that picks
 * the API-specific PackageManager call.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class BroadcastReceiverSyncIssueNotification: BroadcastReceiver() {

    override fun onReceive(context: Context, paramIntent: Intent) {
        val action = paramIntent.action

        // A null action, or any action other than these two, does nothing.
        if (action != null) {
            if (action == "SUPPORT") {
                val nMgr =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nMgr.cancel(1004)

                // A null subject selects the default feedback subject in sendSupportEmail; the
                // error code ends the report body.
                sendSupportEmail(null, "GaW9Ts3Z", context)

                Analytics.getInstance()?.sendEvent("notification-click", "sync issue", "SUPPORT")
            } else if (action == "HELP CENTER") {
                val nMgr =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nMgr.cancel(1004)

                // German devices get the German help page and all others the English one;
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                if (LanguageChecker.isGerman()) {
                    val i =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/de/faq/troubleshoot1/"))
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(i)
                } else {
                    val i =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/en/faq/troubleshoot1/"))
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(i)
                }

                Analytics.getInstance()?.sendEvent("notification-click", "sync issue", "HELP CENTER")
            }
        }
    }

    private fun sendSupportEmail(paramSubject: String?, errorCode: String, context: Context) {

        val sb = StringBuilder()

        // If the package lookup fails, only the version prefix is lost: the addendum is still
        // appended, so the subject parentheses hold just the addendum.
        try {
            val p = getPackageInfo(context)
            sb.append(p.versionName)
            sb.append(" ")
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        sb.append(context.resources.getString(R.string.feedback_addendum))

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(context.resources.getString(R.string.support_email_address))
        )

        // Example: version "5.1" and addendum "A" give "<feedback_subject> (5.1 A)", or
        // "<paramSubject> (5.1 A)" when a subject is passed.
        if (paramSubject == null) {
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.resources.getString(R.string.feedback_subject) + " (" + sb + ")"
            )
        } else {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "$paramSubject ($sb)")
        }

        // A report of 1250 characters is cut to its first 1000. A null report, from a failed
        // package lookup, stays null and is put as null text.
        var msgString: String? = buildErrorReport(errorCode, context)
        msgString?.let {
            if (it.length >= 1000) {
                msgString = it.substring(0, 1000)
            }
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, msgString)

        emailIntent.type = "text/plain"
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Starting fails when no app handles the send, for example; the exception is recorded and
        // a long toast is shown instead of crashing the receiver.
        try {
            context.startActivity(emailIntent)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            Toast.makeText(
                context,
                context.getString(R.string.info_device_rooted),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Joins, in fixed order, two leading blank lines, device model, manufacturer and product,
     * Android codename and SDK level, app version, the user name from SingletonApp labelled UUID,
     * and the error code without a trailing newline. It returns null only when the package lookup
     * throws NameNotFoundException.
     */
    private fun buildErrorReport(errorCode: String, context: Context): String? {
        try {
            val sb = StringBuilder()

            sb.append("\n\n")
            sb.append("=============================")
            sb.append("\n")

            sb.append("Model: ")
            sb.append(Build.MODEL)
            sb.append("\n")

            sb.append("Device: ")
            sb.append(Build.MANUFACTURER)
            sb.append("(")
            sb.append(Build.PRODUCT)
            sb.append(")")
            sb.append("\n")

            sb.append("Android-Version: ")
            sb.append(Build.VERSION.CODENAME)
            sb.append("(")
            sb.append(Build.VERSION.SDK_INT)
            sb.append(")")
            sb.append("\n")

            sb.append("App-Version: ")
            sb.append(getPackageInfo(context).versionName)
            sb.append("\n")

            sb.append("=============================")
            sb.append("\n")

            sb.append("UUID: ")
            sb.append(SingletonApp.getInstance().getUserName())
            sb.append("\n")

            sb.append("Error code: ")
            sb.append(errorCode)

            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return null
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getPackageInfo(context: Context): PackageInfo {
        // API 33 and later needs the PackageInfoFlags overload; older levels use the int overload,
        // and 0 requests no extra package details.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0),
            )
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
    }
}
