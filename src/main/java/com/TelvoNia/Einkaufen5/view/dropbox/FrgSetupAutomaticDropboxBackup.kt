/*
 * Lets the user link a Dropbox account, run a backup export and upload on demand, and turn
 * automatic backups off. Button state comes from two things, backupInProgress and whether the
 * account is linked, and is recomputed in onResume and after deactivation. Linking sets
 * linkPending. When the fragment resumes with the account linked, it clicks the backup button
 * itself and stores a next-scheduled time seven days ahead. The backup coroutine exports on the IO
 * dispatcher, waits for the exporter to report a file name, uploads the file, and touches the
 * binding only if the view still exists.
 */
package com.TelvoNia.Einkaufen5.view.dropbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import callbacks.FileCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupWriter
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.dropbox.internal.UploadResult
import app.binding.SetupAutomaticBackupsBinding
import extensions.empty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDateTime

/**
 * Screen for setting or removing automatic backup. Also for logging in into dropbox account.
 */
class FrgSetupAutomaticDropboxBackup : Fragment() {
    lateinit var rootView: View
    private var binding: SetupAutomaticBackupsBinding? = null
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Set when a backup starts and cleared when the upload coroutine finishes or is cancelled.
     * While it is true, updateButtonVisibility shows the backup buttons but leaves them disabled.
     */
    private var backupInProgress = false
    /**
     * Checked in onResume together with isLinked, so the automatic backup starts only once after
     * returning from the link flow.
     */
    private var linkPending = false
    /**
     * Makes the indicator coroutine in the back handler launch at most once per fragment instance.
     */
    private var backPressHandled = false

    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that window.
     */
    val requireBinding get() = binding!!

    /**
     * These getters read from the singleton on every access; nothing is cached in the fragment.
     */
    private val dropboxHelper get() = getAppComponent().getDropboxHelper()
    private val dropboxAccount get() = getAppComponent().getDropboxAccount()
    private val dropboxManager get() = getAppComponent().getDropboxManager()

    private fun getAppComponent() = SingletonApp.getInstance().getDropboxSync()

    /**
     * backupInProgress is tested first, so a running backup keeps the buttons disabled even when
     * the account is linked. That branch leaves the divider, icon and description as they were;
     * only the other two branches change them.
     */
    private fun updateButtonVisibility() = with(requireBinding) {
        when {
            backupInProgress -> {
                btnLogin.isInvisible = true
                btnBackupNow.isVisible = true
                btnDeactivateAutomaticBackups.isVisible = true
                btnBackupNow.isEnabled = false
                btnDeactivateAutomaticBackups.isEnabled = false
            }
            dropboxAccount.isLinked -> {
                btnLogin.isInvisible = true
                btnBackupNow.isVisible = true
                btnDeactivateAutomaticBackups.isVisible = true
                divider.isInvisible = true
                ivInfoIcon.isInvisible = true
                tvDescription.isInvisible = true
            }
            else -> {
                btnLogin.isVisible = true
                btnBackupNow.isInvisible = true
                btnDeactivateAutomaticBackups.isInvisible = true
                divider.isVisible = true
                ivInfoIcon.isVisible = true
                tvDescription.isVisible = true
            }
        }

    }

    private fun setupClickListeners() = with(requireBinding) {
        btnLogin.setOnClickListener { onLinkClicked(it) }
        btnBackupNow.setOnClickListener { onBackupNowClicked(it) }
        btnDeactivateAutomaticBackups.setOnClickListener { onScheduleClicked(it) }
    }

    private fun onLinkClicked(_view: View) {
        linkPending = true
        dropboxManager.linkAccount(requireContext())
    }

    /**
     * Disables both buttons directly instead of through updateButtonVisibility, before the
     * coroutine starts.
     */
    private fun onBackupNowClicked(_view: View) {
        val snackbarHelper = UndoSnackbarHelper(requireBinding.btnBackupNow)
        snackbarHelper.showSnackbar(R.string.creating_and_uploading_backup)
        backupInProgress = true
        requireBinding.btnBackupNow.isEnabled = false
        requireBinding.btnDeactivateAutomaticBackups.isEnabled =false
        startExportAndUpload()
    }

    private fun onScheduleClicked(view: View) {
        dropboxManager.deactivateBackup()
        // Removes the same key that onResume writes after a successful link.
        AppSettings.getInstance(requireContext()).removePreference("weekly_backup_upload_next_scheduled_time")
        updateButtonVisibility()
    }

    /**
     * Context, resolver and helper are captured before the launch, so the coroutine does not call
     * requireContext or requireActivity after the fragment detaches.
     */
    private fun startExportAndUpload() {
        val appContext = requireContext().applicationContext
        val contentResolver = requireActivity().contentResolver
        val helper = dropboxHelper

        // The flag is also cleared when the coroutine ends early, for example when the view is
        // destroyed during the upload or while waiting for a file name.
        viewLifecycleOwner.lifecycleScope.launch {
            val backupFileName = withContext(Dispatchers.IO) {
                // Cleanup old export files
                BackupWriter.FILES.deleteOldExports(appContext)

                // writeBackup reports the file name through the callback. The deferred turns that
                // callback into a suspending value, and if onFileSelected never fires, the await
                // waits until the scope is cancelled.
                val deferredFileName = CompletableDeferred<String>()
                val fileCallback = object : FileCallback {
                    override fun onFileSelected(fileName: String) {
                        deferredFileName.complete(fileName)
                    }
                    override fun onTextChanged(text: String) {}
                }

                val exporter = BackupWriter(
                    fileCallback,
                    contentResolver,
                    SingletonApp.getInstance().getUserName(),
                    appContext,
                    useCacheDirAsExportTarget = true
                )
                exporter.writeBackup()

                deferredFileName.await()
            }
            // Resolves the name reported by the exporter into the local file that gets uploaded.
            val localFile = BackupWriter.FILES.getBackupFile(appContext, backupFileName)
            val remotePath = String.empty()
            val result = helper.upload(localFile, remotePath)
            backupInProgress = false
            // binding becomes null in onDestroyView. Returning here skips all UI updates, while
            // backupInProgress has already been cleared.
            val _binding = binding ?: return@launch
            _binding.btnBackupNow.isEnabled = true
            _binding.btnDeactivateAutomaticBackups.isEnabled =true
            when (result) {
                is UploadResult.Success -> {
                    // The export is deleted only after a successful upload. On failure it stays
                    // until deleteOldExports runs on the next backup.
                    localFile.delete()
                    val snackbarHelper = UndoSnackbarHelper(_binding.btnBackupNow)
                    snackbarHelper.showSnackbar(R.string.backup_stored_successfully_in_dropbox)
                }
                else -> {
                    val snackbarHelper = UndoSnackbarHelper(_binding.btnBackupNow)
                    snackbarHelper.showSnackbar(R.string.error)
                }
            }
        }.invokeOnCompletion { backupInProgress = false }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SetupAutomaticBackupsBinding.inflate(inflater, container, false)
        rootView = requireBinding.root
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshed before the visibility update so that isLinked reflects the result of an
        // account link just completed outside the app.
        dropboxManager.refreshState()
        updateButtonVisibility()
        if (linkPending && dropboxAccount.isLinked) {
            linkPending = false
            // Runs onBackupNowClicked and starts an upload. For example, a resume at 10:00 on a
            // Monday stores the ISO text of 10:00 the following Monday.
            requireBinding.btnBackupNow.performClick()
            AppSettings.getInstance(requireContext()).setString(
                "weekly_backup_upload_next_scheduled_time",
                LocalDateTime.now().plusDays(7).toString()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The handler removes itself before dispatching again, so the second onBackPressed reaches
        // the next callback instead of re-entering this one.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (backPressedCallback != null) {
                    backPressedCallback?.remove()
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    if (!backPressHandled) {
                        backPressHandled = true
                        lifecycleScope.launch {
                            // The indicator is shown only if the activity is still attached and
                            // banner ads are allowed. The activity is cast to ActMain without a
                            // check.
                            if (activity != null && BannerAdsHelper.canShowBannerAds(requireContext())) {
                                val act = activity as ActMain
                                act.requireBinding.dropboxIndicator.isVisible = true
                            }
                        }
                    }
                }
            }
        }
        // Registered against viewLifecycleOwner, so it is also removed when the view is destroyed.
        // onStop removes it explicitly as well.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }
}
