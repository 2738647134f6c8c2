/*
 * Tells the user about a sync problem twice, first with a long toast and then with a message
 * dialog. Each step has its own try, so a failure is recorded to Crashlytics without stopping the
 * other.
 */
package app.dialog3

import android.content.Context
import android.widget.Toast
import com.TelvoNia.Einkaufen5.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

object SyncIssueNotifier {

    fun notifySyncIssue(context: Context) {
        try {
            Toast.makeText(context, R.string.lcl_user_sync_issue, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        try {
            DialogHelper.showSafeMessageDialog(R.string.lcl_user_sync_issue, context)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
