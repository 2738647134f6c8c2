/*
 * Handles the screen where a user without an account signs up or signs in with email and password,
 * then moves the app's local data onto that account. The sign-up button can first ask for
 * notification permission on Android 13 and later. It then checks connectivity, checks the input
 * and tries to create a Firebase user. If creation succeeds, a three-step chain runs: Firebase
 * sign-in and token, server sign-up, then server session, local record rewrite and a push sync. If
 * creation fails, the code signs in instead and lets the user choose between deleting the existing
 * cloud account or replacing local data with a pull. All steps share one progress dialog and the
 * session values in AppPreferences, and every failure goes through signOutWithError.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import accounts.AccountRegistrar
import callbacks.AuthCallback
import callbacks.DialogActions
import callbacks.DoneCallback
import callbacks.EmailListener
import callbacks.ResultCallback
import callbacks.StatusCallback
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupExporter
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModelFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.LatestDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.MyFavoritesViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogViewModel
import com.TelvoNia.Einkaufen5.model.datastructures.DsAuthClientRequest
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.webCalls.DsAuthHandlerSessionResponse
import com.TelvoNia.Einkaufen5.util.ActivityUtils
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.BackgroundExecutor
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ObjectEncoder
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceStatusChecker2
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.ReplicatorConfigFactory
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeServerMaintenance
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitServerMaintenance
import com.TelvoNia.Einkaufen5.view.misc.ActServerMaintenance
import com.TelvoNia.Einkaufen5.view.settings.dialogs.MessageDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.OkSkipPromptDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.ResetPasswordDialog
import com.TelvoNia.Einkaufen5.view.settings.dialogs.UserAccountExistsDialog
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorActivityLevel
import com.couchbase.lite.ReplicatorChange
import com.couchbase.lite.ReplicatorType
import com.couchbase.lite.SelectResult
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FragmentUserAccountNotSignedInBinding
import app.dialog3.DialogHelper
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URISyntaxException

/**
 * Each asynchronous step hands control to the next through callback objects, and any failure
 * clears the session and stops Couchbase. The binding is only non-null between onCreateView and
 * onDestroyView, so callbacks that reach it later would throw on the forced unwrap.
 */
class FrgUserAccountNotSignedIn : Fragment() {
    /**
     * Set from the fragment arguments. When false, the back button leaves this screen for the
     * overview instead of returning to the previous one.
     */
    private var navigatingFromSettings = false

    /**
     * Holds the view binding only while a view exists. It is cleared in onDestroyView so the
     * fragment does not keep the destroyed view hierarchy.
     */
    private var binding: FragmentUserAccountNotSignedInBinding? = null

    /**
     * Read once when the fragment object is constructed. It is only used as the identifier passed
     * to BackupExporter; the server calls receive the Firebase uid instead.
     */
    private val installId: String = SingletonApp.getInstance().userName

    /**
     * The one progress dialog shared by every step. A null value means none is open, and
     * showProgressDialog creates a new one.
     */
    private var loadingDialog: MessageDialog? = null

    // Launcher für runtime permissions
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (granted) {
            // A granted and a denied result both continue to the connectivity check and account
            // creation, so declining notifications never stops sign-up.
            checkConnectionAndCreateUser()
        } else {
            checkConnectionAndCreateUser()
        }
    }

    /**
     * Inflates the binding and returns its root. Every later binding!! access relies on this
     * having run.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserAccountNotSignedInBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs the setup in a fixed order: the arguments must be read before setupListeners, because
     * that method decides from navigatingFromSettings whether to register the back-press handler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        initViewModels()
        setupListeners()
        careAboutServerMaintenanceStatus()

        // Track screen name.
        AnalyticsTracker.getInstance()?.trackScreen("User account sign up")
    }

    // --------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------
    private fun careAboutServerMaintenanceStatus() {
        // Uses the view lifecycle scope, so the coroutine is cancelled when the view is destroyed.
        // repeatOnLifecycle restarts the block each time the view returns to RESUMED and cancels
        // it when the view leaves that state.
        viewLifecycleOwner.lifecycleScope.launch {
            // The status is checked again on every resume. When maintenance is reported and the
            // fragment is still attached, this screen is popped and the maintenance activity is
            // started instead.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Status
                if (ServerMaintenanceStatusChecker2.getInstance().getStatus()
                    && isAdded
                ) {
                    // Pops this fragment off the main navigation container first, so the user does
                    // not come back to the sign-up form after the maintenance activity.
                    requireActivity().findNavController(R.id.act_main_container).popBackStack()
                    // Starting server maintenance activiy
                    startActivity(
                        Intent(
                            requireContext(),
                            ActivityOrientationResolver.resolveOrientationActivity(
                                requireContext(),
                                ActServerMaintenance::class.java,
                                ActLandscapeServerMaintenance::class.java,
                                ActReversePortraitServerMaintenance::class.java
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Without arguments, or without the key, navigatingFromSettings stays false. newInstance
     * passes an empty bundle, so it also yields false.
     */
    private fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            navigatingFromSettings = arguments.getBoolean("navigating_from_settings", false)
        }
    }

    /**
     * Gets the activity-scoped view models and resets them, so screens that share them with this
     * activity start from an empty state after the account changes.
     */
    private fun initViewModels() {
        val locationViewModelFactory = DealsViewModelFactory(
            SingletonApp.getInstance()
        )

        // Scoped to the activity, so these are the same instances that other fragments of this
        // activity use. The string given to each CatalogViewModelFactory selects which catalog
        // that factory builds.
        val dealsViewModel = ViewModelProvider(requireActivity(), locationViewModelFactory)[DealsViewModel::class.java]
        val thisWeeks = ViewModelProvider(requireActivity(), CatalogViewModelFactory("ThisWeeksHits"))[OfferistaCatalogViewModel::class.java]
        val mine = ViewModelProvider(requireActivity(), CatalogViewModelFactory("MyFavorites"))[MyFavoritesViewModel::class.java]
        val latest = ViewModelProvider(requireActivity(), CatalogViewModelFactory("Latest"))[LatestDealsViewModel::class.java]
        val achievements = ViewModelProvider(requireActivity())[AchievementsViewModel::class.java]

        // Reset happens on every view creation, including when the user comes back to this screen.
        // The achievements model only stops observing and is not reset.
        dealsViewModel.resetState()
        thisWeeks.reset()
        mine.reset()
        latest.reset()
        achievements.stopObserving()
    }

    /**
     * Registers three handlers: sign-up, forgot password, and back press. The back-press handler
     * is added only when the screen was not opened from settings.
     */
    private fun setupListeners() {
        // Clears focus and hides the keyboard for both fields before any dialog appears. The
        // permission step then decides whether a prompt comes before checkConnectionAndCreateUser.
        binding!!.btnSignUp.setOnClickListener { v: View? ->
            binding!!.edtEmail.clearFocus()
            binding!!.edtPassword.clearFocus()
            if (context != null) {
                KeyboardHelper.hideKeyboardForView(
                    requireContext(),
                    binding!!.edtEmail
                )
                KeyboardHelper.hideKeyboardForView(
                    requireContext(),
                    binding!!.edtPassword
                )
            }

            // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that the flow
            // goes straight to account creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Ab Android 13 (TIRAMISU) nötig
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission noch nicht gegeben
                    showNotificationPermissionDialog()
                } else {
                    // Permission schon gegeben -> direkt weitermachen
                    checkConnectionAndCreateUser()
                }
            } else {
                // Auf älteren Androids keine runtime permission notwendig
                checkConnectionAndCreateUser()
            }
        }


        // Opens a dialog that collects an email address and sends a Firebase password reset mail
        // to it. Only a short toast reports the result.
        binding!!.btnForgotPassword.setOnClickListener { v: View? ->
            val resetPasswordDialog = ResetPasswordDialog.create(object : EmailListener {
                    override fun onEmailEntered(emailAddress: String) {
                        // Uses the platform email pattern. An invalid address only shows a toast,
                        // and the dialog's listener does nothing more.
                        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress)
                                .matches()
                        ) {
                            Toast.makeText(
                                context,
                                getString(R.string.info_enter_valid_email_address),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val auth = FirebaseAuth.getInstance()
                            // Makes Firebase send the reset mail in the app's current language.
                            auth.useAppLanguage()
                            auth.sendPasswordResetEmail(emailAddress)
                                .addOnCompleteListener { task: Task<Void?> ->
                                    if (task.isSuccessful) {
                                        Toast.makeText(
                                            context,
                                            R.string.reset_password_email_was_sent,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            context,
                                            R.string.reset_password_email_could_not_be_sent,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                        }
                    }
                })
            resetPasswordDialog.show(
                childFragmentManager,
                ResetPasswordDialog::class.java.simpleName
            )
        }

        // Only when the screen was not opened from settings does back press navigate to the
        // overview. setPopUpTo with inclusive true also removes the existing overview entry, so
        // one overview is left on the stack.
        if (!navigatingFromSettings) {
            val callback: OnBackPressedCallback =
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        NavHostFragment.findNavController(this@FrgUserAccountNotSignedIn)
                            .navigate(
                                R.id.action_frg_user_account_not_signed_in_to_overview,
                                null,
                                NavOptions.Builder()
                                    .setPopUpTo(R.id.overview, true).build()
                            )
                    }
                }

            // Bound to viewLifecycleOwner, so the handler is removed automatically when this view
            // is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }
    }

    // --------------------------------------------------------------------------
    // Runtime permissions für Android 13+
    // --------------------------------------------------------------------------
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun showNotificationPermissionDialog() {
        // One callback of the prompt continues to the system permission request, and the other
        // skips it and goes straight to account creation.
        val notificationPermissionDialog = OkSkipPromptDialog.newInstance(object : SyncListener {
                override fun onSyncStarted() {
                    // Show the POST_NOTIFICATIONS permission dialog (Android 13+ only).
                    requestNotificationPermission()
                }

                override fun onSyncFinished() {
                    checkConnectionAndCreateUser()
                }
            })
        notificationPermissionDialog.show(
            childFragmentManager,
            OkSkipPromptDialog::class.java.simpleName
        )
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        // If the permission was granted in the meantime, no request is made and sign-up continues
        // at once.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkConnectionAndCreateUser()
            return
        }
        // When the fragment is detached, nothing happens and the flow does not continue.
        if (activity != null) {
            // The system reports true when a rationale should be shown, typically after the user
            // has declined once. The explanation dialog then comes first, and its OK button
            // launches the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                showNotificationRationale()
            } else {
                launchPostNotificationsPermission()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun showNotificationRationale() {
        // The rationale dialog has only an OK button, and that button leads to the system request.
        // The permissionLauncher result then continues sign-up either way.
        if (context != null) {
            val builder =
                MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
            builder.setMessage(getString(R.string.permission_sync_notif))
            builder.setPositiveButton(
                getString(android.R.string.ok)
            ) { dialog: DialogInterface, which: Int ->
                launchPostNotificationsPermission()
            }
            builder.show()
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun launchPostNotificationsPermission() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Runs when Firebase user creation fails. The credentials are stored first, because
     * signInWithFirebase reads email and cipher from AppPreferences and not from its arguments.
     */
    private fun signInWithEmailAndPassword2(email: String, password: String) {
        AppPreferences.getInstance(requireContext()).apply {
            setEmail(email)
            setCipher(password)
        }

        // A successful sign-in with a valid token means the account already exists. The user must
        // then decide how to handle the conflict between local and cloud data.
        signInWithFirebase(object : AuthCallback {
            override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
                // Dialog verwerfen
                dismissDialog()

                // The five dialog actions lead to: deleting the cloud account, replacing local
                // data, exporting a backup, writing feedback, or doing nothing.
                UserAccountExistsDialog(object : DialogActions {
                    override fun onPrimaryAction() {
                        showCloudConflictDialog()
                    }

                    override fun onSecondaryAction() {
                        showLocalConflictDialog()
                    }

                    // Creates a backup file and shares it. If no file is created, the null name
                    // makes the forced unwrap throw. That throw is caught like any other failure
                    // and ends in a toast.
                    override fun onNeutralAction() {
                        try {
                            val backupFile = BackupExporter(installId, requireContext())
                            val file = backupFile.createBackupFile()
                            val name = file?.name
                            backupFile.shareBackupFile(name!!, requireActivity())
                        } catch (e: Exception) {
                            Toast.makeText(context, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }
                    }

                    // Opens a feedback email with a fixed subject and the given code, and does not
                    // change account state.
                    override fun onDismissAction() {
                        ErrorReporter(requireActivity()).sendFeedbackEmail(
                            "Feedback \u2013 [Choose dataset when signing in]",
                            "XhIY1Fxz"
                        )
                    }

                    override fun onCancel() {
                    }
                }).show(childFragmentManager, "dialog")
            }

            override fun onSignInSuccess(result: AuthResult) {
                // No use
            }

            // Any sign-in failure, including a failed token fetch, is treated as a wrong password.
            // The stored session is cleared and Couchbase is stopped before the message appears.
            override fun onSignInFailure(e: Exception) {
                AppPreferences.getInstance(requireContext()).clearSession()
                CouchbaseManager.getInstance(requireContext()).stop(requireContext())
                dismissDialog()
                DialogHelper.showSafeMessageDialog(R.string.wrong_password, requireContext())
            }
        })
    }

    // --------------------------------------------------------------------------
    // UI Helpers
    // --------------------------------------------------------------------------
    private fun showProgressDialog(@StringRes stringResource: Int) {
        // A single MessageDialog is reused. It is re-shown when its dialog exists but is hidden,
        // and only its text changes between steps. Failures are recorded but not rethrown, so
        // progress UI never breaks the flow.
        try {
            // Loading Dialog anzeigen
            if (loadingDialog == null) {
                loadingDialog = MessageDialog.newInstance()
                loadingDialog!!.isCancelable = false
                loadingDialog!!.showNow(childFragmentManager, "dialog")
            }
            if (loadingDialog!!.dialog != null && !loadingDialog!!.dialog!!.isShowing) {
                loadingDialog!!.showNow(
                    childFragmentManager,
                    "dialog"
                )
            }
            loadingDialog!!.setMessageResource(stringResource)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Shows a non-cancelable OK dialog. AppPreferences must return a theme, or the forced unwrap
     * throws.
     */
    private fun showRestartDialog() {
        val dialogHelper = DialogHelper

        // Restart activity with beginning
        dialogHelper.showThemedOkDialog(R.string.restart,
                requireContext(), AppPreferences.getInstance(requireContext()).getTheme()!!, object : DoneCallback {
            // The host activity must be ActMain, or the cast throws. The app is reloaded first,
            // then the overview is opened with a flag telling it to run the upgrade step.
            override fun onDone() {
                (requireActivity() as ActMain).reloadApplication()

                // UpgradeInfo muss nach erfolgreichem sign iin nachgeholt werden
                val data = Bundle()
                // Read by the overview destination to run the upgrades that were postponed until
                // after sign-in.
                data.putBoolean("run_upgrades_after_sign_in", true)

                NavHostFragment.findNavController(this@FrgUserAccountNotSignedIn).navigate(
                    R.id.action_frg_user_account_not_signed_in_to_overview, data
                )

            }
        }).setCancelable(false)
    }

    //**********************************************************************************************
    // Sign in Firebase
    //**********************************************************************************************
    private fun signInWithFirebase(listener: AuthCallback) {
        // Email and cipher must already be stored. Each caller stores them before calling, and the
        // conflict paths reuse the values stored by signInWithEmailAndPassword2.
        val settings = AppPreferences.getInstance(requireContext())
        val email = settings.getEmail()!!
        val pw = settings.getCipher()!!
        // Completion is reported only through the listener. onTokenReceived fires only after the
        // sign-in and a forced token refresh both succeed and the token is non-empty. Every other
        // case goes to onSignInFailure, except a null result, which signs out directly.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, pw)
            .addOnCompleteListener { task: Task<AuthResult> ->
                if (task.isSuccessful) {
                    // Ends the flow without calling the listener. signOutWithError takes care of
                    // the cleanup and the error dialog.
                    if(task.result == null) {
                        // Sign out user
                        signOutWithError("gKZ1yOBp")
                        return@addOnCompleteListener
                    }
                    val authResult = task.result!!
                    //Get token for api calls
                    authResult.user!!.getIdToken(true)
                        .addOnCompleteListener { authResultTask: Task<GetTokenResult> ->
                            if (authResultTask.isSuccessful && authResultTask.result?.token?.isNotEmpty() == true) {
                                // Receives both the sign-in result and the token task, so callers
                                // can read the bearer token from task.result.token.
                                listener.onTokenReceived(task.result!!, authResultTask)
                            } else {
                                // Uses the task's own exception when there is one. Otherwise a
                                // generic exception is made, so onSignInFailure always gets a
                                // non-null value.
                                val exception =
                                    if (authResultTask.exception != null) authResultTask.exception!! else Exception(
                                        "Failed to fetch Firebase auth token"
                                    )
                                listener.onSignInFailure(exception)
                            }
                        }
                } else {
                    // On a failed Firebase task the exception is expected to be set. The forced
                    // unwrap throws if it is not.
                    val exception = task.exception!!
                    listener.onSignInFailure(exception)
                }
            }
    }

    //**********************************************************************************************
    // Callbacks Server
    //**********************************************************************************************
    interface ActionCallback {
        /**
         * Continuation called after the server session has been stored.
         */
        fun onAction()
    }

    /**
     * Continuation called after server sign-up succeeds. It receives the same bearer token for the
     * session request.
     */
    interface TokenCallback {
        fun onToken(authToken: String)
    }

    /**
     * Every local document is rewritten under the new user: its id has "lcluser" replaced by the
     * uuid, its content is copied, and it is tagged with the uuid as its channel. Then the old
     * document is deleted, unless the copy kept its id. For example, an id like "lcluser::group::x" becomes "<uuid>::group::x".
     * The copy is saved before the original is deleted, so a failure in between leaves the data
     * duplicated rather than lost.
     */
    private fun reassignLocalRecords(uuid: String) {
        // Works on the default collection only. Every document is visited once through the query
        // snapshot, and each save and purge happens inside the loop.
        try {
            // Selects all properties plus the document id. Result rows are read by the key "id",
            // which is the column name Couchbase Lite gives to Meta.id.
            val query = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
                .from(
                    DataSource.collection(CouchbaseManager.getInstance(requireContext()).database.defaultCollection)
                )
            val rs = query.execute()
            val results = rs.iterator()
            while (results.hasNext()) {
                val item = results.next()

                // Original document
                val document =
                    CouchbaseManager.getInstance(requireContext()).database.defaultCollection
                        .getDocument(item.getString("id")!!)
                        ?: continue

                // Create a mutable copy of the document
                val mutableCopy = CouchbaseManager.getInstance(requireContext()).documentHelper
                    .createDocument(document.id.replace("lcluser", uuid))
                // Gleichen Inhaltlich machen
                mutableCopy.setJSON(document.toJSON())
                // Assign to the user's channel
                mutableCopy.setString(
                    "channels",
                    uuid
                )

                // Any existing groupId property is overwritten with the uuid, whatever its old
                // value was.
                if (mutableCopy.contains("groupId")) {
                    mutableCopy.setString("groupId", uuid)
                }

                // For documents with "::group::" in their id, the inner "id" property is replaced
                // only when it equals "lcluser" exactly.
                if (mutableCopy.id.contains("::group::") &&
                    mutableCopy.contains("id")
                    && mutableCopy.getString("id") == "lcluser"
                ) {
                    mutableCopy.setString("id", uuid)
                }

                // Only query failures of type CouchbaseLiteException are caught. Any other exception, including a
                // null "id" in a result row, escapes to the caller.
                CouchbaseManager.getInstance(requireContext()).database.defaultCollection
                    .save(mutableCopy)

                // Delete old document
                if (mutableCopy.id != document.id) {
                    // Purge removes the document locally without leaving a deletion tombstone. The
                    // push that follows therefore sends only the renamed copies and no deletions.
                    CouchbaseManager.getInstance(requireContext()).database.defaultCollection
                        .purge(document)
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * prepare runs before register. The user's uid and email must both be present, or the forced
     * unwraps throw.
     */
    private fun registerUserDevice(result: AuthResult) {
        val registrar = AccountRegistrar(requireContext())
        registrar.prepare()
        registrar.register(result.user!!.uid, result.user!!.email!!)
    }

    //**********************************************************************************************
    // Pull
    //**********************************************************************************************
    private fun startPullSync(resultCallback: ResultCallback) {
        // Every local document is purged before the pull. After the sync, the database holds only
        // what the server sends for this user.
        removeStaleDocuments()
        showProgressDialog(R.string.syncing)
        try {
            // Builds a one-direction pull replicator from the shared config factory. Only a
            // URISyntaxException from building it is caught and logged.
            val r = Replicator(
                ReplicatorConfigFactory.instance
                    .createReplicator(false, ReplicatorType.PULL, requireContext())
            )

            // The listener receives every status change. handlePullReplicatorChange decides from
            // each one whether the sync finished or failed.
            r.addChangeListener { r1: ReplicatorChange ->
                handlePullReplicatorChange(
                    this@FrgUserAccountNotSignedIn,
                    resultCallback,
                    r1
                )
            }

            // Starts the replicator asynchronously. The result arrives only through the change
            // listener, not from this call.
            r.start()
        } catch (e: URISyntaxException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Called once for each replicator change. A change that carries an error signs out whatever
     * its activity level. Callers wrap their UI work in runOnUiThread before using the result.
     */
    fun handlePullReplicatorChange(
        fragment: FrgUserAccountNotSignedIn,
        resultCallback: ResultCallback,
        r1: ReplicatorChange
    ) {
        // The result callback fires on a STOPPED change without an error. A stop that carries an
        // error only signs out.
        if (r1.status.activityLevel === ReplicatorActivityLevel.STOPPED && r1.status.error == null) {
            // Clears the former pro user flag only after the pull finished without error.
            fragment.dismissDialog()
            // No longer seen as former pro user
            AppPreferences.getInstance(fragment.requireContext()).setFormerProUser(false)
            resultCallback.onResult(EnumReturnValue.SUCCESS)
        }
        // Checked separately from the success branch, so an error also reported while the
        // replicator is still busy or offline leads to a sign-out.
        val error = r1.status.error
        if (error != null) {
            FirebaseCrashlytics.getInstance().recordException(error)
            error.printStackTrace()
            fragment.signOutWithError("bsn2IWYr")
        }
    }

    //**********************************************************************************************
    // Push
    //**********************************************************************************************
    private fun startPushSync(resultCallback: ResultCallback) {
        // Statusbar
        showProgressDialog(R.string.syncing)

        // Replicator
        try {
            // Built like the pull replicator but with PUSH, so it sends the records that
            // reassignLocalRecords rewrote under the new uid.
            val replicator = Replicator(
                ReplicatorConfigFactory.instance
                    .createReplicator(false, ReplicatorType.PUSH, requireContext())
            )

            // The push result is reported through handlePushReplicatorChange, which is also public
            // and takes the fragment explicitly.
            replicator.addChangeListener { r1: ReplicatorChange ->
                handlePushReplicatorChange(
                    this@FrgUserAccountNotSignedIn,
                    resultCallback,
                    r1
                )
            }

            replicator.start()
        } catch (e: URISyntaxException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Same decision as the pull handler: STOPPED without error reports SUCCESS. The former pro
     * flag is not touched here.
     */
    fun handlePushReplicatorChange(
        fragment: FrgUserAccountNotSignedIn,
        resultCallback: ResultCallback,
        r1: ReplicatorChange
    ) {
        // As with the pull, a stop that carries an error only signs out.
        if (r1.status.activityLevel === ReplicatorActivityLevel.STOPPED && r1.status.error == null) {
            fragment.dismissDialog()
            resultCallback.onResult(EnumReturnValue.SUCCESS)
        }
        val error = r1.status.error
        if (error != null) {
            FirebaseCrashlytics.getInstance().recordException(error)
            error.printStackTrace()
            fragment.signOutWithError("kjRuNtg4")
        }
    }

    //**********************************************************************************************
    // Sign up Server
    //**********************************************************************************************
    private fun signUpOnServer(
        authToken: String,
        installId: String,
        signUpCallback: TokenCallback
    ) {
        // Shows step two of three in the shared progress dialog before the network call.
        showProgressDialog(R.string.auth_2_out_of_3)
        // The third argument is the installId parameter, which hides the field of the same name.
        // Callers pass the Firebase uid here, not the stored install id.
        val request =
            DsAuthClientRequest("SIGN_UP_USER", authToken, installId, 1)
        val b64EncodedClientRequest =
            ObjectEncoder.toBase64Json(request)!!

        // Rest interface
        val apiService = ListerApiClient.getRetrofit().create(
            ListerWebService::class.java
        )

        // Call sign in endpoint
        apiService.authenticate(b64EncodedClientRequest)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only status 200 counts as success. Any other code, redirects included, signs
                    // out with an error.
                    if (response.code() == 200) {
                        // Closes the unused body so its connection is released. Then the same
                        // token is passed on to the session step.
                        response.body()?.close()
                        signUpCallback.onToken(authToken)
                    } else {
                        signOutWithError("GTnhKKRi")
                    }
                }

                // A network failure or a failure to send the request ends in a sign-out, like an
                // error status does.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                    t.printStackTrace()
                    signOutWithError("airbM67b")
                }
            })
    }

    //**********************************************************************************************
    // Create session
    //**********************************************************************************************
    private fun createServerSession(
        authToken: String,
        uuid: String,
        sessionListener: ActionCallback
    ) {
        // Step three of three. The guard below runs after the dialog is shown, so an early
        // sign-out also dismisses it.
        showProgressDialog(R.string.auth_3_out_of_3)
        val request =
            DsAuthClientRequest("CREATE_SESSION", authToken, uuid, 1)

        // Check if local account
        if (hasLocalOnlyAccount()) {
            // Stops before any network call when the stored uuid is empty or still the local
            // placeholder. Both callers store the Firebase uid just before, so this only stops a
            // uid that is empty or contains "lcluser".
            signOutWithError("YHCy2T86")
            return
        }

        // Rest interface
        val apiService = ListerApiClient.getRetrofit().create(
            ListerWebService::class.java
        )
        val b64EncodedClientRequest =
            ObjectEncoder.toBase64Json(request)
        // If encoding the request fails, the failure dialog appears, but the session is not
        // cleared as it is in signOutWithError.
        if (b64EncodedClientRequest == null) {
            DialogHelper
                .showActionFailedDialog(requireActivity(), "7UlmHT9M")
            return
        }
        apiService.authenticate(b64EncodedClientRequest)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only a 200 with a body is parsed. A missing body, a parse error, or an
                    // exception from later steps such as onAction all end in signOutWithError
                    // inside this try.
                    if (response.code() == 200) {
                        try {
                            // Null check
                            if (response.body() == null) {
                                signOutWithError("EKu9v5aR")
                                return
                            }

                            // Decode response
                            val auth: DsAuthHandlerSessionResponse = JsonMapper.getMapper().readValue(
                                    response.body()!!.string(),
                                    DsAuthHandlerSessionResponse::class.java
                                )

                            // Check if session id is empty
                            if (auth.sessionId.isEmpty()) {
                                // An empty session id counts as failure. The session is cleared
                                // and Couchbase is stopped here instead of calling
                                // signOutWithError, so the progress dialog is not dismissed.
                                AppPreferences.getInstance(requireContext())
                                    .clearSession()
                                CouchbaseManager.getInstance(requireContext())
                                    .stop(requireContext())
                                DialogHelper
                                    .showActionFailedDialog(
                                        requireActivity(),
                                        "x9r8nN7S"
                                    )
                                return
                            }

                            // Stores id, expiry and cookie name together before continuing. The
                            // next step, the sync replicators, runs with this session.
                            AppPreferences.getInstance(requireContext())
                                .apply {
                                    // Store session info on device
                                    setSessionId(auth.sessionId)
                                    setSessionExpDate(auth.expires)
                                    setSessionCookieName(auth.cookieName)
                                }


                            // Do next step
                            sessionListener.onAction()
                        } catch (e: Exception) {
                            // Also catches exceptions thrown by the continuation passed in, since
                            // onAction is called inside this try.
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                            signOutWithError("vBMt3HUC")
                        }
                    } else {
                        signOutWithError("LEDwmJqT")
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                    t.printStackTrace()
                    signOutWithError("RKXpDIaD")
                }
            })
    }

    /**
     * Returns true for a null or empty uuid, or for one containing "lcluser". For example
     * "lcluser" gives true, while a Firebase uid without that text gives false.
     */
    private fun hasLocalOnlyAccount(): Boolean {
        val uuid = AppPreferences.getInstance(requireContext()).getUuid()
        return uuid.isNullOrEmpty() || uuid.contains("lcluser")
    }

    /**
     * Dismisses and clears the reference, so the next showProgressDialog makes a new dialog
     * instead of reusing a dismissed one.
     */
    private fun dismissDialog() {
        loadingDialog?.apply {
            dismiss()
            loadingDialog = null
        }
    }

    /**
     * The shared failure exit. It clears the session, stops Couchbase, removes the progress
     * dialog, and then shows the action-failed dialog with the given code.
     */
    private fun signOutWithError(errorCode: String) {
        // Clear user preferences
        AppPreferences.getInstance(requireContext())
            .clearSession()
        // Stop couchbase
        CouchbaseManager.getInstance(requireContext())
            .stop(requireContext())
        // Dialog verwerfen
        dismissDialog()
        // Show error dialog
        DialogHelper
            .showActionFailedDialog(requireActivity(), errorCode)
    }

    /**
     * Runs after Firebase created the user. It signs in again to get a fresh token, then chains
     * server sign-up, server session, local data move, device registration and push sync.
     */
    private fun createAccount(
        email: String,
        pw: String
    ) {
        showProgressDialog(R.string.auth_1_out_of_3)

        // Stores the credentials before signInWithFirebase, which reads them back from
        // AppPreferences.
        AppPreferences.getInstance(requireContext()).apply {
            setEmail(email)
            setCipher(pw)
        }

        // onSignInSuccess is empty here; the flow continues only through onTokenReceived or
        // onSignInFailure.
        signInWithFirebase(object : AuthCallback {
            override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
                // The same error code is used for a failed task and for an empty token, so the two
                // cases cannot be told apart in the dialog.
                if (!task.isSuccessful) {
                    if (task.exception != null) {
                        FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                        task.exception!!.printStackTrace()
                    }

                    signOutWithError("6cOeDGja")
                    return
                }

                // signInWithFirebase only calls onTokenReceived with a non-empty token, so these
                // checks pass on that path.
                val currentBearerToken = task.result?.token
                if (currentBearerToken.isNullOrEmpty()) {
                    signOutWithError("6cOeDGja")
                    return
                }

                // Store the Firebase user id
                AppPreferences.getInstance(requireContext()).apply {
                    // Stores the Firebase uid as uuid and blanks the session id.
                    // createServerSession's local-account check then reads this uid.
                    setUuid(result.user!!.uid)
                    setSessionId("")
                }

                // Captured once and reused as the server identifier and as the replacement for
                // "lcluser" in the local records.
                val uid = result.user!!.uid

                // User registrieren
                signUpOnServer(
                    currentBearerToken,
                    uid,
                    object : TokenCallback {
                        override fun onToken(authToken: String) {
                            createServerSession(
                                authToken,
                                uid,
                                object : ActionCallback {
                                    // Order matters: records are rewritten under the uid and
                                    // tagged with its channel before the push, so the push uploads
                                    // them for this account.
                                    override fun onAction() {
                                        reassignLocalRecords(uid)
                                        registerUserDevice(result)
                                        ActivityUtils.prepareForRestart(requireActivity())
                                        startPushSync(object : ResultCallback {
                                            override fun onResult(returnValue: EnumReturnValue) {
                                                // The restart dialog is posted to the UI thread
                                                // because the result comes from the replicator
                                                // listener.
                                                requireActivity().runOnUiThread {
                                                    showRestartDialog()
                                                }
                                            }
                                        })
                                    }
                                }
                            )
                        }
                    }
                )
            }

            override fun onSignInSuccess(result: AuthResult) {
                // Authentifizierung war erfolgreich
            }

            // Firebase sign-in failure right after creation is recorded and ends in a sign-out.
            override fun onSignInFailure(e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                signOutWithError("gmD28C8n")
            }
        })
    }

    /**
     * Purges every document in the default collection. Purging instead of deleting leaves no
     * tombstones to replicate, so the following pull does not delete server data. Only
     * CouchbaseLiteException is caught.
     */
    private fun removeStaleDocuments() {
        try {
            val query = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
                .from(
                    DataSource.collection(CouchbaseManager.getInstance(requireContext()).database.defaultCollection)
                )
            val rs = query.execute()
            val results = rs.iterator()
            while (results.hasNext()) {
                val item = results.next()

                // Original document
                val document =
                    CouchbaseManager.getInstance(requireContext()).database.defaultCollection
                        .getDocument(item.getString("id")!!)
                        ?: continue

                // Each purge happens while the query results are being read.
                CouchbaseManager.getInstance(requireContext()).database.defaultCollection
                    .purge(document)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * The entry point of sign-up. A local connectivity check runs first, then a background
     * reachability check. Only then are the fields read and the Firebase user creation attempted.
     */
    private fun checkConnectionAndCreateUser() {
        // Statusbar
        showProgressDialog(R.string.please_wait)

        // Keyboard verbergen
        KeyboardHelper.hideKeyboard(requireActivity())

        // Internet prüfen
        if (!ConnectivityChecker.isConnected(requireContext())) {
            // Dialog verwerfen
            dismissDialog()
            // The two strings are joined directly, with nothing between them.
            val message = getString(R.string.check_internet_connection) +
                    getString(R.string.no_internet_connection)

            DialogHelper.showSimpleMessageDialog(message, requireContext())

            return
        }


        // Background
        BackgroundExecutor.checkInternetConnection(
            object : StatusCallback {
                override fun onStatusChanged(statusCode: Int) {
                    // Only status code 204 counts as online. Any other value shows the
                    // no-connection message.
                    if (statusCode == 204) {
                        // Email & Passwort checken
                        val email = binding!!.edtEmail.getText()!!.toString().trim()
                        // Checks the trimmed email against the platform pattern. An invalid value
                        // removes the progress dialog and shows an inline error on the field.
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            dismissDialog()
                            binding!!.edtEmail.setError(
                                getString(R.string.info_enter_valid_email_address)
                            )

                            return
                        }

                        // The trimmed password is what Firebase receives. Surrounding spaces are
                        // dropped both from the length check and from the stored credential.
                        var password = binding!!.edtPassword.getText()!!.toString().trim()

                        // Requires at least eight characters after trimming. For example "
                        // abc1234 " trims to seven characters and is rejected.
                        if (password.length < 8) {
                            dismissDialog()
                            binding!!.edtPassword.setError(
                                getString(R.string.info_password_length)
                            )

                            return
                        }


                        // User auf Firebase erstellen
                        FirebaseAuth.getInstance().createUserWithEmailAndPassword(
                            email,
                            password
                        ).addOnCompleteListener(
                            requireActivity()
                        ) { task: Task<AuthResult> ->
                            signUpOnServerOnCreate(
                                this@FrgUserAccountNotSignedIn,
                                email,
                                password,
                                task
                            )
                        }
                    } else {
                        // Dialog verwerfen
                        dismissDialog()
                        // Reached when the background check returns any status other than 204.
                        val message = getString(R.string.check_internet_connection) +
                                getString(R.string.no_internet_connection)

                        DialogHelper.showSimpleMessageDialog(message, requireContext())
                    }
                }
            }
        )
    }

    /**
     * Erzeuge Konto auf server - oder versuche sich anzumelden.
     *
     * @param email    String.
     * @param password String.
     */
    private fun signUpOnServerOnCreate(
        fragment: FrgUserAccountNotSignedIn,
        email: String,
        password: String,
        task: Task<AuthResult>
    ) {
        // Any failed creation, not only an existing account, goes to the sign-in path. That path
        // then decides with a second Firebase sign-in whether the account exists.
        if (task.isSuccessful) {
            fragment.createAccount(email, password)
        } else {
            fragment.signInWithEmailAndPassword2(
                email,
                password
            )
        }
    }

    /**
     * Asks for confirmation before the cloud account is deleted. Cancel only closes the dialog,
     * and OK continues in onCloudConflictConfirmed.
     */
    private fun showCloudConflictDialog() {
        val builder =
            MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        builder.setTitle(getString(R.string.dialog_confirm_conflict_cloud_title))
        builder.setMessage(getString(R.string.dialog_confirm_conflict_cloud))
        builder.setNegativeButton(getString(android.R.string.cancel), null)
        builder.setPositiveButton(
            getString(android.R.string.ok)
        ) { dialog: DialogInterface, which: Int ->
            onCloudConflictConfirmed(
                this@FrgUserAccountNotSignedIn,
                dialog,
                which
            )
        }
        builder.show()
    }

    /**
     * Asks for confirmation before local data is replaced by the cloud data. OK continues in
     * onLocalConflictConfirmed.
     */
    private fun showLocalConflictDialog() {
        val builder =
            MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        builder.setTitle(getString(R.string.dialog_confirm_conflict_local_title))
        builder.setMessage(getString(R.string.dialog_confirm_conflict_local))
        builder.setNegativeButton(getString(android.R.string.cancel), null)
        builder.setPositiveButton(
            getString(android.R.string.ok)
        ) { dialog: DialogInterface, which: Int ->
            onLocalConflictConfirmed(
                this@FrgUserAccountNotSignedIn,
                dialog,
                which
            )
        }
        builder.show()
    }

    /**
     * The conflict handlers live here and receive the fragment explicitly, calling its private
     * members through that reference.
     */
    companion object {
        /**
         * Passes an empty bundle, so navigatingFromSettings ends up false.
         */
        fun newInstance(): FrgUserAccountNotSignedIn {
            val args = Bundle()

            val fragment = FrgUserAccountNotSignedIn()
            fragment.arguments = args
            return fragment
        }

        /**
         * After the Firebase account is deleted, the local session is cleared and Couchbase
         * stopped. The whole sign-up then starts again from checkConnectionAndCreateUser, which
         * reads the email and password fields again.
         */
        private fun deleteAccountResult(fragment: FrgUserAccountNotSignedIn, taskDeleteUser: Task<Void?>) {
            if (taskDeleteUser.isSuccessful) {
                // Clear user preferences
                AppPreferences.getInstance(fragment.requireContext())
                    .clearSession()
                // Stop couchbase
                CouchbaseManager.getInstance(fragment.requireContext())
                    .stop(fragment.requireContext())

                // On this second run, Firebase user creation can succeed for the same email, so
                // the flow continues in createAccount with the local data.
                fragment.checkConnectionAndCreateUser()
            } else {
                fragment.signOutWithError("Up6vadzI")
            }
        }

        /**
         * Signs in again for a fresh token and asks the server to delete the user. Then it deletes
         * the Firebase user and restarts sign-up with the local data.
         */
        private fun onCloudConflictConfirmed(fragment: FrgUserAccountNotSignedIn, dialog: DialogInterface, which: Int) {
            fragment.showProgressDialog(R.string.auth_1_out_of_3)

            // Relies on the credentials stored earlier by signInWithEmailAndPassword2.
            fragment.signInWithFirebase(object : AuthCallback {
                override fun onSignInSuccess(result: AuthResult) {
                    /* nicht brauchen */
                }

                override fun onSignInFailure(e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    fragment.signOutWithError("HyrGIGa4")
                }

                override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
                    if (!task.isSuccessful) {
                        if (task.exception != null) {
                            FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                            task.exception!!.printStackTrace()
                        }

                        fragment.signOutWithError("B5frdzHJ")
                        return
                    }
                    val currentBearerToken = task.result?.token
                    if (currentBearerToken.isNullOrEmpty()) {
                        fragment.signOutWithError("B5frdzHJ")
                        return
                    }

                    // The uid of the signed-in Firebase user identifies the server account to
                    // delete.
                    val request =
                        DsAuthClientRequest(
                            "DELETE_USER", currentBearerToken, result.user!!.uid,
                            1
                        )
                    val b64EncodedClientRequest =
                        ObjectEncoder.toBase64Json(request)!!


                    // Rest interface
                    val apiService = ListerApiClient.getRetrofit().create(
                        ListerWebService::class.java
                    )

                    // Call sign in endpoint
                    apiService.authenticate(b64EncodedClientRequest)
                        .enqueue(object : Callback<ResponseBody> {
                            override fun onResponse(
                                call: Call<ResponseBody>,
                                response: Response<ResponseBody>
                            ) {
                                // Only a 200 continues. The Firebase account is deleted only after
                                // the server confirms its own deletion.
                                if (response.code() == 200) {
                                    response.body()?.close()
                                    // Account wurde im System gelöscht
                                    if (FirebaseAuth.getInstance()
                                            .currentUser == null
                                    ) {
                                        // Without a current Firebase user there is nothing to
                                        // delete, so the flow ends in a sign-out.
                                        fragment.signOutWithError("9saXeBP3")
                                        return
                                    }

                                    // Account auf Firebase löschen.
                                    FirebaseAuth.getInstance().currentUser!!
                                        .delete()
                                        .addOnCompleteListener { taskDeleteUser: Task<Void?> ->
                                            deleteAccountResult(
                                                fragment,
                                                taskDeleteUser
                                            )
                                        }
                                } else {
                                    fragment.signOutWithError("NAxm9yL9")
                                }
                            }

                            override fun onFailure(
                                call: Call<ResponseBody>,
                                t: Throwable
                            ) {
                                FirebaseCrashlytics.getInstance().recordException(t)
                                t.printStackTrace()
                                // Ausloggen
                                fragment.signOutWithError("ogXniJZk")
                            }
                        })
                }
            })
        }

        /**
         * Keeps the existing cloud account. It signs in, registers with the server, opens a
         * session and then pulls, which first purges all local documents.
         */
        private fun onLocalConflictConfirmed(fragment: FrgUserAccountNotSignedIn, dialog: DialogInterface, which: Int) {
            fragment.showProgressDialog(R.string.auth_1_out_of_3)

            fragment.signInWithFirebase(object : AuthCallback {
                override fun onSignInSuccess(result: AuthResult) {
                    // Nicht brauchen
                }

                override fun onSignInFailure(e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    fragment.signOutWithError("xdSjqV02")
                }

                // The uid is stored before the local-account check, so that check only stops a uid
                // that is empty or contains "lcluser".
                override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
                    // Store the Firebase user id
                    AppPreferences.getInstance(fragment.requireContext()).setUuid(result.user!!.uid)


                    if (fragment.hasLocalOnlyAccount()) {
                        fragment.signOutWithError("ln4QNrsK")
                        return
                    } else {
                        AppPreferences.getInstance(fragment.requireContext()).setSessionId("")
                    }

                    // Ensure Firebase call was successful and token is non-null.
                    if (!task.isSuccessful) {
                        // Failures after the uid was stored still go through signOutWithError,
                        // which clears the session.
                        if (task.exception != null) {
                            FirebaseCrashlytics.getInstance().recordException(task.exception!!)
                            task.exception!!.printStackTrace()
                        }

                        fragment.signOutWithError("nbo2XXqr")
                        return
                    }

                    val currentBearerToken = task.result?.token
                    if (currentBearerToken.isNullOrEmpty()) {
                        fragment.signOutWithError("nbo2XXqr")
                        return
                    }

                    val uid = result.user!!.uid

                    // Uses the same sign-up and session chain as createAccount. The session
                    // success then leads to a pull instead of a record rewrite and push.
                    fragment.signUpOnServer(
                        currentBearerToken,
                        uid,
                        object : TokenCallback {
                            override fun onToken(authToken: String) {
                                fragment.createServerSession(
                                    authToken,
                                    uid,
                                    object : ActionCallback {
                                        override fun onAction() {
                                            // startPullSync purges local documents before it
                                            // starts, so local data is discarded at this point.
                                            fragment.startPullSync(object : ResultCallback {
                                                override fun onResult(returnValue: EnumReturnValue) {
                                                    // Unlike createAccount, prepareForRestart runs here
                                                    // only after the pull finished, together with the
                                                    // restart dialog on the UI thread.
                                                    fragment.requireActivity().runOnUiThread {
                                                        ActivityUtils.prepareForRestart(fragment.requireActivity())
                                                        fragment.showRestartDialog()
                                                    }
                                                }
                                            })
                                        }
                                    }
                                )
                            }
                        }
                    )
                }
            })
        }
    }
}
