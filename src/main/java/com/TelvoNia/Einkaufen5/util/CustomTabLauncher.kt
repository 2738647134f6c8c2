package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a web page in a custom tab whose toolbar has the given colour. prepare builds the tab
 * intent; launchUrl builds it too when prepare was not called.
 */
class CustomTabLauncher(private val toolbarColor: Int, private val activity: Activity) {

    private var customTabsIntent: CustomTabsIntent? = null

    fun prepare() {
        customTabsIntent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build()
            )
            .build()
    }

    fun launchUrl(url: String) {
        if (customTabsIntent == null) prepare()
        customTabsIntent!!.launchUrl(activity, Uri.parse(url))
    }
}
