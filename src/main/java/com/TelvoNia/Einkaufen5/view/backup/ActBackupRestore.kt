/*
 * Restores app data from a backup file the user picks, then restarts the app process. The select
 * button opens the system document picker, onFileChosen stores the chosen Uri and shows its name,
 * and the start button hides the controls and calls readInData. readInData parses the file on a
 * background coroutine and passes the resulting DsBackup to BackupImporter, whose callbacks update
 * the progress views on the main thread. After a finished import the restart button leads to a
 * dialog that closes the database and relaunches the process. The uri field must be set by the
 * picker before any import starts.
 */
package com.TelvoNia.Einkaufen5.view.backup

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupImporter
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackup
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.FileNameResolver
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapperHolder
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import app.binding.RestoreBackupBinding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import callbacks.TextInputCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActBackupRestore : BaseActivity() {

    /**
     * Backing field for the view binding, set in onCreate; the binding getter throws if it is read
     * before then.
     */
    private var _binding: RestoreBackupBinding? = null
    private val binding get() = _binding!!

    /**
     * Handler bound to the main looper, so every restart attempt runs on the UI thread and
     * restartProcess can reschedule itself.
     */
    private val handler   = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance serves both the first delayed restart and every retry after a failed
     * database shutdown.
     */
    private val restartRunnable = Runnable { runRestartProcess() }
    /**
     * Assigned only in onFileChosen when the picker returns a non-null Uri; importBackup reads it,
     * so reading it before a file is chosen throws UninitializedPropertyAccessException.
     */
    private lateinit var uri: Uri

    // Register file picker
    private val openDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> onFileChosen(uri) }

    // ─────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this activity's lifecycle and stays enabled, so it receives
        // every back press while the screen is shown.
        onBackPressedDispatcher.addCallback(this) { handleBackPress(this) }
        // Runs before the layout is inflated, so any theme it sets on the activity is already in
        // place when the views are created.
        ThemeHelper.applyTheme(this)
        _binding = RestoreBackupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindListeners()
    }

    // ─────────────────────────────────────────────
    // UI Logic
    // ─────────────────────────────────────────────

    // Back presses are consumed and ignored on this screen
    private fun handleBackPress(callback: OnBackPressedCallback) {}

    /**
     * Shows two dialogs in turn. Confirming the first OK dialog shows a restart message and
     * schedules the restart. Both read the theme preference with !!, so a null theme throws.
     */
    private fun showRestartDialog() {
        val theme = AppPreferences.getInstance(this).theme!!
        DialogHelper.showThemedOkDialog(
            R.string.restart,
            this,
            theme,
            object : DoneCallback{
                override fun onDone() {
                    val theme = AppPreferences.getInstance(this@ActBackupRestore).theme!!

                    DialogHelper.showThemedMessageDialog(
                        R.string.restart,
                        R.string.lister_will_be_restarted,
                        theme,
                        this@ActBackupRestore
                    )

                    // The 1500 ms delay keeps the restart message on screen for about 1.5 s before
                    // the database shutdown and relaunch begin.
                    handler.postDelayed(restartRunnable, 1500)
                }
            }
        ).setCancelable(false)
    }

    /**
     * Receives the picker result. A null Uri means nothing was chosen: the selection controls are
     * hidden, including the select button, so Cancel is the only way forward.
     */
    private fun onFileChosen(uri: Uri?) {
        if (uri == null) {
            // User cancelled the chooser
            binding.btnCancel.isEnabled = true
            binding.btnSelectFile.visibility = View.INVISIBLE
            binding.btnStartRestoringBackup.visibility = View.INVISIBLE
            binding.ivArrow1.visibility = View.INVISIBLE
            binding.ivArrow2.visibility = View.INVISIBLE
            binding.tvSelectedFile.visibility = View.INVISIBLE
            binding.tvWarning.visibility = View.INVISIBLE

            DialogHelper.showActionFailedDialog(
                this,
                "yjTraOk9"
            )

            return
        }

        // Kept so importBackup can open the same document later.
        this.uri = uri

        val path = FileNameResolver.getFileName(this, uri)

        // Label part
        val label = getString(R.string.selected_file)
        val spannableLabel = SpannableString(label)
        // The normal style spans the whole label, from index 0 to its length.
        spannableLabel.setSpan(StyleSpan(Typeface.NORMAL), 0, spannableLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Path part
        val spannablePath = SpannableString(" $path")
        // The leading space in " $path" separates the name from the label. The bold span starts at
        // index 0, so the space is bold as well; with label "A:" and name "b.txt" the text reads
        // "A: b.txt" with " b.txt" in bold.
        spannablePath.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannablePath.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Build final text
        val combined = SpannableStringBuilder().apply {
            append(spannableLabel)
            append(spannablePath)
        }

        binding.tvSelectedFile.text = combined

        binding.ivArrow2.visibility = View.VISIBLE
        // Start is enabled only after a valid file has been chosen.
        binding.btnStartRestoringBackup.isEnabled = true
    }

    /**
     * Runs on the background coroutine started by readInData. Parsing happens before the sync
     * check, so an unreadable file throws into readInData's catch even when sync is on.
     */
    private fun importBackup() {
        val json = JsonMapperHolder.getMapper()
        val dsBackup = json.readValue(contentResolver.openInputStream(uri), DsBackup::class.java)

        // Import is refused while sync is in use: the user is told to sign out, and the screen
        // closes when the dialog is confirmed.
        if (AppPreferences.getInstance(this).isUsingSync) {
            runOnUiThread {
                showSignOutDialog()
            }
            return
        }

        // Every callback wraps its view changes in runOnUiThread, so views are touched on the main
        // thread whichever thread the importer calls from.
        val backupImporter = BackupImporter(
            this,
            isBigFileImport = false,
            object : TextInputCallback{
                // Success is the only path that shows the restart button and checkmark.
                override fun onDone() {
                    runOnUiThread {
                        binding.btnShowRestartDialog.visibility = View.VISIBLE
                        binding.ivCheckmark.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.INVISIBLE
                        binding.tvText1.visibility = View.INVISIBLE
                        binding.tvText2.visibility = View.INVISIBLE
                    }
                }

                override fun onCancel() {
                    runOnUiThread {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.tvText1.visibility = View.VISIBLE
                        binding.tvText2.visibility = View.VISIBLE
                    }
                }

                override fun onSubmit(text: String) {}

                // The two progress callbacks write separate text views: tvText1 gets a status text
                // and tvText2 gets a count, which may be null.
                override fun onSearchChanged(text: String) {
                    runOnUiThread {
                        binding.tvText1.text = text
                    }
                }

                override fun onNameChanged(count: String?) {
                    runOnUiThread {
                        binding.tvText2.text = count
                    }
                }

                // On abort a failure dialog is shown with a fixed code and the progress views are
                // hidden.
                override fun onInputClear() {
                    runOnUiThread {
                        DialogHelper.showActionFailedDialog(
                            this@ActBackupRestore,
                            "agNLJclg",
                        )
                        binding.progressBar.visibility = View.INVISIBLE
                        binding.tvText1.visibility = View.INVISIBLE
                        binding.tvText2.visibility = View.INVISIBLE
                        binding.btnCancel.isEnabled = true
                    }
                }
            }
        )
        // Launched in lifecycleScope, so the import coroutine is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            backupImporter.start(dsBackup)
        }
    }

    private fun showSignOutDialog() {
        DialogHelper.showMessageDialogWithOk(
            R.string.sign_out_of_sync_for_import,
            this,
            object : DoneCallback{
                override fun onDone() {
                    finish()
                }
            }
        )
    }

    /**
     * Does the work off the main thread on Dispatchers.Default. It grants read and write URI
     * permission to each activity that resolves this activity's intent, then imports. Any
     * exception from the grants or the parsing ends in the catch block.
     */
    private fun readInData() {
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            try {
                val packageManager = packageManager
                val intent = intent
                val resInfoList = packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )

                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
                importBackup()
            } catch (e : Exception){
                // The failure is reported to Crashlytics before the UI is reset.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                this@ActBackupRestore.runOnUiThread {
                    binding.progressBar.visibility = View.INVISIBLE
                    binding.tvText1.visibility = View.INVISIBLE
                    binding.tvText2.visibility = View.INVISIBLE
                    // Cancel is re-enabled because the selection controls stay hidden, so it is
                    // the user's way out.
                    binding.btnCancel.isEnabled = true

                    DialogHelper.showYesNoDialog(
                        R.string.invalid_backup_file_title,
                        R.string.invalid_backup_file_description,
                        R.string.contact_support,
                        android.R.string.cancel,
                        this@ActBackupRestore,
                        object : DoneCallback{
                            // The contact support choice sends a feedback email with a fixed
                            // subject and code.
                            override fun onDone() {
                                ErrorReporter(this@ActBackupRestore).sendFeedbackEmail(
                                    "Invalid backup file",
                                    "QcgfZkzc"
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * The Couchbase manager is stopped and the database closed before the process is relaunched.
     * If CouchbaseLiteException is thrown, another attempt is scheduled 500 ms later through the same Runnable, and
     * this repeats for as long as it keeps throwing. Other exception types propagate.
     */
    private fun restartProcess() {
        try {
            CouchbaseManager.getInstance(this).stop(this)
            CouchbaseManager.getInstance(this).database.close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            handler.postDelayed(restartRunnable, 500)
            return
        }

        // Relaunches the app in a new process once the database has closed.
        ProcessPhoenix.triggerRebirth(this)
    }

    // Runnable method for handler
    private fun runRestartProcess() {
        restartProcess()
    }

    /**
     * Wires the four buttons to their handlers; this must run after the binding is set in
     * onCreate.
     */
    private fun bindListeners() {
        binding.btnShowRestartDialog.setOnClickListener { onRestartClicked(it) }
        binding.btnSelectFile.setOnClickListener { onSelectFileClicked(it) }
        binding.btnStartRestoringBackup.setOnClickListener { onStartImportClicked(it) }
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
    }

    // ─────────────────────────────────────────────
    // Click Handlers
    // ─────────────────────────────────────────────

    private fun onRestartClicked(view: View) {
        showRestartDialog()
    }

    private fun onSelectFileClicked(view: View) {
        // The picker offers only documents of MIME type text/plain.
        openDocumentLauncher.launch(arrayOf("text/plain"))
    }

    private fun onStartImportClicked(view: View) {
        // Cancel is disabled and the selection controls hidden before the background work starts,
        // so the user cannot start a second import or leave during one.
        binding.btnCancel.isEnabled = false
        binding.btnSelectFile.visibility = View.INVISIBLE
        binding.btnStartRestoringBackup.visibility = View.INVISIBLE
        binding.ivArrow1.visibility = View.INVISIBLE
        binding.ivArrow2.visibility = View.INVISIBLE
        binding.tvSelectedFile.visibility = View.INVISIBLE
        binding.tvWarning.visibility = View.INVISIBLE

        readInData()
    }

    private fun onCancelClicked(view: View) {
        // Closes the screen; back presses are swallowed, so this button is the way out.
        finish()
    }

}
