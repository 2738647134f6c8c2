/*
 * Sets up pull-to-refresh on a SwipeRefreshLayout so that pulling it restarts sync. When sync is
 * off, the spinner stops at once. When the device is offline, an internet dialog is shown.
 * Otherwise a background connectivity check runs, and only a 204 result leads to SyncRestarter.
 * The nested callbacks pass the listener along so that restart results are posted to the main
 * looper. From there they either stop with the dialog, or finish by clearing the spinner,
 * reinitialising the Couchbase database and calling onRefreshFinished.
 */
package com.TelvoNia.Einkaufen5.util

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import callbacks.ErrorFinishCallback
import callbacks.StatusCallback

import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.dialog3.DialogHelper

object SwipeRefreshHelper {

    fun setupRefresh(
        activity: FragmentActivity,
        swipeRefreshLayout: SwipeRefreshLayout,
        onRefreshFinished: (() -> Unit)? = null
    ) {
        // Replaces any listener set on this layout before. onRefreshFinished is invoked only on
        // the sync-off path or after a successful restart, not on the offline or error paths.
        swipeRefreshLayout.setOnRefreshListener(RefreshListener(activity, swipeRefreshLayout, onRefreshFinished))
    }

    private class RefreshListener(
        private val activity: FragmentActivity,
        private val layout: SwipeRefreshLayout,
        private val onRefreshFinished: (() -> Unit)?
    ) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            // If sync is not aktive dont refresh layout
            if (!AppSettings.getInstance(activity).isUsingSync) {
                layout.isRefreshing = false
                onRefreshFinished?.invoke()
                return
            }

            // Check if there is a internet connection
            if (!ConnectivityChecker.isConnected(activity)) {
                try {
                    DialogHelper.showCheckInternetDialog(activity)
                    layout.isRefreshing = false
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            } else {
                // BackgroundExecutor reports the result as a status code through
                // StatusCodeCallback. That callback keeps this listener so it can post later
                // results.
                BackgroundExecutor.checkInternetConnection(StatusCodeCallback(activity, layout, this))
            }
        }

        private fun scheduleRefreshStop() {
            // Posting to the main looper means the dialog and the spinner change run on the main
            // thread, whichever thread the restart callback fires on.
            Handler(Looper.getMainLooper()).post {
                stopRefreshing(activity, layout)
            }
        }

        private fun scheduleCallback() {
            Handler(Looper.getMainLooper()).post {
                finishRefresh(layout, onRefreshFinished)
            }
        }

        // ---------------------------------------------------------------------

        private class StatusCodeCallback(
            private val activity: FragmentActivity,
            private val layout: SwipeRefreshLayout,
            private val listener: RefreshListener
        ) : StatusCallback {

            override fun onStatusChanged(statusCode: Int) {
                // 204 is the only status treated as reachable. Any other code, for example 200 or
                // 500, goes straight to stopRefreshing and shows the internet dialog.
                if (statusCode == 204) {
                    SyncRestarter.restartSync(activity, RefreshResultCallback(listener))
                } else {
                    stopRefreshing(activity, layout)
                }
            }
        }

        // ---------------------------------------------------------------------

        private class RefreshResultCallback(
            private val listener: RefreshListener
        ) : ErrorFinishCallback {

            /**
             * A restart error is sent to the dialog path, and a finished restart to finishRefresh.
             * Both are posted through the listener.
             */
            override fun onError() = listener.scheduleRefreshStop()
            override fun onFinish() = listener.scheduleCallback()
        }
    }

    // =========================================================================

    private fun finishRefresh(layout: SwipeRefreshLayout, function: (() -> Unit)?) {
        layout.isRefreshing = false
        // The database is reinitialised before the caller's callback runs.
        SingletonApp.getInstance().initCouchbaseDatabase()
        function?.invoke()
    }

    private fun stopRefreshing(activity: FragmentActivity, layout: SwipeRefreshLayout) {
        try {
            // Shared by non-204 statuses and restart errors. It shows the same dialog as the
            // offline branch of onRefresh.
            DialogHelper.showCheckInternetDialog(activity)
            layout.isRefreshing = false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
