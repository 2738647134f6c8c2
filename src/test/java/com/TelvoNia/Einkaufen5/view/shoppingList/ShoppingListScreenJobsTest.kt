package com.TelvoNia.Einkaufen5.view.shoppingList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.TelvoNia.Einkaufen5.view.allItems.FrgCropPictureEditItem
import com.TelvoNia.Einkaufen5.view.management.ManagementJobsTest
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import app.barcodes.BarcodeManager
import app.binding.OverviewShoppingListBinding
import app.category.CategoryController
import app.unit.UnitController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.AdapterShoppingListItemSuggestions
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.DatasetFixer
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.ShoppingListScreen
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.CreateEditShoppingListParentSetSortOrder
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.FrgCreateEditShoppingListParent
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit.ShoppingListNameFragment
import com.google.firebase.FirebaseApp
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** The open list, reached as the app reaches it: a new list made on the overview opens at once. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListScreenJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun settle() = repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private lateinit var main: ActMain
    private lateinit var listName: String

    /** The overview's shopping-list tab, its rows laid out. */
    private fun overviewRows(): RecyclerView {
        val overview = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as FrgOverview
        val tab = overview.childFragmentManager.findFragmentByTag("f1") as ShoppingListScreen
        return laidOut(OverviewShoppingListBinding.bind(tab.requireView()).shoppingListsRecycler)
    }

    private fun laidOut(rv: RecyclerView): RecyclerView {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        return rv
    }

    private fun rowNamed(rv: RecyclerView, name: String): View = (0 until rv.childCount).map { rv.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == name }

    /** The overview's progress and shop text of the new list. */
    private fun overviewProgress(): String = rowNamed(overviewRows(), listName).findViewById<TextView>(R.id.tv_shop).text.toString()

    /** The open list's row of the item [name]. */
    private fun itemRow(name: String): View {
        // A typed item's row comes with the list's next update: wait for it, as one waits to see it.
        until { runCatching { rowNamed(laidOut(main.findViewById(R.id.rv)), name) }.isSuccess }
        return rowNamed(laidOut(main.findViewById(R.id.rv)), name)
    }

    private fun type(vararg texts: String) {
        val input = main.findViewById<EditText>(R.id.include_edit_text_without_viewswitcher_edt)
        for (text in texts) {
            input.setText(text)
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            settle()
        }
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** Makes a list with the overview's create wizard, which opens it; returns the list's nav arguments. */
    private fun createList(name: String): Bundle {
        // The tab's rows come with its live query once the overview shows: wait for them, as one waits to see them.
        until { runCatching { overviewRows().findViewById<View>(R.id.frame_layout_iv_plus) != null }.getOrDefault(false) }
        overviewRows().findViewById<View>(R.id.frame_layout_iv_plus).performClick()
        settle()
        val wizard = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as FrgCreateEditShoppingListParent
        // The pager makes its first page at a later layout pass; wait for it as a user would.
        repeat(50) { if (wizard.childFragmentManager.findFragmentByTag("f0") == null) settle() }
        val namePage = wizard.childFragmentManager.findFragmentByTag("f0") as ShoppingListNameFragment
        listName = name
        namePage.getBinding().edt.setText(name)
        namePage.getBinding().btnCreate.performClick()
        settle()
        assertEquals(R.id.frg_shopping_list, main.navController.currentDestination!!.id)
        return main.navController.currentBackStackEntry!!.arguments!!
    }

    private var started: ActivityController<ActMain>? = null

    /** Ends the main screen, as Android does, so that its screens stop listening before the next test. */
    @After
    fun closeMainScreen() {
        started?.pause()?.stop()?.destroy()
        settle()
    }

    private fun startApp() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        main = Robolectric.buildActivity(ActMain::class.java).setup().also { started = it }.get()
        settle()
    }

    /** Starts the app and makes a new list on the overview. */
    private fun openNewList(): Bundle {
        startApp()
        return createList("Bakery " + System.nanoTime())
    }

    /** The names of the items that the list [args] holds in the database. */
    private fun itemNames(args: Bundle): List<String> =
        ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, args.getString("documentChannel")!!, context)
            .getAllItemsOfList(args.getString("id")!!).map { it.name!! }.sorted()

    /** The open list's item pane. */
    private fun pane(): FrgShoppingListParent = (main.supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.primaryNavigationFragment as FrgShoppingList)
        .childFragmentManager.fragments.filterIsInstance<FrgShoppingListParent>().single()

    /** An item of all items, under a name of its own that ends in [suffix], as the item dictionary holds it. */
    private fun knownItem(channel: String, suffix: String = ""): String {
        val name = "rye " + System.nanoTime().toString().map { 'a' + (it - '0') }.joinToString("") + suffix
        ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }
            .saveNewItem(name, DsCategory("GENERAL", "", "category", channel), DsUnit("GENERAL", "", "unit", channel), ArrayList())
        return name
    }

    /** Ticks the item's box, which starts the action mode, and runs the action mode's [action]. */
    private fun selectAndRun(name: String, action: Int) {
        itemRow(name).findViewById<View>(R.id.check_box).performClick()
        settle()
        pane().actionMode!!.menu.performIdentifierAction(action, 0)
        settle()
    }

    private fun undo() {
        // The snackbar comes at a later pass of the main thread: wait for it, as one waits to see it.
        val end = System.currentTimeMillis() + 20000
        while (main.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action) == null &&
            System.currentTimeMillis() < end) settle()
        main.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        settle()
    }

    /** Idles the main thread until [done] holds, as one waits to see a thing that comes later. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) settle()
    }

    /** The texts of the open list's rows: a category header in brackets, an item by its name. */
    private fun paneRows(): List<String> {
        val rv = laidOut(main.findViewById(R.id.rv))
        return (0 until rv.childCount).map { rv.getChildAt(it) }.mapNotNull { row ->
            row.findViewById<TextView>(R.id.tv_cat_name)?.let { "[${it.text}]" } ?: row.findViewById<TextView>(R.id.tv_name)?.text?.toString()
        }
    }

    private fun assertPaneRows(expected: List<String>) {
        until { paneRows() == expected }
        assertEquals(expected, paneRows())
    }

    @Test
    fun aListShowsItsItemsFlatOrByCategoryAsItsSortOrderSays() {
        val args = openNewList()
        type("milk", "bread")
        // A new list keeps the order of entry, flat.
        assertPaneRows(listOf("milk", "bread"))
        back()
        // The list's edit screen (the overview row's menu) saves a new order: by category, checked-off items staying put.
        val rows = overviewRows()
        val holder = rows.getChildViewHolder(rowNamed(rows, listName))
        holder.itemView.findViewById<View>(R.id.frame_layout_iv_menu).performClick()
        val popup = holder.javaClass.getDeclaredField("popupWindow").apply { isAccessible = true }.get(holder)
        popup.javaClass.getMethod("performItemClick", Int::class.java).invoke(popup, 2)
        settle()
        val wizard = main.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as FrgCreateEditShoppingListParent
        // Each page of the wizard's pager comes at a later layout pass; wait for it as a user would.
        fun page(tag: String): androidx.fragment.app.Fragment {
            until { wizard.childFragmentManager.findFragmentByTag(tag) != null }
            return wizard.childFragmentManager.findFragmentByTag(tag)!!
        }
        (page("f0") as ShoppingListNameFragment).getBinding().btnNext.performClick()
        settle()
        val sortPage = (page("f1") as CreateEditShoppingListParentSetSortOrder).binding
        sortPage.categorySortOrderCard.performClick()
        sortPage.categoryCrossedOffStayPut.performClick()
        assertTrue(sortPage.categorySortOrderCard.isChecked)
        wizard.getBinding().bottomAppBar.menu.performIdentifierAction(R.id.fowards, 0)
        settle()
        page("f2")
        wizard.getBinding().bottomAppBar.menu.performIdentifierAction(R.id.fowards, 0)
        settle()
        val order = EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
        assertEquals(order, ShoppingListOverviewController(args.getString("documentChannel")!!, context).apply { initialize() }
            .findShoppingList(args.getString("id")!!)!!.sortVariant2)
        // The tab hears the new order through its live query; its row is tapped once it holds it.
        until { runCatching { overviewRows().adapter!!.let { a -> a.javaClass.getDeclaredField("shoppingListsDisplay").apply { isAccessible = true }.get(a) as List<*> }
            .any { it is DsOverviewShoppingList && it.id == args.getString("id") && it.sortVariant2 == order } }.getOrDefault(false) }
        rowNamed(overviewRows(), listName).performClick()
        val byCategory = listOf("[${context.getString(R.string.default_name_category)}]", "bread", "milk")
        assertPaneRows(byCategory)
        // Back from an item's screen, the list shows its items again.
        itemRow("bread").performLongClick()
        settle()
        back()
        assertPaneRows(byCategory)
    }

    @Test
    fun aListDeletedMeanwhileIsLeftForTheOverview() {
        startApp()
        // The home-screen widget opens a list by its channel and id alone.
        main.navController.navigate(R.id.frg_shopping_list, Bundle().apply {
            putString("documentChannel", "user")
            putString("id", "deleted list")
        })
        settle()
        assertEquals(R.id.overview, main.navController.currentDestination!!.id)
    }

    @Test
    fun aKnownItemIsSuggestedWhileTypingAndTheSuggestionAddsIt() {
        val args = openNewList()
        val name = knownItem(args.getString("documentChannel")!!)
        val input = main.findViewById<AutoCompleteTextView>(R.id.include_edit_text_without_viewswitcher_edt)
        // The dictionary reaches the input bar through its live query: one types on until it offers the name.
        until { input.setText(name.dropLast(3)); settle(); input.adapter.count > 0 }
        val suggestions = input.adapter as AdapterShoppingListItemSuggestions
        assertEquals(listOf(name), (0 until suggestions.count).map { suggestions.getItem(it).name })

        suggestions.getView(0, null, FrameLayout(main)).findViewById<View>(R.id.row_suggestion_root_layout).performClick()
        settle()
        assertEquals(listOf(name), itemNames(args))
    }

    @Test
    fun aKnownItemWithABracketInItsNameIsSuggestedWhileTyping() {
        val args = openNewList()
        val name = knownItem(args.getString("documentChannel")!!, " (dark)")
        val input = main.findViewById<AutoCompleteTextView>(R.id.include_edit_text_without_viewswitcher_edt)
        // The typed text ends in "(da", an open bracket: it is matched as text.
        until { input.setText(name.dropLast(3)); settle(); input.adapter.count > 0 }
        val suggestions = input.adapter as AdapterShoppingListItemSuggestions
        assertEquals(listOf(name), (0 until suggestions.count).map { suggestions.getItem(it).name })
    }

    @Test
    fun typedItemsAreAddedWithQuantityAndUnitAndAnEmptyOrRepeatedEntryAddsNothing() {
        val args = openNewList()
        type("2 kg flour", "milk", "   ", "milk", "a kg feta cheese")
        // A right-to-left line on a Hebrew device, its number word last: the name keeps its word order.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("he"))
        try { type("תפוחים ירוקים קילו שלוש") } finally { Locale.setDefault(locale) }

        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, args.getString("documentChannel")!!, context)
            .getAllItemsOfList(args.getString("id")!!)
        assertEquals(listOf("feta cheese", "flour", "milk", "תפוחים ירוקים"), items.map { it.name!! }.sorted())
        val flour = items.single { it.name == "flour" }
        assertEquals(2000L, flour.qtyInThousandths)
        assertEquals("kg", flour.dsShoppingListItemUnit.name)
    }

    @Test
    fun anItemCheckedOffAndBackChangesTheProgressOnTheOverview() {
        openNewList()
        type("milk", "bread")
        itemRow("milk").performClick()
        // The open list writes its progress to the overview when it hears of the tick: wait for that before going back.
        until { pane().scrollProgress == 50 }
        back()
        until { runCatching { overviewProgress().startsWith("1/2") }.getOrDefault(false) }
        assertTrue(overviewProgress().startsWith("1/2"))

        rowNamed(overviewRows(), listName).performClick()
        settle()
        itemRow("milk").performClick()
        until { pane().scrollProgress == 0 }
        back()
        until { runCatching { overviewProgress().startsWith("0/2") }.getOrDefault(false) }
        assertTrue(overviewProgress().startsWith("0/2"))
    }

    @Test
    fun selectedItemsAreDeletedAndComeBackOnUndo() {
        val args = openNewList()
        type("milk", "bread")
        selectAndRun("milk", R.id.menu_contextual_shopping_list_items_delete)
        assertEquals(listOf("bread"), itemNames(args))

        undo()
        assertEquals(listOf("bread", "milk"), itemNames(args))
    }

    @Test
    fun tidyingUpRemovesCheckedOffItemsUntilUndone() {
        val args = openNewList()
        type("milk", "bread")
        itemRow("milk").performClick()
        // Tidying up removes what the open list holds as checked off: wait until it has heard of the tick.
        until { pane().scrollProgress == 50 }
        shadowOf(main).clickMenuItem(R.id.menu_shopping_list_tidy_up)
        settle()
        // The first tidy-up explains itself; its OK tidies up.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("bread"), itemNames(args))

        undo()
        assertEquals(listOf("bread", "milk"), itemNames(args))
    }

    @Test
    fun aSelectedItemIsMovedToAnotherList() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        main = Robolectric.buildActivity(ActMain::class.java).setup().also { started = it }.get()
        settle()
        val targetName = "Market " + System.nanoTime()
        val target = createList(targetName)
        back()
        val source = createList("Bakery " + System.nanoTime())
        type("milk", "bread")
        selectAndRun("milk", R.id.menu_contextual_shopping_list_items_move)

        // The chooser offers the other lists; the target is picked and confirmed.
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until chooser.listView.adapter.count).map { chooser.listView.adapter.getItem(it).toString() }
        chooser.listView.performItemClick(null, names.indexOf(targetName), 0)
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("bread"), itemNames(source))
        assertEquals(listOf("milk"), itemNames(target))
    }

    @Test
    fun aQuantityUnitPriceCategoryAndNoteEditedOnTheItemScreenAreStoredOnTheList() {
        val args = openNewList()
        val channel = args.getString("documentChannel")!!
        // The default category and unit, as the day's first start makes them, and one more of each.
        DatasetFixer.ensureDefaultDocuments(main)
        CategoryController(channel, context).apply { reset() }.createCategory("Baking")
        UnitController(channel, context).apply { initialize() }.createUnit("g")
        type("flour")
        // A long press opens the item's edit screen.
        itemRow("flour").performLongClick()
        settle()
        assertEquals(FrgEditShoppingListItem::class.java.name, (main.navController.currentDestination as FragmentNavigator.Destination).className)
        // The screen fills its spinners and readies its save from its live queries: wait for them, as one waits to see them.
        until { main.findViewById<RecyclerView>(R.id.rv_barcodes).adapter != null &&
            main.findViewById<Spinner>(R.id.spinner_cat).let { s -> (0 until s.count).any { (s.getItemAtPosition(it) as DsCategory).name == "Baking" } } &&
            main.findViewById<Spinner>(R.id.spinner_unit).let { s -> (0 until s.count).any { (s.getItemAtPosition(it) as DsUnit).name == "g" } } }
        main.findViewById<EditText>(R.id.edt_qty).setText("3")
        main.findViewById<EditText>(R.id.edt_price).setText("1.50")
        main.findViewById<EditText>(R.id.edt_note).setText("fine")
        main.findViewById<Spinner>(R.id.spinner_cat).let { spinner ->
            spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as DsCategory).name == "Baking" })
        }
        main.findViewById<Spinner>(R.id.spinner_unit).let { spinner ->
            spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as DsUnit).name == "g" })
        }
        main.findViewById<View>(R.id.frame_layout_save).performClick()
        settle()

        assertEquals(R.id.frg_shopping_list, main.navController.currentDestination!!.id)
        val flour = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, args.getString("documentChannel")!!, context)
            .getAllItemsOfList(args.getString("id")!!).single()
        assertEquals(3000L, flour.qtyInThousandths)
        assertEquals(150L, flour.priceInHundredths)
        assertEquals("Baking", flour.dsShoppingListItemCategory.name)
        assertEquals("g", flour.dsShoppingListItemUnit.name)
        assertEquals("fine", flour.note)
    }

    @Test
    fun aPriceFromAnotherShopIsOnlyOfferedOnTheItemScreenAndGoesWithTheItemWhenRenamed() {
        val args = openNewList()
        val channel = args.getString("documentChannel")!!
        DatasetFixer.ensureDefaultDocuments(main)
        type("flour")
        // Flour's one recorded price is from another shop.
        PriceController(channel, context).apply { initialize() }
            .createPrice(0, QueryCache.getInstance().getItem("flour", channel, context)!!.id!!, "flour", 199L, "corner", "Corner shop")
        itemRow("flour").performLongClick()
        settle()
        until { main.findViewById<RecyclerView>(R.id.rv_barcodes).adapter != null }
        // The price spinner offers it; the price field keeps the list's empty price until it is picked.
        assertEquals("", main.findViewById<EditText>(R.id.edt_price).text.toString())
        main.findViewById<EditText>(R.id.edt_name).setText("rye flour")
        main.findViewById<View>(R.id.frame_layout_save).performClick()
        settle()
        val ryeFlour = QueryCache.getInstance().getItem("rye flour", channel, context)!!
        assertEquals(listOf(199L), PriceController(channel, context).apply { initialize() }
            .getPricesOfItemFiltered(ryeFlour.id!!, true).map { it.priceInHundredths })
    }

    @Test
    fun theItemScreenShowsItsCodesAgainBackFromThePriceTrend() {
        openNewList()
        type("flour")
        itemRow("flour").performLongClick()
        settle()
        until { main.findViewById<RecyclerView>(R.id.rv_barcodes).adapter != null }
        // Back from the price trend, the item screen's view is made anew.
        main.findViewById<View>(R.id.btn_price).performClick()
        settle()
        back()
        until { main.findViewById<RecyclerView>(R.id.rv_barcodes).adapter != null }
        assertTrue(main.findViewById<RecyclerView>(R.id.rv_barcodes).adapter != null)
    }

    @Test
    fun anItemRenamedToACheckedOffNameOnTheListBringsThatBackWithANoteThatGoesAway() {
        val args = openNewList()
        type("flour", "milk")
        itemRow("milk").performClick()
        until { pane().scrollProgress == 50 }
        itemRow("flour").performLongClick()
        settle()
        main.findViewById<EditText>(R.id.edt_name).setText("milk")
        main.findViewById<View>(R.id.frame_layout_save).performClick()
        settle()
        val note = { main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        assertEquals(context.getString(R.string.already_added), note())
        val milk = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, args.getString("documentChannel")!!, context)
            .getAllItemsOfList(args.getString("id")!!).single { it.name == "milk" }
        assertEquals(listOf(0, 0), listOf(milk.isCrossedOff, milk.hasPicture))
        // A short note: it goes by itself, as one waits for it to.
        until { note() == null }
        assertEquals(null, note())
    }

    @Test
    @Config(shadows = [ManagementJobsTest.ShadowOsDup::class])
    fun aPicturePickedOnTheItemScreenIsCroppedAndStoredOnTheItem() {
        val args = openNewList()
        DatasetFixer.ensureDefaultDocuments(main)
        type("fig")
        itemRow("fig").performLongClick()
        settle()
        // From the device's storage: the picker hands back a picture file.
        main.findViewById<View>(R.id.iv_picture_add).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val file = File(context.cacheDir, "picked.png")
        FileOutputStream(file).use { out ->
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()

        // The crop screen stores the cropped picture on the item and goes back to it.
        assertEquals(FrgCropPictureEditItem::class.java.name, (main.navController.currentDestination as FragmentNavigator.Destination).className)
        main.findViewById<View>(R.id.frame_layout_save).performClick()
        settle()
        val fig = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, args.getString("documentChannel")!!, context)
            .getAllItemsOfList(args.getString("id")!!).single()
        assertEquals(1, fig.hasPicture)
    }

    @Test
    fun aScannedKnownBarcodeAddsItsItemToTheOpenList() {
        val args = openNewList()
        val channel = args.getString("documentChannel")!!
        val name = knownItem(channel)
        val code = (4000000000000L + System.nanoTime() % 1000000000000L).toString()
        BarcodeManager(channel, context).apply { initialize() }
            .addBarcode(code, QueryCache.getInstance().getItem(name, channel, context)!!)

        main.findViewById<View>(R.id.include_autocomplete_textview_with_viewswitcher_imageButton_scan).performClick()
        settle()
        // The scanner is a device: its answer comes back the way the scan contract reads it.
        val scan = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        settle()

        val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
            .getAllItemsOfList(args.getString("id")!!)
        assertEquals(listOf(name), items.map { it.name })
    }
}
