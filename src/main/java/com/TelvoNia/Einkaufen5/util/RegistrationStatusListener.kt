/*
 * Turns the background status check into a registration attempt: only status 204 starts
 * FcmTokenRegistrar.requestIdToken, and every other code is ignored.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import callbacks.StatusCallback

class RegistrationStatusListener internal constructor(private val activity: Activity) : StatusCallback {
    override fun onStatusChanged(statusCode: Int) {
        if (statusCode == 204) {
            FcmTokenRegistrar.requestIdToken(activity)
        }
    }
}
