/*
 * Screen for a user whose password no longer matches, offering four actions: re-enter the
 * password, request a reset email, share a backup or email support. A typed password goes from
 * InputDialogFragment to EnteredPasswordListener, then to the FirebaseAuthCalls sign-in, then to
 * AuthResultListener, which saves it, updates the Couchbase profile and schedules restartRunnable.
 * The nested listener classes keep a reference to the activity so they can reach its private
 * mainHandler and restartRunnable. restartRunnable has to close Couchbase before ProcessPhoenix
 * restarts the process, and it retries until the close succeeds. onCreate also starts a repeating
 * poll on delayHandler.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.ActPasswordChangedBinding
import callbacks.AuthCallback
import callbacks.EmailListener
import callbacks.PasswordChangeListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupExporter
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthCalls
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.TelvoNia.Einkaufen5.view.settings.dialogs.ResetPasswordDialog
import com.couchbase.lite.CouchbaseLiteException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import app.dialog3.DialogHelper
import app.userprofile.CouchbaseProfiles

/**
 * Shown if the users password has changed. User has to enter is password.
 */
open class ActPasswordChanged : BaseActivity() {

    private var binding: ActPasswordChangedBinding? = null
    /**
     * Bound to the main looper, so runnables posted here from auth callbacks run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Closes the database and restarts the app.
     */
    private val restartRunnable: Runnable = Runnable {
        try {
            // Stopping the manager and then closing the database must both succeed before the
            // restart. If either throws, the rebirth is skipped for this run.
            CouchbaseManager.getInstance(this@ActPasswordChanged).stop(this@ActPasswordChanged)
            CouchbaseManager.getInstance(this@ActPasswordChanged).database.close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            // Delay and retry.
            mainHandler.postDelayed(restartRunnable, 500L)

            return@Runnable
        }

        // This is reached only after a clean close, and it starts a fresh app process.
        ProcessPhoenix.triggerRebirth(this@ActPasswordChanged)
    }

    private val delayHandler = Handler(Looper.getMainLooper())

    /**
     * The lazy delegate creates the instance only when startPolling first reads it. The lambda's
     * this is the activity, which PollRunnable needs in order to reach delayHandler.
     */
    private val pollRunnable: Runnable by lazy { PollRunnable(this) }

    /**
     * Reschedules itself every two seconds.
     */
    private class PollRunnable(private val changed: ActPasswordChanged) : Runnable {

        override fun run() {
            // Each run only posts the same instance again 2000 ms later, so after the first post
            // it keeps recurring on delayHandler.
            changed.delayHandler.postDelayed(this, 2000L)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        setStatusBarColor(
            ContextCompat.getColor(
                this,
                R.color.red_800
            )
        )
        binding = ActPasswordChangedBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setupLogView()
        setupClickListeners()
        // The first run comes 2000 ms after onCreate, and every later run follows 2000 ms after
        // the one before it.
        startPolling()
    }

    /**
     * Setup click listeners.
     */
    private fun setupClickListeners() {
        binding!!.layoutEnterPassword.setOnClickListener { enterPassword ->

            val dialog = InputDialogFragment.newInstance(
                EnteredPasswordListener(
                    this
                )
            )

            dialog.show(
                supportFragmentManager,
                InputDialogFragment::class.java.simpleName
            )
        }

        binding!!.layoutForgotPassword.setOnClickListener { forgotPassword ->

            val dialog = ResetPasswordDialog.create(
                ResetEmailListener(
                    this
                )
            )
            dialog.show(
                supportFragmentManager,
                ResetPasswordDialog::class.java.simpleName
            )
        }

        binding!!.layoutCreateBackup.setOnClickListener { view: View? ->
            val sharedUserName =
                SingletonApp.getInstance().sharedUserName
            val backupExporter = BackupExporter(sharedUserName, this)
            // A null result from createBackupFile means nothing is shared; the user is told so.
            val backupFile = backupExporter.createBackupFile()
            if (backupFile == null) {
                Toast.makeText(this, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            backupExporter.shareBackupFile(
                backupFile.name,
                this
            )
        }

        binding!!.layoutContactSupport.setOnClickListener { view: View? ->
            val errorReporter = ErrorReporter(this)
            errorReporter.sendFeedbackEmail(
                "Feedback – [Password changed]",
                "2Zxkardn"
            )
        }
    }

    /**
     * Enables scrolling for log text view.
     */
    private fun setupLogView() {
        // Without a ScrollingMovementMethod, text longer than the view's height cannot be
        // scrolled.
        binding!!.tv.movementMethod = ScrollingMovementMethod()
    }

    /**
     * Starts the repeating poll runnable.
     */
    private fun startPolling() {
        delayHandler.postDelayed(pollRunnable, 2000L)
    }

    override fun onDestroy() {
        delayHandler.removeCallbacks(pollRunnable)
        super.onDestroy()
    }

    /**
     * Listens if user enters correct password.
     */
    private class EnteredPasswordListener(private val act: ActPasswordChanged) :
        PasswordChangeListener {
        override fun onPasswordChange(
            currentPassword: String,
            newPassword: String?
        ) {

            val firstPassword = currentPassword

            // We don't use the second password here.

            if (firstPassword.length < 8) {
                Toast.makeText(
                    act,
                    act.getString(R.string.enter_password),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }


            // The result arrives later through AuthResultListener, which keeps the same password
            // so it can store it on success.
            FirebaseAuthCalls().signInWithPassword(
                password = firstPassword,
                context = act,
                lstnClientFirebase = AuthResultListener(act, firstPassword)
            )
        }

        /**
         * Callback of sign in.
         */
        private class AuthResultListener(
            private val act: ActPasswordChanged,
            private val password: String
        ) : AuthCallback {
            override fun onTokenReceived(
                authResult: AuthResult,
                task: Task<GetTokenResult>
            ) {
                // Not used.
            }

            override fun onSignInSuccess(authResult: AuthResult) {
                // The new password is stored first, before the profile update and the restart.
                AppPreferences
                    .getInstance(act)
                    .setCipher(password)

                // Need to update the users password in its profile now as well.
                val couchbaseProfiles = CouchbaseProfiles(act)
                couchbaseProfiles.init()

                val profile = couchbaseProfiles.getProfile(
                    SingletonApp.getInstance().sharedUserName
                )

                // This requires a profile for the shared user name, because !! throws if none
                // exists.
                couchbaseProfiles.saveProfile(profile!!)

                Toast.makeText(
                    act,
                    R.string.correct_password,
                    Toast.LENGTH_SHORT
                ).show()

                // The restart starts 1500 ms after success, on the main looper.
                act.mainHandler.postDelayed(act.restartRunnable, 1500L)
            }

            override fun onSignInFailure(e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                // The user sees both the exception's localized message in a dialog and a short
                // wrong-password toast. The screen stays open, so they can try again.
                DialogHelper.showSimpleMessageDialog(
                    e.localizedMessage,
                    act
                )

                Toast.makeText(
                    act,
                    R.string.wrong_password,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Listener that listens to the email that the user enters.
     */
    private class ResetEmailListener(private val act: ActPasswordChanged) : EmailListener {
        override fun onEmailEntered(emailAddress: String) {
            // The address is checked locally before any network call. Input without an @, such as
            // "shop.list", gets a toast and nothing is sent.
            if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress)
                    .matches()
            ) {
                Toast.makeText(
                    act,
                    act.getString(R.string.info_enter_valid_email_address),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            val auth = FirebaseAuth.getInstance()
            // This sets the Firebase Auth language to the app's locale, so the reset email is sent
            // in that language.
            auth.useAppLanguage()
            auth.sendPasswordResetEmail(emailAddress)
                .addOnCompleteListener { task ->
                    onResetEmailSent(
                        act,
                        task
                    )
                }
        }

        /**
         * Checks if the email was sent.
         *
         * @param task Details of result.
         */
        private fun onResetEmailSent(
            act: ActPasswordChanged,
            task: Task<Void>
        ) {
            // Both outcomes only show a toast. Nothing else on the screen changes and no restart
            // is scheduled.
            if (task.isSuccessful) {
                Toast.makeText(
                    act,
                    R.string.reset_password_email_was_sent,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    act,
                    R.string.reset_password_email_could_not_be_sent,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
