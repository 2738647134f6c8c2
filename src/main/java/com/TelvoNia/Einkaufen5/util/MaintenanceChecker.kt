/*
 * Asks a fixed maintenance endpoint, asynchronously and traced by Firebase Performance, whether
 * the user must be told about the app's status. A 231 response shows a dialog on the UI thread,
 * and its call-to-action opens a fixed web page in a custom tab tinted with the primary color.
 * getInstance must run before checkMaintenance, because the client and request are created only
 * there.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import androidx.core.content.res.ResourcesCompat
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

//MaintenanceChecker class to check for maintenance status
class MaintenanceChecker private constructor() {

    companion object {
        /**
         * The client and request are shared beside the instance and are built once, together with
         * it.
         */
        private var instance: MaintenanceChecker? = null
        private var httpClient: OkHttpClient? = null
        private var request: Request? = null

        fun getInstance(): MaintenanceChecker? {
            // The first call creates the instance, client and request together; later calls return
            // the same instance and build nothing.
            if (instance == null) {
                instance = MaintenanceChecker()
                httpClient = OkHttpClient()
                request = Request.Builder()
                    .url("https://maintenance.app.example/lifeline/")
                    .build()
            }
            return instance
        }

    }

    fun checkMaintenance(activity: Activity) {
        // Both values are force-unwrapped, so calling this before getInstance throws a
        // NullPointerException.
        FirebasePerfOkHttpClient.enqueue(httpClient!!.newCall(request!!), object : Callback {
            // A network failure is only recorded; the user sees nothing.
            override fun onFailure(call: Call, e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Any other status, including error codes, does nothing.
                    if (response.code == 231) {
                        // HTTP 231 triggers the lifeline dialog
                        // Make sure to run dialog on UI thread
                        activity.runOnUiThread {
                            // The activity is captured by both the UI-thread block and the dialog
                            // callback, so it is used when the response arrives and again when the
                            // user taps the action.
                            DialogHelper.showCtaDialog(
                                R.string.lifeline_title,
                                R.string.lifeline_description,
                                R.string.open_website,
                                activity,
                                object : DoneCallback {
                                    override fun onDone() {
                                        val colorPrimary: Int = ResourcesCompat.getColor(
                                            activity.resources, R.color.primary_color, null
                                        )
                                        val customTabLauncher = CustomTabLauncher(colorPrimary, activity)
                                        customTabLauncher.prepare()
                                        customTabLauncher.launchUrl(
                                            "https://app.example/html/lifeline/app-was-removed-from-the-play-store.html"
                                        )
                                    }
                                } )
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                } finally {
                    response.close()
                }
            }
        })
    }
}
