/*
 * Keeps the server's copy of this device's FCM registration token current. refreshRegistrationId
 * does nothing unless sync is enabled, the device is online and a Firebase user is signed in. It
 * then requests that user's ID token. Once the token arrives, onTokenFetched sends it together
 * with the registration token to the server asynchronously, and right away registers the token
 * locally through FcmRegistrar without waiting for the server's answer.
 */
package com.TelvoNia.Einkaufen5.util.service.helperServiceFirebaseMessaging

import android.content.Context
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.webCalls.DsFcmRegIdHandlerRequest
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.PayloadSerializer
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fcm.FcmRegistrar
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles FCM token lifecycle: fetching a new Firebase JWT and uploading the
 * registration ID to the server.
 */
object TokenUploader {

    fun refreshRegistrationId(regToken: String, context: Context) {
        val isUsingSync = AppSettings.getInstance(context).isUsingSync
        if (!isUsingSync || !ConnectivityChecker.isConnected(context)) return

        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        // Passing false lets Firebase return a cached ID token instead of forcing a refresh. The
        // listener runs later, so this method returns before any upload happens.
        currentUser.getIdToken(false).addOnCompleteListener { task: Task<GetTokenResult> ->
            onTokenFetched(regToken, context, task)
        }
    }

    private fun onTokenFetched(
        regToken: String,
        context: Context,
        task: Task<GetTokenResult>,
    ) {
        // A failed or empty token result stops both the server upload and the local registration.
        if (!task.isSuccessful) return
        val jwt = task.result?.token ?: return // Return when not able to get jwt
        uploadRegId(jwt, regToken)

        // This runs even if the upload below was skipped or later fails, because uploadRegId only
        // enqueues the request.
        val lib = FcmRegistrar(SingletonApp.getInstance().userName, context)
        lib.init()
        lib.register(regToken)
    }

    private fun uploadRegId(jwt: String, regToken: String) {
        try {
            val userName = SingletonApp.getInstance().userName
            // The payload carries both the plain user name and its hashed form, plus the JWT so
            // the server can authenticate the request.
            val hashedUserId = UtilHash.hashUserId(userName)
            val payload =
                DsFcmRegIdHandlerRequest(
                    regToken, hashedUserId, jwt, userName,
                    1,
                )

            val apiService = ListerApiClient.getRetrofit().create(ListerWebService::class.java)
            val base64Payload = PayloadSerializer.toBase64Json(payload) // Can be null
            // A serialization failure yields null and ends the upload silently, with nothing
            // recorded.
            if (base64Payload == null) return
            val call = apiService.registerFcmRegId(base64Payload)
            // enqueue runs the call off the calling thread, and its outcome arrives only in
            // TokenUploadCallback.
            call.enqueue(TokenUploadCallback())
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private class TokenUploadCallback : Callback<ResponseBody> {
        override fun onResponse(
            call: Call<ResponseBody>,
            response: Response<ResponseBody>,
        ) {
            // No action needed on success
            try {
                // HTTP error statuses also arrive here as a response, and they are neither checked
                // nor reported.
                response.body()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        override fun onFailure(
            call: Call<ResponseBody>,
            t: Throwable,
        ) {
            // No action needed on failure
            FirebaseCrashlytics.getInstance().recordException(t)
            // Only transport-level failures, such as no connection or a timeout, reach this method
            // and are recorded.
            t.printStackTrace()
        }
    }
}
