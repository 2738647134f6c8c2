/*
 * Reacts to a connectivity check result: code 204 starts a sign-in with stored credentials, and
 * the resulting auth events go to a FirebaseAuthCallback that carries the optional retry listener.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.widget.Toast
import callbacks.RetryCallback
import callbacks.StatusCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthCalls

class ConnectionStatusListener(private val context: Context, private val lstnSession: RetryCallback?): StatusCallback {
    override fun onStatusChanged(statusCode: Int) {
        if (statusCode == 204) {
            FirebaseAuthCalls().signInWithStoredCredentials(
                context,
                FirebaseAuthCallback(context, lstnSession)
            )
        } else {
            // Every code other than 204 is treated as offline and only shows a short toast; no
            // sign-in is attempted and the retry listener is never called.
            Toast.makeText(
                context,
                context.getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
