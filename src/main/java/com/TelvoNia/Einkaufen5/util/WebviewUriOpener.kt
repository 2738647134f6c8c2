/*
 * Opens a URI in the app's own UtilWebviewActivity, passing it as the string extra "extra.url".
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

class WebviewUriOpener : CustomTabsLauncher.UriOpener {
    override fun openUri(activity: Activity?, uri: Uri?) {
        val intent = Intent(activity, UtilWebviewActivity::class.java)
        intent.putExtra("extra.url", uri.toString())
        // Needs a non-null activity.
        activity!!.startActivity(intent)
    }
}
