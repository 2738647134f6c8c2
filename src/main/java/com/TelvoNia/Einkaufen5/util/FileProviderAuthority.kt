package com.TelvoNia.Einkaufen5.util

import android.content.Context

/**
 * The authority of the app's file provider, as the manifest declares it.
 */
object FileProviderAuthority {
    fun getAuthority(context: Context): String = context.packageName + ".fileprovider"
}
