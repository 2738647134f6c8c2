package com.TelvoNia.Einkaufen5.util.view

import android.os.Build

/**
 * Checks the Android version the app runs on.
 */
object SdkVersionChecker {
    val instance: SdkVersionChecker
        get() = this

    fun isAtLeast(version: Int): Boolean = Build.VERSION.SDK_INT >= version
}
