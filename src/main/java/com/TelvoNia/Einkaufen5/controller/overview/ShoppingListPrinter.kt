/*
 * Renders one shopping list as a PDF and hands it to the Android print framework. print()
 * registers a PrintDocumentAdapter whose onLayout draws the whole list once to count pages, and
 * whose onWrite draws it again and streams it to the printer. Both reload the list and its sorted
 * items through the controllers, then draw the title and either a flat run of items or one grouped
 * under category headings. Items flow left to right and wrap onto new lines, and breakPageIfFull
 * closes full pages with a footer. The mutable fields pageNumber, pageStarts and printAttributes
 * are shared across these calls, so onLayout must have stored printAttributes before onWrite runs.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.print.pdf.PrintedPdfDocument
import android.util.SparseIntArray
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.PriceCalculator
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max

/**
 * The list itself is not kept: only its id and channels are stored, and the data is fetched fresh
 * from the database each time a layout or write is drawn.
 */
class ShoppingListPrinter(dsOverviewShoppingList: DsOverviewShoppingList, activity: Activity) {
    /**
     * Set by onLayout just before drawing and read by onWrite, so that the written PDF uses the
     * same paper size and resolution that was laid out.
     */
    private var printAttributes: PrintAttributes? = null
    /**
     * Page counter for the document currently being drawn. It is reset at the start of each layout
     * or write, and advanced by breakPageIfFull.
     */
    private var pageNumber = 0
    /**
     * Keys are insertion indices 0, 1, 2… and values are the page numbers started. It is rebuilt
     * in onLayout and onWrite, and buildPageRanges reads it after a write.
     */
    private var pageStarts: SparseIntArray? = null
    /**
     * Title font size; the first item line is pushed down by this amount so that it sits below the
     * title baseline.
     */
    private val titleTextSize = 18
    private val listId = dsOverviewShoppingList.id
    private val channels = dsOverviewShoppingList.channels
    private val activity = activity

    /**
     * Quantities below this limit have their price computed through PriceCalculator; larger
     * quantities, or items without a quantity, show the stored price as it is.
     */
    private val unitPriceLimit = AppPreferences.getInstance(activity).priceMultiplierLimit

    companion object {
        /**
         * Quantities are stored in thousandths, so a stored 1500 divides to 1.5.
         */
        private const val THOUSAND = 1000
    }

    /**
     * Builds one item's label in the order quantity, unit, name, price, note, each separated by a
     * space. It returns the builder so that callers can append a ", " separator before measuring.
     */
    private fun buildItemText(item: DsShoppingListItem): StringBuilder {
        val builder = StringBuilder()

        // Quantity
        if (item.qtyInThousandths != 0L) {
            builder.append(
                QuantityFormatter.format(
                    (item.qtyInThousandths.toFloat() / THOUSAND.toFloat()).toString(),
                    EnumUtilStringFormatter.QUANTITY_TO_DISPLAY
                )
            )
            builder.append(" ")

            // Unit
            if (item.dsShoppingListItemUnit.id != "GENERAL") {
                builder.append(item.dsShoppingListItemUnit.name)
                builder.append(" ")
            }
        }

        // Name
        builder.append(item.name)

        // Price
        if (item.priceInHundredths != 0L) {
            builder.append(" ")

            // For a quantity of 0.5 and a limit above 0.5, the text comes from calculatePrice(500,
            // price); at or above the limit, the branch below divides the price instead.
            if (item.qtyInThousandths != 0L && (item.qtyInThousandths.toFloat() / THOUSAND.toFloat()) < unitPriceLimit) {
                builder.append(
                    PriceCalculator.calculatePrice(
                        item.qtyInThousandths,
                        item.priceInHundredths
                    )
                )
            } else {
                builder.append(
                    QuantityFormatter.format(
                        (item.priceInHundredths.toFloat() / 100.0F).toString(),
                        EnumUtilStringFormatter.PRICE_TO_DISPLAY
                    )
                )
            }
        }

        // Note
        if (item.note!!.isNotEmpty()) {
            builder.append(" ")
            builder.append(item.note)
        }

        return builder
    }

    /**
     * Groups the recorded page numbers into PageRange objects, extending a range while consecutive
     * values differ by at most one. For values [0, 1, 2] the inner loop walks end 0→0→1→2 and
     * yields PageRange(0, 2). Only the first range built is returned.
     */
    @SuppressLint("Range")
    private fun buildPageRanges(writtenPages: SparseIntArray): Array<PageRange> {
        val pageRanges = ArrayList<PageRange>()

        var i = 0
        val size = writtenPages.size()
        while (i < size) {
            val start = writtenPages.valueAt(i)
            var previousEnd = start
            var end = start
            while (i < size && (end - previousEnd) <= 1) {
                previousEnd = end
                end = writtenPages.valueAt(i)
                i++
            }
            val pageRange = PageRange(start, end)
            pageRanges.add(pageRange)
            i++
        }

        val output = Array<PageRange>(pageRanges.size, { i -> pageRanges[i] })
        return arrayOf(output[0])
    }

    /**
     * Draws a grey rule from 10% to 90% of the page width, then a grayscale 51×51 app icon
     * right-aligned at the 90% mark, with the slogan to its left. On a 612-wide page the rule runs
     * from 61.2 to 550.8.
     */
    private fun drawFooter(page: PdfDocument.Page) {
        val paint = Paint()
        paint.color = Color.GRAY
        paint.textSize = 10f
        paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans_italic)
        paint.strokeWidth = 1.0f

        // Line
        val xPositionLineStart = page.canvas.width * 0.1f
        // The rule sits 71.4 units (51 × 1.4) above the bottom edge, above both the icon (top at
        // height − 61.2) and the slogan baseline (height − 30.6).
        val yPositionLine = page.canvas.height - 51 * 1.4f
        val xPositionLineEnd = page.canvas.width - page.canvas.width * 0.1f
        page.canvas.drawLine(
            xPositionLineStart,
            yPositionLine,
            xPositionLineEnd,
            yPositionLine,
            paint
        )

        // Icon
        val width = 51
        val height = 51

        val unscaledIcon = BitmapFactory.decodeResource(activity.resources, R.drawable.lister_icon)

        val scaledBitmap = Bitmap.createScaledBitmap(unscaledIcon, width, height, false)

        val icon = toGrayscale(scaledBitmap)

        // Slogan
        val slogan = activity.getString(R.string.slogan)

        val sloganLength = paint.measureText(slogan).toInt()

        // Slogan
        if (sloganLength.toFloat() < page.canvas.width * 0.9f) {
            page.canvas.drawText(
                slogan,
                page.canvas.width - width.toFloat() - sloganLength - page.canvas.width * 0.1f,
                page.canvas.height - height * 0.6f,
                paint
            )
        }

        // Icon
        page.canvas.drawBitmap(
            icon,
            page.canvas.width - width - page.canvas.width * 0.1f,
            page.canvas.height - height * 1.2f,
            paint
        )
    }

    /**
     * A new controller is created and must be initialized before the lookup. The result is null if
     * no list has this id.
     */
    private fun loadOverviewList(): DsOverviewShoppingList? {
        // Load List from DB
        val controller = ShoppingListOverviewController(channels, activity)

        controller.initialize()
        return controller.findShoppingList(listId)
    }

    /**
     * The caller must pass a non-null list, because its sortVariant2 picks the item order. The
     * items are requested without the checked-off header entries, so only real items get printed.
     */
    private fun loadSortedItems(overviewList: DsOverviewShoppingList?): List<DsShoppingListItem> {

        // Load Items
        val controllerItem = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            channels,
            activity
        )
        controllerItem.initialize()
        val shoppingList = controllerItem.getItems(
            listId,
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            overviewList!!.sortVariant2
        )

        return shoppingList
    }

    /**
     * Draws items grouped under category headings, assuming items of one category arrive next to
     * each other. pageX and canvasX follow the current page after each break, and the last page is
     * finished here with its footer.
     */
    private fun drawCategorizedItemsPage(
        shoppingListItems: List<DsShoppingListItem>,
        canvas: Canvas,
        page: PdfDocument.Page,
        printedPdfDocument: PrintedPdfDocument
    ) {
        val x = (canvas.width * 0.1f).toInt()
        // The first line starts below the title drawn at 10% of the height. Pages after a break
        // start at 10% with no title.
        var y = (canvas.height * 0.1f).toInt() + titleTextSize
        val xCategory = x

        val paint = Paint()
        paint.color = Color.BLACK
        paint.textSize = 12f
        paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans)

        // The first item always gets a heading for its own category, because the seeded
        // currentCategoryId would otherwise hide it.
        var firstTime = true
        var itemPosX = x

        var pageX = page
        var canvasX = canvas

        // An empty item list leaves no first category. The first category is seeded so
        // that the first item does not count as a category change.
        var currentCategoryId = shoppingListItems.firstOrNull()?.dsShoppingListItemCategory?.id
        for (i in shoppingListItems.indices) {
            //Categories
            if (firstTime) {
                paint.textSize = 14f
                paint.color =
                    ContextCompat.getColor(activity, R.color.custom_primary_color)
                val categoryName =
                    if (shoppingListItems[i].dsShoppingListItemCategory.id == "GENERAL") {
                        activity.getString(R.string.default_name_category)
                    } else {
                        shoppingListItems[i].dsShoppingListItemCategory.name
                    }

                // Each heading advances 14 before and 14 after its text. Every advance is checked
                // against the page end, so a heading never lands inside the footer area.
                y += 14
                if (breakPageIfFull(y, pageX, canvasX, printedPdfDocument)) {
                    pageX = printedPdfDocument.startPage(pageNumber)
                    canvasX = pageX.canvas
                    y =
                        (canvasX.height * 0.1f).toInt()
                }
                canvasX.drawText(categoryName, xCategory.toFloat(), y.toFloat(), paint)

                y += 14
                itemPosX = xCategory

                paint.color = Color.BLACK
                paint.textSize = 12f

                firstTime = false
            } else {
                if (currentCategoryId != shoppingListItems[i].dsShoppingListItemCategory.id) {
                    currentCategoryId = shoppingListItems[i].dsShoppingListItemCategory.id

                    // Divider
                    y += 24
                    if (breakPageIfFull(y, pageX, canvasX, printedPdfDocument)) {
                        pageX = printedPdfDocument.startPage(pageNumber)
                        canvasX = pageX.canvas
                        y =
                            (canvasX.height * 0.1f).toInt()
                    }

                    paint.textSize = 14f
                    paint.color = activity.resources.getColor(R.color.custom_primary_color)
                    val categoryName =
                        if (shoppingListItems[i].dsShoppingListItemCategory.id == "GENERAL") {
                            activity.getString(R.string.default_name_category)
                        } else {
                            shoppingListItems[i].dsShoppingListItemCategory.name
                        }

                    y += 14
                    if (breakPageIfFull(y, pageX, canvasX, printedPdfDocument)) {
                        pageX = printedPdfDocument.startPage(pageNumber)
                        canvasX = pageX.canvas
                        y =
                            (canvasX.height * 0.1f).toInt()
                    }
                    canvasX.drawText(categoryName, x.toFloat(), y.toFloat(), paint)

                    y += 14
                    itemPosX = x

                    paint.color = Color.BLACK
                    paint.textSize = 12f
                }
            }

            // Item
            val itemBuilder = buildItemText(shoppingListItems[i])

            if (i != shoppingListItems.size - 1) {
                // The ", " is added only when the next item shares this category, so the last item
                // of each group ends without a separator.
                if (currentCategoryId == shoppingListItems[i + 1].dsShoppingListItemCategory.id) {
                    itemBuilder.append(", ")
                }
            }

            val text = itemBuilder.toString()

            // The bold typeface is set before measuring so that the wrap decision uses the width
            // the text will actually take.
            if (shoppingListItems[i].isImportant == 1) {
                paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans_bold)
            }

            val itemWidth = paint.measureText(text).toInt()

            // Wraps when the text would pass the right margin, which is as wide as the left margin
            // x. With width 612, x 61, itemPosX 400 and text width 160, 400+160+61 = 621 > 612, so
            // the item moves to the next line.
            if ((itemPosX + itemWidth + x) > canvasX.width) {
                y += 24
                if (breakPageIfFull(y, pageX, canvasX, printedPdfDocument)) {
                    pageX = printedPdfDocument.startPage(pageNumber)
                    canvasX = pageX.canvas
                    y =
                        (canvasX.height * 0.1f).toInt()
                }
                itemPosX = x
            }

            if (shoppingListItems[i].isCrossedOff == 1) {
                // The assignment replaces all paint flags instead of adding one. The flags are
                // reset to 0 after drawing so that the strike does not carry over to later items.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }

            canvasX.drawText(text, itemPosX.toFloat(), y.toFloat(), paint)
            // The width is measured again here because wrapping does not change it. The next item
            // starts directly after this one, with the ", " supplying the spacing.
            itemPosX += paint.measureText(text).toInt()

            if (shoppingListItems[i].isImportant == 1) {
                paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans)
            }
            if (shoppingListItems[i].isCrossedOff == 1) {
                paint.flags = 0
            }
        }

        drawFooter(pageX)
        printedPdfDocument.finishPage(pageX)
    }

    /**
     * Same flow and wrapping as the categorized version, but with no headings. Every item except
     * the last gets ", ", and the first line starts 12 units lower to leave space under the title.
     */
    private fun drawItemsPage(
        shoppingListItems: List<DsShoppingListItem>,
        canvas: Canvas,
        page: PdfDocument.Page,
        printedPdfDocument: PrintedPdfDocument
    ) {
        val x = (canvas.width * 0.1f).toInt()
        var y = (canvas.height * 0.1f).toInt() + titleTextSize + 12 // +12 for space

        val paint = Paint()
        paint.color = Color.BLACK
        paint.textSize = 12f
        paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans)

        var itemPosX = x

        var pageX = page
        var canvasX = canvas

        for (i in shoppingListItems.indices) {
            // Item
            val itemBuilder = buildItemText(shoppingListItems[i])

            if (i != shoppingListItems.size - 1) {
                itemBuilder.append(", ")
            }

            val text = itemBuilder.toString()

            if (shoppingListItems[i].isImportant == 1) {
                paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans_bold)
            }

            val itemWidth = paint.measureText(text).toInt()

            if ((itemPosX + itemWidth + x) > canvasX.width) {
                y += 24
                if (breakPageIfFull(y, pageX, canvasX, printedPdfDocument)) {
                    pageX = printedPdfDocument.startPage(pageNumber)
                    canvasX = pageX.canvas
                    y =
                        (canvasX.height * 0.1f).toInt()
                }
                itemPosX = x
            }

            if (shoppingListItems[i].isCrossedOff == 1) {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }

            canvasX.drawText(text, itemPosX.toFloat(), y.toFloat(), paint)
            itemPosX += paint.measureText(text).toInt()

            if (shoppingListItems[i].isImportant == 1) {
                paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans)
            }
            if (shoppingListItems[i].isCrossedOff == 1) {
                paint.flags = 0
            }
        }

        drawFooter(pageX)
        printedPdfDocument.finishPage(pageX)
    }

    // Returns if bottom of page
    private fun breakPageIfFull(
        y: Int,
        page: PdfDocument.Page,
        canvas: Canvas,
        printedPdfDocument: PrintedPdfDocument
    ): Boolean {
        // Keeps 102.4 units clear at the bottom, which covers the footer region. When y passes
        // that line, the current page is finished with its footer, the counter moves on, and the
        // new number is recorded. The caller must then start page pageNumber and reset y, as every
        // call site does.
        if ((y + 102.4f) > canvas.height) {
            drawFooter(page)
            printedPdfDocument.finishPage(page)

            pageNumber++
            pageStarts!!.append(pageStarts!!.size(), pageNumber)

            return true
        }

        return false
    }

    /**
     * Opens the system print dialog titled with the shopping_list string. The framework then calls
     * onLayout, and later onWrite, on the adapter below.
     */
    fun print() {
        // Get a print manager instance
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager

        // Builds the dialog
        printManager.print(
            activity.getString(R.string.shopping_list),
            object : PrintDocumentAdapter() {
                // These fields persist across repeated onLayout calls, so that a change of options
                // that keeps the printable size can reuse the previous PrintDocumentInfo.
                private var pageContext: Context? = null
                private var lastWidth = 0
                private var lastHeight = 0
                private var lastInfo: PrintDocumentInfo? = null

                override fun onLayout(
                    oldAttributes: PrintAttributes?,
                    newAttributes: PrintAttributes,
                    cancellationSignal: CancellationSignal?,
                    callback: LayoutResultCallback,
                    metadata: Bundle?
                ) {

                    // Check if the cancellation signal has been canceled.
                    if (cancellationSignal?.isCanceled == true) {
                        callback.onLayoutCancelled()
                        return
                    }

                    // Compute needed values for the layout: resolution, margins and dimensions.
                    // Resolution.
                    val maxDpi = max(
                        newAttributes.resolution!!.horizontalDpi,
                        newAttributes.resolution!!.verticalDpi
                    )
                        .toFloat()
                    // The left margin is kept undivided here and divided by 1000 in the width
                    // expression below.
                    val leftMargin = newAttributes.minMargins!!.leftMils * maxDpi
                    val rightMargin = (newAttributes.minMargins!!.rightMils * maxDpi / 1000f).toInt()
                    val width =
                        (newAttributes.mediaSize!!.widthMils * maxDpi / 1000f).toInt() - (leftMargin / 1000f).toInt() - rightMargin

                    var needsRendering = false
                    if (lastWidth != width) {
                        lastWidth = width
                        needsRendering = true
                    }

                    val topMargin = (newAttributes.minMargins!!.topMils * maxDpi / 1000f).toInt()
                    val bottomMargin =
                        (newAttributes.minMargins!!.bottomMils * maxDpi / 1000f).toInt()

                    val height =
                        (newAttributes.mediaSize!!.heightMils * maxDpi / 1000f).toInt() - topMargin - bottomMargin
                    if (lastHeight != height) {
                        lastHeight = height
                        needsRendering = true
                    }

                    // A context with density equal to the print dpi is created only on the first
                    // layout or when the dpi changes.
                    if (pageContext == null || pageContext!!.resources.configuration.densityDpi != maxDpi.toInt()) {
                        val configuration = Configuration()
                        configuration.densityDpi = maxDpi.toInt()
                        pageContext = activity.createConfigurationContext(configuration)
                        pageContext!!.setTheme(android.R.style.Theme_Holo_Light)
                    }

                    // If neither width nor height changed, the previous info is reported with
                    // contentChanged false and nothing is redrawn.
                    if (!needsRendering) {
                        callback.onLayoutFinished(lastInfo, false)
                        return
                    }

                    pageStarts = SparseIntArray()

                    // 1. Generate page content by expanded data.
                    val printedPdfDocument =
                        PrintedPdfDocument(activity, newAttributes)

                    printAttributes = newAttributes

                    try {
                        pageNumber = 0
                        val page = printedPdfDocument.startPage(pageNumber)
                        pageStarts!!.append(pageStarts!!.size(), pageNumber)
                        // After the first page the counter is advanced, so that when drawing ends
                        // pageNumber is the value passed to setPageCount.
                        pageNumber++
                        val canvas: Canvas = page.canvas

                        val overviewShoppingList = loadOverviewList()
                        val shoppingListItems = loadSortedItems(overviewShoppingList)

                        val paint = Paint()
                        paint.color = Color.BLACK
                        paint.textSize = titleTextSize.toFloat()
                        // If the font cannot be loaded, the error is recorded and the title is
                        // drawn in the paint's default typeface.
                        try {
                            paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }
                        canvas.drawText(
                            overviewShoppingList!!.name,
                            canvas.width * 0.1f,
                            canvas.height * 0.1f,
                            paint
                        )

                        // The three category sort variants select the headed layout, and every
                        // other variant selects the flat list.
                        if (overviewShoppingList.sortVariant != EnumSortVariant.CATEGORY.sortVariant &&
                            overviewShoppingList.sortVariant != EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT.sortVariant &&
                            overviewShoppingList.sortVariant != EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY.sortVariant
                        ) {
                            drawItemsPage(shoppingListItems, canvas, page, printedPdfDocument)
                        } else {
                            drawCategorizedItemsPage(
                                shoppingListItems,
                                canvas,
                                page,
                                printedPdfDocument
                            )
                        }

                        // Create a PDF print document info instance.
                        val info = PrintDocumentInfo.Builder("Lister.pdf")
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .setPageCount(pageNumber)
                            .build()

                        printedPdfDocument.close()

                        // Call success.
                        callback.onLayoutFinished(info, true)

                        lastInfo = info
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()

                        callback.onLayoutFailed(null)
                        // onLayoutFailed reports the failure to the print framework.
                    }
                }

                override fun onWrite(
                    pages: Array<PageRange>,
                    destination: ParcelFileDescriptor,
                    cancellationSignal: CancellationSignal?,
                    callback: WriteResultCallback
                ) {
                    if (cancellationSignal?.isCanceled == true) {
                        callback.onWriteCancelled()
                        return
                    }

                    // Drawing restarts from a fresh counter and page record, so pageStarts
                    // afterwards describes only this write. Unlike onLayout, the counter is not
                    // advanced after the first page, so breaks start pages 1, 2 and so on.
                    pageStarts = SparseIntArray()
                    pageNumber = 0
                    val printedPdfDocument =
                        PrintedPdfDocument(activity, printAttributes!!)

                    val page = printedPdfDocument.startPage(pageNumber)
                    pageStarts!!.append(pageStarts!!.size(), pageNumber)
                    val canvas: Canvas = page.canvas

                    // The list is reloaded instead of being reused from onLayout, so edits made
                    // between layout and write appear in the output.
                    val overviewShoppingList = loadOverviewList()
                    val shoppingListItems = loadSortedItems(overviewShoppingList)

                    val paint = Paint()
                    paint.color = Color.BLACK
                    paint.textSize = titleTextSize.toFloat()
                    paint.typeface = ResourcesCompat.getFont(activity, R.font.fira_sans)
                    canvas.drawText(
                        overviewShoppingList!!.name,
                        canvas.width * 0.1f,
                        canvas.height * 0.1f,
                        paint
                    )

                    if (overviewShoppingList.sortVariant != EnumSortVariant.CATEGORY.sortVariant &&
                        overviewShoppingList.sortVariant != EnumSortVariant.CATEGORY_NO_CHECKED_OFF_SORT.sortVariant &&
                        overviewShoppingList.sortVariant != EnumSortVariant.CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY.sortVariant
                    ) {
                        drawItemsPage(shoppingListItems, canvas, page, printedPdfDocument)
                    } else {
                        drawCategorizedItemsPage(
                            shoppingListItems,
                            canvas,
                            page,
                            printedPdfDocument
                        )
                    }

                    // Only the writing step is guarded here: an IOException is recorded and
                    // reported as a failed write, and the document is closed in every case.
                    try {
                        // Write the generated PDF document into the provided file.
                        printedPdfDocument.writeTo(FileOutputStream(destination.fileDescriptor))

                        // Reports the pages written, built from the page numbers recorded while
                        // drawing.
                        val pdfPageRanges = buildPageRanges(pageStarts!!)
                        callback.onWriteFinished(pdfPageRanges)
                    } catch (e: IOException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        callback.onWriteFailed(null)
                    } finally {
                        printedPdfDocument.close()
                    }
                }
            },
            null
        )
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, drawn through a colour matrix with
     * saturation 0, so every pixel keeps its brightness but loses its hue. The input bitmap is not
     * modified.
     */
    private fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val width: Int = bmpOriginal.width
        val height: Int = bmpOriginal.height
        val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.setColorFilter(f)
        c.drawBitmap(bmpOriginal, 0f, 0f, paint)
        return bmpGrayscale
    }

}
