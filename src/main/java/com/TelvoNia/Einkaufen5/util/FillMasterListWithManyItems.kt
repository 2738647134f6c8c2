/*
 * Seeds the master item list from a bundled JSON resource: German or English, chosen by the device
 * language. The raw text is read into a string and mapped onto a DsBackup. It is then handed to a
 * BackupImporter along with a MasterListCallback, which turns the importer's callbacks into
 * progress and completion calls on the DocumentsListener. When the importer reports done, the
 * callback attaches a bundled picture to one fixed item in one fixed list, then signals
 * completion. IOExceptions from reading or mapping are recorded in Crashlytics and printed rather
 * than thrown.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.graphics.BitmapFactory
import callbacks.TextInputCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.backup.BackupImporter
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackup
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.onboarding.DocumentsListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.nio.charset.StandardCharsets

/**
 * Fills master list with many items.
 */
object FillMasterListWithManyItems {

    fun fillMasterList(context: Context, lstnAsyncTaskOnboardingCtrBackupImporter: DocumentsListener) {
        // The language check runs here and again in onDone, so the resource and the item that gets
        // a picture are picked by the same rule.
        val resourceId: Int = if (LanguageChecker.isGerman()) {
            R.raw.master_list_german
        } else {
            R.raw.master_list_english
        }

        try {
            // readRawResource catches its own read errors, so json can be empty or cut short; that
            // failure surfaces only when the mapper below throws.
            val json = readRawResource(resourceId, context)

            val callback = MasterListCallback(context, lstnAsyncTaskOnboardingCtrBackupImporter)
            val importer = BackupImporter(context, false, callback)
            // Jackson's parse exceptions extend IOException, so empty or malformed JSON lands in
            // the catch below and importBackup is never called, leaving the listener without
            // onProgress or onComplete.
            val backup = JsonMapper.getMapper().readValue(json, DsBackup::class.java)
            importer.importBackup(backup)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Finds the item document by its id, the current user name and the type "item". It stores the
     * decoded drawable through the item controller, then updates that item's row in the given
     * shopping list. If no document id or document is found, it returns without doing anything.
     */
    private fun addItemPicture(
        context: Context,
        itemDocId: String,
        listId: String,
        pictureRessourceId: Int,
                                      ) {

        //------------------ Gather Info--------------------------//
        val name = SingletonApp.getInstance().getUserName()

        val bitmap = BitmapFactory.decodeResource(context.resources, pictureRessourceId)
        val id1 = CouchbaseManager.getInstance(context).couchHelper.findDocumentId(itemDocId, name, "item")
        if (id1 != null) {
            val itemDoc = CouchbaseManager.getInstance(context).couchHelper.getDocument(id1, context)
            if (itemDoc != null) {
                val itemController = ItemControllerFactory.createController(EnumItemType.ITEM, name, context)
                // Each controller is initialized before it is used; the shopping list controller
                // below follows the same initialize-then-use order.
                itemController.initializeLists()
                itemController.saveItemImage(bitmap, itemDoc)

                val shoppingListItemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, name, context)

                shoppingListItemController.initialize()

                //---------------update hasPicture flag in table---------------//
                val dsShoppingListItem = DsShoppingListItem()
                // Only id, shoppingListId and hasPicture are set on a fresh object, so every other
                // field keeps its default when passed to updateShoppingListItem.
                dsShoppingListItem.id = itemDocId
                dsShoppingListItem.shoppingListId = listId
                // The shopping list row for itemDocId in listId gets hasPicture set to 0 through
                // updateShoppingListItem.
                dsShoppingListItem.hasPicture = 0

                shoppingListItemController.updateShoppingListItem(dsShoppingListItem)
            }
        }

    }

    /**
     * Decodes the raw resource as UTF-8 in 1024-character chunks into a StringWriter. If an
     * IOException occurs, it records it and returns whatever was read so far, which may be an
     * empty string.
     */
    private fun readRawResource(resourceId: Int, context: Context): String {
        val resourceReader = StringWriter()
        try {
            // use closes the input stream even when reading throws; the reader wraps this stream,
            // so no separate close is needed.
            context.resources.openRawResource(resourceId).use { inputStream ->
                val readBuffer = CharArray(1024)
                val reader: Reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                var wc = 0
                // read returns the number of characters filled or -1 at the end, and wc limits
                // each write to that count; a 2500-character file is written as 1024, 1024 and
                // then 452.
                while ((reader.read(readBuffer).also { wc = it }) != -1) {
                    resourceReader.write(readBuffer, 0, wc)
                }
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return resourceReader.toString()
    }

    /**
     * Only onSearchChanged and onDone act; every other callback is left empty.
     */
    class MasterListCallback(private val context: Context, private val listener: DocumentsListener) : TextInputCallback {
        override fun onNameChanged(name: String?) {
        }

        override fun onSearchChanged(text: String) {
            // Each call counts as one progress tick; the text itself is ignored.
            listener.onProgress()
        }

        override fun onInputClear() {
        }

        override fun onDone() {
            if (LanguageChecker.isGerman() == true) {
                addItemPicture(context, "f3c45d5f27e7", "nimmqgjk3n16", R.drawable.essential_item_german_roll)
            } else {
                addItemPicture(context, "74810820ef6a", "6m9euaw15n22", R.drawable.essential_item_tomatoes)
            }
            // onComplete is called only after the picture step returns, so the listener sees
            // completion after the picture has been saved or skipped.
            listener.onComplete()
        }

        override fun onSubmit(text: String) {
        }

        override fun onCancel() {

        }
    }

}
