/*
 * Drives a step-by-step restore of a backup from a plain-text document the user picks: choose a
 * file, optionally get a time estimate from a picture count, then start the import. Picking stores
 * the document URI in backupUri, and both the counting pass and the import pass open their own
 * stream on it for a JsonParser. The count runs on an IO coroutine and, on success, enables the
 * start button. The import hands the parser to BackupParser, whose callbacks tint per-section
 * check marks, show progress text and write pictures to backup storage. When the parser calls
 * onReset, the progress views give way to a restart button, and restarting first stops
 * CouchbaseManager and closes its database, retrying on failure.
 */
package com.TelvoNia.Einkaufen5.view.backup

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupParser
import com.TelvoNia.Einkaufen5.controller.backup.PictureCountParser
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.BackupFileStorage
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.FileNameResolver
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.TelvoNia.Einkaufen5.view.settings.dialogs.RestoreEstimateDialog
import com.couchbase.lite.CouchbaseLiteException
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix

import app.dialog3.DialogHelper
import app.binding.ActRestoreBackupBigFileBinding
import callbacks.DoneCallback
import callbacks.FileUploadCallback

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Restores a backup from a file picked by the user.
 */
class ActBackupBigFileRestore : BaseActivity() {
    /**
     * Inflated in onCreate and must be set before any listener or layout helper runs, since all of
     * them reach their views through it.
     */
    private lateinit var binding: ActRestoreBackupBigFileBinding

    /**
     * Points to users backup file;
     */
    private lateinit var backupUri: Uri
    /**
     * Time of the last progress text update; onSearch drops updates that arrive within
     * progressIntervalMs of it. It starts at 0, so the first update always passes.
     */
    private var lastProgressTime = 0L
    private val progressIntervalMs = 100L
    /**
     * Picture count from the estimate pass, which onNumberSelected shows as the denominator; it
     * stays 0 until a count succeeds.
     */
    private var totalPictures: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with enabled set to false, so back presses still go to the
        // default handling.
        onBackPressedDispatcher.addCallback(this, false) {}

        // The theme is applied before the layout is inflated so that the inflated views pick it
        // up.
        ThemeHelper.applyTheme(this)

        binding = ActRestoreBackupBigFileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()
    }

    /**
     * Wires the four steps of picking a file, estimating, starting the restore and cancelling;
     * each step enables the next one through the layout helpers below.
     */
    private fun setupListeners() {
        binding.showRestartDialogButton.setOnClickListener {
            showRestartDialog()
        }

        binding.selectFileButton.setOnClickListener {
            // Limits the document picker to plain text; the result goes to filePicker and from
            // there to onFilePicked.
            filePicker.launch(arrayOf("text/plain"))
        }

        binding.estimateTimeButton.setOnClickListener {
            // Estimate, cancel and file selection stay locked while the count runs;
            // showReadyLayout or showImportingLayout unlocks them again.
            disableButtons()

            // Counting streams the whole backup, so it runs on the IO dispatcher and switches to
            // the UI thread only to change views.
            CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                val pictureCountDeferred = async<Int> {
                    countPicturesSafely()
                }

                // countPicturesSafely returns -1 on any exception, and that value sends the user
                // back to the file-picking step with an invalid-file dialog that offers to contact
                // support.
                if (pictureCountDeferred.await() == -1) {
                    runOnUiThread {
                        showImportingLayout()
                    }
                    return@launch
                }

                // Integer division gives the range passed to RestoreEstimateDialog. For 3000
                // pictures, minimum is 3000 / 1200 = 2 and maximum is 3000 / 600 = 5. Fewer than
                // 600 pictures gives 0 for both.
                val minimum = pictureCountDeferred.await() / 1200
                val maximum = pictureCountDeferred.await() / 600
                // Stored for onNumberSelected, which reports progress as a picture number out of
                // this total.
                totalPictures = pictureCountDeferred.await()
                runOnUiThread {
                    // Enables start and cancel before the estimate dialog appears.
                    showReadyLayout()
                    val dialog = RestoreEstimateDialog.newInstance(minimum, maximum)
                    dialog.show(supportFragmentManager, "dialog")
                }
            }
        }

        binding.startRestoringBackupButton.setOnClickListener {
            // Cancel stays disabled during the import; in this class it is re-enabled only when
            // readInData catches an exception.
            binding.cancelButton.isEnabled = false

            // The progress views must be visible before readInData starts, because the parser
            // callbacks only tint them and set their text.
            showProgressLayout()

            readInData()
        }

        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Reached from the restart button that resetLayout reveals. Confirming shows a restart message
     * and schedules restartApp on the main-thread handler after 1500 ms.
     */
    private fun showRestartDialog() {
        // The theme preference is asserted non-null, so a null value throws here.
        val theme: String =
            AppPreferences.getInstance(this).theme!!
        DialogHelper.showThemedOkDialog(
            R.string.restart, this, theme, object : DoneCallback {
                override fun onDone() {
                    val theme: String =
                        AppPreferences.getInstance(this@ActBackupBigFileRestore).theme!!
                    DialogHelper.showThemedMessageDialog(
                        R.string.restart,
                        R.string.lister_will_be_restarted,
                        theme,
                        this@ActBackupBigFileRestore
                    )
                    // restartApp may post restartRunnable again, so the first attempt waits 1500
                    // ms and later attempts wait 500 ms.
                    handler.postDelayed(restartRunnable, 1500)
                }
            }).setCancelable(false)
    }

    /**
     * Hides the selection and estimate controls and reveals a label and two check marks for each
     * of the thirteen sections. The first mark is tinted when the section has been read, the
     * second when it has been imported.
     */
    private fun showProgressLayout() {
        binding.selectFileButton.visibility = View.INVISIBLE
        binding.startRestoringBackupButton.visibility = View.INVISIBLE
        binding.estimateTimeButton.visibility = View.INVISIBLE
        binding.arrow1Image.visibility = View.INVISIBLE
        binding.arrow2Image.visibility = View.INVISIBLE
        binding.arrow3Image.visibility = View.INVISIBLE
        binding.selectedFileText.visibility = View.INVISIBLE
        binding.warningText.visibility = View.INVISIBLE

        binding.importRunning1Text.visibility = View.VISIBLE
        binding.importRunning2Text.visibility = View.VISIBLE
        binding.airplaneImage.visibility = View.VISIBLE
        binding.boltImage.visibility = View.VISIBLE

        binding.importListCategoriesText.visibility = View.VISIBLE
        binding.categoriesCheckMark1Image.visibility = View.VISIBLE
        binding.categoriesCheckMark2Image.visibility = View.VISIBLE

        binding.importListShopsText.visibility = View.VISIBLE
        binding.shopsCheckMark1Image.visibility = View.VISIBLE
        binding.shopsCheckMark2Image.visibility = View.VISIBLE

        binding.importListUnitsText.visibility = View.VISIBLE
        binding.unitsCheckMark1Image.visibility = View.VISIBLE
        binding.unitsCheckMark2Image.visibility = View.VISIBLE

        binding.importListItemsText.visibility = View.VISIBLE
        binding.itemsCheckMark1Image.visibility = View.VISIBLE
        binding.itemsCheckMark2Image.visibility = View.VISIBLE

        binding.importListBarcodesText.visibility = View.VISIBLE
        binding.barcodesCheckMark1Image.visibility = View.VISIBLE
        binding.barcodesCheckMark2Image.visibility = View.VISIBLE

        binding.importListPricesText.visibility = View.VISIBLE
        binding.pricesCheckMark1Image.visibility = View.VISIBLE
        binding.pricesCheckMark2Image.visibility = View.VISIBLE

        binding.importListRecipesText.visibility = View.VISIBLE
        binding.recipesCheckMark1Image.visibility = View.VISIBLE
        binding.recipesCheckMark2Image.visibility = View.VISIBLE

        binding.importListIngredientsText.visibility = View.VISIBLE
        binding.ingredientsCheckMark1Image.visibility = View.VISIBLE
        binding.ingredientsCheckMark2Image.visibility = View.VISIBLE

        binding.importListDirectionsText.visibility = View.VISIBLE
        binding.directionsCheckMark1Image.visibility = View.VISIBLE
        binding.directionsCheckMark2Image.visibility = View.VISIBLE

        binding.importListShoppingListsText.visibility = View.VISIBLE
        binding.shoppingListsCheckMark1Image.visibility = View.VISIBLE
        binding.shoppingListsCheckMark2Image.visibility = View.VISIBLE

        binding.importListShoppingListItemsText.visibility = View.VISIBLE
        binding.shoppingListItemsCheckMark1Image.visibility = View.VISIBLE
        binding.shoppingListItemsCheckMark2Image.visibility = View.VISIBLE

        binding.importListTaskListsText.visibility = View.VISIBLE
        binding.taskListsCheckMark1Image.visibility = View.VISIBLE
        binding.taskListsCheckMark2Image.visibility = View.VISIBLE

        binding.importListTaskListItemsText.visibility = View.VISIBLE
        binding.taskListItemsCheckMark1Image.visibility = View.VISIBLE
        binding.taskListItemsCheckMark2Image.visibility = View.VISIBLE

        // Shows the throttled entry names from onSearch and the picture counter from
        // onNumberSelected.
        binding.currentlyImportedNameText.visibility = View.VISIBLE
    }

    /**
     * Runs the import setup in a main-thread coroutine. Any exception from granting permissions,
     * opening the stream or building the parser is caught here, re-enables cancel and shows the
     * invalid-file dialog with a support option.
     */
    private fun readInData() {
        CoroutineScope(Dispatchers.Main).launch {

            try {

                grantUriPermissions()
                // importBackupFile launches readBackup in its own lifecycleScope coroutine and
                // returns right away. This catch therefore covers only opening the stream and
                // creating the parser, not the parsing itself.
                importBackupFile()

            } catch (e: Exception) {
                // Recorded to Crashlytics as a non-fatal before the dialog is shown.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()

                runOnUiThread {
                    binding.cancelButton.isEnabled = true

                    DialogHelper.showYesNoDialog(
                        R.string.invalid_backup_file_title,
                        R.string.invalid_backup_file_description,
                        R.string.contact_support,
                        android.R.string.cancel,
                        this@ActBackupBigFileRestore,
                        object : DoneCallback {
                            override fun onDone() {
                                ErrorReporter(
                                    this@ActBackupBigFileRestore
                                ).sendFeedbackEmail(
                                    "Invalid backup file",
                                    "MZb7EWpo"
                                )
                            }
                        })
                }
            }
        }
    }

    /**
     * Called before both the counting pass and the import pass; any exception it throws reaches
     * the caller's catch and is reported as an invalid backup file.
     */
    private fun grantUriPermissions() {
        // Grant read and write access to the chosen file for every activity that handles this intent.
        val resIn =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolve in resIn) {
            val packageId = resolve.activityInfo.packageName
            grantUriPermission(
                packageId,
                backupUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    /**
     * Opens a new stream on backupUri and lets PictureCountParser read the picture count. The
     * import opens another stream later, so the file is read twice when an estimate is made.
     */
    private fun countBackupPictures() : Int {
        val factory = ObjectMapper().factory
        val jp: JsonParser =
            factory.createParser(contentResolver.openInputStream(backupUri))
        val imageCounter = PictureCountParser(jp)
        return imageCounter.readPictureCount()
    }

    /**
     * Builds a parser over a new stream of backupUri and a BackupParser whose callback object
     * sends its events to this activity's views and to picture storage.
     */
    private fun importBackupFile() {
        val factory = ObjectMapper().factory
        val jp: JsonParser =
            factory.createParser(contentResolver.openInputStream(backupUri))

        val backupParser = BackupParser(object : FileUploadCallback {
            // Maps each progress message to a check mark. "read" messages tint the section's first
            // mark and "imported" messages tint its second; for example, "prices read" tints
            // ivPricesCheckMark1 and "prices imported" tints ivPricesCheckMark2. "tasks" messages
            // belong to the task list items row, and unknown messages are ignored.
            override fun onTextEntered(text: String) {
                when (text) {
                    "taskLists imported" ->
                        tintCheckMark(binding.taskListsCheckMark2Image)
                    "barcodes read" ->
                        tintCheckMark(binding.barcodesCheckMark1Image)
                    "units imported" ->
                        tintCheckMark(binding.unitsCheckMark2Image)
                    "recipes read" ->
                        tintCheckMark(binding.recipesCheckMark1Image)
                    "categories read" ->
                        tintCheckMark(binding.categoriesCheckMark1Image)
                    "prices read" ->
                        tintCheckMark(binding.pricesCheckMark1Image)
                    "tasks imported" ->
                        tintCheckMark(binding.taskListItemsCheckMark2Image)
                    "prices imported" ->
                        tintCheckMark(binding.pricesCheckMark2Image)
                    "directions read" ->
                        tintCheckMark(binding.directionsCheckMark1Image)
                    "items read" ->
                        tintCheckMark(binding.itemsCheckMark1Image)
                    "units read" ->
                        tintCheckMark(binding.unitsCheckMark1Image)
                    "shoppingLists read" ->
                        tintCheckMark(binding.shoppingListsCheckMark1Image)
                    "shops read" ->
                        tintCheckMark(binding.shopsCheckMark1Image)
                    "categories imported" ->
                        tintCheckMark(binding.categoriesCheckMark2Image)
                    "shops imported" ->
                        tintCheckMark(binding.shopsCheckMark2Image)
                    "barcodes imported" ->
                        tintCheckMark(binding.barcodesCheckMark2Image)
                    "shoppingListItems read" ->
                        tintCheckMark(binding.shoppingListItemsCheckMark1Image)
                    "shoppingLists imported" ->
                        tintCheckMark(binding.shoppingListsCheckMark2Image)
                    "shoppingListItems imported" ->
                        tintCheckMark(binding.shoppingListItemsCheckMark2Image)
                    "taskLists read" ->
                        tintCheckMark(binding.taskListsCheckMark1Image)
                    "ingredients imported" ->
                        tintCheckMark(binding.ingredientsCheckMark2Image)
                    "directions imported" ->
                        tintCheckMark(binding.directionsCheckMark2Image)
                    "items imported" ->
                        tintCheckMark(binding.itemsCheckMark2Image)
                    "recipes imported" ->
                        tintCheckMark(binding.recipesCheckMark2Image)
                    "tasks read" ->
                        tintCheckMark(binding.taskListItemsCheckMark1Image)
                    "ingredients read" ->
                        tintCheckMark(binding.ingredientsCheckMark1Image)
                    else -> return
                }
            }

            // Writes one picture's bytes to the file BackupFileStorage returns for "backup" and
            // the name built from the uuid. FileOutputStream replaces any existing file with that
            // name.
            override fun uploadFile(uuid: String, data: ByteArray) {
                val pictureFileName = "$uuid.jpg"
                // The name must equal its own last path component, so a uuid containing a path
                // separator is skipped without notice. For "a/b", File("a/b.jpg").name is "b.jpg",
                // which differs from "a/b.jpg".
                if (File(pictureFileName).name != pictureFileName) {
                    return
                }
                val pictureFile = BackupFileStorage.getFile(
                    this@ActBackupBigFileRestore,
                    "backup",
                    pictureFileName
                )
                FileOutputStream(pictureFile).use { fos ->
                    fos.write(data)
                    fos.flush()
                }
            }

            // When the parser calls onReset, the UI switches from the progress views to the
            // restart button and a check mark image.
            override fun onReset() {
                runOnUiThread {
                    resetLayout()
                }
            }

            // Throttles the current-entry text. If the last update was at time T, calls at T+40
            // and T+130 ms update only at T+130, which then becomes the new reference.
            override fun onSearch(text: String) {
                val now = System.currentTimeMillis()
                if (now - lastProgressTime >= progressIntervalMs) {
                    lastProgressTime = now
                    runOnUiThread {
                        binding.currentlyImportedNameText.text = text
                    }
                }
            }

            // Not throttled: each picture number replaces the text with the picture_number string,
            // built from the number and totalPictures.
            override fun onNumberSelected(number: Int) {
                runOnUiThread {
                    binding.currentlyImportedNameText.text = getString(R.string.picture_number, number, totalPictures)
                }
            }

            // Posts through runOnUiThread, like the other callbacks, so the accent tint is applied
            // on the UI thread whatever thread the parser calls from.
            private fun tintCheckMark(view: ImageView) {
                runOnUiThread {
                    ImageViewCompat.setImageTintList(
                        view,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this@ActBackupBigFileRestore,
                                R.color.accent_color
                            )
                        )
                    )
                }
            }
        }, jp, this@ActBackupBigFileRestore)

        // lifecycleScope ties the parse to this activity and cancels it when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            backupParser.readBackup()
        }
    }

    /**
     * Turns any exception into -1, after recording it to Crashlytics and showing the invalid-file
     * dialog on the UI thread; the estimate listener checks for that -1.
     */
    private fun countPicturesSafely() : Int{
        return try {
            grantUriPermissions()
            countBackupPictures()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            runOnUiThread {
                showInvalidFileDialog()
            }
            -1
        }
    }

    /**
     * Locks estimate, cancel and file selection while a count runs.
     */
    private fun disableButtons(){
        binding.estimateTimeButton.isEnabled = false
        binding.cancelButton.isEnabled = false
        binding.selectFileButton.isEnabled = false
    }

    /**
     * Re-enables cancel so the user can leave after a failed count.
     */
    private fun showInvalidFileDialog(){
        binding.cancelButton.isEnabled = true

        DialogHelper.showYesNoDialog(
            R.string.invalid_backup_file_title,
            R.string.invalid_backup_file_description,
            R.string.contact_support,
            android.R.string.cancel,
            this@ActBackupBigFileRestore,
            object : DoneCallback {
                override fun onDone() {
                    ErrorReporter(this@ActBackupBigFileRestore).sendFeedbackEmail(
                        "Invalid backup file",
                        "32Yh6ChP"
                    )
                }
            }
        )
    }

    /**
     * Last step of a successful estimate: enables start and cancel and shows the third arrow.
     */
    private fun showReadyLayout(){
        binding.startRestoringBackupButton.isEnabled = true
        binding.cancelButton.isEnabled = true

        // Show arrow.
        binding.arrow3Image.visibility = View.VISIBLE
    }

    /**
     * Used when the picker returns no URI. It leaves cancel usable and hides file selection,
     * start, the first two arrows and the file text.
     */
    private fun showErrorLayout(){
        binding.cancelButton.isEnabled = true

        binding.selectFileButton.visibility = View.INVISIBLE
        binding.startRestoringBackupButton.visibility = View.INVISIBLE

        binding.arrow1Image.visibility = View.INVISIBLE
        binding.arrow2Image.visibility = View.INVISIBLE

        binding.selectedFileText.visibility = View.INVISIBLE
    }

    /**
     * After an invalid count, returns the user to the picking step: cancel and file selection are
     * enabled, and estimate stays disabled until a new file is picked.
     */
    private fun showImportingLayout(){
        binding.estimateTimeButton.isEnabled = false
        binding.cancelButton.isEnabled = true
        binding.selectFileButton.isEnabled = true

        binding.arrow2Image.visibility = View.INVISIBLE
    }

    /**
     * Bound to the main looper, so restartRunnable runs on the UI thread, including when
     * restartApp posts it again.
     */
    private val handler = android.os.Handler(Looper.getMainLooper())

    private val restartRunnable = Runnable { restartApp() }

    /**
     * Stops CouchbaseManager and closes its database before restarting. If either call throws
     * CouchbaseLiteException, the failure is recorded and the attempt is repeated after 500 ms; other exceptions are
     * not caught here.
     */
    private fun restartApp() {
        try {
            CouchbaseManager.getInstance(this).stop(this)
            CouchbaseManager.getInstance(this).database.close()
        }
        catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // Retry later if the database could not be closed yet.
            handler.postDelayed(restartRunnable, 500)
            return
        }
        // Reached only when both the stop and the close completed without throwing.
        ProcessPhoenix.triggerRebirth(this)
    }

    /**
     * Reached through onReset. It hides every progress view and shows the restart button and the
     * check mark image; in this class, that button is the only way to reach showRestartDialog.
     */
    private fun resetLayout() {
        binding.importRunning1Text.visibility = View.INVISIBLE
        binding.importRunning2Text.visibility = View.INVISIBLE
        binding.airplaneImage.visibility = View.INVISIBLE
        binding.boltImage.visibility = View.INVISIBLE

        binding.importListCategoriesText.visibility = View.INVISIBLE
        binding.categoriesCheckMark1Image.visibility = View.INVISIBLE
        binding.categoriesCheckMark2Image.visibility = View.INVISIBLE

        binding.importListShopsText.visibility = View.INVISIBLE
        binding.shopsCheckMark1Image.visibility = View.INVISIBLE
        binding.shopsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListUnitsText.visibility = View.INVISIBLE
        binding.unitsCheckMark1Image.visibility = View.INVISIBLE
        binding.unitsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListItemsText.visibility = View.INVISIBLE
        binding.itemsCheckMark1Image.visibility = View.INVISIBLE
        binding.itemsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListBarcodesText.visibility = View.INVISIBLE
        binding.barcodesCheckMark1Image.visibility = View.INVISIBLE
        binding.barcodesCheckMark2Image.visibility = View.INVISIBLE

        binding.importListPricesText.visibility = View.INVISIBLE
        binding.pricesCheckMark1Image.visibility = View.INVISIBLE
        binding.pricesCheckMark2Image.visibility = View.INVISIBLE

        binding.importListRecipesText.visibility = View.INVISIBLE
        binding.recipesCheckMark1Image.visibility = View.INVISIBLE
        binding.recipesCheckMark2Image.visibility = View.INVISIBLE

        binding.importListIngredientsText.visibility = View.INVISIBLE
        binding.ingredientsCheckMark1Image.visibility = View.INVISIBLE
        binding.ingredientsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListDirectionsText.visibility = View.INVISIBLE
        binding.directionsCheckMark1Image.visibility = View.INVISIBLE
        binding.directionsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListShoppingListsText.visibility = View.INVISIBLE
        binding.shoppingListsCheckMark1Image.visibility = View.INVISIBLE
        binding.shoppingListsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListShoppingListItemsText.visibility = View.INVISIBLE
        binding.shoppingListItemsCheckMark1Image.visibility = View.INVISIBLE
        binding.shoppingListItemsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListTaskListsText.visibility = View.INVISIBLE
        binding.taskListsCheckMark1Image.visibility = View.INVISIBLE
        binding.taskListsCheckMark2Image.visibility = View.INVISIBLE

        binding.importListTaskListItemsText.visibility = View.INVISIBLE
        binding.taskListItemsCheckMark1Image.visibility = View.INVISIBLE
        binding.taskListItemsCheckMark2Image.visibility = View.INVISIBLE

        binding.currentlyImportedNameText.visibility = View.INVISIBLE


        binding.showRestartDialogButton.visibility = View.VISIBLE
        binding.checkmarkImage.visibility = View.VISIBLE
    }

    /**
     * Enables the estimate step once a file is chosen; backupUri is already set at this point,
     * which countBackupPictures relies on.
     */
    private fun showSelectedFile() {
        binding.arrow2Image.visibility = View.VISIBLE
        binding.estimateTimeButton.isEnabled = true
    }

    /**
     * Receives the picker result. A null URI means no document was chosen, so it shows the error
     * layout and a failure dialog instead of storing anything.
     */
    private fun onFilePicked(uri: Uri?) {
        if (uri == null) {
            showErrorLayout()
            DialogHelper.showActionFailedDialog(this, "9DHj5aaL")
            return
        }

        // Must be assigned before showSelectedFile enables the estimate button, because backupUri
        // is lateinit and reading it unset throws.
        backupUri = uri


        // Show selected file name to user.
        val fileDescriptionPart1 = getString(R.string.selected_file)
        val resolver = FileNameResolver
        val fileName = resolver.getFileName(this, uri)

        // Builds the label in normal style followed by the file name in bold. For a file named
        // backup.txt, the bold part is " backup.txt", including its leading space.
        val name1 = SpannableString(fileDescriptionPart1)
        val name2 = SpannableString(" $fileName")
        val biSpan = StyleSpan(Typeface.NORMAL)
        name1.setSpan(biSpan, 0, name1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val biSpan2 = StyleSpan(Typeface.BOLD)
        name2.setSpan(biSpan2, 0, name2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val builder = SpannableStringBuilder()
        builder.append(name1)
        builder.append(name2)

        binding.selectedFileText.text = builder

        showSelectedFile()
    }

    /**
     * Registered in a property initializer, so registration happens during construction and before
     * the activity starts, as the Activity Result API requires.
     */
    private val filePicker =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            onFilePicked(uri)
        }
}
