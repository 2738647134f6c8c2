/*
 * Builds a plain-text rendering of one shopping list and hands it to the Android share chooser,
 * either as text alone or with a JSON attachment file. Items are fetched fresh through loadItems
 * on each use, and buildShareText walks them, writing each line through the append helpers into
 * one shared StringBuilder, with category headers only for category-based sort variants. shareFile
 * copies the list and items into the sending structures, serializes them into a file from
 * createAttachmentFile, exposes it through a FileProvider URI and shares it together with the same
 * text. The mutable priceQuantityThreshold starts at 0 and changes only through
 * refreshPriceThreshold.
 */
package app.share

import android.app.Activity

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListForSending
import com.TelvoNia.Einkaufen5.model.datastructures.DsSendShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemForSending
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.BackupFileStorage
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.FileProviderAuthority
import com.TelvoNia.Einkaufen5.util.PriceCalculator
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Date

/**
 * Build and share the shopping items list via Txt File or via Text-Intent.
 */
class ShoppingListSender(
    private val list: DsOverviewShoppingList,
    private val activity: Activity
) {
    companion object {
        private const val NEWLINE = "\n"
        private const val UNCHECKED_BOX = "[   ]  "
        private const val CHECKED_BOX = "[X]  "
        private const val SEPARATOR = " "

        /**
         * Replaces every character that is not an ASCII letter with an underscore and keeps the
         * length: '[' follows 'Z' and '{' follows 'z', so "Milch 2%" becomes "Milch___". Digits,
         * umlauts and spaces are all replaced.
         */
        private fun sanitizeName(tmp: String): String {
            val data = tmp.toCharArray()

            for (x in data.indices) {
                val c = data[x]

                if (!('A' <= c && c < '[' || 'a' <= c && c < '{')) {
                    data[x] = '_'
                }
            }

            val bob = StringBuilder()

            for (x in data.indices) {
                bob.append(data[x])
            }

            return bob.toString()
        }

        /**
         * Produces the sanitized list name, an underscore, the sanitized current timestamp and
         * ".txt", so repeated shares of one list get distinct names as long as the timestamp
         * differs.
         */
        private fun buildFileName(paramShoppingListName: String): String {
            val date = Date()
            val dateTmp = DateFormat.getDateTimeInstance().format(date)
            val dateTime = sanitizeDateTime(dateTmp)
            val name = sanitizeName(paramShoppingListName)

            return "${name}_$dateTime.txt"
        }

        /**
         * Only dots, colons, spaces and commas are turned into underscores; any other character
         * the locale's date-time format produces is kept unchanged.
         */
        private fun sanitizeDateTime(paramDateTmp: String): String {

            return paramDateTmp.replace(".", "_")
                .replace(":", "_")
                .replace(" ", "_")
                .replace(",", "_")
        }
    }

    /**
     * Compared in whole units against qtyInThousandths / 1000, so at 0 only a negative quantity
     * takes the total-price path in appendPrice until refreshPriceThreshold sets a value.
     */
    private var priceQuantityThreshold = 0

    private fun appendCategoryHeader(shoppingListItem: DsShoppingListItem, sb: StringBuilder) {
        // The "GENERAL" category id is shown under the localized default category name instead of
        // its stored name.
        if (shoppingListItem.dsShoppingListItemCategory.id == "GENERAL") {
            sb.append(activity.getString(R.string.default_name_category))
        } else {
            sb.append(shoppingListItem.dsShoppingListItemCategory.name)
        }

        sb.append(NEWLINE)
        sb.append("¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯")
        sb.append(NEWLINE)
    }

    private fun appendCheckbox(shoppingListItem: DsShoppingListItem, sb: StringBuilder) {
        // Only a value of 0 counts as unchecked; any other value prints the checked box.
        if (shoppingListItem.isCrossedOff == 0) {
            sb.append(UNCHECKED_BOX)
        } else {
            sb.append(CHECKED_BOX)
        }
    }

    private fun appendFooter(sb: StringBuilder) {
        sb.append(NEWLINE)
        sb.append(NEWLINE)
        sb.append(activity.getString(R.string.download_attached_file_then_import))
        sb.append(NEWLINE)
        sb.append(NEWLINE)
        sb.append(activity.getString(R.string.sent_from_my_android))
        sb.append(" ")
        sb.append("http://app-download.example")
    }

    private fun appendNote(shoppingListItem: DsShoppingListItem, sb: StringBuilder) {
        if (!shoppingListItem.note.isNullOrEmpty()) {
            sb.append("(")
            sb.append(shoppingListItem.note)
            sb.append(")")
        }
    }

    /**
     * A zero price prints nothing. With a threshold of 10, a quantity of 2500 thousandths gives
     * 2.5 < 10, so the total from PriceCalculator is printed; a quantity of 0 or at least the
     * threshold prints the unit price instead, e.g. 199 hundredths passed to the formatter as
     * "1.99".
     */
    private fun appendPrice(shoppingListItem: DsShoppingListItem, sb: StringBuilder) {
        if (shoppingListItem.priceInHundredths == 0L) {
            return
        }

        if (shoppingListItem.qtyInThousandths != 0L && shoppingListItem.qtyInThousandths / 1000.00f < priceQuantityThreshold) {
            val totalPrice = PriceCalculator.calculateTotalPrice(
                shoppingListItem.qtyInThousandths,
                shoppingListItem.priceInHundredths
            )

            sb.append(totalPrice)
            return
        }

        sb.append(
            QuantityFormatter.Formatter.format(
                (shoppingListItem.priceInHundredths / 100.00f).toString(),
                EnumUtilStringFormatter.PRICE_TO_DISPLAY
            )
        )
    }

    /**
     * A zero quantity prints nothing, not even the unit. Otherwise 1500 thousandths is passed to
     * the formatter as "1.5", followed by the unit name unless the unit id is "GENERAL".
     */
    private fun appendQuantity(shoppingListItem: DsShoppingListItem, sb: StringBuilder) {
        if (shoppingListItem.qtyInThousandths == 0L) {
            return
        }

        sb.append(
            QuantityFormatter.Formatter.format(
                (shoppingListItem.qtyInThousandths / 1000.00f).toString(),
                EnumUtilStringFormatter.QUANTITY_TO_DISPLAY
            )
        )
        sb.append(SEPARATOR)

        if (shoppingListItem.dsShoppingListItemUnit.id != "GENERAL") {
            sb.append(shoppingListItem.dsShoppingListItemUnit.name)
            sb.append(SEPARATOR)
        }
    }

    /**
     * Returns null after recording the IOException, so callers must handle a missing file;
     * shareFile turns null into an IOException.
     */
    private fun createAttachmentFile(): File? {
        val fileName = buildFileName(list.name)

        return try {
            BackupFileStorage.createFile(activity, "send_list", fileName)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    /**
     * The preference, when true, skips crossed-off items (isCrossedOff == 1) in both branches; the
     * header and footer are written either way.
     */
    private fun buildShareText(): StringBuilder {
        val pref = AppPreferences.getInstance(activity)

        val shoppingItemsForTxtMessage = pref.getBoolean(
            "pref_send_unbought_shopping_list_items_only",
            false
        )

        val sb = StringBuilder()
        sb.append(list.name)
        sb.append(NEWLINE)
        sb.append("¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯ ¯")
        sb.append(NEWLINE)

        var lastShoppingListItemCategory: String
        val items = loadItems()

        if (list.sortVariant == EnumSortVariant.CATEGORY.sortVariant
            || list.sortVariant == EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT.sortVariant
            || list.sortVariant == EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY.sortVariant
        ) {
            val iter = items.iterator()
            var position = 0
            // In the category branch the item list must not be empty, because items[0] is read
            // before the loop; hasItems lets callers check this first.
            lastShoppingListItemCategory = items[0].dsShoppingListItemCategory.id

            while (iter.hasNext()) {
                val shoppingItem = iter.next()

                if (shoppingItemsForTxtMessage && shoppingItem.isCrossedOff == 1) {
                    continue
                }

                // position counts only written items, so the first item that survives the filter
                // always gets a header. Headers are emitted whenever the category id changes from
                // the previous written item, so a category that reappears later in the order gets
                // a second header.
                if (position == 0) {
                    lastShoppingListItemCategory = shoppingItem.dsShoppingListItemCategory.id
                    appendCategoryHeader(shoppingItem, sb)
                } else if (lastShoppingListItemCategory != shoppingItem.dsShoppingListItemCategory.id) {
                    sb.append(NEWLINE)
                    lastShoppingListItemCategory = shoppingItem.dsShoppingListItemCategory.id
                    appendCategoryHeader(shoppingItem, sb)
                }
                appendCheckbox(shoppingItem, sb)
                appendQuantity(shoppingItem, sb)
                sb.append(shoppingItem.name)
                sb.append(SEPARATOR)

                appendPrice(shoppingItem, sb)
                sb.append(SEPARATOR)

                appendNote(shoppingItem, sb)
                sb.append(NEWLINE)

                position++
            }

            appendFooter(sb)
        } else {
            // Non-category sort variants produce a flat list with no headers or blank lines
            // between items.
            val iter = items.iterator()

            while (iter.hasNext()) {
                val shoppingItem = iter.next()

                if (shoppingItemsForTxtMessage && shoppingItem.isCrossedOff == 1) {
                    continue
                }
                appendCheckbox(shoppingItem, sb)

                appendQuantity(shoppingItem, sb)
                sb.append(shoppingItem.name)
                sb.append(SEPARATOR)

                appendPrice(shoppingItem, sb)
                sb.append(SEPARATOR)

                appendNote(shoppingItem, sb)
                sb.append(NEWLINE)
            }

            appendFooter(sb)
        }

        return sb
    }

    /**
     * Creates and initializes a new controller on every call, so each call queries the items
     * again; ordering comes from sortVariant2, while the header decision in buildShareText uses
     * sortVariant.
     */
    fun loadItems(): List<DsShoppingListItem> {
        val shoppingListItemController = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            list.channels,
            activity
        )
        shoppingListItemController.initialize()

        return shoppingListItemController.getItems(
            list.id,
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            list.sortVariant2
        )
    }

    private fun startShareChooser(sb: StringBuilder) {
        ShareCompat.IntentBuilder(activity)
            .setText(sb.toString())
            .setSubject(activity.getString(R.string.shopping_list_colon) + SEPARATOR + list.name)
            .setType("text/plain")
            .startChooser()
    }

    /**
     * Loads the full item list just to test for emptiness.
     */
    fun hasItems(): Boolean = loadItems().isNotEmpty()

    fun shareText() {
        val sb = buildShareText()

        startShareChooser(sb)
    }

    /**
     * Share the list as a txt-file
     */
    fun shareFile() {
        // shareFile loads the items here and buildShareText loads them again, so the file and the
        // text come from two separate queries.
        val shoppingItems = loadItems()
        val shoppingItemsForSending = arrayListOf<DsShoppingListItemForSending>()

        for (i in shoppingItems) {
            shoppingItemsForSending.add(
                DsShoppingListItemForSending(
                    i.dsShoppingListItemCategory,
                    i.id,
                    i.isCrossedOff,
                    i.isDeal,
                    i.isImportant,
                    i.name,
                    i.note,
                    i.priceInHundredths,
                    i.qtyInThousandths,
                    i.shoppingListId,
                    i.sortOrder,
                    i.type,
                    i.dsShoppingListItemUnit
                )
            )
        }

        val shoppingListForSending = DsOverviewShoppingListForSending(
            list.dsOverviewShoppingListProgress,
            list.dsOverviewShoppingListShop,
            list.name,
            list.sortVariant,
            list.sortVariant2,
            list.type
        )
        val sendShoppingList: DsSendShoppingList
        val attachment: File?

        try {
            // Converting null into an IOException lets the one catch block handle both a failed
            // file creation and a failed write, and nothing is shared in either case.
            attachment = createAttachmentFile() ?: throw IOException("Attachment file could not be created")

            sendShoppingList = DsSendShoppingList(
                shoppingListForSending,
                shoppingItemsForSending,
                1
            )

            // Write file
            val jsonMapper = JsonMapper.getMapper()
            // Serializes the copied list and items into the created file; the file is written
            // before a URI is requested for it.
            jsonMapper.writeValue(attachment, sendShoppingList)

            // The URI comes from the FileProvider authority rather than the raw path, so the
            // receiving app gets a content URI for the file.
            val uri = FileProvider.getUriForFile(
                activity,
                FileProviderAuthority.getAuthority(activity),
                checkNotNull(attachment)
            )

            ShareCompat.IntentBuilder(activity)
                .setText(buildShareText().toString())
                .setStream(uri) // uri from FileProvider
                .setSubject(activity.getString(R.string.shopping_list_colon) + SEPARATOR + list.name)
                .setType("text/*")
                .startChooser()

        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Must run before sharing for the total-price branch in appendPrice to use the preference
     * value instead of the initial 0.
     */
    fun refreshPriceThreshold() {
        priceQuantityThreshold = AppPreferences.getInstance(activity).priceMultiplierLimit
    }
}
