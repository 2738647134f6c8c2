/*
 * Exports the app's stored data as a single JSON object, written piece by piece to a text file in
 * either the app cache or the public Downloads folder. writeBackup first creates an empty target
 * and then calls one section writer per kind of data, in a fixed order. Each writer loads its
 * records through a controller built from the same documentChannel and context, formats them by
 * hand into JSON with toJsonString, and passes the text to appendToFile. The first section opens
 * the outer object and writeVersion closes it, so that framing must stay. The listener receives
 * record names as progress, then the file name.
 */
package com.TelvoNia.Einkaufen5.controller.backup

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64

import androidx.core.util.Pair

import app.barcodes.BarcodeManager
import callbacks.FileCallback
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController
import shop.ShopController
import app.task.live.TaskListController
import app.unit.UnitController

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date

import org.apache.commons.io.IOUtils

/**
 * Holds everything one export run needs: the listener, the ContentResolver used for MediaStore on
 * Android Q and later, the channel that scopes every controller and Couchbase lookup, and the flag
 * that sends output to the cache folder instead of Downloads. The target is chosen once in
 * createBackupFile and then read again by every appendToFile call. Calling a section writer before
 * createBackupFile therefore fails. On the Q branch exportUri is still null; on the other branches
 * backupFile is not yet initialized.
 */
class BackupWriter(
    private val lstn: FileCallback,
    private val contentResolver: ContentResolver,
    private val documentChannel: String,
    private val context: Context,
    private val useCacheDirAsExportTarget: Boolean = false,
) {
    /**
     * Set on Android Q and later outside cache mode, where it holds the inserted MediaStore row,
     * and on older versions, where it holds a file URI. It stays null in cache mode, and also on Q
     * or later when the MediaStore insert returns null.
     */
    private var exportUri: Uri? = null
    /**
     * Assigned only in cache mode and on versions before Q. appendToFile reads it only on those
     * same two branches, so the Q branch never touches this uninitialized lateinit field.
     */
    private lateinit var backupFile: File

    /**
     * Write barcodes to file.
     */
    private fun writeBarcodes() {
        // Opens both the outer JSON object and the barcodes array. writeVersion later closes the
        // object, so this must be the first text written after createBackupFile. No other section
        // writes an opening brace.
        appendToFile("{\"barcodes\":[")
        // Collects all of this section's text, which is written with a single appendToFile call
        // once the array is closed.
        val mTmp = StringBuilder()

        // Init barcode controller.
        val barcodeManager = BarcodeManager(
            documentChannel,
            context
        )
        barcodeManager.initialize()

        // Get all barcodes.
        val mBarcodes = barcodeManager.getAllBarcodes().toMutableList()

        // Writes every element except the last, each followed by a comma, and consumes the list
        // from the front. The block after the loop writes the remaining element without a comma.
        // Example: three barcodes give two loop passes and one final write. A single barcode skips
        // the loop. Zero barcodes skip both and produce an empty array.
        while (mBarcodes.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("barcode") + ":")
            mTmp.append(toJsonString(mBarcodes[0].barcode))
            // Reports the barcode string to the listener as progress. Only loop passes report; the
            // last element, written in the block below, is never reported.
            lstn.onTextChanged(mBarcodes[0].barcode)
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mBarcodes[0].id))
            mTmp.append(",")
            // The nested item object carries only the linked item's id and name, not the full item
            // record.
            mTmp.append(toJsonString("item") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mBarcodes[0].dsBarcodeItem.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mBarcodes[0].dsBarcodeItem.name))
            mTmp.append("}")
            mTmp.append("},")
            // Removing the head moves the next barcode to index 0, which is the only index the
            // loop body reads.
            mBarcodes.removeAt(0)
        }

        // Same fields as the loop body, except that the object closes without a trailing comma
        // because it is the last array entry.
        if (mBarcodes.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("barcode") + ":")
            mTmp.append(toJsonString(mBarcodes[0].barcode))
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mBarcodes[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("item") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mBarcodes[0].dsBarcodeItem.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mBarcodes[0].dsBarcodeItem.name))
            mTmp.append("}")
            mTmp.append("}")
        }

        // Closes the array and adds the comma that separates this section from the categories key
        // written next.
        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write categories to file.
     */
    private fun writeCategories() {
        // Needs no leading comma, because the barcodes section already ended with one. Every later
        // section relies on the same convention.
        appendToFile("\"categories\":[")
        val mTmp = StringBuilder()

        // Init category controller.
        val categoryController = CategoryController(
            documentChannel,
            context
        )
        categoryController.reset()
        // Copied into a mutable list so the loop can remove entries from the front without
        // changing anything the controller holds.
        val mCategories =
            categoryController.fetchCategories(EnumCategoryReceiverChoice.ALL).toMutableList()

        while (mCategories.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mCategories[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val category = mCategories[0].name
            // The `!!` throws a NullPointerException for a category with a null name, which aborts
            // the whole export and leaves a partial file. For GENERAL, the stored name is reported
            // here even though the exported name is empty.
            lstn.onTextChanged(category!!)
            // A category whose id is exactly GENERAL is exported with an empty name instead of its
            // stored name. The shops, units, shopping list items and shopping list shops apply the
            // same rule to their own ids.
            if (mCategories[0].id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(toJsonString(mCategories[0].name))
            }
            mTmp.append("}")
            mTmp.append(",")
            mCategories.removeAt(0)
        }

        // The final category follows the same GENERAL rule as the loop, but closes without a
        // comma.
        if (mCategories.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mCategories[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            if (mCategories[0].id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(toJsonString(mCategories[0].name))
            }
            mTmp.append("}")
        }

        // Closes the categories array and adds the comma before the directions key.
        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write directions to file.
     */
    private fun writeDirections() {
        // Writes each recipe direction with its id, name, owning recipeId and position.
        appendToFile("\"directions\":[")
        val mTmp = StringBuilder()

        // Init directions controller.
        val directionController = DirectionManager(
            documentChannel,
            context
        )
        directionController.initialize()
        val mDirections = directionController.fetchDirections().toMutableList()

        // Same all-but-last loop as the other sections. Each pass reports the direction name to
        // the listener as progress before writing it.
        while (mDirections.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mDirections[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val dirName = mDirections[0].name
            lstn.onTextChanged(dirName)
            mTmp.append(toJsonString(mDirections[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("recipeId") + ":")
            mTmp.append(toJsonString(mDirections[0].recipeId))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            // sortOrder is appended unquoted as a bare JSON number, while id, name and recipeId
            // are quoted strings.
            mTmp.append(mDirections[0].sortOrder)
            mTmp.append("}")
            mTmp.append(",")
            mDirections.removeAt(0)
        }

        // The last direction is written without a trailing comma and without a progress report.
        if (mDirections.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mDirections[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mDirections[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("recipeId") + ":")
            mTmp.append(toJsonString(mDirections[0].recipeId))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mDirections[0].sortOrder)
            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Opens the target in append mode, writes the text as UTF-8, and closes writer and stream on
     * every call. Each section's text therefore reaches the file immediately, and nothing stays
     * open between calls. The target is picked per call with the same branches createBackupFile
     * used to create it.
     */
    private fun appendToFile(content: String) {
        // Cache mode is tested before the version check, just as createBackupFile returns from its
        // cache branch before reaching the MediaStore branch. Keep both methods on the same order,
        // or they will disagree about the target file.
        val targetFile = if (useCacheDirAsExportTarget) {
            backupFile
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the MediaStore URI is turned back into a filesystem path through
            // resolveFilePath, once per call. Either `!!` throws if the insert or the path lookup
            // produced null.
            File(resolveFilePath(exportUri!!)!!)
        } else {
            backupFile
        }
        // The second argument, true, opens the file for appending. Opening without it would
        // truncate the file on every call and leave only the last section.
        val fileOutputStream = FileOutputStream(targetFile, true)
        // Pins the encoding to UTF-8 so non-ASCII names survive regardless of the device default
        // charset.
        val fileWriter = OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8)
        fileWriter.append(content)
        fileWriter.flush()
        fileWriter.close()
        fileOutputStream.flush()
        fileOutputStream.close()
    }

    /**
     * Write ingredients to file.
     */
    private fun writeIngredients() {
        // Writes each recipe ingredient with id, name, quantity, recipe link, position and unit.
        appendToFile("\"ingredients\":[")
        val mTmp = StringBuilder()

        // Init ingredients controller.
        val ingredientController = RecipeIngredientController(
            documentChannel,
            context
        )
        ingredientController.initialize()
        val mIngredients = ingredientController.loadIngredients().toMutableList()

        // All-but-last loop. Each pass reports the ingredient name as progress.
        while (mIngredients.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mIngredients[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val ingName = mIngredients[0].name
            lstn.onTextChanged(ingName)
            mTmp.append(toJsonString(mIngredients[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("qtyInThousandths") + ":")
            // qtyInThousandths is appended as a bare number exactly as stored, without scaling or
            // quoting.
            mTmp.append(mIngredients[0].qtyInThousandths)
            mTmp.append(",")
            mTmp.append(toJsonString("recipeId") + ":")
            mTmp.append(toJsonString(mIngredients[0].recipeId))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mIngredients[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("unit") + ":")
            // Here the unit is a plain quoted string, unlike the items section, where the unit is
            // a nested object with id and name.
            mTmp.append(toJsonString(mIngredients[0].unit))
            mTmp.append("}")
            mTmp.append(",")
            mIngredients.removeAt(0)
        }

        // The last ingredient is written without a trailing comma and is not reported to the
        // listener.
        if (mIngredients.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mIngredients[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mIngredients[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("qtyInThousandths") + ":")
            mTmp.append(mIngredients[0].qtyInThousandths)
            mTmp.append(",")
            mTmp.append(toJsonString("recipeId") + ":")
            mTmp.append(toJsonString(mIngredients[0].recipeId))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mIngredients[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("unit") + ":")
            mTmp.append(toJsonString(mIngredients[0].unit))
            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write items to file.
     */
    private fun writeItems() {
        // Writes each item with its barcodes, category, id, name, Base64 pictures and unit. Unlike
        // the other sections, this one writes to the file once per item.
        appendToFile("\"items\":[")
        val mTmp = StringBuilder()

        // Init item controller.
        val itemController: AllItemsController =
            ItemControllerFactory.createController(
                EnumItemType.ITEM, documentChannel, context
            )
        // initializeLists runs before getAllItems, matching the setup call every other controller
        // here receives before loading.
        itemController.initializeLists()
        val mItems = itemController.getAllItems().toMutableList()

        while (mItems.size > 1) {
            mTmp.append("{")
            // Writes the item's barcodes as a JSON array of strings, using the same
            // all-but-last-then-last pattern. An item without barcodes gets an empty array.
            mTmp.append(toJsonString("barcodes") + ":")
            mTmp.append("[")
            while (mItems[0].barcodes.size > 1) {
                mTmp.append(toJsonString(mItems[0].barcodes[0]))
                mTmp.append(",")
                // drop(1) returns a new list, which is assigned back to the item. After this item
                // is written, the item object's barcodes list is therefore empty.
                mItems[0].barcodes = mItems[0].barcodes.drop(1)
            }
            if (mItems[0].barcodes.size == 1) {
                mTmp.append(toJsonString(mItems[0].barcodes[0]))
                mItems[0].barcodes = mItems[0].barcodes.drop(1)
            }
            mTmp.append("]")
            mTmp.append(",")
            // Category and unit are written as nested objects with their stored names. This
            // section applies no GENERAL check.
            mTmp.append(toJsonString("category") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemCategory.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemCategory.name))
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mItems[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val itemName = mItems[0].name
            // The item name is reported as progress before the picture lookup, which can take a
            // while for large attachments.
            lstn.onTextChanged(itemName)
            mTmp.append(toJsonString(mItems[0].name))
            mTmp.append(",")

            // Write pics.
            mTmp.append("\"pictures\":")
            mTmp.append("[")

            // Finds the item's Couchbase document by its id, the channel and the type string item.
            // A null document name or a null document leaves the pictures array empty.
            try {
                val documentId = CouchbaseManager
                    .getInstance(context)
                    .couchHelper
                    .getDocumentName(mItems[0].id, documentChannel, "item")

                if (documentId != null) {
                    val doc = CouchbaseManager
                        .getInstance(context)
                        .couchHelper
                        .getDocument(documentId, context)

                    if (doc != null) {
                        // Attachments from getAttachments and getAllAttachments are combined into
                        // one list. The sort below therefore orders them across both sources
                        // together.
                        val attachmentsList = ArrayList<Pair<String, Blob>>()

                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAttachments(doc)
                        )
                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAllAttachments(doc)
                        )

                        // Orders the combined attachments by name in ascending order, which fixes
                        // the order of the pictures in the file.
                        Collections.sort(
                            attachmentsList,
                            AttachmentComparator.ascending(
                                AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT)
                            )
                        )

                        val stringList = ArrayList<String>()
                        for (j in attachmentsList) {
                            // use closes each blob's content stream after IOUtils reads it fully.
                            // Every picture is held in memory whole, first as bytes and then as
                            // Base64 text.
                            val test = j.second.contentStream.use { IOUtils.toByteArray(it) }
                            // NO_WRAP produces one line with no newline characters. Base64 uses A
                            // to Z, a to z, 0 to 9, plus, slash and equals. toJsonString turns
                            // each slash into a backslash followed by a slash, which JSON readers
                            // decode back to a plain slash.
                            stringList.add(
                                String(Base64.encode(test, Base64.NO_WRAP), StandardCharsets.UTF_8)
                            )
                        }

                        // Writes the encoded pictures as array entries, all but the last followed
                        // by a comma.
                        while (stringList.size > 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            mTmp.append(",")
                            stringList.removeAt(0)
                        }

                        if (stringList.size == 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            stringList.removeAt(0)
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
                e.printStackTrace()
            }

            mTmp.append("]")
            mTmp.append(",")
            // The unit object closes the item, followed by the comma that separates it from the
            // next item.
            mTmp.append(toJsonString("unit") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemUnit.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemUnit.name))
            mTmp.append("}")
            mTmp.append("}")
            mTmp.append(",")
            mItems.removeAt(0)

            // Append string to file.
            appendToFile(mTmp.toString())
            // Writing and clearing after every item means the builder holds at most one item's
            // Base64 pictures at a time. The last item and the closing bracket go out in the
            // single append at the end of the method.
            mTmp.clear()
        }

        // The last item repeats the loop body, including the picture lookup, but closes without a
        // trailing comma. Its name is not reported to the listener.
        if (mItems.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("barcodes") + ":")
            mTmp.append("[")
            while (mItems[0].barcodes.size > 1) {
                mTmp.append(toJsonString(mItems[0].barcodes[0]))
                mTmp.append(",")
                mItems[0].barcodes = mItems[0].barcodes.drop(1)
            }
            if (mItems[0].barcodes.size == 1) {
                mTmp.append(toJsonString(mItems[0].barcodes[0]))
                mItems[0].barcodes = mItems[0].barcodes.drop(1)
            }
            mTmp.append("]")
            mTmp.append(",")
            mTmp.append(toJsonString("category") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemCategory.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemCategory.name))
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mItems[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mItems[0].name))
            mTmp.append(",")

            // Write pics.
            mTmp.append("\"pictures\":")
            mTmp.append("[")

            try {
                val documentId = CouchbaseManager
                    .getInstance(context)
                    .couchHelper
                    .getDocumentName(mItems[0].id, documentChannel, "item")

                // Same lookup as in the loop, again with the type string item.
                if (documentId != null) {
                    val doc = CouchbaseManager
                        .getInstance(context)
                        .couchHelper
                        .getDocument(documentId, context)

                    if (doc != null) {
                        val attachmentsList = ArrayList<Pair<String, Blob>>()

                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAttachments(doc)
                        )
                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAllAttachments(doc)
                        )

                        Collections.sort(
                            attachmentsList,
                            AttachmentComparator.ascending(
                                AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT)
                            )
                        )

                        val stringList = ArrayList<String>()
                        for (j in attachmentsList) {
                            val test = j.second.contentStream.use { IOUtils.toByteArray(it) }
                            stringList.add(
                                String(Base64.encode(test, Base64.NO_WRAP), StandardCharsets.UTF_8)
                            )
                        }

                        while (stringList.size > 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            mTmp.append(",")
                            stringList.removeAt(0)
                        }

                        if (stringList.size == 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            stringList.removeAt(0)
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
                e.printStackTrace()
            }

            mTmp.append("]")
            mTmp.append(",")
            mTmp.append(toJsonString("unit") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemUnit.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mItems[0].dsItemUnit.name))
            mTmp.append("}")
            mTmp.append("}")
        }

        // This append carries the last item and the closing bracket together with the comma before
        // the prices key.
        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write prices to file.
     */
    private fun writePrices() {
        // Writes each price with its deal flag, linked item, amount, linked shop and timestamp.
        appendToFile("\"prices\":[")
        val mTmp = StringBuilder()

        // Init price controller.
        val priceController = PriceController(
            documentChannel,
            context
        )
        priceController.initialize()
        val mPrices = priceController.getAllPrices().toMutableList()

        while (mPrices.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mPrices[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("isDeal") + ":")
            // StringBuilder appends a Boolean as the bare words true or false, which are valid
            // JSON literals.
            mTmp.append(mPrices[0].isDeal)
            mTmp.append(",")
            mTmp.append(toJsonString("item") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceItem.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceItem.name))
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("priceInHundredths") + ":")
            // The price amount, not a name, is the progress text. For a stored value of 199, the
            // listener receives the string 199.
            val priceName = mPrices[0].priceInHundredths.toString()
            lstn.onTextChanged(priceName)
            // priceInHundredths is written unquoted, exactly as stored.
            mTmp.append(mPrices[0].priceInHundredths)
            mTmp.append(",")
            mTmp.append(toJsonString("shop") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceShop.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceShop.name))
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("timestamp") + ":")
            // The timestamp is appended as a bare value, so the file holds whatever numeric form
            // the price record stores.
            mTmp.append(mPrices[0].timestamp)
            mTmp.append("}")
            mTmp.append(",")
            mPrices.removeAt(0)
        }

        // The last price is written without a trailing comma or a progress report.
        if (mPrices.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mPrices[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("isDeal") + ":")
            mTmp.append(mPrices[0].isDeal)
            mTmp.append(",")
            mTmp.append(toJsonString("item") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceItem.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceItem.name))
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("priceInHundredths") + ":")
            mTmp.append(mPrices[0].priceInHundredths)
            mTmp.append(",")
            mTmp.append(toJsonString("shop") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceShop.id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mPrices[0].dsPriceShop.name))
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("timestamp") + ":")
            mTmp.append(mPrices[0].timestamp)
            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write recipes to file.
     */
    private fun writeRecipes() {
        // Writes each recipe with times, id, name, servings, Base64 pictures and position. Like
        // items, it writes once per recipe.
        appendToFile("\"recipes\":[")
        val mTmp = StringBuilder()

        // Init recipe overview controller.
        val recipeController = OverviewRecipeController(
            documentChannel,
            context
        )
        recipeController.init()
        // Loads recipes in BY_ORDER order, which becomes their order in the file.
        val mRecipes = recipeController.loadRecipesSorted(
            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
        ).toMutableList()

        while (mRecipes.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("cookTime") + ":")
            // cookTime and preparationTime go through toJsonString, so they are JSON strings. A
            // null value becomes an empty string, never null.
            mTmp.append(toJsonString(mRecipes[0].cookTime))
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mRecipes[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val recipeName = mRecipes[0].name
            lstn.onTextChanged(recipeName)
            mTmp.append(toJsonString(mRecipes[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("noOfServings") + ":")
            // noOfServings is appended unquoted as a number.
            mTmp.append(mRecipes[0].noOfServings)
            mTmp.append(",")

            // Write pics.
            mTmp.append("\"pictures\":")
            mTmp.append("[")

            // Same picture export as in writeItems, but the document is looked up with the type
            // string recipe.
            try {
                val documentId = CouchbaseManager
                    .getInstance(context)
                    .couchHelper
                    .getDocumentName(mRecipes[0].id, documentChannel, "recipe")

                if (documentId != null) {
                    val doc = CouchbaseManager
                        .getInstance(context)
                        .couchHelper
                        .getDocument(documentId, context)

                    if (doc != null) {
                        val attachmentsList = ArrayList<Pair<String, Blob>>()

                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAttachments(doc)
                        )
                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAllAttachments(doc)
                        )

                        Collections.sort(
                            attachmentsList,
                            AttachmentComparator.ascending(
                                AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT)
                            )
                        )

                        val stringList = ArrayList<String>()
                        for (j in attachmentsList) {
                            val test = j.second.contentStream.use { IOUtils.toByteArray(it) }
                            stringList.add(
                                String(Base64.encode(test, Base64.NO_WRAP), StandardCharsets.UTF_8)
                            )
                        }

                        while (stringList.size > 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            mTmp.append(",")
                            stringList.removeAt(0)
                        }

                        if (stringList.size == 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            stringList.removeAt(0)
                        }
                    }
                }
            } catch (e: Exception) {
                // A picture failure is recorded and printed, and the recipe is still written with
                // whatever pictures were appended.
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
                e.printStackTrace()
            }

            mTmp.append("]")
            mTmp.append(",")
            mTmp.append(toJsonString("preparationTime") + ":")
            mTmp.append(toJsonString(mRecipes[0].preparationTime))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mRecipes[0].sortOrder)
            mTmp.append("}")
            mTmp.append(",")
            mRecipes.removeAt(0)

            // Append string to file.
            appendToFile(mTmp.toString())
            // Clearing after each append keeps only one recipe's pictures in memory. The last
            // recipe is written together with the closing bracket.
            mTmp.clear()
        }

        // The last recipe repeats the full loop body, including the picture lookup, without a
        // trailing comma.
        if (mRecipes.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("cookTime") + ":")
            mTmp.append(toJsonString(mRecipes[0].cookTime))
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mRecipes[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mRecipes[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("noOfServings") + ":")
            mTmp.append(mRecipes[0].noOfServings)
            mTmp.append(",")

            // Write pics.
            mTmp.append("\"pictures\":")
            mTmp.append("[")

            try {
                val documentId = CouchbaseManager
                    .getInstance(context)
                    .couchHelper
                    .getDocumentName(mRecipes[0].id, documentChannel, "recipe")

                if (documentId != null) {
                    val doc = CouchbaseManager
                        .getInstance(context)
                        .couchHelper
                        .getDocument(documentId, context)

                    if (doc != null) {
                        val attachmentsList = ArrayList<Pair<String, Blob>>()

                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAttachments(doc)
                        )
                        attachmentsList.addAll(
                            CouchbaseManager
                                .getInstance(context)
                                .couchHelper
                                .getAllAttachments(doc)
                        )

                        Collections.sort(
                            attachmentsList,
                            AttachmentComparator.ascending(
                                AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT)
                            )
                        )

                        val stringList = ArrayList<String>()
                        for (j in attachmentsList) {
                            val test = j.second.contentStream.use { IOUtils.toByteArray(it) }
                            stringList.add(
                                String(Base64.encode(test, Base64.NO_WRAP), StandardCharsets.UTF_8)
                            )
                        }

                        while (stringList.size > 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            mTmp.append(",")
                            stringList.removeAt(0)
                        }

                        if (stringList.size == 1) {
                            mTmp.append(toJsonString(stringList[0]))
                            stringList.removeAt(0)
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
                e.printStackTrace()
            }

            mTmp.append("]")
            mTmp.append(",")
            mTmp.append(toJsonString("preparationTime") + ":")
            mTmp.append(toJsonString(mRecipes[0].preparationTime))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mRecipes[0].sortOrder)
            mTmp.append("}")
        }

        // Closes the recipes array and adds the comma before the shoppingListItems key.
        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write shoppingListItems to file.
     */
    private fun writeShoppingListItems() {
        // Writes each shopping list entry across all lists, with category, flags, name, note,
        // price, quantity, recipe links, list id, position and unit. Pictures themselves are not
        // written here; only the hasPicture flag is.
        appendToFile("\"shoppingListItems\":[")
        val mTmp = StringBuilder()

        // Init shoppingListItem controller.
        val shoppingListItemController: BaseShoppingListItemController =
            ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM, documentChannel, context
            )
        shoppingListItemController.initialize()
        // The two sort flags are combined with a bitwise or into one int, so both apply together.
        // Each returned entry carries its shoppingListId, which ties it to the shoppingLists
        // section.
        val mShoppingListItems = shoppingListItemController.getItemsOfAllLists(
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            (EnumShoppingListItemSortVariant2.AZ.flag
                    or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)
        ).toMutableList()

        while (mShoppingListItems.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("category") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(
                toJsonString(
                    mShoppingListItems[0]
                        .dsShoppingListItemCategory.id
                )
            )
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            // A category with id GENERAL is written with an empty name. Its sortOrder is still
            // written as stored.
            if (mShoppingListItems[0]
                    .dsShoppingListItemCategory.id == "GENERAL"
            ) {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(
                    toJsonString(
                        mShoppingListItems[0]
                            .dsShoppingListItemCategory.name
                    )
                )
            }
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(
                mShoppingListItems[0]
                    .dsShoppingListItemCategory.sortOrder
            )
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("hasPicture") + ":")
            mTmp.append(mShoppingListItems[0].hasPicture)
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("isCheckedOff") + ":")
            // Stored as isCrossedOff but written under the key isCheckedOff, so the keys in the
            // file do not match the property names.
            mTmp.append(mShoppingListItems[0].isCrossedOff)
            mTmp.append(",")
            mTmp.append(toJsonString("isDeal") + ":")
            mTmp.append(mShoppingListItems[0].isDeal)
            mTmp.append(",")
            mTmp.append(toJsonString("isImportant") + ":")
            mTmp.append(mShoppingListItems[0].isImportant)
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val shopListItemName = mShoppingListItems[0].name
            // The `!!` throws for an entry with a null name, which stops the export at this point.
            // The name written on the next line goes through toJsonString, which would accept
            // null.
            lstn.onTextChanged(shopListItemName!!)
            mTmp.append(toJsonString(mShoppingListItems[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("note") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].note))
            mTmp.append(",")
            mTmp.append(toJsonString("priceInHundredths") + ":")
            mTmp.append(mShoppingListItems[0].priceInHundredths)
            mTmp.append(",")
            mTmp.append(toJsonString("qtyInThousandths") + ":")
            mTmp.append(mShoppingListItems[0].qtyInThousandths)
            mTmp.append(",")
            mTmp.append(toJsonString("recipeInfo") + ":")
            // A null or empty recipeInfo becomes the JSON literal null. That guarantee lets the
            // other branch read index 0 after the loop without a size check. A one-entry list
            // skips the loop and writes just that entry inside brackets.
            if (mShoppingListItems[0].recipeInfo.isNullOrEmpty()) {
                mTmp.append("null")
                mTmp.append(",")
            } else {
                // The entries are copied into a new list, so removing from the front leaves the
                // entry's own recipeInfo untouched.
                val recipeInfo = ArrayList<String>()
                recipeInfo.addAll(mShoppingListItems[0].recipeInfo!!)

                mTmp.append("[")
                while (recipeInfo.size > 1) {
                    mTmp.append(toJsonString(recipeInfo[0]))
                    mTmp.append(",")
                    recipeInfo.removeAt(0)
                }
                mTmp.append(toJsonString(recipeInfo[0]))
                mTmp.append("]")
                mTmp.append(",")
            }
            mTmp.append(toJsonString("shoppingListId") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].shoppingListId))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mShoppingListItems[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("unit") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(
                toJsonString(
                    mShoppingListItems[0].dsShoppingListItemUnit.id
                )
            )
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            // A unit with id GENERAL is written with an empty name.
            if (mShoppingListItems[0].dsShoppingListItemUnit.id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(
                    toJsonString(mShoppingListItems[0].dsShoppingListItemUnit.name)
                )
            }
            mTmp.append("}")
            mTmp.append("}")
            mTmp.append(",")
            mShoppingListItems.removeAt(0)
        }

        // The last entry repeats every field of the loop body without a trailing comma and without
        // a progress report. The same non-null guarantee applies to recipeInfo before its first
        // entry is read.
        if (mShoppingListItems.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("category") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(
                toJsonString(
                    mShoppingListItems[0].dsShoppingListItemCategory.id
                )
            )
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            if (mShoppingListItems[0].dsShoppingListItemCategory.id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(
                    toJsonString(mShoppingListItems[0].dsShoppingListItemCategory.name)
                )
            }
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mShoppingListItems[0].dsShoppingListItemCategory.sortOrder)
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("hasPicture") + ":")
            mTmp.append(mShoppingListItems[0].hasPicture)
            mTmp.append(",")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("isCheckedOff") + ":")
            mTmp.append(mShoppingListItems[0].isCrossedOff)
            mTmp.append(",")
            mTmp.append(toJsonString("isDeal") + ":")
            mTmp.append(mShoppingListItems[0].isDeal)
            mTmp.append(",")
            mTmp.append(toJsonString("isImportant") + ":")
            mTmp.append(mShoppingListItems[0].isImportant)
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("note") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].note))
            mTmp.append(",")
            mTmp.append(toJsonString("priceInHundredths") + ":")
            mTmp.append(mShoppingListItems[0].priceInHundredths)
            mTmp.append(",")
            mTmp.append(toJsonString("qtyInThousandths") + ":")
            mTmp.append(mShoppingListItems[0].qtyInThousandths)
            mTmp.append(",")
            mTmp.append(toJsonString("recipeInfo") + ":")
            if (mShoppingListItems[0].recipeInfo.isNullOrEmpty()) {
                mTmp.append("null")
                mTmp.append(",")
            } else {
                val recipeInfo = ArrayList<String>()
                recipeInfo.addAll(mShoppingListItems[0].recipeInfo!!)

                mTmp.append("[")
                while (recipeInfo.size > 1) {
                    mTmp.append(toJsonString(recipeInfo[0]))
                    mTmp.append(",")
                    recipeInfo.removeAt(0)
                }
                mTmp.append(toJsonString(recipeInfo[0]))
                mTmp.append("]")
                mTmp.append(",")
            }
            mTmp.append(toJsonString("shoppingListId") + ":")
            mTmp.append(toJsonString(mShoppingListItems[0].shoppingListId))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mShoppingListItems[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("unit") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(
                toJsonString(
                    mShoppingListItems[0].dsShoppingListItemUnit.id
                )
            )
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            if (mShoppingListItems[0].dsShoppingListItemUnit.id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(
                    toJsonString(mShoppingListItems[0].dsShoppingListItemUnit.name)
                )
            }
            mTmp.append("}")
            mTmp.append("}")
        }

        // Closes the shoppingListItems array and adds the comma before the shoppingLists key.
        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write shoppingLists to file.
     */
    private fun writeShoppingLists() {
        // Writes each shopping list with id, name, a progress object, its shop, position and the
        // two sort settings.
        appendToFile("\"shoppingLists\":[")
        val mTmp = StringBuilder()

        // Init shoppingList controller.
        val shoppingListController = ShoppingListOverviewController(
            documentChannel,
            context
        )
        shoppingListController.initialize()
        // Loads lists in BY_ORDER order, which becomes their order in the file.
        val mShoppingLists = shoppingListController.getSortedShoppingLists(
            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
        ).toMutableList()

        while (mShoppingLists.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mShoppingLists[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val setName = mShoppingLists[0].name
            lstn.onTextChanged(setName)
            mTmp.append(toJsonString(mShoppingLists[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("progress") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("noAllItems") + ":")
            mTmp.append(
                mShoppingLists[0].dsOverviewShoppingListProgress.noAllItems
            )
            mTmp.append(",")
            // The count is read from noCrossedOffItems but written under the key
            // noCheckedOffItems.
            mTmp.append(toJsonString("noCheckedOffItems") + ":")
            mTmp.append(
                mShoppingLists[0].dsOverviewShoppingListProgress.noCrossedOffItems
            )
            mTmp.append(",")
            mTmp.append(toJsonString("preview") + ":")
            // preview goes through toJsonString, so it is a quoted string, and a null preview
            // becomes an empty string.
            mTmp.append(
                toJsonString(mShoppingLists[0].dsOverviewShoppingListProgress.preview)
            )
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("shop") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(
                toJsonString(mShoppingLists[0].dsOverviewShoppingListShop.id)
            )
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            // A shop with id "GENERAL" is exported with an empty name.
            if (mShoppingLists[0].dsOverviewShoppingListShop.id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(
                    toJsonString(mShoppingLists[0].dsOverviewShoppingListShop.name)
                )
            }
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mShoppingLists[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("sortVariant") + ":")
            // sortVariant goes through toJsonString and is therefore a quoted string, while
            // sortVariant2 on the next field is appended as a bare value.
            mTmp.append(toJsonString(mShoppingLists[0].sortVariant))
            mTmp.append(",")
            mTmp.append(toJsonString("sortVariant2") + ":")
            mTmp.append(mShoppingLists[0].sortVariant2)
            mTmp.append("}")
            mTmp.append(",")
            mShoppingLists.removeAt(0)
        }

        // The last list is written without a trailing comma, with the same GENERAL rule for the
        // shop name.
        if (mShoppingLists.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mShoppingLists[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mShoppingLists[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("progress") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("noAllItems") + ":")
            mTmp.append(
                mShoppingLists[0].dsOverviewShoppingListProgress.noAllItems
            )
            mTmp.append(",")
            mTmp.append(toJsonString("noCheckedOffItems") + ":")
            mTmp.append(
                mShoppingLists[0].dsOverviewShoppingListProgress.noCrossedOffItems
            )
            mTmp.append(",")
            mTmp.append(toJsonString("preview") + ":")
            mTmp.append(
                toJsonString(mShoppingLists[0].dsOverviewShoppingListProgress.preview)
            )
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("shop") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(
                toJsonString(mShoppingLists[0].dsOverviewShoppingListShop.id)
            )
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            if (mShoppingLists[0].dsOverviewShoppingListShop.id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(
                    toJsonString(mShoppingLists[0].dsOverviewShoppingListShop.name)
                )
            }
            mTmp.append("}")
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mShoppingLists[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("sortVariant") + ":")
            mTmp.append(toJsonString(mShoppingLists[0].sortVariant))
            mTmp.append(",")
            mTmp.append(toJsonString("sortVariant2") + ":")
            mTmp.append(mShoppingLists[0].sortVariant2)
            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write shops to file.
     */
    private fun writeShops() {
        // Writes each shop with its list of categories, its id and its name.
        appendToFile("\"shops\":[")
        val mTmp = StringBuilder()

        // Init shop controller.
        val shopController = ShopController(
            documentChannel,
            context
        )
        shopController.resetShops()
        val mShops = shopController.loadShops(EnumShopReceiverChoice.ALL).toMutableList()

        while (mShops.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("categories") + ":")
            // Copying the shop's categories into a new list lets the inner loop remove from the
            // front without altering the shop record.
            val mCategories = ArrayList<DsShopCategory>()
            mCategories.addAll(mShops[0].categories)

            mTmp.append("[")
            while (mCategories.size > 1) {
                mTmp.append("{")
                mTmp.append(toJsonString("id") + ":")
                mTmp.append(toJsonString(mCategories[0].id))
                mTmp.append(",")
                mTmp.append(toJsonString("name") + ":")
                // Inside a shop, a category with id GENERAL is also written with an empty name.
                if (mCategories[0].id == "GENERAL") {
                    mTmp.append(toJsonString(String.empty()))
                } else {
                    mTmp.append(toJsonString(mCategories[0].name))
                }
                mTmp.append("}")
                mTmp.append(",")
                mCategories.removeAt(0)
            }
            // The last category is written without a trailing comma; a shop with no categories
            // gets an empty array.
            if (mCategories.size == 1) {
                mTmp.append("{")
                mTmp.append(toJsonString("id") + ":")
                mTmp.append(toJsonString(mCategories[0].id))
                mTmp.append(",")
                mTmp.append(toJsonString("name") + ":")
                if (mCategories[0].id == "GENERAL") {
                    mTmp.append(toJsonString(String.empty()))
                } else {
                    mTmp.append(toJsonString(mCategories[0].name))
                }
                mTmp.append("}")
            }
            mTmp.append("]")
            mTmp.append(",")

            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mShops[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val shopName = mShops[0].name
            // The stored shop name is reported even for GENERAL, whose exported name is empty.
            lstn.onTextChanged(shopName)
            if (mShops[0].id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(toJsonString(mShops[0].name))
            }
            mTmp.append("}")
            mTmp.append(",")
            mShops.removeAt(0)
        }

        // The last shop repeats the nested categories logic and closes without a trailing comma.
        if (mShops.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("categories") + ":")
            val mCategories = ArrayList<DsShopCategory>()
            mCategories.addAll(mShops[0].categories)

            mTmp.append("[")
            while (mCategories.size > 1) {
                mTmp.append("{")
                mTmp.append(toJsonString("id") + ":")
                mTmp.append(toJsonString(mCategories[0].id))
                mTmp.append(",")
                mTmp.append(toJsonString("name") + ":")
                if (mCategories[0].id == "GENERAL") {
                    mTmp.append(toJsonString(String.empty()))
                } else {
                    mTmp.append(toJsonString(mCategories[0].name))
                }
                mTmp.append("}")
                mTmp.append(",")
                mCategories.removeAt(0)
            }
            if (mCategories.size == 1) {
                mTmp.append("{")
                mTmp.append(toJsonString("id") + ":")
                mTmp.append(toJsonString(mCategories[0].id))
                mTmp.append(",")
                mTmp.append(toJsonString("name") + ":")
                if (mCategories[0].id == "GENERAL") {
                    mTmp.append(toJsonString(String.empty()))
                } else {
                    mTmp.append(toJsonString(mCategories[0].name))
                }
                mTmp.append("}")
            }
            mTmp.append("]")
            mTmp.append(",")

            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mShops[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            if (mShops[0].id == "GENERAL") {
                mTmp.append(toJsonString(String.empty()))
            } else {
                mTmp.append(toJsonString(mShops[0].name))
            }

            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write toDoLists to file.
     */
    private fun writeToDoLists() {
        // Writes each task list with id, name, progress object, position and sort variant.
        appendToFile("\"toDoLists\":[")
        val mTmp = StringBuilder()

        // Init overview controller.
        val overviewController = OverviewController(
            documentChannel,
            context
        )
        // Here the setup step is initCouchHelper, called before loadTaskLists.
        overviewController.initCouchHelper()
        val mLists = overviewController.loadTaskLists().toMutableList()

        while (mLists.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mLists[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val toDoListName = mLists[0].name
            lstn.onTextChanged(toDoListName)
            mTmp.append(toJsonString(mLists[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("progress") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("noAllItems") + ":")
            mTmp.append(
                mLists[0].dsTaskListProgress?.noAllItems ?: 0
            )
            mTmp.append(",")
            mTmp.append(toJsonString("noCheckedOffItems") + ":")
            mTmp.append(
                mLists[0].dsTaskListProgress?.noCrossedOffItems ?: 0
            )
            mTmp.append(",")
            mTmp.append(toJsonString("preview") + ":")
            mTmp.append(
                toJsonString(
                    mLists[0].dsTaskListProgress?.preview
                )
            )
            mTmp.append("}")
            mTmp.append(",")

            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mLists[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("sortVariant") + ":")
            // sortVariant is appended as a bare value here, unlike in the shoppingLists section,
            // where it is quoted.
            mTmp.append(mLists[0].sortVariant)
            mTmp.append("}")
            mTmp.append(",")
            mLists.removeAt(0)
        }

        // The last task list is written without a trailing comma, with the same zero and
        // empty-string fallbacks.
        if (mLists.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mLists[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mLists[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("progress") + ":")
            mTmp.append("{")
            mTmp.append(toJsonString("noAllItems") + ":")
            mTmp.append(
                mLists[0].dsTaskListProgress?.noAllItems ?: 0
            )
            mTmp.append(",")
            mTmp.append(toJsonString("noCheckedOffItems") + ":")
            mTmp.append(
                mLists[0].dsTaskListProgress?.noCrossedOffItems ?: 0
            )
            mTmp.append(",")
            mTmp.append(toJsonString("preview") + ":")
            mTmp.append(
                toJsonString(
                    mLists[0].dsTaskListProgress?.preview
                )
            )
            mTmp.append("}")
            mTmp.append(",")

            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mLists[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("sortVariant") + ":")
            mTmp.append(mLists[0].sortVariant)
            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write toDoListItems to file.
     */
    private fun writeToDoListItems() {
        // Writes every task across all task lists with id, checked state, name, position and
        // owning list.
        appendToFile("\"toDoListItems\":[")
        val mTmp = StringBuilder()

        // Init task controller.
        val taskController = TaskListController(
            documentChannel,
            context
        )
        taskController.init()
        val mTasks = taskController.loadAllTasks().toMutableList()

        while (mTasks.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mTasks[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("isCheckedOff") + ":")
            // The value of isCrossedOff is written under the key isCheckedOff as a bare true or
            // false.
            mTmp.append(mTasks[0].isCrossedOff)
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val toDoListItemName = mTasks[0].name
            lstn.onTextChanged(toDoListItemName)
            mTmp.append(toJsonString(mTasks[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mTasks[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("toDoListId") + ":")
            mTmp.append(toJsonString(mTasks[0].taskListId))
            mTmp.append("}")
            mTmp.append(",")
            mTasks.removeAt(0)
        }

        // The last task is written without a trailing comma and is not reported.
        if (mTasks.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mTasks[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("isCheckedOff") + ":")
            mTmp.append(mTasks[0].isCrossedOff)
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            mTmp.append(toJsonString(mTasks[0].name))
            mTmp.append(",")
            mTmp.append(toJsonString("sortOrder") + ":")
            mTmp.append(mTasks[0].sortOrder)
            mTmp.append(",")
            mTmp.append(toJsonString("toDoListId") + ":")
            mTmp.append(toJsonString(mTasks[0].taskListId))
            mTmp.append("}")
        }

        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write units to file.
     */
    private fun writeUnits() {
        // Writes each unit with id and name. The unit with id GENERAL gets an empty name.
        appendToFile("\"units\":[")
        val mTmp = StringBuilder()

        // Init unit controller.
        val unitController = UnitController(
            documentChannel,
            context
        )
        unitController.initialize()
        // Copied into a mutable list so the loop can remove entries from the front.
        val mUnits = unitController.listUnitsByChoice(EnumUnitReceiverChoice.ALL).toMutableList()

        while (mUnits.size > 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mUnits[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            val unitName = mUnits[0].name
            lstn.onTextChanged(unitName)
            // Same GENERAL rule as categories and shops. The listener still receives the stored
            // name.
            if (mUnits[0].id == "GENERAL") {
                mTmp.append(
                    toJsonString(
                        String.empty()
                    )
                )
            } else {
                mTmp.append(toJsonString(mUnits[0].name))
            }
            mTmp.append("}")
            mTmp.append(",")
            mUnits.removeAt(0)
        }

        // The last unit follows the same rule and closes without a trailing comma.
        if (mUnits.size == 1) {
            mTmp.append("{")
            mTmp.append(toJsonString("id") + ":")
            mTmp.append(toJsonString(mUnits[0].id))
            mTmp.append(",")
            mTmp.append(toJsonString("name") + ":")
            if (mUnits[0].id == "GENERAL") {
                mTmp.append(
                    toJsonString(
                        String.empty()
                    )
                )
            } else {
                mTmp.append(toJsonString(mUnits[0].name))
            }
            mTmp.append("}")
        }

        // This trailing comma precedes the version key, which writeVersion appends next. The units
        // section must therefore stay directly before writeVersion.
        mTmp.append("]").append(",")
        appendToFile(mTmp.toString())
    }

    /**
     * Write version to file.
     */
    private fun writeVersion() {
        // Writes the last key and the closing brace of the object opened by writeBarcodes. The
        // version is the fixed number 1.
        appendToFile("\"version\":1}")
    }

    /**
     * Every key and string value in the file goes through here with slash escaping always on.
     * Example: the value a/b is written as a backslash-escaped slash inside double quotes, and the
     * quotes are part of the returned text.
     */
    private fun toJsonString(string: String?): String =
        escapeJsonString(string, true)

    /**
     * Convert string to JSON valid string.
     *
     * @param string String in.
     * @param escapeForwardSlashAlways always escape forward slash.
     *
     * @return JSON valid string
     */
    private fun escapeJsonString(
        string: String?,
        escapeForwardSlashAlways: Boolean,
    ): String {
        // Null and empty input both return a pair of double quotes. A missing value is therefore
        // exported as an empty string and never as the JSON literal null.
        string ?: return "\"\""
        if (string.isEmpty()) {
            return "\"\""
        }

        val len = string.length
        // The initial capacity covers the two quotes plus a few escapes. Longer escaped output
        // simply grows the builder.
        val sb = StringBuilder(len + 4)
        val quotationMark = '"'
        sb.append(quotationMark)
        for (i in 0 until len) {
            val c = string[i]
            when (c) {
                '/' -> {
                    // With escapeForwardSlashAlways false, only a slash directly after a less-than
                    // sign would be escaped. toJsonString always passes true, so every slash gets
                    // the backslash.
                    if (i > 0 && string[i - 1] == '<' ||
                        escapeForwardSlashAlways
                    ) {
                        sb.append('\\')
                    }
                    sb.append(c)
                }

                '\r' -> sb.append("\\r")
                // quotationMark is a local val used as a branch constant, so an embedded double
                // quote is written as a backslash followed by a quote.
                quotationMark -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\b' -> sb.append("\\b")
                '\n' -> sb.append("\\n")
                '\t' -> sb.append("\\t")
                // U+2028 and U+2029, the Unicode line and paragraph separators, are written as
                // six-character escapes, so the output holds neither raw separator.
                8232.toChar() -> sb.append("\\u2028")
                8233.toChar() -> sb.append("\\u2029")
                else -> {
                    // Remaining characters below code 32, such as form feed, get a four-digit hex
                    // escape. Everything else, including non-ASCII letters, is copied unchanged.
                    if (c.code < 32) {
                        // Four-digit hex escape for other control characters.
                        val ss = "000" + Integer.toHexString(c.code)
                        // Keeps the last four characters of the zero-padded hex. Code 31 gives the
                        // hex 1f, padded to 0001f, cut to 001f, and written as a backslash, u and
                        // 001f. Code 1 gives the hex 1, which is padded to 0001 and used whole.
                        val substring = ss.substring(ss.length - 4)
                        sb.append("\\u$substring")
                    } else {
                        sb.append(c)
                    }
                }
            }
        }
        sb.append(quotationMark)
        return sb.toString()
    }

    /**
     * Creates the empty target for this run and records its location in the field that
     * appendToFile reads on the same branch.
     */
    private fun createBackupFile(fileName: String) {
        if (useCacheDirAsExportTarget) {
            // Places the file in the backup_exports folder under the app cache, creating the
            // folder if needed. Writing zero bytes creates the file, or truncates an existing one
            // with the same name.
            backupFile = getBackupFile(context, fileName)
            backupFile.outputStream().use { outputStream ->
                outputStream.write(String.empty().toByteArray(Charsets.UTF_8))
            }
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // An IS_PENDING value of 1 keeps the new Downloads entry hidden from other apps until
            // the flag is cleared below. The entry is inserted under Downloads with the plain text
            // type.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)

            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI

            // Returns null if the insert fails. exportUri is then left null, and the first
            // appendToFile throws on its `!!`.
            exportUri = contentResolver.insert(collection, contentValues)
            // If the URI is null, both the empty write and the update are skipped.
            exportUri?.let { uri ->
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    outputStream.write(String.empty().toByteArray(Charsets.UTF_8))
                }
            }
            contentValues.clear()
            // Clearing the pending flag makes the entry visible right after the empty write,
            // before any section text is appended through the resolved file path.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            exportUri?.let { uri ->
                contentResolver.update(uri, contentValues, null, null)
            }
            return
        }

        // Before Q the file is created directly in the public Downloads directory through java.io,
        // which on those versions depends on external storage write access.
        backupFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        backupFile.outputStream().use { outputStream ->
            outputStream.write(String.empty().toByteArray(Charsets.UTF_8))
            // A file URI is recorded, but appendToFile on this branch writes to backupFile
            // directly and does not read it.
            exportUri = Uri.fromFile(backupFile)
        }
    }

    /**
     * Builds the file name from the app name, the backup name string, today's localized date with
     * separators replaced, the current milliseconds, and a .txt suffix. The milliseconds keep two
     * exports from the same day apart.
     */
    private fun createFileName(): String {
        val date = Date()
        // getDateInstance uses the device's default locale and style, so the separators vary
        // between devices. replaceSeparators maps them to underscores.
        val dateTmp = DateFormat.getDateInstance().format(date)
        val dateTmpIn = replaceSeparators(dateTmp)
        return context.getString(R.string.app_name) + "_" + context.getString(R.string.br_file_name) + "_" + dateTmpIn + "_" + System.currentTimeMillis() + ".txt"
    }

    /**
     * Replaces each dot, colon, space, comma and slash with an underscore, so the date adds no
     * path separator or awkward character to the file name. Example: x.y, z/w becomes x_y__z_w,
     * because the comma and the following space each turn into an underscore.
     */
    private fun replaceSeparators(dateTmpIn: String): String =
        dateTmpIn.replace(".", "_")
            .replace(":", "_")
            .replace(" ", "_")
            .replace(",", "_")
            .replace("/", "_")

    /**
     * Maps a URI to a filesystem path for appendToFile. Before Q it returns the URI's own path. On
     * Q and later it asks MediaStore for the DATA column of the row.
     */
    private fun resolveFilePath(uri: Uri): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return uri.path
        }
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA)

        // use closes the cursor on every exit, including the early return from inside the block.
        context.contentResolver.query(uri, filePathColumn, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Reads index 0, the only column requested. A query that returns no row, or a null
                // cursor, falls through to null.
                return cursor.getString(0)
            }
        }

        return null
    }

    /**
     * Runs a complete export synchronously on the calling thread, doing database and file work
     * along the way. Exceptions outside the picture blocks propagate out of this method and leave
     * a partially written file.
     */
    fun writeBackup() {
        val fileName = createFileName()
        createBackupFile(fileName)

        // The order matters for the JSON framing: barcodes opens the object, units ends with the
        // comma that version expects, and version closes the object. The sections between them can
        // be reordered, because each ends with its own comma.
        writeBarcodes()
        writeCategories()
        writeDirections()
        writeIngredients()
        writeItems()
        writePrices()
        writeRecipes()
        writeShoppingListItems()
        writeShoppingLists()
        writeShops()
        writeToDoListItems()
        writeToDoLists()
        writeUnits()
        writeVersion()
        // The listener receives only the generated file name, not a path or a URI.
        lstn.onFileSelected(fileName)
    }

    /**
     * Locates the cache export folder for writers and callers and prunes old exports from it. It
     * needs only a Context.
     */
    companion object FILES {
        private const val BACKUP_EXPORTS_DIR_NAME = "backup_exports"
        /**
         * 48 × 60 × 60 × 1000 = 172,800,000 milliseconds, which is 48 hours and the default age
         * limit for deleteOldExports.
         */
        private const val MAX_EXPORT_AGE_MILLIS = 48L * 60L * 60L * 1000L

        /**
         * Resolves a name inside the cache export folder and creates the folder first if it is
         * missing. The file itself is not created here.
         */
        fun getBackupFile(context: Context, fileName: String) =
            File(getBackupCacheDir(context), fileName)

        /**
         * Deletes exports in the cache folder that are older than maxAgeMillis. With the default,
         * a file last modified 49 hours ago is deleted and one modified 47 hours ago is kept.
         */
        fun deleteOldExports(context: Context, maxAgeMillis: Long = MAX_EXPORT_AGE_MILLIS) {
            // listFiles returns null when the folder cannot be listed. The method then returns
            // without deleting anything.
            val exportFiles = getBackupCacheDir(context).listFiles() ?: return
            val now = System.currentTimeMillis()
            exportFiles.forEach { file ->
                if (file.isFile && now - file.lastModified() > maxAgeMillis) {
                    // The result of delete is not checked, so a file that cannot be deleted is
                    // silently kept until a later call.
                    file.delete()
                }
            }
        }

        private fun getBackupCacheDir(context: Context) =
            File(context.cacheDir, BACKUP_EXPORTS_DIR_NAME).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
    }
}
