/*
 * Runs a chain of asynchronous steps that ends with the device's FCM token on the server.
 * checkRegistration only starts a background status check, and RegistrationStatusListener calls
 * requestIdToken when that check reports 204. The Firebase ID token obtained there is passed as
 * jwt to fetchFcmToken. When the FCM token is usable, fetchFcmToken both enqueues the server call
 * in sendRegistration and hands the token to a new FcmRegistrar. Each step starts only after the
 * previous Task succeeded with a non-empty value, and a failure ends the chain after it is
 * recorded.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.webCalls.DsFcmRegIdHandlerRequest
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import app.dialog3.DialogHelper
import fcm.FcmRegistrar
import strings.defaultString

/**
 * Registers the device's FCM registration token with the web service for the
 * signed-in Firebase user.
 */
object FcmTokenRegistrar {

    /**
     * Asks Firebase Auth for the current user's ID token (without forcing a
     * refresh) and continues with [fetchFcmToken]. An empty token shows a
     * dialog instead. Failures are recorded in Crashlytics.
     */
    fun requestIdToken(activity: Activity) {
        // Without a signed-in user nothing happens: no dialog and no log entry.
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            // false lets Firebase return the cached ID token unless it has expired. The listeners
            // below are tied to the activity, so they are removed once it stops.
            user.getIdToken(false)
                .addOnCompleteListener(activity, OnCompleteListener { task: Task<GetTokenResult?> ->
                    if (!task.isSuccessful) {
                        // A canceled task also arrives here as unsuccessful but has no exception,
                        // so it just returns and the canceled listener writes the log line.
                        task.exception?.let {
                            FirebaseCrashlytics.getInstance().recordException(it)
                            it.printStackTrace()
                        }
                        return@OnCompleteListener
                    }
                    val tokenResult = task.result
                    var idToken: String? = null
                    if (tokenResult != null) {
                        idToken = tokenResult.getToken()
                    }
                    // A missing result and an empty token string both count as no token and show
                    // the dialog instead of continuing.
                    if (idToken != null && idToken.isNotEmpty()) {
                        fetchFcmToken(idToken, activity)
                    } else {
                        DialogHelper
                            .showFirebaseInstanceDialog(
                                String.defaultString(),
                                activity
                            )
                    }
                })
                .addOnFailureListener(activity) { e: Exception ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
                .addOnCanceledListener(activity) {
                    FirebaseCrashlytics.getInstance()
                        .log("FirebaseInstance: getToken canceled")
                }
        }
    }

    /**
     * Fetches the FCM registration token, sends it via [sendRegistration]
     * and hands it to [FcmRegistrar].
     */
    private fun fetchFcmToken(jwt: String, activity: Activity) {
        // Only the completion listener here is not tied to the activity, so it still runs after
        // the activity stops; the failure and cancel listeners are tied to it.
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(OnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        FirebaseCrashlytics.getInstance().recordException(it)
                        it.printStackTrace()
                    }
                    return@OnCompleteListener
                }
                val fcmRegId = task.result
                // A null or empty FCM token ends the chain silently, unlike the ID-token step,
                // which shows a dialog.
                if (fcmRegId != null && fcmRegId.isNotEmpty()) {
                    // sendRegistration only enqueues the request, so the FcmRegistrar steps run
                    // right away without waiting for the server's answer.
                    sendRegistration(jwt, fcmRegId)
                    // A new registrar is built on every call, using the user name as it is at this
                    // moment.
                    val registrar = FcmRegistrar(
                        SingletonApp.getInstance().getUserName(),
                        activity
                    )
                    registrar.init()
                    registrar.register(fcmRegId)
                }
            })
            .addOnFailureListener(activity) { e: Exception ->
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            .addOnCanceledListener(activity) {
                FirebaseCrashlytics.getInstance()
                    .log("FirebaseInstance: getFirebaseRegId canceled")
            }
    }

    /**
     * Sends the FCM registration token together with the ID token to the
     * web service.
     */
    private fun sendRegistration(jwt: String, regToken: String) {
        try {
            // The same user name goes into the request twice, once as it is and once through
            // UtilHash.hashUserId.
            val userId = SingletonApp.getInstance().getUserName()
            val request = DsFcmRegIdHandlerRequest(
                regToken,
                UtilHash.hashUserId(userId),
                jwt,
                userId,
                1
            )
            val callback = RegistrationResponseCallback()

            val retrofit = ListerApiClient.getRetrofit()
            val webService = retrofit.create(ListerWebService::class.java)

            val encoder = ObjectEncoder
            // The request is sent as a single Base64 string of its JSON form; if encoding returns
            // null, nothing is sent and nothing is logged.
            val base64 = encoder.toBase64Json(request)
            if (base64 != null) {
                val response = webService.registerFcmRegId(base64)
                // enqueue returns at once, and the reply or failure arrives later in
                // RegistrationResponseCallback.
                response.enqueue(callback)
            }
        } catch (e: Exception) {
            // Exceptions are recorded but not rethrown, so fetchFcmToken still goes on to
            // FcmRegistrar.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * When sync is in use and a connection is available, runs the status
     * check in the background and requests the ID token on status 204.
     */
    fun checkRegistration(activity: Activity) {
        if (AppSettings.getInstance(activity).isUsingSync()) {
            if (ConnectivityChecker.isConnected(activity)) {
                BackgroundExecutor.checkInternetConnection(RegistrationStatusListener(activity))
            }
        }
    }
}
