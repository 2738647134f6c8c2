/*
 * Leaves a group once Firebase sign-in has succeeded. The signed-in user's ID token is requested,
 * and onIdTokenTask then stores the group on the screen, saves the uid in the app settings, builds
 * the exit request, removes the member from the local group document and starts the exit through
 * the group sync. A failed sign-in or a failed token task records the exception, shows an error
 * dialog while an activity is attached, and dismisses the progress dialog. A null or empty token
 * only dismisses the dialog. Later steps read back state kept in the screen's fields.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import app.dialog3.DialogHelper
import app.strings.getAppChannel
import callbacks.AuthCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerRequest
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import group.GroupRepository
import sync.GroupSyncHelper

/**
 * Listener object to retrieve Firebase auth token after initial Firebase auth login.
 */
class ExitGroupAuthListener(
    private val screen: ShoppingListScreen,
    private val group: DsGroup,
) : AuthCallback {
    override fun onSignInSuccess(authResult: AuthResult) {
        val user = authResult.user!!
        // With forceRefresh false, Firebase returns the cached token unless it has expired.
        user.getIdToken(false)
            .addOnCompleteListener { task ->
                onIdTokenTask(
                    screen,
                    group,
                    authResult,
                    task,
                )
            }
    }

    /**
     * Left empty; the token is handled by the listener registered in onSignInSuccess.
     */
    override fun onTokenReceived(
        authResult: AuthResult,
        task: Task<GetTokenResult>,
    ) {
    }

    override fun onSignInFailure(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()

        // Falls back to "Error" when the exception has no localized message.
        val temp = e.localizedMessage ?: "Error"
        // requireActivity throws when the fragment is detached, so the dialog is shown only while
        // an activity is attached.
        if (screen.activity != null) {
            DialogHelper.showErrorDialogLogged(temp, screen.requireActivity())
        }

        // Dismissed whether or not the error dialog could be shown.
        screen.progressDialog.dismiss()
    }

    private fun onIdTokenTask(
        screen: ShoppingListScreen,
        group: DsGroup,
        authResult: AuthResult,
        task: Task<GetTokenResult>,
    ) {
        if (task.isSuccessful) {
            val idToken = task.result?.token

            // A null or empty token skips the whole exit and only closes the progress dialog.
            if (idToken != null && idToken.isNotEmpty()) {
                screen.storeGroup(group)

                AppSettings.getInstance(screen.requireContext()).setUuid(authResult.user?.uid)

                // Set request object.
                screen.dsExitGroupHandlerRequest =
                    DsExitGroupHandlerRequest(
                        channels = group.channels,
                        appChannel = String.getAppChannel(),
                        token = idToken,
                        uid = authResult.user?.uid!!,
                        action = 1,
                    )

                // init must run before getGroupDocument and removeMember are used.
                val document = GroupRepository(screen.requireContext())
                document.init()

                // The channels are read back from the request just stored, so they equal
                // group.channels.
                screen.groupDocument =
                    document.getGroupDocument(screen.dsExitGroupHandlerRequest.channels)!!

                document.removeMember(
                    screen.dsExitGroupHandlerRequest.channels,
                    screen.documentChannel,
                )

                // The sync works on the screen's documentChannel, the same channel whose member
                // was just removed.
                val sync =
                    GroupSyncHelper(
                        channel = screen.documentChannel,
                        context = screen.requireContext(),
                    )
                // init runs before exitGroup, in that order.
                sync.init()
                sync.exitGroup(group.id)
            } else {
                screen.progressDialog.dismiss()
            }
        } else {
            // The exception may be null on a failed task, so recording is skipped in that case.
            task.exception?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
                it.printStackTrace()
            }

            if (screen.activity != null) {
                DialogHelper.showErrorDialogLogged(
                    text = task.exception?.localizedMessage ?: "Error",
                    context = screen.requireActivity(),
                )
            }

            // The progress dialog is closed on this path as well, so it never stays open after a
            // failed token task.
            screen.progressDialog.dismiss()
        }
    }
}
