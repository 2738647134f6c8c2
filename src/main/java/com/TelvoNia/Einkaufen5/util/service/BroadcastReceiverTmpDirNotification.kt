/*
 * Handles the SUPPORT button of the temporary-directory notification. It dismisses the
 * notification with ID 1005, opens a pre-filled support email with a fixed subject and error code,
 * and logs the click. The email path mirrors the sync issue receiver: a version-and-addendum
 * suffix on the subject, a device report capped at 1000 characters, and an API-specific package
 * lookup.
 */
package com.TelvoNia.Einkaufen5.util.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class BroadcastReceiverTmpDirNotification: BroadcastReceiver() {

    override fun onReceive(context: Context, paramIntent: Intent) {
        val action = paramIntent.action

        // Putting the literal on the left makes a null action simply fail the test; any other
        // action is ignored.
        if ("SUPPORT" == action) {
            val nMgr =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nMgr.cancel(1005)

            sendSupportEmail("tmp dir not available", "WgCjgmLJ", context)

            Analytics.getInstance()?.sendEvent("notification-click", "tmp dir", "SUPPORT")
        }
    }

    private fun sendSupportEmail(subject: String, errorCode: String, context: Context) {
        val sb = StringBuilder()

        // If the package lookup fails, the subject becomes "tmp dir not available (<addendum>)"
        // with no version.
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
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "$subject ($sb)")

        // Example: a 1001-character report keeps its first 1000; a null report from a failed
        // lookup stays null.
        var msgString: String? = buildErrorReport(errorCode, context)
        msgString?.let {
            if (it.length >= 1000) {
                msgString = it.substring(0, 1000)
            }
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, msgString)

        emailIntent.type = "text/plain"
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // If no activity can take the send, the error is recorded and a long toast is shown rather
        // than crashing the receiver.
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
     * Only NameNotFoundException is caught, returning null; the lines are joined in a fixed order
     * ending with the error code.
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
            // The version is looked up again here, so a failure drops the whole report, not just
            // this line.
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
        // Chooses the PackageInfoFlags overload on API 33 and later and the int-flag overload
        // below it.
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
