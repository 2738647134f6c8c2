/*
 * Keeps the stored overview entry of a shopping list in step with its settings and items.
 * updateOverviewList changes name, shop and sort variants on the passed object and writes it, and
 * updateOverviewLists writes a batch of lists. updateProgress recounts the items and builds a
 * preview of the remaining item names. It writes both only when something differs from the stored
 * progress. buildPreview joins the names and truncatePreview cuts the text to at most 100
 * characters.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty

class OverviewShoppingListUpdater(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {

    /**
     * Build preview string.
     *
     * Joins the item names with ", " and shortens the result to 99 chars plus an ellipsis.
     */
    private fun buildPreview(shoppingListItems: List<DsShoppingListItem>): String {
        // Appending stops once the text passes 100 characters, so long lists are never joined in
        // full. Example: "Milk", "Eggs" gives "Milk, Eggs", which is left as is.
        val itemCount = shoppingListItems.size

        // List is empty
        if (itemCount < 1) {
            return String.empty()
        }

        val sb = StringBuilder()

        for (i in 0 until itemCount) {

            sb.append(shoppingListItems[i].name)
            if (i < itemCount - 1) {
                sb.append(", ")
            }

            if (sb.length > 100) {
                break
            }
        }

        truncatePreview(sb)

        return sb.toString()
    }

    /**
     * The length check is only a shortcut; the result equals a plain inequality test of the two
     * strings.
     */
    private fun isPreviewChanged(
        shoppingListItems: List<DsShoppingListItem>,
        overviewList: DsOverviewShoppingList,
    ): Boolean {

        val newPreview = buildPreview(shoppingListItems)

        if (newPreview.length != overviewList.dsOverviewShoppingListProgress.preview.length) {
            return true
        }

        return if (newPreview == overviewList.dsOverviewShoppingListProgress.preview) {
            false
        } else {
            true
        }
    }

    private fun getDocumentName(shoppingListId: String): String? {
        return couchHelper.createHashDocumentId(shoppingListId, documentChannel, "shoppingList")
    }

    /**
     * Works in place on the builder, which buildPreview then reads directly. Example: a
     * 130-character text is cut to its first 99 characters; if those end in ", ", both are
     * stripped and the ellipsis is appended, giving at most 100 characters.
     */
    private fun truncatePreview(_sb: StringBuilder): StringBuilder {
        if (_sb.length > 100) {
            _sb.delete(99, _sb.length)

            while (true) {
                // Remove ',' and ' '
                if (_sb[_sb.length - 1] == ',' || _sb[_sb.length - 1] == ' ') {
                    _sb.delete(_sb.length - 1, _sb.length)
                } else {
                    break
                }
            }

            _sb.append("\u2026")
        }

        return _sb
    }

    private fun getDocument(id: String): Document? {
        return couchHelper.getDocument(id, context)
    }

    private fun countNotCrossedOff(shoppingListItems: List<DsShoppingListItem>): Int {
        var counter = 0
        for (i in shoppingListItems.indices) {
            if (!shoppingListItems[i].isCrossedOffView) {
                counter++
            }
        }
        return counter
    }

    /**
     * Counts items marked crossed off (isCrossedOff 1) whose isCrossedOffView is still false.
     */
    private fun countCrossedOff(shoppingListItems: List<DsShoppingListItem>): Int {
        var counter = 0
        for (i in shoppingListItems.indices) {
            if (shoppingListItems[i].isCrossedOff == 1 && !shoppingListItems[i].isCrossedOffView) {
                counter++
            }
        }
        return counter
    }

    private fun isBlank(shoppingList: String): Boolean {
        return if (shoppingList.isBlank()) {
            true
        } else {
            false
        }

    }

    /**
     * Removes in place from the caller's list; the index advances only when nothing was removed,
     * so two crossed-off items in a row are both caught.
     */
    private fun removeCrossedOffItems(shoppingListItems: MutableList<DsShoppingListItem>) {
        var i = 0
        while (i < shoppingListItems.size) {
            if (shoppingListItems[i].isCrossedOff == 1) {
                shoppingListItems.removeAt(i)
            } else {
                i++
            }
        }
    }

    /**
     * Update name, shop and sort variants of a shopping list.
     */
    fun updateOverviewList(
        shoppingListName: String,
        dsShop: DsShop,
        dsOverviewShoppingList: DsOverviewShoppingList,
        sortVariant: EnumSortVariant,
        sortVariant2: Int,
    ): EnumReturnValue {

        // Blank input check.
        if (isBlank(shoppingListName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Update object
        dsOverviewShoppingList.name = shoppingListName
        dsOverviewShoppingList.dsOverviewShoppingListShop.id = dsShop.id
        // The "GENERAL" shop is stored with an empty name, the same rule
        // OverviewShoppingListCreator applies.
        dsOverviewShoppingList.dsOverviewShoppingListShop.name = if (dsShop.id == "GENERAL") {
            String.empty()
        } else {
            dsShop.name
        }
        // No additional changes for preview, noChecked off, noItems

        // Update values in db
        dsOverviewShoppingList.sortVariant = sortVariant.sortVariant
        dsOverviewShoppingList.sortVariant2 = sortVariant2
        // The passed object has already been changed here, name stored untrimmed, so on an ERROR
        // return it holds the new values although nothing was written.
        val documentName =
            getDocumentName(dsOverviewShoppingList.id) ?: return EnumReturnValue.ERROR
        val document = getDocument(documentName) ?: return EnumReturnValue.ERROR

        return couchHelper.updateOverviewShoppingList(
            dsOverviewShoppingList,
            document,
            context
        )
    }

    /**
     * Update Progress - for reloading.
     */
    @Synchronized
    fun updateProgress(
        shoppingListItems: MutableList<DsShoppingListItem>,
        shoppingListId: String,
        dsOverviewShoppingList: DsOverviewShoppingList,
    ) {
        try {
            // @Synchronized makes concurrent calls on the same updater run one after another. A
            // null document id makes !! throw, which the catch below records to Crashlytics; a
            // missing document ends the update without writing.
            val document =
                getDocument(getDocumentName(shoppingListId)!!) ?: return
            var itemCountChanged = false

            val notCrossedOff = countNotCrossedOff(shoppingListItems)
            val crossedOff = countCrossedOff(shoppingListItems)

            // Check if number of items changed
            if (notCrossedOff != dsOverviewShoppingList.dsOverviewShoppingListProgress.noAllItems) {
                // The count of items not crossed off is compared against the stored noAllItems.
                itemCountChanged = true
            }

            // Removing items with isCrossedOff 1 before building the preview keeps their names out
            // of it; this also changes the caller's list.
            removeCrossedOffItems(shoppingListItems)

            // Update values in db.
            when {
                // All three branches write the same values; only the first matching one runs, and
                // if none matches nothing is written. Example: stored noAllItems 5 and 4 items now
                // not crossed off triggers a write at once, without comparing previews.
                itemCountChanged -> {
                    val newPreview = buildPreview(shoppingListItems)
                    couchHelper.updateProgress(
                        newPreview,
                        notCrossedOff,
                        crossedOff,
                        document,
                        context
                    )
                }
                crossedOff != dsOverviewShoppingList.dsOverviewShoppingListProgress.noCrossedOffItems -> {
                    val newPreview = buildPreview(shoppingListItems)
                    couchHelper.updateProgress(
                        newPreview,
                        notCrossedOff,
                        crossedOff,
                        document,
                        context
                    )
                }
                // Reached only when both counts match; the preview is then built twice, once for
                // the comparison and once for the write.
                isPreviewChanged(
                    shoppingListItems,
                    dsOverviewShoppingList
                ) -> {
                    val newPreview = buildPreview(shoppingListItems)
                    couchHelper.updateProgress(
                        newPreview,
                        notCrossedOff,
                        crossedOff,
                        document,
                        context
                    )
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Update shopping lists.
     */
    fun updateOverviewLists(shoppingLists: List<DsOverviewShoppingList>) {
        val documents = arrayListOf<Document>()

        // Lists whose id or document can't be resolved are skipped, so documents can be shorter
        // than shoppingLists while both are passed together.
        for (i in shoppingLists.indices) {
            val documentName = getDocumentName(
                shoppingLists[i].id
            )
            if (documentName != null) {
                val doc = getDocument(documentName)
                if (doc != null) {
                    documents.add(doc)
                }
            }
        }
        couchHelper.updateOverviewShoppingLists(
            documents,
            shoppingLists,
            context
        )
    }
}
