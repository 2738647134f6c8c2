/*
 * Signs the stored account in to Firebase Auth, then checks the local Couchbase profile for a
 * deletion flag and a matching password, and sends the user to a deleted-account, password-changed
 * or no-internet screen when a check fails. There are two entry points. startAutoLogin runs the
 * Activity flow on a new thread and reacts by starting screens and finishing the Activity.
 * checkUserCredentials runs the widget flow and reports only SUCCESS or ERROR through a
 * SaveResultCallback. In both flows an already signed-in Firebase user skips sign-in and goes
 * straight to the local check. Each screen is chosen among portrait, landscape and
 * reverse-portrait variants by ActivityOrientationResolver.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import callbacks.SaveResultCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeFirebaseLoginErrorNoInternet
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapePasswordChanged
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeUserAccountWasDeleted
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitFirebaseLoginErrorNoInternet
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitPasswordChanged
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitUserAccountWasDeleted
import com.TelvoNia.Einkaufen5.view.misc.ActFirebaseLoginErrorNoInternet
import com.TelvoNia.Einkaufen5.view.misc.ActPasswordChanged
import com.TelvoNia.Einkaufen5.view.misc.ActUserAccountWasDeleted
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.userprofile.CouchbaseProfiles
import app.dialog3.DialogHelper

/**
 * Firebase-auth login logic.
 *
 * Flows covered:
 *  - Auto-login  (startAutoLogin)
 *  - Re-authentication with a result callback (checkUserCredentials)
 *  - Local Couchbase credential verification  (verifyLocalProfile)
 */
object LoginHelper {

    // ------------------------------------------------------------------
    // Auto-login
    // ------------------------------------------------------------------

    /**
     * Starts an automatic login attempt in a background thread if sync is enabled.
     */
    fun startAutoLogin(activity: Activity) {
        // With sync off nothing is attempted. The work runs on a plain Thread, so any view work
        // further down has to be posted back to the UI thread.
        if (AppPreferences.getInstance(activity).isUsingSync) {
            Thread { loginInBackground(activity) }.start()
        }
    }

    // ------------------------------------------------------------------
    // Re-authentication with a result callback
    // ------------------------------------------------------------------

    /**
     * Re-authenticates and re-verifies the password against local Couchbase.
     */
    fun checkUserCredentials(docChannel: String, context: Context, lstnCheckUserCredentials: SaveResultCallback) {
        // With sync off, no Firebase or Couchbase check is made and the callback gets SUCCESS
        // synchronously.
        if (AppPreferences.getInstance(context).isUsingSync) {
            // A new sign-in is made only when no Firebase user exists. In that case the callback
            // fires later, from the task's completion listener, not before this method returns.
            if (null == FirebaseAuth.getInstance().currentUser) {
                val email = AppPreferences.getInstance(context).email
                val cipher = AppPreferences.getInstance(context).cipher
                // A null or empty stored email or cipher fails at once with ERROR, without
                // contacting Firebase.
                if (email.isNullOrEmpty() || cipher.isNullOrEmpty()) {
                    lstnCheckUserCredentials.onResult(EnumReturnValue.ERROR)
                    return
                }
                // The stored cipher is used as the Firebase password. Every outcome, success or
                // failure, goes to onWidgetSignInComplete, so the callback is answered from one
                // place.
                FirebaseAuth.getInstance()
                    .signInWithEmailAndPassword(
                        email,
                        cipher
                    )
                    .addOnCompleteListener { task ->
                        onWidgetSignInComplete(lstnCheckUserCredentials, docChannel, context, task)
                    }
            } else {
                // If a user is already signed in, only the local profile is checked, and its
                // result reaches the callback synchronously.
                checkCredentialsForWidget(docChannel, context, lstnCheckUserCredentials)
            }
        } else {
            lstnCheckUserCredentials.onResult(EnumReturnValue.SUCCESS)
        }
    }

    // ------------------------------------------------------------------
    // Private implementation
    // ------------------------------------------------------------------

    private fun loginInBackground(activity: Activity) {
        // The channel is read from SingletonApp, which is the same value onSignInSuccess compares
        // the Firebase uid against.
        loginWithStoredCredentials(SingletonApp.getInstance().documentChannel, activity)
    }

    /**
     * Attempts Firebase login with the stored email + password.
     * Posts UI work to the main thread.
     */
    private fun loginWithStoredCredentials(docChannel: String, activity: Activity) {
        // If a Firebase session already exists, sign-in is skipped. The return value of
        // verifyLocalProfile is ignored because that method starts the matching screen itself on
        // failure.
        if (null == FirebaseAuth.getInstance().currentUser) {
            val email = AppPreferences.getInstance(activity).email
            val cipher = AppPreferences.getInstance(activity).cipher
            // Both values must be non-null and non-empty before Firebase is called. Otherwise a
            // failure dialog is shown and nothing else happens.
            if (email != null && email.isNotEmpty() && cipher != null && cipher.isNotEmpty()) {
                // Success and failure get separate listeners. With no executor given, Play
                // Services tasks deliver them on the main thread.
                FirebaseAuth.getInstance()
                    .signInWithEmailAndPassword(email, cipher)
                    .addOnSuccessListener { onSignInSuccess(activity, docChannel, it) }
                    .addOnFailureListener { onSignInFailure(activity, docChannel, it) }
            } else {
                // No stored credentials.
                activity.runOnUiThread {
                    // Posted through runOnUiThread because this code runs on the background thread
                    // started by startAutoLogin.
                    DialogHelper.showActionFailedDialog(activity, "vodxC6dK")
                }
            }
        } else {
            // Verify user against local profile.
            verifyLocalProfile(docChannel, activity)
        }
    }

    private fun onSignInSuccess(activity: Activity, docChannel: String, authResult: AuthResult) {
        // A null user, or a uid different from the app's documentChannel, is treated as the
        // account no longer existing. Example: stored channel "abc" and signed-in uid "xyz" lead
        // to the deleted-account screen and the Activity is finished.
        val user = authResult.user
        if (user != null && user.uid == SingletonApp.getInstance().documentChannel) {
            // verifyLocalProfile already navigates on ERROR, so its result here only selects which
            // analytics event is sent.
            if (EnumReturnValue.SUCCESS == verifyLocalProfile(docChannel, activity)) {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "FirebaseAuth_no_exception")
            } else {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "FirebaseAuth_no_exception_deletion_field")
            }
        } else {
            // The signed-in user does not match the stored account.
            activity.startActivity(
                Intent(
                    activity,
                    ActivityOrientationResolver.resolveOrientationActivity(
                        activity,
                        ActUserAccountWasDeleted::class.java,
                        ActLandscapeUserAccountWasDeleted::class.java,
                        ActReversePortraitUserAccountWasDeleted::class.java
                    )
                )
            )
            // Finishing the current Activity keeps Back from returning to it after the new screen
            // opens.
            activity.finish()
        }
    }

    private fun onSignInFailure(activity: Activity, docChannel: String, exception: Exception) {
        // Every failure is recorded before its type decides the reaction.
        FirebaseCrashlytics.getInstance().recordException(exception)

        when {
            // Too many requests is handled like wrong credentials. Both lead to the
            // password-changed screen, and both log the invalid-credentials event name.
            exception is FirebaseTooManyRequestsException ||
                    exception is FirebaseAuthInvalidCredentialsException -> {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "FirebaseAuthInvalidCredentialsException")
                activity.startActivity(
                    Intent(
                        activity,
                        ActivityOrientationResolver.resolveOrientationActivity(
                            activity,
                            ActPasswordChanged::class.java,
                            ActLandscapePasswordChanged::class.java,
                            ActReversePortraitPasswordChanged::class.java
                        )
                    )
                )
                activity.finish()
            }

            // Firebase rejected the user itself, so the deleted-account screen replaces the
            // Activity.
            exception is FirebaseAuthInvalidUserException -> {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "FirebaseAuthInvalidUserException")
                activity.startActivity(
                    Intent(
                        activity,
                        ActivityOrientationResolver.resolveOrientationActivity(
                            activity,
                            ActUserAccountWasDeleted::class.java,
                            ActLandscapeUserAccountWasDeleted::class.java,
                            ActReversePortraitUserAccountWasDeleted::class.java
                        )
                    )
                )
                activity.finish()
            }

            // When offline, the local profile is checked first, and that check may itself start a
            // screen and finish the Activity. The no-internet screen is then started only when the
            // caller is ActMain.
            exception is FirebaseNetworkException -> {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "FirebaseNetworkException")
                // Fall back to local verification.
                verifyLocalProfile(docChannel, activity)
                if (activity is ActMain) {
                    activity.startActivity(
                        Intent(
                            activity,
                            ActivityOrientationResolver.resolveOrientationActivity(
                                activity,
                                ActFirebaseLoginErrorNoInternet::class.java,
                                ActLandscapeFirebaseLoginErrorNoInternet::class.java,
                                ActReversePortraitFirebaseLoginErrorNoInternet::class.java
                            )
                        )
                    )
                }
            }

            else -> {
                // Any other exception only logs its class name. No screen is started and the
                // Activity stays open.
                AnalyticsTracker.getInstance()?.sendEvent("Login", "Other_Firebase_exception", exception::class.toString())
            }
        }
    }

    /**
     * Verifies the locally stored Couchbase profile (deletion flag and password).
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR]
     */
    private fun verifyLocalProfile(docChannel: String, activity: Activity): EnumReturnValue {
        // The try covers creating and opening the Couchbase store as well as both checks, so any
        // failure there ends in the catch and the method returns SUCCESS.
        try {
            val cdbInstance = CouchbaseProfiles(activity)
            cdbInstance.init()

            // A missing profile makes !! throw, and the catch turns that into SUCCESS.
            val dsUserProfile = cdbInstance.getProfile(docChannel)!!

            // Deletion is checked before the password, so a deleted account gets the
            // deleted-account screen even if its password would also fail.
            if (cdbInstance.isAccountDeleted(dsUserProfile)) {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "Couchbase_User_account_was_deleted")
                activity.startActivity(
                    Intent(
                        activity,
                        ActivityOrientationResolver.resolveOrientationActivity(
                            activity,
                            ActUserAccountWasDeleted::class.java,
                            ActLandscapeUserAccountWasDeleted::class.java,
                            ActReversePortraitUserAccountWasDeleted::class.java
                        )
                    )
                )
                activity.finish()
                return EnumReturnValue.ERROR
            }

            // A matching password returns SUCCESS with no navigation and no event. A mismatch
            // leads to the password-changed screen and ERROR.
            return if (cdbInstance.isPasswordCorrect(dsUserProfile)) {
                EnumReturnValue.SUCCESS
            } else {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "Couchbase_Wrong_password")
                activity.startActivity(
                    Intent(
                        activity,
                        ActivityOrientationResolver.resolveOrientationActivity(
                            activity,
                            ActPasswordChanged::class.java,
                            ActLandscapePasswordChanged::class.java,
                            ActReversePortraitPasswordChanged::class.java
                        )
                    )
                )
                activity.finish()
                EnumReturnValue.ERROR
            }

        } catch (e: Exception) {
            // The channel is logged before the exception is recorded, so the Crashlytics report
            // carries it as context.
            FirebaseCrashlytics.getInstance().log("documentChannel = $docChannel")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // on exception, just let the user into the app.
        }
        return EnumReturnValue.SUCCESS
    }

    // ------------------------------------------------------------------
    // Helpers for the widget re-authentication flow
    // ------------------------------------------------------------------

    private fun onWidgetSignInComplete(
        lstnCheckUserCredentials: SaveResultCallback,
        docChannel: String,
        context: Context,
        taskSigningIn: Task<AuthResult>,
    ) {
        // The exception is handled only when it exists and has a message. An exception whose
        // message is null falls through to the local check, just like a successful sign-in.
        val e = taskSigningIn.exception
        if (e != null && e.message != null) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            // Unlike onSignInFailure, FirebaseTooManyRequestsException is not matched here, so it
            // reaches the else branch and reports SUCCESS.
            when (e) {
                is FirebaseAuthInvalidCredentialsException -> {
                    AnalyticsTracker.getInstance()?.sendEvent("Login_widget", "FirebaseAuthInvalidCredentialsException")
                    // Wrong credentials and an unknown user both report ERROR without starting any
                    // screen. The widget caller decides what to show.
                    lstnCheckUserCredentials.onResult(EnumReturnValue.ERROR)
                }

                is FirebaseAuthInvalidUserException -> {
                    AnalyticsTracker.getInstance()?.sendEvent("Login_widget", "FirebaseAuthInvalidUserException")
                    lstnCheckUserCredentials.onResult(EnumReturnValue.ERROR)
                }

                is FirebaseNetworkException -> {
                    // Network error – fall back to local check.
                    checkCredentialsForWidget(docChannel, context, lstnCheckUserCredentials)
                    AnalyticsTracker.getInstance()?.sendEvent("Login_widget", "FirebaseNetworkException")
                    // The callback was already answered by the local check just above. The
                    // no-internet screen is added only when the context is ActMain, as in the
                    // Activity flow.
                    if (context is ActMain) {
                        context.startActivity(
                            Intent(
                                context,
                                ActivityOrientationResolver.resolveOrientationActivity(
                                    context,
                                    ActFirebaseLoginErrorNoInternet::class.java,
                                    ActLandscapeFirebaseLoginErrorNoInternet::class.java,
                                    ActReversePortraitFirebaseLoginErrorNoInternet::class.java
                                )
                            )
                        )
                    }
                }

                else -> {
                    AnalyticsTracker.getInstance()?.sendEvent(
                        "Login_widget", "Other_Firebase_exception_widget", e.javaClass.toString()
                    )
                    // Unclassified sign-in errors are reported as SUCCESS, so the widget proceeds.
                    lstnCheckUserCredentials.onResult(EnumReturnValue.SUCCESS)
                }
            }
        } else {
            // With no usable exception, the decision rests on the local profile alone.
            checkCredentialsForWidget(docChannel, context, lstnCheckUserCredentials)
        }
    }

    /**
     * Validates local Couchbase credentials for the widget flow.
     */
    private fun checkCredentialsForWidget(docChannel: String, context: Context, lstnCheckUserCredentials: SaveResultCallback) {
        // Declared outside the try so the catch can log whatever profile was loaded, which is null
        // if loading failed first.
        var dsUserProfile: DsUserProfile? = null
        try {
            val cdbInstance = CouchbaseProfiles(context)
            cdbInstance.init()
            dsUserProfile = cdbInstance.getProfile(docChannel)
            // If getProfile returns null, !! throws and the catch reports ERROR.
            // verifyLocalProfile does the opposite and returns SUCCESS on failure.
            if (cdbInstance.isAccountDeleted(dsUserProfile!!)) {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "widget_User_account_was_deleted")
                lstnCheckUserCredentials.onResult(EnumReturnValue.ERROR)
                return
            }

            // On the normal path each outcome invokes the callback once and then returns.
            if (cdbInstance.isPasswordCorrect(dsUserProfile!!)) {
                AnalyticsTracker.getInstance()?.sendEvent("Login", "widget_Correct_password")
                lstnCheckUserCredentials.onResult(EnumReturnValue.SUCCESS)
                return
            }
            AnalyticsTracker.getInstance()?.sendEvent("Login", "widget_Wrong_password")
            lstnCheckUserCredentials.onResult(EnumReturnValue.ERROR)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("documentChannel = $docChannel")
            FirebaseCrashlytics.getInstance().log("dsUserProfile = $dsUserProfile")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            lstnCheckUserCredentials.onResult(EnumReturnValue.ERROR)
        }
    }
}
