/*
 * Starts a server session from a Firebase ID token. startSessionIfOnline begins the chain:
 * connectivity check, ConnectionStatusListener, sign-in, FirebaseAuthCallback, then start here,
 * which sends an encoded CREATE_SESSION request whose response is handled asynchronously by
 * SessionResponseCallback.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import callbacks.RetryCallback
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsAuthClientRequest

object SessionCreator {
    @JvmStatic
    fun start(token: String, uuid: String, lstnSession: RetryCallback?, context: Context) {
        createSession(token, uuid, lstnSession, context)
    }

    /**
     * Initiates session creation
     *
     * @param lstnSession - nullable, if not null, its onRetry() is called
     *                    after successful session creation
     */
    private fun createSession(token: String, uuid: String, lstnSession: RetryCallback?, context: Context) {
        val retrofit = ListerApiClient.getRetrofit()
        val webService = retrofit.create(ListerWebService::class.java)

        val request = DsAuthClientRequest(
            "CREATE_SESSION",
            token,
            uuid,
            1
        )

        // If encoding returns null, no request is sent, so the retry listener is never called.
        val jsonBase64 = ObjectEncoder.toBase64Json(request) ?: return
        webService.authenticate(jsonBase64)
            .enqueue(SessionResponseCallback(context, lstnSession))
    }

    fun startSessionIfOnline(context: Context, lstnSession: RetryCallback? = null) {
        // Returns without any feedback when offline, whereas a failed connection check later shows
        // a toast.
        if (!ConnectivityChecker.isOnline(context)) return

        BackgroundExecutor.checkInternetConnection(ConnectionStatusListener(context, lstnSession))
    }
}
