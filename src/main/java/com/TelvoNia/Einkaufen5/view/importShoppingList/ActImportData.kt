/*
 * Imports a file whose URI arrives as the intent data or as a "uri" string extra. After the
 * read-storage permission is settled, a background thread grants read access to the URI and parses
 * the file, first as a shared shopping list and then, if that fails, as a full backup. A shopping
 * list is written straight into the database; a backup is restored by BackupImporter after the
 * user confirms. Progress is pushed to the views through runOnUiThread. On success the restart
 * button appears, and its dialog schedules a process restart through the shared handler; on
 * failure importFailed is set so back can leave the screen.
 */
package com.TelvoNia.Einkaufen5.view.importShoppingList

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.category.CategoryController
import app.dialog3.DialogHelper
import app.unit.UnitController
import callbacks.DoneCallback
import callbacks.TextInputCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.backup.BackupImporter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackup
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsSendShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemForSending
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.SdkVersionChecker
import com.couchbase.lite.CouchbaseLiteException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import databinding.ActImportDataBinding
import extensions.getGeneralName
import kotlinx.coroutines.runBlocking
import shop.ShopController

class ActImportData : AppCompatActivity() {

    private lateinit var binding: ActImportDataBinding
    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run on
     * the main thread; both the 1500 ms restart delay and the 500 ms retry go through it.
     */
    private val handler = Handler()

    /**
     * One runnable instance serves the first delayed restart and every retry posted from
     * restartApp.
     */
    private val restartRunnable = Runnable { restartAppSafely() }

    /**
     * Registered in a field initializer so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires; the granted flag goes to
     * onPermissionResult.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onPermissionResult(isGranted)
        }

    /**
     * Set in onPostCreate before the import thread starts; importFromUri dereferences it with !!,
     * so that order must hold.
     */
    private var importUri: Uri? = null

    /** Set once an import or restore has failed; back then closes the screen. */
    private var importFailed = false

    /**
     * The theme is applied before the layout is inflated, since a theme set after views exist does
     * not restyle them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeHelper.applyTheme(this)

        binding = ActImportDataBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupListeners()
    }

    /**
     * Runs on every creation of the activity, so URI resolution and the permission check, and with
     * them the import, start again each time the activity is created.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // intent.data wins when present; the "uri" extra is only consulted when it is null.
        importUri = if (intent.data != null) {
            intent.data
        } else {
            val bundle = intent.extras
            Uri.parse(bundle?.getString("uri"))
        }

        checkStoragePermission()
    }

    /**
     * Back is swallowed so the import or restore cannot be left halfway; only finish() calls close
     * the screen, and back does once the import or restore has failed.
     */
    override fun onBackPressed() {
        // Deaktiviere den Back-Button
        if (importFailed) finish()
    }

    /**
     * The restart button is the only listener; it is made visible by showImportSuccessView and by
     * the restorer's onDone callback.
     */
    private fun setupListeners() {
        binding.buttonRestart.setOnClickListener { view ->
            onImportButtonClick(view)
        }
    }

    private fun onImportButtonClick(view: View) {
        showRestartDialog()
    }

    /**
     * Runs on the main thread from restartRunnable. ProcessPhoenix.triggerRebirth is reached only
     * when both stop and close returned without a CouchbaseLiteException.
     */
    private fun restartApp() {
        try {
            val couchbaseSession = CouchbaseManager.getInstance(this)
            // Replication is stopped and the local database closed before the process restarts.
            // If Couchbase throws, the whole step is retried after 500 ms through the same
            // runnable, with no limit on retries.
            couchbaseSession.stop(this)
            couchbaseSession.getDatabase().close()
        } catch (e: CouchbaseLiteException) {
            e.printStackTrace()
            handler.postDelayed(restartRunnable, 500)
            return
        }
        ProcessPhoenix.triggerRebirth(this@ActImportData)
    }

    /**
     * Three outcomes: already granted starts the import at once, a needed rationale shows the
     * explanation dialog first, and otherwise the system request is launched with its answer
     * arriving in onPermissionResult.
     */
    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                showPermissionRationale()
            } else {
                requestStoragePermission()
            }
        } else {
            startImportThread()
        }
    }

    private fun restartAppSafely() {
        restartApp()
    }

    private fun requestStoragePermission() {
        permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * A denial ends the screen with a toast and no import attempt; a grant starts the same import
     * thread as an already granted permission.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            startImportThread()
        } else {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * OK asks for the permission again, so a second refusal reaches onPermissionResult and
     * finishes the screen.
     */
    private fun showPermissionRationale() {
        val builder =
            MaterialAlertDialogBuilder(this@ActImportData, ThemeDialogStyles.getThemeDialogStyle(this))
        builder.setMessage(getString(R.string.grant_permission_backup))
        // Dismissing without OK closes the screen, as a denied permission does.
        builder.setOnCancelListener { finish() }
        builder.setPositiveButton(getString(android.R.string.ok)) { _: DialogInterface?, _: Int ->
            requestStoragePermission()
        }
        builder.show()
    }

    /**
     * Parsing and database writes run off the main thread; every view change they cause is posted
     * back with runOnUiThread. The thread is not kept, so nothing can join or interrupt it.
     */
    private fun startImportThread() {
        val importThread = Thread { grantUriAndImport() }
        importThread.start()
    }

    /**
     * importFromUri catches its own exceptions, so failures reaching this catch come from querying
     * activities or granting the URI permission; they are recorded and shown with the failure
     * dialog.
     */
    @Suppress("DEPRECATION")
    private fun grantUriAndImport() {
        try {
            // On API 22 and later, read access to the chosen file is granted to every
            // activity that can handle this intent before reading the file.
            if (SdkVersionChecker.isAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                // Each activity that resolves this activity's own intent gets read-only access to
                // importUri; with two matching activities there are two grants.
                for (resolveInfo in this.packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )) {
                    val packageName = resolveInfo.activityInfo.packageName
                    val flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    this.grantUriPermission(packageName, importUri, flags)
                }
            }

            importFromUri()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            runOnUiThread { showImportFailure() }
        }
    }

    /**
     * The stream is opened once per attempt. Any exception in the first try, whether from parsing
     * or from the database work in importShoppingList, falls through to the backup attempt.
     */
    @Suppress("DEPRECATION")
    private fun importFromUri() {
        try {
            // A plain ObjectMapper with Jackson defaults fails on JSON fields that have no
            // matching property, so a file that does not fit DsSendShoppingList moves on to the
            // second attempt.
            val objectMapper = ObjectMapper()
            val sendShoppingList: DsSendShoppingList =
                objectMapper.readValue(contentResolver.openInputStream(importUri!!), DsSendShoppingList::class.java)
            importShoppingList(sendShoppingList)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            try {
                val objectMapper = JsonMapper.getMapper()
                // Second attempt uses the configured mapper from ObjectMapperUtil. If this also
                // fails, the exception is recorded and the failure dialog is shown.
                val backup: DsBackup = objectMapper.readValue(contentResolver.openInputStream(importUri!!), DsBackup::class.java)

                // With sync in use the backup is not restored; the warning's OK only closes the
                // screen, and importFailed stays false.
                if (AppPreferences.getInstance(this@ActImportData).isUsingSync) {
                    runOnUiThread { showSignOutWarning() }
                } else {
                    runOnUiThread { confirmRestoreBackup(backup) }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                runOnUiThread { showImportFailure() }
            }
        }
    }

    private fun showSignOutWarning() {
        DialogHelper.showMessageDialogWithOk(R.string.sign_out_of_sync_for_import,
            this@ActImportData, object : DoneCallback {
                override fun onDone() {
                    finish()
                }
            })
    }

    /**
     * Only the OK callback starts the restore; the backup object parsed on the import thread is
     * handed to a new thread.
     */
    private fun confirmRestoreBackup(data: DsBackup) {
        DialogHelper.showTitledOkDialog(
            R.string.restore_backup,
            R.string.restoring_backup_will_delete_current_data,
            this@ActImportData,
            object : DoneCallback {
                override fun onDone() {
                    // The restorer is created and run on a background thread
                    val restoreThread = Thread {
                        // The TextInputCallback is used as a progress channel: onNameChanged fills
                        // the last-item line, onSearchChanged the title, onDone shows the restart
                        // button, onCancel shows the progress views and onInputClear reports
                        // failure, each posted to the UI thread.
                        val restorer = BackupImporter(this@ActImportData, false, object : TextInputCallback {
                            override fun onNameChanged(status: String?) {
                                runOnUiThread { binding.textLastItem.text = status }
                            }

                            // Same view changes as showImportSuccessView, so the restart button
                            // becomes the way out after a restore.
                            override fun onDone() {
                                runOnUiThread {
                                    binding.buttonRestart.visibility = View.VISIBLE
                                    binding.progressIndicator.visibility = View.GONE
                                    binding.textImportTitle.visibility = View.GONE
                                    binding.textLastItem.visibility = View.GONE
                                }
                            }

                            override fun onSearchChanged(filename: String) {
                                runOnUiThread { binding.textImportTitle.text = filename }
                            }

                            // Despite its name this makes the progress views visible rather than
                            // hiding them.
                            override fun onCancel() {
                                runOnUiThread {
                                    binding.progressIndicator.visibility = View.VISIBLE
                                    binding.textImportTitle.visibility = View.VISIBLE
                                    binding.textLastItem.visibility = View.VISIBLE
                                }
                            }

                            // The restore failure path: it sets importFailed so back can close the
                            // screen and hides the progress views, like showImportFailure but with
                            // its own code string.
                            override fun onInputClear() {
                                runOnUiThread {
                                    importFailed = true
                                    DialogHelper.showActionFailedDialog(this@ActImportData, "agNLJclg")
                                    binding.progressIndicator.visibility = View.GONE
                                    binding.textImportTitle.visibility = View.GONE
                                    binding.textLastItem.visibility = View.GONE
                                }
                            }

                            // Submitted text is ignored.
                            override fun onSubmit(text: String) {
                            }
                        })

                        // runBlocking keeps this background thread blocked until start returns, so
                        // the thread lives for the whole restore and the main thread stays free.
                        runBlocking { restorer.start(data) }
                    }
                    restoreThread.start()
                }
            }
        )
    }

    /**
     * Touches views, so callers on background threads post it with runOnUiThread. Setting
     * importFailed is what lets onBackPressed finish afterwards.
     */
    private fun showImportFailure() {
        importFailed = true
        binding.progressIndicator.visibility = View.GONE
        binding.textImportTitle.visibility = View.GONE
        binding.textLastItem.visibility = View.GONE
        DialogHelper.showActionFailedDialog(this@ActImportData, "bocAhqd8")
    }

    /**
     * Runs on the import thread. Any exception thrown here, including from the !! checks below,
     * propagates to importFromUri's catch, which then tries the file as a backup.
     */
    @Suppress("DEPRECATION")
    private fun importShoppingList(sendShoppingList: DsSendShoppingList?) {
        // Only version 1 payloads with an overview list and a list name are imported; anything
        // else shows a toast, posted from the import thread to the UI thread.
        if (sendShoppingList != null && sendShoppingList.dsOverviewShoppingList != null && sendShoppingList.dsOverviewShoppingList!!.name != null && sendShoppingList.version == 1) {
            runOnUiThread { showImportedListName(sendShoppingList) }

            // The user name from SingletonApp serves as the database name for every controller
            // below.
            val singletonApp = SingletonApp.getInstance()
            val databaseName = singletonApp.userName
            val shopRepository = ShopController(
                databaseName, this@ActImportData
            )
            shopRepository.resetShops()
            // A missing shop or shop id throws a NullPointerException here and ends the shopping
            // list import.
            val shopId = sendShoppingList.dsOverviewShoppingList!!.dsOverviewShoppingListShop?.id!!

            // If shop doesnt exist
            // Create new one.
            if (shopRepository.findShop(shopId) == null) {
                shopRepository.createShop(sendShoppingList.dsOverviewShoppingList!!.dsOverviewShoppingListShop?.name!!)
            }
            // The shop is looked up by the sent id both before and after createShop, which takes
            // only the name; a null result makes shop!! below throw.
            val shop = shopRepository.findShop(sendShoppingList.dsOverviewShoppingList!!.dsOverviewShoppingListShop?.id!!)

            val shoppingListOverviewController = ShoppingListOverviewController(
                databaseName,
                this@ActImportData
            )
            // initialize() runs before createOverviewEntries and getSortedShoppingLists use the
            // controller.
            shoppingListOverviewController.initialize()

            shoppingListOverviewController.createOverviewEntries(
                databaseName,
                String.getGeneralName(),
                sendShoppingList.dsOverviewShoppingList!!.name!!,
                (shop!!),
                // A null or unrecognised legacy sortVariant is treated as "category".
                (sendShoppingList.dsOverviewShoppingList!!.sortVariant?.let { EnumSortVariant.fromString(it) }
                    ?: EnumSortVariant.CATEGORY),
                sendShoppingList.dsOverviewShoppingList!!.sortVariant2
            )
            // Indexing lists.size - 1 throws if the sorted result is empty.
            val lists = shoppingListOverviewController.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
            // A new list is placed after every existing one in BY_ORDER order, so the last entry
            // is the list just created.
            var overviewListId1 = lists[lists.size - 1].id
            var unit: DsUnit
            var category: DsCategory
            // Category and unit controllers are prepared once before the loop and reused for every
            // item.
            val categoryRepository = CategoryController(databaseName, this)
            categoryRepository.reset()
            val unitRepository = UnitController(databaseName, this)
            unitRepository.initialize()

            // Two controllers for the same item type: saveItem receives only the item name, while
            // createItem stores the full list entry.
            val shoppingListItemController = ItemControllerFactory.createController(EnumItemType.ITEM, databaseName, this)
            shoppingListItemController.initializeLists()
            val shoppingListItemController2 =
                ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, databaseName, this)
            shoppingListItemController2.initialize()

            /*
                Items
             */
            for (item in sendShoppingList.shoppingListItems) {
                // Unit and category copy id and name from the sent item so the mapping below can
                // rewrite them without touching the sent data.
                unit = DsUnit(
                    item.dsShoppingListItemUnit.id,
                    item.dsShoppingListItemUnit.name,
                    String.getGeneralName(),
                    String.getGeneralName(),
                    0
                )
                category = DsCategory(
                    item.dsShoppingListItemCategory.id,
                    item.dsShoppingListItemCategory.name,
                    String.getGeneralName(),
                    String.getGeneralName(),
                    0
                )

                // Units that carry the localized default name, an empty name, or the id "GENERAL"
                // are all mapped to id "GENERAL" with the general name, so the imported
                // item refers to the general unit.
                if (unit.name == getString(R.string.default_name_unit)) {
                    unit.id = "GENERAL"
                    unit.name = String.getGeneralName()
                }

                if (unit.name.isEmpty() && unit.id != "GENERAL") {
                    unit.id = "GENERAL"
                    unit.name = String.getGeneralName()
                }

                // Example: id "u7" with an empty name hits the second check and becomes "GENERAL";
                // id "GENERAL" named "Stück" hits the third. Id "GENERAL" with an empty name
                // matches none of the three and keeps its empty name.
                if (unit.name.isNotEmpty() && unit.id == "GENERAL") {
                    unit.id = "GENERAL"
                    unit.name = String.getGeneralName()
                }

                // Same mapping for categories: default name, empty name, or id "GENERAL" end up
                // with id "GENERAL" and the general name.
                if (category.name == getString(R.string.default_name_category)) {
                    category.id = "GENERAL"
                    category.name = String.getGeneralName()
                }

                // Unlike unit.name, category.name is nullable, and a null name throws here.
                if (category.name!!.isEmpty() && category.id != "GENERAL") {
                    category.id = "GENERAL"
                    category.name = String.getGeneralName()
                }

                if (category.name!!.isNotEmpty() && category.id == "GENERAL") {
                    category.id = "GENERAL"
                    category.name = String.getGeneralName()
                }

                // Posted for each item, so the last-item line follows the loop's progress.
                runOnUiThread { showLastImportedItem(item) }

                // These calls get the names as sent, not the mapped unit and category, so a
                // default or empty name is passed on unchanged.
                categoryRepository.createCategory(item.dsShoppingListItemCategory.name)
                unitRepository.createUnit(item.dsShoppingListItemUnit.name)

                // A null item name or note throws at these !! and stops the loop partway, sending
                // the exception to importFromUri's catch.
                shoppingListItemController.saveItem(item.name!!)
                // The last argument is the shop id taken from the sent list, not read from the
                // shop object looked up above.
                shoppingListItemController2.createItem(
                    category,
                    0,
                    item.isDeal,
                    item.isImportant,
                    item.name!!,
                    item.note!!,
                    item.priceInHundredths,
                    null,
                    item.qtyInThousandths,
                    overviewListId1,
                    item.sortOrder,
                    unit,
                    sendShoppingList.dsOverviewShoppingList!!.dsOverviewShoppingListShop!!.id
                )
                // The crossed-off state is applied after creation by finding the new item by name
                // in the new list; !! throws if that lookup returns null.
                if (item.isCrossedOff == 1) {
                    shoppingListItemController2.updateShoppingListItemState(shoppingListItemController2.getShoppingListItem(item.name!!, overviewListId1)!!)
                }
            }

            // Progress is computed from DsShoppingListItem copies of every sent item, crossed-off
            // or not, for the new list id.
            val itemsWithIds = ArrayList<DsShoppingListItem>()
            for (item in sendShoppingList.shoppingListItems) {
                itemsWithIds.add(DsShoppingListItem(item))
            }
            shoppingListOverviewController.updateShoppingListProgress(itemsWithIds, overviewListId1)

            runOnUiThread { showImportSuccessView() }
        } else {
            // This branch does not set importFailed, so back stays disabled and the progress views
            // are left as they were.
            runOnUiThread {
                Toast.makeText(
                    this@ActImportData,
                    "Error! Please get in touch with support. Import shopping list view",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun showImportSuccessView() {
        binding.buttonRestart.visibility = View.VISIBLE
        binding.progressIndicator.visibility = View.GONE
        binding.textImportTitle.visibility = View.GONE
        binding.textLastItem.visibility = View.GONE
    }

    /**
     * Called before any database work, so the list name is on screen for the whole item loop.
     */
    private fun showImportedListName(l: DsSendShoppingList) {
        binding.progressIndicator.visibility = View.VISIBLE
        binding.textImportTitle.visibility = View.VISIBLE
        binding.textLastItem.visibility = View.VISIBLE
        binding.textImportTitle.text = String.format(
            getString(R.string.shopping_list_is_been_imported),
            l.dsOverviewShoppingList!!.name
        )
    }

    /**
     * Posted once per item; each call overwrites the previous text.
     */
    private fun showLastImportedItem(item: DsShoppingListItemForSending) {
        binding.textLastItem.text = String.format(
            getString(R.string.last_imported_shopping_list_item),
            item.name
        )
    }

    /**
     * The theme preference is read with !! and passed to both dialogs. After OK the message dialog
     * is shown and restartRunnable runs 1500 ms later; if Couchbase then throws, restartApp keeps
     * reposting every 500 ms.
     */
    private fun showRestartDialog() {
        val databaseName =
            AppPreferences.getInstance(this@ActImportData).theme!!

        val builder = DialogHelper.showThemedOkDialog(
            R.string.restart,
            this@ActImportData,
            databaseName,
            object : DoneCallback {
                override fun onDone() {
                    val databaseName1 =
                        AppPreferences.getInstance(this@ActImportData).theme!!

                    DialogHelper.showThemedMessageDialog(
                        R.string.restart,
                        R.string.lister_will_be_restarted,
                        databaseName1,
                        this@ActImportData
                    )

                    handler.postDelayed(restartRunnable, 1500)
                }
            }
        )
        builder.setCancelable(false)
    }
}
