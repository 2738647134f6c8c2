package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a link in a browser that supports Custom Tabs, pinned to that browser; when the device has
 * none, the link goes to the UriOpener given as the fallback (with none, it is not opened).
 */
object CustomTabsLauncher {

    interface UriOpener {
        fun openUri(activity: Activity?, uri: Uri?)
    }

    fun launch(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: UriOpener?) {
        val packageName = CustomTabsClient.getPackageName(activity, null)
        if (packageName == null) {
            fallback?.openUri(activity, uri)
        } else {
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }
}
