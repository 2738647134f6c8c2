package com.TelvoNia.Einkaufen5.feature.offeristaCatalog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.widget.TextView
import android.os.Looper
import android.view.View
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogFullscreenAdapter.PageViewHolder
import com.google.firebase.FirebaseApp
import java.nio.file.Files
import offers.OffersServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.TelvoNia.Einkaufen5.view.isShownAgainInANewProcess
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import org.robolectric.shadows.ShadowDialog
import shop.ShopController
import group.GroupRepository
import org.robolectric.util.ReflectionHelpers
import callbacks.ItemSelectCallback
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.ShoppingListItemPickerDialog
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.ShoppingListItemCatPickerDialog
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.ShoppingListPickerDialog
import callbacks.FinishedCallback
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

/** The brochure jobs through the app's screens, on the offers stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrochureJobsTest {
    private lateinit var server: OffersServer
    private lateinit var activity: AppCompatActivity
    private var started: ActivityController<AppCompatActivity>? = null

    @Before
    fun startServer() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        val brochures = Files.createTempFile("brochures", ".json")
        Files.writeString(brochures, """[
          {"id":7,"title":"Wochenangebote","company":{"id":42,"title":"Markt"},
           "validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z",
           "pageResult":{"total":3,"pages":[
             {"number":1,"image":{"url":"img.test","id":"p1","width":1200,"height":1800}},
             {"number":2,"image":{"url":"img.test","id":"p2","width":1200,"height":1800}},
             {"number":3,"image":{"url":"img.test","id":"p3","width":1200,"height":1800}}]}},
          {"id":8,"title":"Frische Milch","company":{"id":43,"title":"Molkerei"},
           "validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z",
           "pageResult":{"total":1,"pages":[
             {"number":1,"image":{"url":"img.test","id":"m1","width":1200,"height":1800}}]}}]""")
        server = OffersServer.start(0, brochures, "50.976", "11.230")
        server.pointAppHere()
    }

    @After
    fun stopServer() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    /**
     * The app's nav graph in an app-compat activity, as the main screen is, started at [start];
     * screens not in the build yet are a plain fragment.
     */
    private fun host(start: Int, args: Bundle): NavController {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        started = controller
        activity = controller.get()
        activity.setTheme(R.style.DefaultTheme)
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, className: String): Fragment =
                try { super.instantiate(loader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        controller.setup()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.act_main_container })
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.act_main_container, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        val graph = nav.navInflater.inflate(R.navigation.nav_graph)
        graph.setStartDestination(start)
        nav.setGraph(graph, args)
        shadowOf(Looper.getMainLooper()).idle()
        return nav
    }

    /** Runs the main looper until the condition holds. */
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The image that the pager's page at [position] asks the pipeline for. */
    private fun pageImage(pager: ViewPager2, position: Int): String? {
        val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
        return (holder as? PageViewHolder)?.imageRequest?.sourceUri?.toString()
    }

    @Test
    fun openABrochureAndPageThroughIt() {
        host(R.id.frg_catalog, Bundle().apply { putInt("catalogNumber", 7) })
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2)
        // The previous-brochure page comes first, then the brochure's three pages; it opens on page 1.
        awaitMain { (pager.adapter?.itemCount ?: 0) == 4 && pageImage(pager, 1) != null }
        assertEquals(1, pager.currentItem)
        assertEquals("https://img.test/p1_1200x1800.webp", pageImage(pager, 1))
        val crop = activity.findViewById<View>(R.id.btn_crop)

        for (page in 2..3) {
            pager.setCurrentItem(page, false)
            awaitMain { pageImage(pager, page) != null }
            assertEquals("https://img.test/p${page}_1200x1800.webp", pageImage(pager, page))
            assertEquals(View.VISIBLE, crop.visibility)
        }
        // Back before the first page: the previous-brochure page, without the crop control.
        pager.setCurrentItem(0, false)
        awaitMain { crop.visibility == View.GONE }
    }

    @Test
    fun searchForATermByVoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host(R.id.frg_offerista_catalog_search, Bundle())
        activity.findViewById<View>(R.id.btn_mic).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The recogniser is a device: it answers as its contract does, with the words it heard.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Milch"))
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard)
        // The search waits until the input has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        val results = activity.findViewById<RecyclerView>(R.id.rv)
        // The header, then the one brochure that matches.
        awaitMain {
            (results.adapter?.itemCount ?: 0) == 2 &&
                results.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_store_name) != null
        }
        val row = results.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Molkerei", row.findViewById<TextView>(R.id.tv_store_name).text.toString())
    }

    /** The page's picture as the image host gives it, put where the image pipeline looks first. */
    private fun imageHostServes(pager: ViewPager2, position: Int) {
        val request = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) as PageViewHolder).imageRequest
        val pipeline = Fresco.getImagePipeline()
        val picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)
        pipeline.bitmapMemoryCache.cache(pipeline.cacheKeyFactory.getBitmapCacheKey(request, null),
            CloseableReference.of<CloseableImage>(CloseableStaticBitmap(picture, SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0)))
    }

    /** The newest dialog, once the screen has shown a new one. */
    private fun nextDialog(previous: Dialog?): AlertDialog {
        // The screen animates its controls away before it takes the page: the clock moves on.
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowDialog.getLatestDialog().let { it == previous || it?.isShowing != true }) {
            check(System.currentTimeMillis() < deadline) { "no dialog" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** A new list of the user's own in the general shop, as the overview's wizard makes it, named [name] and a number. */
    private fun newList(name: String): DsOverviewShoppingList {
        val context = RuntimeEnvironment.getApplication()
        val channel = SingletonApp.getInstance().getUserName()
        // The user's own group, as the main screen's start makes it, holds the list.
        GroupRepository(context).apply { init() }.getAllGroups()
        CategoryController(channel, context).apply { reset(); createGeneralCategory() }
        val shop = ShopController(channel, context).let { it.resetShops(); it.createGeneralShop(); it.findShop("GENERAL")!! }
        return ShoppingListOverviewController(channel, context).apply { initialize() }
            .createOverviewEntries(channel, "", name + " " + System.nanoTime(), shop, EnumSortVariant.SORT_ORDER, 0)[1] as DsOverviewShoppingList
    }

    /** Opens brochure 7, crops its first page and sends the crop to [list]; gives the item picker that follows. */
    private fun cropTheFirstPageOnto(list: DsOverviewShoppingList): AlertDialog {
        host(R.id.frg_catalog, Bundle().apply { putInt("catalogNumber", 7) })
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2)
        awaitMain { pageImage(pager, 1) != null }
        imageHostServes(pager, 1)
        // The window is on the screen, as the screen's animations ask of it before they run.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(activity.window.decorView, "mAttachInfo"), "mWindowVisibility", View.VISIBLE)
        activity.findViewById<View>(R.id.btn_crop).performClick()
        // The crop of the page goes to a list chosen from the user's lists.
        val lists = nextDialog(null)
        pick(lists, list.name)
        lists.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return nextDialog(lists)
    }

    /** Taps the row of a picker dialog's list whose text is [name]. */
    private fun pick(dialog: AlertDialog, name: String) {
        val rows = dialog.findViewById<RecyclerView>(R.id.rv)!!
        fun row() = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.radio_button) }
            .firstOrNull { it.text.toString() == name }
        awaitMain {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 20000)
            row() != null
        }
        row()!!.performClick()
    }

    /** The list and the item go again: the next screens' tests start from the items they make. */
    private fun forget(list: DsOverviewShoppingList, item: String) {
        val context = RuntimeEnvironment.getApplication()
        val channel = SingletonApp.getInstance().getUserName()
        ShoppingListOverviewController(channel, context).apply { initialize() }.deleteShoppingList(list.id, channel)
        ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }.deleteItem(item)
    }

    @Test
    fun cropAPageOntoANewItemAndFindItOnTheList() {
        val list = newList("Angebote")
        // The crop goes to the list as a new item.
        val items = cropTheFirstPageOnto(list)
        items.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val newItem = nextDialog(items)
        newItem.findViewById<EditText>(R.id.edt_name)!!.setText("Kaffee")
        newItem.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val controller = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, SingletonApp.getInstance().getUserName(), RuntimeEnvironment.getApplication()).also { it.initialize() }
        awaitMain { controller.getAllItemsOfList(list.id).any { it.name == "Kaffee" && it.hasPicture == 1 } }
        forget(list, "Kaffee")
    }

    @Test
    fun cropAPageOntoAnExistingItem() {
        val context = RuntimeEnvironment.getApplication()
        val channel = SingletonApp.getInstance().getUserName()
        val list = newList("Vorrat")
        val controller = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context).also { it.initialize() }
        // An item the user has had before, on the list.
        ItemControllerFactory.createController(EnumItemType.ITEM, channel, context).apply { initializeLists() }.saveItem("Tee")
        controller.addItem("Tee", list.id, "GENERAL")

        val items = cropTheFirstPageOnto(list)
        pick(items, "Tee")
        items.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitMain { controller.getAllItemsOfList(list.id).any { it.name == "Tee" && it.hasPicture == 1 } }
        forget(list, "Tee")
    }

    @Test
    fun theItemPickerRestoredInANewProcessCloses() {
        assertFalse(isShownAgainInANewProcess(ShoppingListItemPickerDialog::class.java,
            "shoppingListItems", "lstnDialogChooseShoppingListItem") {
            ShoppingListItemPickerDialog.newInstance(mutableListOf(), object : ItemSelectCallback {
                override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {}
                override fun onItemSelectMode() {}
            })
        })
    }

    @Test
    fun theCategorizedItemPickerRestoredInANewProcessCloses() {
        assertFalse(isShownAgainInANewProcess(ShoppingListItemCatPickerDialog::class.java,
            "shoppingListItems", "lstnDialogChooseShoppingListItem") {
            ShoppingListItemCatPickerDialog.newInstance(mutableListOf(), object : ItemSelectCallback {
                override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {}
                override fun onItemSelectMode() {}
            })
        })
    }

    @Test
    fun theListPickerRestoredInANewProcessCloses() {
        assertFalse(isShownAgainInANewProcess(ShoppingListPickerDialog::class.java,
            "shoppingLists", "lstnDialogChooseShoppingList", "lstnDialogCropImage") {
            ShoppingListPickerDialog.newInstance(shoppingLists = emptyList(), lstnDialogChooseShoppingList = object : OverviewCallback {
                override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {}
            }, lstnDialogCropImage = object : FinishedCallback {
                override fun onDismissed() {}
            })
        })
    }

    /** Two taps in quick succession on the middle of [view], as a finger gives them. */
    private fun doubleTap(view: View) {
        val start = android.os.SystemClock.uptimeMillis()
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(start + (if (at < 150) 0 else 150), start + at, action, view.width / 2f, view.height / 2f, 0))
        }
    }

    @Test
    fun zoomIntoAPageAndOutAgain() {
        host(R.id.frg_catalog, Bundle().apply { putInt("catalogNumber", 7) })
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2)
        awaitMain { pageImage(pager, 1) != null }
        val page = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as PageViewHolder).binding.zoomableDraweeView
        doubleTap(page)
        assertEquals(2f, page.scaleFactor)
        doubleTap(page)
        assertEquals(1f, page.scaleFactor)
    }
}
