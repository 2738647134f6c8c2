/*
 * Lets the user pick a plain-text JSON backup of one shopping list and rebuilds it in the app's
 * database. Picking a file stores its URI and enables the start button. Starting runs readInData
 * on an IO coroutine, which calls readBackupFile to parse the file with Jackson into a
 * DsSendShoppingList. restoreShoppingList then recreates the shop, the list, categories, units,
 * catalog items and list items through the controllers. On success a restart button appears.
 * showRestartDialog schedules restartApp, which closes Couchbase and restarts the whole process
 * through ProcessPhoenix.
 */
package com.TelvoNia.Einkaufen5.view.backup

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.pm.PackageManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsSendShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.FileNameResolver
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.couchbase.lite.CouchbaseLiteException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix

import app.binding.ImportShoppingListBinding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import shop.ShopController
import app.category.CategoryController
import app.unit.UnitController
import extensions.getGeneralName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActShoppingListRestore : BaseActivity() {

    private lateinit var binding: ImportShoppingListBinding
    /**
     * Set only in the picker callback and read by readBackupFile, so starting a restore before a
     * file is picked would throw UninitializedPropertyAccessException.
     */
    private lateinit var fileUri: Uri
    /**
     * Bound to the main looper, so restartRunnable runs on the UI thread for both the first
     * delayed restart and every retry.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so restartApp can repost the same runnable when closing the database
     * fails.
     */
    private val restartRunnable = Runnable { restartApp() }

    /**
     * OpenDocument hands back null when the user leaves the picker without choosing, which sends
     * control to the else branch.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                fileUri = uri

                // Strings
                val baseText = SpannableString(getString(R.string.selected_file))
                // The leading space keeps the label and the file name apart once both are
                // appended.
                val fileNameText = SpannableString(" ${FileNameResolver.getFileName(this, uri)}")

                // Fett ausschalten
                baseText.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    0,
                    baseText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )

                // Fett einschalten
                fileNameText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    fileNameText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )

                // The builder keeps both spans, so only the file name part shows in bold.
                val combined = SpannableStringBuilder().apply {
                    append(baseText)
                    append(fileNameText)
                }

                binding.selectedFileText.text = combined
                binding.arrow2.visibility = View.VISIBLE
                // Enabling the start button only after fileUri is assigned keeps readInData from
                // running without a file.
                binding.startRestoringBackupButton.isEnabled = true
            } else {
                // Without a file, every selection control is hidden and only cancel stays usable;
                // the dialog shows the code string unchanged.
                binding.cancelButton.isEnabled = true
                binding.selectFileButton.visibility = View.INVISIBLE
                binding.startRestoringBackupButton.visibility = View.INVISIBLE
                binding.arrow1.visibility = View.INVISIBLE
                binding.arrow2.visibility = View.INVISIBLE
                binding.selectedFileText.visibility = View.INVISIBLE
                DialogHelper.showActionFailedDialog(this, "y526ArnP")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Zurück-Taste wird abgefangen und ignoriert
        onBackPressedDispatcher.addCallback(
            this
        ) {}

        // Runs before the layout is inflated, so the inflated views pick up the chosen theme.
        ThemeHelper.applyTheme(this)

        // ViewBinding verwenden
        binding = ImportShoppingListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindClickListeners()
    }

    private fun bindClickListeners() {

        binding.showRestartDialogButton.setOnClickListener {
            showRestartDialog()
        }

        binding.selectFileButton.setOnClickListener {
            // Restricts the picker to the text/plain MIME type.
            filePickerLauncher.launch(arrayOf("text/plain")) // Nur Textdateien
        }

        binding.startRestoringBackupButton.setOnClickListener {
            // Cancel is disabled and the selection controls are hidden while the restore runs, so
            // it can neither be started twice nor abandoned; only the failure path in readInData
            // enables cancel again.
            binding.cancelButton.isEnabled = false
            binding.selectFileButton.visibility = View.INVISIBLE
            binding.startRestoringBackupButton.visibility = View.INVISIBLE
            binding.arrow1.visibility = View.INVISIBLE
            binding.arrow2.visibility = View.INVISIBLE
            binding.selectedFileText.visibility = View.INVISIBLE
            readInData()
        }

        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Rejects a null backup, a list without a name, or any version other than 1 with a toast.
     * Otherwise the order matters: the shop must exist before the list is created, and the list
     * must exist before items can reference newShoppingListId.
     */
    private fun restoreShoppingList(backupFile: DsSendShoppingList?) {
        if (backupFile == null || backupFile.dsOverviewShoppingList?.name == null || backupFile.version != 1) {
            runOnUiThread { Toast.makeText(this, "Error! Please get in touch with support.", Toast.LENGTH_LONG).show() }
            return
        }

        val userUuid = SingletonApp.instance.userName

        // Gibt den Shop Id zurück
        val shopController = ShopController(userUuid, this)
        shopController.resetShops()
        // The backup's shop id and name are both required (!!). A shop is created by name only
        // when no shop has that id. It is then looked up again by id, and a null result makes the
        // tmpShop!! below throw.
        val shopId = backupFile.dsOverviewShoppingList.dsOverviewShoppingListShop?.id!!
        if (shopController.findShop(shopId) == null) {
            shopController.createShop(backupFile.dsOverviewShoppingList.dsOverviewShoppingListShop?.name!!)
        }
        val tmpShop = shopController.findShop(shopId)


        // Fallback on the field "sortVariant" when sortVariant2 is not set
        var sortVariant2 = backupFile.dsOverviewShoppingList.sortVariant2

        // A value of 0 means the flag field is unset, so the legacy string is mapped to an OR of
        // flags. For example, "sortOrder" becomes MANUAL | KEEP_ITEMS_IN_PLACE | APPEND_NEW_ITEM.
        // A null or unknown string gets the same flags as "category".
        if (sortVariant2 == 0) {
            val onlyCategory = EnumShoppingListItemSortVariant2.CATEGORY.flag
            val onlyAlphabetical = EnumShoppingListItemSortVariant2.AZ.flag
            val whenMarkedAutoMoveToEnd = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            val whenNotMarkedKeepOriginalPosition = EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
            val onlyManual = EnumShoppingListItemSortVariant2.MANUAL.flag
            val whenMarkedAutoMoveToOwnCategory = EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
            val appendNewItem = EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag

            sortVariant2 = when (backupFile.dsOverviewShoppingList.sortVariant) {
                "category" -> onlyCategory or  whenMarkedAutoMoveToEnd
                "categoryCheckedOffSortOwnCategory" -> onlyCategory or whenMarkedAutoMoveToOwnCategory
                "categoryNoCheckedOffSort" -> onlyCategory or whenNotMarkedKeepOriginalPosition
                "alphabet" -> onlyAlphabetical or whenMarkedAutoMoveToEnd
                "alphabetNoCheckedOffSort" -> onlyAlphabetical or whenNotMarkedKeepOriginalPosition
                "sortOrder" -> onlyManual or whenNotMarkedKeepOriginalPosition or appendNewItem
                "checkedOffToEndAndSortOrder" -> onlyManual or whenMarkedAutoMoveToEnd or appendNewItem
                else -> onlyCategory or whenMarkedAutoMoveToEnd
            }
        }


        // Gibt den Id zurück
        val overviewController = ShoppingListOverviewController(userUuid, this)
        overviewController.initialize()
        // A null or unrecognised legacy sortVariant is treated as "category", matching the flag
        // fallback above.
        overviewController.createOverviewEntries(
            userUuid,
            String.getGeneralName(),
            backupFile.dsOverviewShoppingList.name!!,
            tmpShop!!,
            backupFile.dsOverviewShoppingList.sortVariant?.let { EnumSortVariant.fromString(it) }
                ?: EnumSortVariant.CATEGORY,
            sortVariant2,
        )
        val newShoppingListId = overviewController.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER).last().id  // last ist die neue zu importierende Shopping List

        // Categories erstellen
        val categoryController = CategoryController(userUuid, this)
        // Each controller is prepared once here and then reused for every item in the loop below.
        categoryController.reset()

        // Units erstellen
        val unitController = UnitController(userUuid, this)
        unitController.initialize()

        // Items erstellen
        val itemController = ItemControllerFactory.createController(EnumItemType.ITEM, userUuid, this)
        itemController.initializeLists() // Achtung für Unit und Category wurde eine ähnliche Funktion aufgerufen

        // Shopping List Items erstellen
        val shoppingListItemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, userUuid, this)
        shoppingListItemController.initialize() // Achtung für Unit und Category wurde eine ähnliche Funktion aufgerufen

        // Restore shopping list items
        for (slItem in backupFile.shoppingListItems) {
            // The three checks normalise the category. A name equal to the localised default
            // category becomes id GENERAL. An empty name with any other id also becomes GENERAL.
            // Any entry with id GENERAL and a non-empty name gets the general name. For example,
            // ("c1", "") turns into ("GENERAL", general name), while ("c1", "Fruit") is kept.
            val backupToRestoreCategory = DsCategory(
                id = slItem.dsShoppingListItemCategory.id,
                name = slItem.dsShoppingListItemCategory.name,
                type = String.getGeneralName(),
                channels = String.getGeneralName(),
                isSelected = 0
            )

            if (backupToRestoreCategory.name == getString(R.string.default_name_category)) {
                backupToRestoreCategory.id = "GENERAL"
                backupToRestoreCategory.name = String.getGeneralName()
            }

            if (backupToRestoreCategory.name!!.isEmpty() && backupToRestoreCategory.id != "GENERAL") {
                backupToRestoreCategory.id = "GENERAL"
                backupToRestoreCategory.name = String.getGeneralName()
            }

            if (backupToRestoreCategory.name!!.isNotEmpty() && backupToRestoreCategory.id == "GENERAL") {
                backupToRestoreCategory.id = "GENERAL"
                backupToRestoreCategory.name = String.getGeneralName()
            }

            // Hier Kategorie in die App importieren.
            categoryController.createCategory(slItem.dsShoppingListItemCategory.name)

            // Units go through the same three normalisation checks as categories, compared against
            // the localised default unit name.
            val backupToRestoreUnit =
                DsUnit(id = slItem.dsShoppingListItemUnit.id, name = slItem.dsShoppingListItemUnit.name, type = String.getGeneralName(), channels = String.getGeneralName(), isSelected = 0)

            if (backupToRestoreUnit.name == getString(R.string.default_name_unit)) {
                backupToRestoreUnit.id = "GENERAL"
                backupToRestoreUnit.name = String.getGeneralName()
            }

            if (backupToRestoreUnit.name.isEmpty() && backupToRestoreUnit.id != "GENERAL") {
                backupToRestoreUnit.id = "GENERAL"
                backupToRestoreUnit.name = String.getGeneralName()
            }

            if (backupToRestoreUnit.name.isNotEmpty() && backupToRestoreUnit.id == "GENERAL") {
                backupToRestoreUnit.id = "GENERAL"
                backupToRestoreUnit.name = String.getGeneralName()
            }

            // Hiere Unit in die App importieren
            unitController.createUnit(slItem.dsShoppingListItemUnit.name)

            // Adds the name to the item catalog; a null item name throws here.
            itemController.saveItem(slItem.name!!)

            // The item is created under the new list's id with the normalised category and unit. A
            // null note throws at note!!.
            shoppingListItemController.createItem(
                backupToRestoreCategory,
                0,
                slItem.isDeal,
                slItem.isImportant,
                slItem.name!!,
                slItem.note!!,
                slItem.priceInHundredths,
                null,
                slItem.qtyInThousandths,
                newShoppingListId,
                slItem.sortOrder,
                backupToRestoreUnit,
                backupFile.dsOverviewShoppingList.dsOverviewShoppingListShop!!.id
            )

            // createItem takes no crossed-off value, so items marked 1 are looked up by name in
            // the new list afterwards and passed to updateSingleItem.
            if (slItem.isCrossedOff == 1) {
                val itemToCheck = shoppingListItemController.getShoppingListItem(slItem.name!!, newShoppingListId)
                shoppingListItemController.updateShoppingListItemState(itemToCheck!!)
            }
        }

        // DsShoppingListItem
        val shoppingListItems = mutableListOf<DsShoppingListItem>()
        for (slItem in backupFile.shoppingListItems) {
            shoppingListItems.add(DsShoppingListItem(slItem))
        }
        overviewController.updateShoppingListProgress(shoppingListItems, newShoppingListId)
    }

    /**
     * Runs the whole parse and restore off the main thread, so view changes go through
     * runOnUiThread. Any exception, from permissions, parsing or any !! in restoreShoppingList, is
     * recorded in Crashlytics. It then re-enables cancel and offers a support dialog whose confirm
     * action is BackupFileErrorCallback. On success the restart button and checkmark are shown.
     */
    private fun readInData() {

        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                // Grants read and write permission on the chosen file to every package whose
                // activity matches this activity's launch intent.
                val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                readBackupFile()

                runOnUiThread {
                    binding.showRestartDialogButton.visibility = View.VISIBLE
                    binding.checkmark.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)

                e.printStackTrace()
                runOnUiThread {
                    binding.cancelButton.isEnabled = true
                    DialogHelper.showYesNoDialog(R.string.invalid_backup_file_title, R.string.invalid_backup_file_description, R.string.contact_support, android.R.string.cancel, this@ActShoppingListRestore, BackupFileErrorCallback(
                        this@ActShoppingListRestore
                    ))
                }
            }
        }
    }

    /**
     * Jackson maps the whole stream into a DsSendShoppingList. Malformed JSON or unknown structure
     * throws, and readInData catches it.
     */
    private fun readBackupFile() {
        val jsonUtilityFun = ObjectMapper()
        val readInFile = jsonUtilityFun.readValue(contentResolver.openInputStream(fileUri), DsSendShoppingList::class.java)

        restoreShoppingList(readInFile)
    }

    /**
     * The OK dialog cannot be dismissed. Confirming shows the restart message and posts the
     * restart 1500 ms later, so the message is visible before the process goes away.
     */
    private fun showRestartDialog() {

        val theme = AppPreferences.getInstance(this).theme!!

        DialogHelper.showThemedOkDialog(R.string.restart, this, theme, object : DoneCallback {
            override fun onDone() {
                // Nach dem Klick folgt dann die Bestätigung des Neustartes
                val theme = AppPreferences.getInstance(this@ActShoppingListRestore).theme!!
                DialogHelper.showThemedMessageDialog(
                    R.string.restart, R.string.lister_will_be_restarted,
                    theme, this@ActShoppingListRestore
                )

                // Kurze Verzögerung vor dem Neustart
                handler.postDelayed(restartRunnable, 1500)
            }
        }).setCancelable(false)
    }

    /**
     * The database is stopped and closed before the process restarts. On a CouchbaseLiteException
     * the same runnable is posted again after 500 ms, with no retry limit, so the rebirth only
     * happens once the close succeeds.
     */
    private fun restartApp() {
        try {
            CouchbaseManager.getInstance(this).stop(this)
            CouchbaseManager.getInstance(this).getDatabase().close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()

            handler.postDelayed(restartRunnable, 500) // Kurze Verzögerung

            return
        }

        ProcessPhoenix.triggerRebirth(this)
    }
}
