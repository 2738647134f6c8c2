/*
 * Shows a blocking screen that drives a Google Play in-app update from checking for it to
 * installing it. Tapping update lazily creates the AppUpdateManager and fetches update info
 * asynchronously. The client's staleness in days then picks an immediate or a flexible flow, both
 * started through resultLauncher. On an OK result, handleUpdateResult registers an install
 * listener that shows progress toasts and, once the download finishes, a prompt whose confirm path
 * calls completeUpdate. Back presses are swallowed, so the close button, which finishes the host
 * activity, is the only way out.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.app.Activity.RESULT_OK
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.binding.ForceUpdateBinding
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog3.DialogHelper

class FrgForceUpdate : Fragment() {

    private var _binding: ForceUpdateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding get() = _binding!!

    /**
     * Created on the first update click and reused afterwards, so listeners are registered and
     * unregistered on the same instance.
     */
    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Holds the install listener currently registered, so a later result or onDestroy can
     * unregister it.
     */
    private var installListener: InstallStateUpdatedListener? = null

    /**
     * Registered in a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires; both update types report back through it.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result -> handleUpdateResult(result) }

    private val backPressedCallback = BackPressedCallback()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ForceUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, because the listener belongs to the
        // fragment and not its view; this stops the manager calling into a destroyed fragment.
        installListener?.let { appUpdateManager?.unregisterListener(it) }
        installListener = null
        super.onDestroy()
    }

    /**
     * Called after views have been initialized.
     *
     * @param view The View returned by onCreateView(...).
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        // Set screen name. //
        val screenName = "Force Update"
        AnalyticsTracker.getInstance()?.trackScreen(screenName)
    }

    private fun setupListeners() {
        binding.buttonUpdate.setOnClickListener { view -> onUpdateClicked(view) }
        binding.buttonClose.setOnClickListener { view -> onExitClicked(view) }
        // The activity is the lifecycle owner here, so the callback stays attached for the
        // activity's lifetime and is removed when the activity is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            backPressedCallback
        )
    }

    private fun onUpdateClicked(view: View) {
        // Check status of the update. Check if update is available.
        checkForUpdate()
    }

    private fun onExitClicked(view: View) {
        // Because back presses are absorbed, finishing the host activity is the only exit from
        // this screen.
        this.activity?.finish()
    }

    // Handles result from resultLauncher.
    private fun handleUpdateResult(result: ActivityResult) {
        // Any code other than RESULT_OK, such as the user declining, only logs an event; no
        // listener is registered and the user can tap update again.
        if (result.resultCode != RESULT_OK) {
            AnalyticsTracker.getInstance()
                ?.sendEvent("in-app update", "not downloading flexible update", "10.32.0")
        } else {
            AnalyticsTracker.getInstance()
                ?.sendEvent("in-app update", "downloading flexible update", "10.32.0")

            // Creates and registers a listener used to communicate state changes.
            // Flag is used to only show "downloading" toast once.
            var showDownloadToast = true
            // Stays 0 until the first progress toast sets it; later toasts are timed from that
            // moment.
            var startTime = 0L
            val listener = object : InstallStateUpdatedListener {
                override fun onStateUpdate(state: InstallState) {
                    if (state.installStatus() == InstallStatus.DOWNLOADING) {
                        // Show "downloading" toast.
                        val bytesDownloaded = state.bytesDownloaded()
                        val totalBytesToDownload = state.totalBytesToDownload()

                        // Show progress in %.
                        val progress = if (bytesDownloaded > 0) {
                            (bytesDownloaded.toFloat() / totalBytesToDownload * 100).toInt()
                        } else {
                            0
                        }

                        // The first DOWNLOADING update shows a toast at once and starts the
                        // two-second timer.
                        if (showDownloadToast) {
                            showDownloadToast = false

                            // Show download toast. //
                            startTime = System.currentTimeMillis()
                            Toast.makeText(requireContext(), "$progress%", Toast.LENGTH_SHORT)
                                .show()
                            // Show download toast. //
                        }

                        // Start a new toast with the updated progress every 2 seconds.
                        if (System.currentTimeMillis() > startTime + 2000) {
                            // The timer resets only when a toast is shown, so toasts are spaced
                            // more than 2000 ms apart however often updates arrive. With updates
                            // at 1500 ms and 2100 ms after the first toast, only the 2100 ms
                            // update shows a toast.
                            startTime = System.currentTimeMillis()
                            Toast.makeText(requireContext(), "$progress%", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    if (state.installStatus() == InstallStatus.FAILED ||
                        state.installStatus() == InstallStatus.CANCELED
                    ) {
                        // Unregistering here ends the progress toasts after a failure or cancel; a
                        // new attempt needs another tap on update.
                        appUpdateManager?.unregisterListener(this)
                    }

                    // Completely downloaded the update.
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        // Unregister listener.
                        appUpdateManager?.unregisterListener(this)

                        // Show download toast.
                        Toast.makeText(requireContext(), "100%", Toast.LENGTH_SHORT).show()

                        // The listener has already unregistered itself above, so this prompt
                        // appears once per download.
                        showUpdateDownloadedPrompt()
                    }
                }
            }
            // Drops any earlier listener first, so at most one is registered and progress toasts
            // are not doubled.
            installListener?.let { appUpdateManager?.unregisterListener(it) }
            installListener = listener
            appUpdateManager?.registerListener(listener)
        }
    }

    private fun checkForUpdate() {
        // Init the AppUpdateManager
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(requireContext())
        }

        // Requests the current update info.
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            handleUpdateInfo(appUpdateInfo)
        }

        // Reports failures to Crashlytics.
        appUpdateInfoTask?.addOnFailureListener { exception ->
            handleUpdateError(exception)
        }
    }

    private fun handleUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        // Checks that an update is available.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            AnalyticsTracker.getInstance()
                ?.sendEvent("in-app update", "available", "appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE")

            // Branch order matters. With 40 days the flow is immediate, with 10 days flexible, and
            // with 3 days it falls to else and is immediate. A null value becomes 0 in the first
            // two checks, so it reaches the null branch.
            when {
                // Immediate update preferred
                (appUpdateInfo.clientVersionStalenessDays() ?: 0) >= 30 -> {
                    AnalyticsTracker.getInstance()
                        ?.sendEvent("in-app update", "available", "appUpdateInfo.clientVersionStalenessDays() >= 30")
                    startImmediateUpdate(appUpdateInfo)
                }

                // Flexible update preferred
                (appUpdateInfo.clientVersionStalenessDays() ?: 0) >= 7 -> {
                    AnalyticsTracker.getInstance()
                        ?.sendEvent("in-app update", "available", "appUpdateInfo.clientVersionStalenessDays() >= 7")
                    startFlexibleUpdate(appUpdateInfo)
                }

                // Somehow the clientVersionStalenessDays value is null => do an immediate update
                appUpdateInfo.clientVersionStalenessDays() == null -> {
                    AnalyticsTracker.getInstance()
                        ?.sendEvent("in-app update", "available", "appUpdateInfo.clientVersionStalenessDays() == null FrgForceUpdate")
                    startImmediateUpdate(appUpdateInfo)
                }

                else -> startImmediateUpdate(appUpdateInfo)
            }
        }
    }

    private fun handleUpdateError(exception: Exception) {
        // Only records the failure; the user gets no message and can retry with the update button.
        FirebaseCrashlytics.getInstance().recordException(exception)
        exception.printStackTrace()
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            // If the intent cannot be sent, the error is recorded and the screen stays as it was.
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                resultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        } catch (exception: IntentSender.SendIntentException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            exception.printStackTrace()
        }
    }

    private fun startFlexibleUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            // A flexible flow lets the download run in the background; its progress is reported to
            // the listener that handleUpdateResult registers after an OK result.
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                resultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            )
        } catch (exception: IntentSender.SendIntentException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            exception.printStackTrace()
        }
    }

    private fun showUpdateDownloadedPrompt() {
        // The update is installed only from the listener's onSyncStarted. onSyncFinished does
        // nothing, so the other choice leaves the download waiting for a later install.
        DialogHelper.showYesNoDialogWithNegative(
            R.string.update_downloaded, R.string.install_update_now,
            android.R.string.ok, R.string.later, requireContext(), object : SyncListener {
                override fun onSyncStarted() {
                    AnalyticsTracker.getInstance()
                        ?.sendEvent("in-app update", "flexible update installed", "10.32.0")
                    // Installs the downloaded update and restarts the app.
                    appUpdateManager?.completeUpdate()
                }

                override fun onSyncFinished() {
                }
            }
        )
    }

    /**
     * Passing true enables the callback from construction, and nothing disables it, so every back
     * press is consumed.
     */
    private class BackPressedCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // do nothing. Absorb the event, makes it so you can not press back.
        }
    }
}
