/*
 * Signs a user in to Firebase Authentication by email and password and reports the outcome through
 * an AuthCallback. Both public methods read the email from AppSettings. One also takes the
 * password from there, and the other takes it from the caller. Each starts an asynchronous sign-in
 * whose completion listener hands the finished task to a private handler, which calls
 * onSignInSuccess or onSignInFailure.
 */
package com.TelvoNia.Einkaufen5.controller.webCalls

import android.content.Context
import callbacks.AuthCallback
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

/**
 *
 * Class that handles authentication calls to our firebase server
 *
 *
 */
public class FirebaseAuthCalls {

    /**************************************************
     * Sign in the user with the stored email and password
     ***************************************************/

    private fun handleEmailSignInResult(
        callback: AuthCallback,
        task: Task<AuthResult>,
    ) {
        // The else branch catches every completed task that did not succeed, so exactly one
        // callback fires per finished sign-in.
        if (task.isSuccessful) {
            callback.onSignInSuccess(task.result)
        } // End of if.
        else if(!task.isSuccessful) {
            callback.onSignInFailure(task.exception!!)
        }
    }



    fun signInWithStoredCredentials(
        context: Context,
        lstnClientFirebase: AuthCallback,
    ) {
        val email = AppSettings.getInstance(context).email
        val password = AppSettings.getInstance(context).cipher
        // The !! assertions throw before any sign-in starts if either setting is null, so the
        // callback is not invoked then.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email!!, password!!)
            .addOnCompleteListener(
                OnCompleteListener<AuthResult> { task: Task<AuthResult> ->
                    handleEmailSignInResult(lstnClientFirebase, task)
                },
            )
    }

    /**************************************************
     * Sign in the user with given password
     ***************************************************/

    private fun handlePasswordSignInResult(
        callback: AuthCallback,
        task: Task<AuthResult>,
    ) {
        if (task.isSuccessful) {
            callback.onSignInSuccess(task.result)
        } // End of if.
        else if(!task.isSuccessful) {
            callback.onSignInFailure(task.exception!!)
        }
    }

    fun signInWithPassword(
        password: String,
        context: Context,
        lstnClientFirebase: AuthCallback,
    ) {
        val email = AppSettings.getInstance(context).email
        // Only the email comes from settings here, and a null email throws before the sign-in
        // begins.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email!!, password)
            .addOnCompleteListener(
                OnCompleteListener<AuthResult> { task: Task<AuthResult> ->
                    handlePasswordSignInResult(lstnClientFirebase, task)
                },
            )
    }
}
