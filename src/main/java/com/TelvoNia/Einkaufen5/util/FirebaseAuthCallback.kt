/*
 * Handles the outcome of signing in with stored credentials. On success it asks the signed-in user
 * for a fresh ID token, stores the user's uid, and passes the token and uid to SessionCreator
 * together with the retry listener. Sign-in and token failures are reported to Crashlytics and
 * printed, and nothing is passed on.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import callbacks.AuthCallback
import callbacks.RetryCallback
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseAuthCallback(private val context: Context, private val lstnSession: RetryCallback?): AuthCallback {

    override fun onSignInSuccess(result: AuthResult) {
        // A result without a user ends the flow quietly, so the retry listener never hears of it.
        if (result.user == null) return

        // Passing true makes Firebase refresh the ID token instead of returning a cached one; the
        // result arrives asynchronously in the completion listener.
        result.user!!.getIdToken(true).addOnCompleteListener { task ->
            handleTokenResult(
                context,
                result,
                lstnSession,
                task)
        }
    }

    override fun onSignInFailure(e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
    }

    override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
    }

    companion object {

        private fun handleTokenResult(
            context: Context,
            result: AuthResult,
            lstnSession: RetryCallback?,
            task: Task<GetTokenResult?>
        ) {
            if (task.isSuccessful) {

                // The uid is stored as soon as the token task succeeds, even if the token itself
                // then turns out to be null and no session is started.
                AppPreferences.getInstance(context).setUuid(result.user!!.uid)

                val idToken = task.result

                // Exchange ID token for session token
                if (idToken?.token != null) {
                    SessionCreator.start(idToken.token!!, result.user!!.uid, lstnSession, context)
                }
            } else {
                // A failed task with no exception attached is dropped without any report.
                if (task.exception != null) {
                    FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                    task.exception!!.printStackTrace()
                }
            }
        }
    }
}
