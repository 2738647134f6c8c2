/*
 * Drives a backup-creation screen in three steps: counting items for a time estimate, getting the
 * storage permission, then writing the backup file. The estimate button runs ChannelItemCounter on
 * an IO coroutine, stores the count and shows a dialog with minute bounds. The start button
 * disables itself and cancel, then goes through the permission check, whose granted paths both
 * show the progress panel and start BackupWriter. BackupWriter reports progress and the finished
 * file name through a FileCallback that hops to the UI thread, ending in a finished state and a
 * dialog that closes the screen. System back presses are swallowed for the whole life of the
 * activity.
 */
package com.TelvoNia.Einkaufen5.view.backup

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupWriter
import com.TelvoNia.Einkaufen5.controller.backup.ChannelItemCounter
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.TelvoNia.Einkaufen5.view.settings.dialogs.BackupEstimationDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import callbacks.DoneCallback
import callbacks.FileCallback

import app.binding.ActCreateBackupBigFileBinding
import app.dialog3.DialogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Screen for creating zip-file.
 */
class ActBackupBigFileCreate : BaseActivity() {

    /**
     * Set in onCreate and read with !! by every UI helper, so none of those helpers may run before
     * onCreate has inflated the layout.
     */
    private var binding: ActCreateBackupBigFileBinding? = null         // Variable of binding.

    /**
     * Needs to be set in onEstimateClick()
     */
    private var pictureCount = 0

    /**
     * On API 33 (TIRAMISU) and above the permission is READ_MEDIA_IMAGES, below it
     * WRITE_EXTERNAL_STORAGE; the check, the rationale test and the request all use this one
     * value, so they always agree.
     */
    private val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * Registered as a field initializer so it exists before the activity is started, as the
     * Activity Result API requires; every answer is routed to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onPermissionResult(granted) }

    // -------------------------------------------------
    // Lifecycle
    // -------------------------------------------------

    // backPressed= OnBackPressedCallback
    private fun handleBackPressed(callback: OnBackPressedCallback) {

        // Intentionally do nothing,
        // prevent backButton from pressing.

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The callback is enabled and bound to this activity's lifecycle, so back never closes the
        // screen; it closes only through finish() from cancel, a denied permission or the finished
        // dialog.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed(this)
        }

        // Applied after super.onCreate but before inflating, so the inflated views take their
        // attributes from the chosen theme.
        ThemeHelper.applyTheme(this)

        binding = ActCreateBackupBigFileBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setupListeners()

    }

    // -------------------------------------------------
    // Permissions
    // -------------------------------------------------

    /**
     * After doing stuff in [onExportClick] this function is called.
     *
     * Check if permission has been granted.
     * Request if not granted.
     */
    private fun checkPermissions() {

        // Check if permission has been granted before.
        if (ContextCompat.checkSelfPermission(this, storagePermission)
            == PackageManager.PERMISSION_GRANTED
        ) {

            // Both granted paths, this one and the one in onPermissionResult, run the same two
            // steps in the same order: switch to the progress panel, then start the background
            // write.
            showEstimatePanel()
            startExport()
        } else {

            // Permission has not been granted, or denied.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission)) {

                // User already denied previously. Notify user what is needed to do.
                showPermissionRationale()

            } else {

                // First launch. Ask user.
                // IMPORTANT: together with registerForActivityResult.
                requestPermission()

            }
        }
    }

    /**
     *  IMPORTANT: Need to be set together with registerForActivityResult.
     *
     *  For exporting files.
     *
     */
    private fun requestPermission() {
        // The system's answer arrives later in onPermissionResult, not as a return value here.
        permissionLauncher.launch(storagePermission)
    }

    private fun onPermissionResult(granted: Boolean) {

        if (granted) {
            // Permission has been granted
            showEstimatePanel()
            startExport()
        } else {
            // Permission has not been granted.

            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
            // On denial the screen closes rather than staying with start and cancel disabled by
            // onExportClick.
            finish()
        }

    }

    // -------------------------------------------------
    // UI Setup
    // -------------------------------------------------

    /**
     * Sets up click listeners.
     *
     * All the button pressing (or click in general) is handled here.
     *
     */
    private fun setupListeners() {

        // Click listener for button getTimeEstimate.
        binding!!.btnEstimateTime.setOnClickListener { onEstimateClick() }

        // Click listener for button startBackup.
        binding!!.btnStartBackingUp.setOnClickListener { onExportClick() }

        // Click listener for button cancel.
        binding!!.btnCancel.setOnClickListener { onCancelClick() }

    }

    /**
     * Hides the start and estimate buttons with their arrows and shows the running indicators;
     * INVISIBLE keeps each view's space, so the layout does not shift.
     */
    private fun showEstimatePanel() {
        binding!!.btnStartBackingUp.visibility = View.INVISIBLE
        binding!!.btnEstimateTime.visibility = View.INVISIBLE
        binding!!.ivArrow2.visibility = View.INVISIBLE
        binding!!.ivArrow3.visibility = View.INVISIBLE

        binding!!.tvImportRunning1.visibility = View.VISIBLE
        binding!!.tvImportRunning2.visibility = View.VISIBLE
        binding!!.ivAirplane.visibility = View.VISIBLE
        binding!!.ivBolt.visibility = View.VISIBLE
        binding!!.tvCurrentlyExportedName.visibility = View.VISIBLE
    }

    /**
     * Keeps the estimate from being started twice and locks cancel while counting; showReadyState
     * or showErrorState re-enables cancel, but never the estimate button.
     */
    private fun disableButtons() {
        binding!!.btnEstimateTime.isEnabled = false
        binding!!.btnCancel.isEnabled = false
    }

    // -------------------------------------------------
    // UI States
    // -------------------------------------------------

    /**
     * State of UI once the estimate is ready.
     */
    private fun showReadyState() {

        // Start and cancel become usable again only after a count that did not return -1.
        binding!!.btnStartBackingUp.isEnabled = true
        binding!!.btnCancel.isEnabled = true

        binding!!.ivArrow3.visibility = View.VISIBLE

    }

    private fun showErrorState() {

        // After an invalid count, estimate and start stay unusable, so cancel is the only way out.
        binding!!.btnEstimateTime.isEnabled = false
        binding!!.btnCancel.isEnabled = true

        binding!!.ivArrow2.visibility = View.INVISIBLE

    }

    /**
     * Clears the progress indicators and cancel, leaving only the checkmark; the dialog shown next
     * finishes the activity.
     */
    private fun showFinishedState() {

        binding!!.tvImportRunning1.visibility = View.INVISIBLE
        binding!!.tvImportRunning2.visibility = View.INVISIBLE
        binding!!.ivAirplane.visibility = View.INVISIBLE
        binding!!.ivBolt.visibility = View.INVISIBLE
        binding!!.tvCurrentlyExportedName.visibility = View.INVISIBLE
        binding!!.btnCancel.visibility = View.INVISIBLE
        binding!!.ivCheckmark.visibility = View.VISIBLE

    }

    // -------------------------------------------------
    // Button handlers
    // -------------------------------------------------

    /**
     * 1. Tries to count how many resources/structs it can find. In order to get the time estimate.
     *
     */
    private fun onEstimateClick() {

        // Disabled before launching, so repeated taps cannot start parallel counts.
        disableButtons()

        // Do this button press on background thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, off the main thread, so every UI change below goes
            // through a main-thread launch in this activity's scope, which is dropped once the
            // activity is destroyed.
            val ctrBackupBigFileExportEstimator = ChannelItemCounter(
                SingletonApp.getInstance().userName,
                this@ActBackupBigFileCreate,
            )

            val deferredPictureCount = async { ctrBackupBigFileExportEstimator.countAll() }

            // A count of -1 marks an invalid backup: the error dialog is shown and the estimate is
            // skipped.
            if (deferredPictureCount.await() == -1) {

                // Notify user of invalid backup file.
                launch(Dispatchers.Main) {
                    showInvalidFileDialog()
                }

                return@launch
            }

            // Integer division: 3000 items give 3000/1200 = 2 and 3000/600 = 5 minutes; any count
            // below 600 gives 0 for both bounds.
            val minMinutes = deferredPictureCount.await() / 1200
            val maxMinutes = deferredPictureCount.await() / 600

            // Stores the count here, the one place the field's own doc comment says it must be
            // set.
            pictureCount = deferredPictureCount.await()
            launch(Dispatchers.Main) {
                showEstimateDialog(minMinutes, maxMinutes)
            }
        }// Do on background thread
    }

    /**
     * Called when user wants to create backupzip file.
     */
    private fun onExportClick() {

        // Disabled before the permission check, so a second tap cannot launch the request or the
        // export twice.
        binding!!.btnCancel.isEnabled = false
        binding!!.btnStartBackingUp.isEnabled = false

        // Check if permissions have been granted.
        checkPermissions()
    }

    /**
     * Called when user wants to exit this screen.
     */
    private fun onCancelClick() {
        finish()
    }

    // -------------------------------------------------
    // Dialogs
    // -------------------------------------------------

    /**
     * Let user know what to do to fix missing permissions.
     */
    private fun showPermissionRationale() {

        // Styled with the dialog theme chosen for the current app theme.
        val builder = MaterialAlertDialogBuilder(
            this,
            ThemeDialogStyles.getThemeDialogStyle(this),
        )

        // Shown only when the system reports that the user has already denied the permission once.
        builder.setMessage(getString(R.string.grant_permission_backup))

        // Dismissing without OK makes start and cancel usable again.
        builder.setOnCancelListener { binding!!.btnStartBackingUp.isEnabled = true; binding!!.btnCancel.isEnabled = true }

        // Click listener for positive button.
        builder.setPositiveButton(getString(android.R.string.ok)) { _, _ -> requestPermission()                  }

        // Pressing OK launches the same permission request again, so the answer still ends in
        // onPermissionResult.
        builder.show()

    }

    private fun showEstimateDialog(minMinutes: Int, maxMinutes: Int) {

        // Sets the ready state before the dialog opens, so start and cancel are usable once it is
        // dismissed.
        showReadyState()

        // Show estimate dialog.
        BackupEstimationDialog
            .newInstance(
                minMinutes,
                maxMinutes,
            )
            .show(supportFragmentManager, "dialog")

    }

    /**
     * Reached only when the count returned -1.
     */
    private fun showInvalidFileDialog() {

        // Prevent user from pressing button.
        showErrorState()

        // The positive button offers to contact support and the negative one cancels; only the
        // positive choice runs the callback.
        DialogHelper.showYesNoDialog(
            R.string.invalid_backup_file_title,
            R.string.invalid_backup_file_description,
            R.string.contact_support,
            android.R.string.cancel,
            this,
            object : DoneCallback {
                override fun onDone() {
                    // Opens a feedback email with a fixed subject and a fixed code string that
                    // marks where the failure happened.
                    ErrorReporter(this@ActBackupBigFileCreate).sendFeedbackEmail("Backup failed", "iJml4w6A")
                }
            },
        )
    }

    /**
     * After export has been done. Tell the user.
     *
     * @param zipFileName Name of zip file created.
     */
    private fun showExportFinished(zipFileName: String) {

        // The resource text is a format pattern; String.format puts the zip file name into it.
        val msg = getString(
            R.string.export_backup_finished,
        )

        // Made non-cancelable, so it closes only through OK, whose callback finishes the activity.
        DialogHelper.showThemedMessageOkDialog(
            String.format(msg, zipFileName),
            this,
            AppPreferences.getInstance(this).theme!!,
            object : DoneCallback {
                override fun onDone() {
                    finish()
                }
            },
        )
            .setCancelable(false)
    }

    // -------------------------------------------------
    // Export/Backup Logic
    // -------------------------------------------------

    /**
     * Writes the backup on a background thread.
     */
    private fun startExport() {

        // Do on background-thread.
        lifecycleScope.launch(Dispatchers.IO) {

            // Both methods post to the UI thread because writeBackup runs on the IO coroutine that
            // creates this callback; they post in this activity's scope, so nothing reaches the
            // views once the activity is destroyed.
            val channelItemsFileCallback = object : FileCallback {
                override fun onTextChanged(text: String) {
                    launch(Dispatchers.Main) {
                        updateStatusText(text)
                    }
                }

                // Serves as the completion signal and carries the name of the created file.
                override fun onFileSelected(fileName: String) {
                    launch(Dispatchers.Main) {
                        onExportDone(fileName)
                    }
                }
            }

            // Receives the content resolver, the current user name and this activity as context,
            // along with the callback.
            val backupWriter = BackupWriter(
                lstn = channelItemsFileCallback,
                contentResolver = contentResolver,
                documentChannel = SingletonApp.getInstance().userName,
                context = this@ActBackupBigFileCreate,
            )
            // Progress and completion come back only through the callback; nothing is returned
            // here.
            backupWriter.writeBackup()
        } // background thread.

    }

    private fun updateStatusText(text: String) {
        // Made visible again on each update, so status text shows even if the panel state changed.
        binding!!.tvCurrentlyExportedName.visibility = View.VISIBLE
        binding!!.tvCurrentlyExportedName.text = text
    }

    /**
     * Switches to the finished state before the dialog, so the checkmark is already visible behind
     * it.
     */
    private fun onExportDone(file: String) {
        showFinishedState()
        showExportFinished(file)
    }
}
