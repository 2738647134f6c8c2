package com.TelvoNia.Einkaufen5.feature

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import androidx.recyclerview.widget.RecyclerView
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.adapter.CashbackDealsAdapter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.view.deals.ActCashbackDeals
import com.TelvoNia.Einkaufen5.view.deals.CashbackDealDetailFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import shop.ShopController
import java.nio.file.Paths
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaFavoriteController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.SavingsTargetRepository
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.google.firebase.FirebaseApp
import java.nio.file.Files
import offers.OffersServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest
import android.location.Address
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.location.Geocoder
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.TelvoNia.Einkaufen5.controller.deals.adapter.DealsAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvLatest
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.deals.FrgDeals
import com.TelvoNia.Einkaufen5.view.deals.FrgUserForum
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.FrgOfferistaCatalogShowAll
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.FrgOfferistaCatalog
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.FrgOfferistaCatalogSearch
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.FrgOfferistaCatalogSearchOrder
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.FrgOfferistaCatalogNotification
import com.TelvoNia.Einkaufen5.util.service.ServiceFirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import android.app.NotificationManager
import android.location.LocationManager
import android.os.Bundle
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale
import java.time.Duration
import callbacks.SyncStatusCallback
import callbacks.UpdateStatusCallback
import com.TelvoNia.Einkaufen5.util.CatalogStatusChecker
import com.TelvoNia.Einkaufen5.util.UtilCatalogsEditShoppingListItemChecker
import com.TelvoNia.Einkaufen5.util.ShoppingListItemChecker2
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The deals jobs through the app's own view models, on the offers stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DealsJobsTest.GeocoderInGermany::class])
class DealsJobsTest {
    /** The device's geocoder places every position in Germany (an address at the position asked). */
    @Implements(Geocoder::class)
    class GeocoderInGermany {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) = addressIn("DE", latitude, longitude)
    }

    @Before
    fun giveTheStandInTwoBrochures() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // Signed out, as the tests below take it: a session that another test class left would keep sync on.
        AppSettings.getInstance(context).clearSession()
        server.pointAppHere()
        Files.writeString(brochures, """[
          {"id":1,"title":"Frische Milch","company":{"id":42,"title":"Markt"},"validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z",
           "pageResult":{"total":1,"pages":[{"number":1,"image":{"url":"img","id":"p1","width":1200,"height":1800}}]}},
          {"id":2,"title":"Werkzeug","company":{"id":43,"title":"Baumarkt"},"validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z"}]""")
    }

    companion object {
        // One stand-in for the class: the app's offers client keeps the address it first reads.
        private val brochures = Files.createTempFile("brochures", ".json")
        private val server: OffersServer by lazy { OffersServer.start(0, brochures, "50.976", "11.230") }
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

    /** Runs [job] while the app server's replacement runs, with the app pointed at it. */
    private fun withTheAppServer(job: () -> Unit) {
        val appServer = AppServer.start(0, Paths.get("stubs/server/products.tsv"))
        appServer.pointAppHere()
        try {
            job()
        } finally {
            appServer.stop()
        }
    }

    /** Runs [job] while the app server's replacement runs with [json] in the file that its setting [setting] names. */
    private fun withTheServerGiven(setting: String, json: String, job: () -> Unit) = withTheAppServer {
        val file = Files.createTempFile("given", ".json")
        Files.writeString(file, json)
        System.setProperty(setting, file.toString())
        try {
            job()
        } finally {
            System.clearProperty(setting)
        }
    }

    /** Pulls the feed down, as the user does to refresh it; gives its refresh layout. */
    private fun pullToRefresh(deals: FrgDeals): SwipeRefreshLayout {
        val refresh = deals.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        refresh.isRefreshing = true
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        return refresh
    }

    /** ActCashbackDeals on the app server's replacement, which serves the one deal given; [job] gets its row once it shows. */
    private fun onTheCashbackDeal(deal: String, job: (ActCashbackDeals, View) -> Unit) = withTheServerGiven("cashback.deals.file", "[$deal]") {
        val controller = Robolectric.buildActivity(ActCashbackDeals::class.java).setup()
        try {
            val rows = controller.get().findViewById<RecyclerView>(R.id.rv)
            awaitMain { (rows.adapter as CashbackDealsAdapter).itemCount == 1 }
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
            job(controller.get(), rows.findViewHolderForAdapterPosition(0)!!.itemView)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun copyACashbackDealToAShoppingList() {
        val context = RuntimeEnvironment.getApplication()
        val channel = "user" + System.nanoTime()
        CategoryController(channel, context).apply { reset(); createGeneralCategory() }
        val shop = ShopController(channel, context).let { it.resetShops(); it.createGeneralShop(); it.findShop("GENERAL")!! }
        val lists = ShoppingListOverviewController(channel, context).also { it.initialize() }
        val list = lists.createOverviewEntries(channel, "", "Cashback $channel", shop, EnumSortVariant.SORT_ORDER, 0)[1] as DsOverviewShoppingList
        // The default group that the app's first start makes.
        DefaultDataSeeder.seedDefaults(context)
        onTheCashbackDeal("""{"id":"d1","productName":"Hafermilch","tagline":"1 Euro zurück",
            "discount":"1 €","endDate":"2099-12-31T23:59:59","noRedeemable":"1x"}""") { _, row ->
            row.findViewById<View>(R.id.btn_add_to_list).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // The list picker: choose the new list and confirm.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val names = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
            // It offers the lists, not their groups.
            assertFalse(names.toString(), names.contains(""))
            dialog.listView.performItemClick(null, names.indexOf(list.name), 0)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val items = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, channel, context)
                .also { it.initialize() }.getAllItemsOfList(list.id)
            assertEquals(listOf("Hafermilch"), items.map { it.name })
        }
    }

    /**
     * ActMain in German, as the deals tab is shown only then, switched to the deals tab. The device
     * is online and has no location permission.
     */
    private fun <T> onTheDealsTab(job: (ActMain, FrgDeals) -> T): T {
        val context = RuntimeEnvironment.getApplication()
        val german = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // The device is online.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
                .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
            // A phone is used by touch: in touch mode a cleared focus isn't handed on again (the feed's
            // search field gives its focus up at once, and would otherwise take it back without end).
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            val controller = Robolectric.buildActivity(ActMain::class.java).setup()
            val activity = controller.get()
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.deals
            shadowOf(Looper.getMainLooper()).idle()
            val deals = activity.supportFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.primaryNavigationFragment as FrgDeals
            try {
                return job(activity, deals)
            } finally {
                controller.pause().stop().destroy()
            }
        } finally {
            Locale.setDefault(german)
        }
    }

    /** The feed laid out on a tall screen, so that every card is bound. */
    private fun feed(deals: FrgDeals): RecyclerView =
        deals.requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 20000)
        }

    /** The stores of the brochures in the "this week's hits" row, each row item as it is drawn. */
    private fun thisWeeksHits(deals: FrgDeals): List<String> {
        val feed = feed(deals)
        val row = (0 until feed.adapter!!.itemCount).map { feed.findViewHolderForAdapterPosition(it) }
            .filterIsInstance<DealsAdapter.ThisWeeksHitsViewHolder>().single().binding.rv
        val adapter = row.adapter!!
        return (0 until adapter.itemCount).mapNotNull { position ->
            val holder = adapter.createViewHolder(row, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.tv_store_name)?.text?.toString()
        }
    }

    @Test
    fun theDealsTabShowsTheBrochuresGivenToTheStandInAndReloadsOnPull() = onTheDealsTab { _, deals ->
        awaitMain { thisWeeksHits(deals) == listOf("Markt", "Baumarkt") }
        // Pull to refresh: the feed loads again and shows what the stand-in serves now.
        Files.writeString(brochures, """[{"id":3,"title":"Neu","company":{"id":44,"title":"Gartencenter"},
            "validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z","pageResult":{"total":1,"pages":[{"number":1,"image":{"url":"img","id":"p3","width":1200,"height":1800}}]}}]""")
        val refresh = pullToRefresh(deals)
        awaitMain { thisWeeksHits(deals) == listOf("Gartencenter") && !refresh.isRefreshing }
    }

    @Test
    fun withoutBrochuresTheDealsTabDropsTheLatestSection() {
        Files.writeString(brochures, "")
        onTheDealsTab { _, deals ->
            awaitMain { deals.dealsViewModel?.latestOffersLiveData?.value is UiState.Success }
            // The hits row's loading placeholders go once its own load has ended, with nothing.
            awaitMain { thisWeeksHits(deals).isEmpty() }
            assertEquals(false, deals.dealsViewModel!!.cashbackDealPreviews.value!!.any { it is DsOfferistaRvLatest })
        }
    }

    @Test
    fun withoutLocationTheDealsTabAsksForIt() = onTheDealsTab { activity, deals ->
        // The feed opens with the location card; its button asks for the location permission.
        val feed = feed(deals)
        val card = (0 until feed.adapter!!.itemCount).map { feed.findViewHolderForAdapterPosition(it) }
            .first { it is DealsAdapter.LocationPermissionViewHolder }!!
        card.itemView.findViewById<View>(R.id.btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(true, asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /** The screen that the main screen's navigation shows now. */
    private fun currentScreen(activity: ActMain) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment

    @Test
    fun showAllBrochuresAndMakeAStoreAFavourite() = onTheDealsTab { activity, deals ->
        awaitMain { thisWeeksHits(deals) == listOf("Markt", "Baumarkt") }
        val feed = feed(deals)
        (0 until feed.adapter!!.itemCount).map { feed.findViewHolderForAdapterPosition(it) }
            .filterIsInstance<DealsAdapter.CatalogTitleViewHolder>().first().binding.btn.performClick()
        // All of this week's brochures, each row as it is drawn.
        fun rows() = rows((currentScreen(activity) as? FrgOfferistaCatalogShowAll)?.view?.findViewById(R.id.rv))
        awaitMain { rows().map { it.findViewById<TextView>(R.id.tv_store_name)?.text?.toString() } == listOf("Markt", "Baumarkt") }

        // A favourite needs the location and sync.
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppSettings.getInstance(context).setBoolean("isUsingSync", true)
        try {
            rows()[0].findViewById<View>(R.id.linear_layout_favorite).performClick()
            awaitMain { rows()[0].findViewById<View>(R.id.iv_favorite_on).visibility == View.VISIBLE }
            val favourites = OfferistaFavoriteController(SingletonApp.getInstance().getDeviceSignature(), context)
                .apply { initialize() }.getFavorites()
            assertEquals(listOf(42 to "Markt"), favourites.map { it.offeristaId to it.title })
            // The first favourite is a milestone of the achievements: the mascot tells of it.
            awaitMain { currentScreen(activity)!!.requireView().findViewById<View>(R.id.layout_mascot).visibility == View.VISIBLE }
            // Tapped again, the store is no favourite any more.
            rows()[0].findViewById<View>(R.id.linear_layout_favorite).performClick()
            awaitMain { rows()[0].findViewById<View>(R.id.iv_favorite_off).visibility == View.VISIBLE }
        } finally {
            AppSettings.getInstance(context).setBoolean("isUsingSync", false)
        }
    }

    /** The rows of a screen's list, each as it is drawn. */
    private fun rows(list: RecyclerView?): List<View> {
        list ?: return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun saveASearchOrderAndDeleteItWithUndo() = onTheDealsTab { activity, deals ->
        // Search orders need a signed-in user, the location permission and the location on.
        val context = RuntimeEnvironment.getApplication()
        AppSettings.getInstance(context).apply { setEmail("orders@example.com"); setCipher("secret") }
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        try {
            val feed = feed(deals)
            (0 until feed.adapter!!.itemCount).map { feed.findViewHolderForAdapterPosition(it) }
                .filterIsInstance<DealsAdapter.SearchOrderInfoViewHolder>().single().binding.btn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val screen = currentScreen(activity) as FrgOfferistaCatalogSearchOrder
            val view = screen.requireView()
            fun orders() = rows(view.findViewById(R.id.rv)).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

            view.findViewById<EditText>(R.id.edt).setText("Kaffee")
            view.findViewById<View>(R.id.ib_ok).performClick()
            awaitMain { orders().contains("Kaffee") }

            rows(view.findViewById(R.id.rv)).first { it.findViewById<TextView>(R.id.tv_name).text.toString() == "Kaffee" }
                .findViewById<View>(R.id.ib_delete).performClick()
            awaitMain { !orders().contains("Kaffee") }
            // The snackbar's undo brings the order back.
            awaitMain { view.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
            view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            awaitMain { orders().contains("Kaffee") }
        } finally {
            AppSettings.getInstance(context).apply { setEmail(""); setCipher("") }
        }
    }

    @Test
    fun aBrochurePushOpensItsBrochures() = withTheAppServer {
        val context = RuntimeEnvironment.getApplication()
        server.pointAppHere()
        Robolectric.buildService(ServiceFirebaseMessaging::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply {
                putString("type", "new_catalog_drop"); putString("offerIds", "1, 2"); putString("uuid", "push-1")
            }))
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == "notification-channel-catalogs" }
        // Tapping the notification opens the main screen at the brochures of the push.
        val controller = Robolectric.buildActivity(ActMain::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        try {
            val screen = currentScreen(controller.get()) as FrgOfferistaCatalogNotification
            val view = screen.requireView()
            val store = view.findViewById<TextView>(R.id.tv_store_name)
            val pager = view.findViewById<ViewPager2>(R.id.view_pager2)
            awaitMain { store.text.toString() == "Markt" && pager.adapter?.itemCount == 2 }
            view.findViewById<View>(R.id.btn_next).performClick()
            awaitMain { store.text.toString() == "Baumarkt" }
            // The server counted the opened push; its first bucket is the user's achievement.
            awaitMain {
                AchievementController(SingletonApp.getInstance().getUserName(), context).apply { initialize() }
                    .getAchievements().any { it.name == "openNotification1_3" && it.count == 1 }
            }
        } finally {
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun setASavingsTargetAndAddSavings() = onTheDealsTab { _, deals ->
        val feed = feed(deals)
        val card = (0 until feed.adapter!!.itemCount).map { feed.findViewHolderForAdapterPosition(it) }
            .filterIsInstance<DealsAdapter.SavingsTargetViewHolder>().single().binding
        fun stored() = SavingsTargetRepository(deals.mDocumentChannel, deals.requireContext())
            .apply { initCouchHelper() }.getSavingsTarget()?.let { listOf(it.name, it.amountRequired, it.amountSaved) }
        // Typed field by field; each is saved once the typing has paused.
        fun type(field: EditText, text: String) {
            field.requestFocus()
            field.setText(text)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        type(card.edtTargetName, "Fahrrad")
        type(card.edtRequiredAmount, "500")
        type(card.edtSavedAmount, "120")
        awaitMain { stored() == listOf("Fahrrad", 500L, 120L) }
        // More savings: the saved amount grows, the target stays.
        type(card.edtSavedAmount, "200")
        awaitMain { stored() == listOf("Fahrrad", 500L, 200L) }
    }

    @Test
    fun aSavedAmountChangedAndTakenBackBeforeItIsSavedStays() = onTheDealsTab { _, deals ->
        val field = cards(deals).filterIsInstance<DealsAdapter.SavingsTargetViewHolder>().single().binding.edtSavedAmount
        fun stored() = SavingsTargetRepository(deals.mDocumentChannel, deals.requireContext())
            .apply { initCouchHelper() }.getSavingsTarget()?.amountSaved
        field.requestFocus()
        field.setText("120")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        awaitMain { stored() == 120L }
        // Typed over, then set back within the pause that saves it.
        field.setText("300")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        field.setText("120")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(120L, stored())
    }

    /** The feed's cards, each as it is drawn. */
    private fun cards(deals: FrgDeals): List<RecyclerView.ViewHolder?> =
        feed(deals).let { feed -> (0 until feed.adapter!!.itemCount).map { feed.findViewHolderForAdapterPosition(it) } }

    /** The item of a brochure row at [position], as it is drawn. */
    private fun rowItem(row: RecyclerView, position: Int): View {
        val adapter = row.adapter!!
        return adapter.createViewHolder(row, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    /** Opens the first brochure of the feed's "this week's hits" row, then goes back; gives the feed shown again. */
    private fun openTheFirstHitAndComeBack(activity: ActMain, deals: FrgDeals): FrgDeals {
        awaitMain { thisWeeksHits(deals) == listOf("Markt", "Baumarkt") }
        val row = cards(deals).filterIsInstance<DealsAdapter.ThisWeeksHitsViewHolder>().single().binding.rv
        rowItem(row, 0).findViewById<View>(R.id.card_view).performClick()
        awaitMain { currentScreen(activity) is FrgOfferistaCatalog }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitMain { currentScreen(activity) is FrgDeals }
        return currentScreen(activity) as FrgDeals
    }

    @Test
    fun aBrochureOpenedFromTheFeedShowsOnTheAchievementsCard() = onTheDealsTab { activity, deals ->
        // Back on the feed, its achievements card shows the opened brochure's mascot in colour.
        val feed = openTheFirstHitAndComeBack(activity, deals)
        fun mascot() = cards(feed).filterIsInstance<DealsAdapter.AchievementViewHolder>().single().binding.ivMascotOpenCatalog
        awaitMain { mascot().drawable?.let { shadowOf(it).createdFromResId } == R.drawable.mascot_open_catalog }
        // Tapped, the unlocked achievement plays its mascot.
        mascot().performClick()
        awaitMain { feed.binding.layoutMascot.visibility == View.VISIBLE }
    }

    @Test
    fun aStoreMadeAFavouriteInTheFeedGetsAFavouritesRowAndCounts() = onTheDealsTab { _, deals ->
        awaitMain { thisWeeksHits(deals) == listOf("Markt", "Baumarkt") }
        val context = RuntimeEnvironment.getApplication()
        fun favouritesMade() = AchievementController(SingletonApp.getInstance().getUserName(), context).apply { initialize() }
            .getAchievements().firstOrNull { it.name == "favoriteStore" }?.count ?: 0
        val before = favouritesMade()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppSettings.getInstance(context).setBoolean("isUsingSync", true)
        try {
            val row = cards(deals).filterIsInstance<DealsAdapter.ThisWeeksHitsViewHolder>().single().binding.rv
            rowItem(row, 0).findViewById<View>(R.id.linear_layout_favorite).performClick()
            // The favourites row holds the store's brochures.
            fun favourites() = cards(deals).filterIsInstance<DealsAdapter.MyFavoritesViewHolder>().singleOrNull()?.binding?.rv
                ?.let { rv -> (0 until rv.adapter!!.itemCount).map { rowItem(rv, it).findViewById<TextView>(R.id.tv_store_name)?.text?.toString() } }
            awaitMain { favourites() == listOf("Markt") }
            // It counts towards the favourite-store achievement.
            assertEquals(before + 1, favouritesMade())
        } finally {
            AppSettings.getInstance(context).setBoolean("isUsingSync", false)
            OfferistaFavoriteController(SingletonApp.getInstance().getDeviceSignature(), context).apply { initialize() }.removeFavorite(42)
        }
    }

    @Test
    fun aBrochureWithoutAStoreIsNoFavourite() {
        Files.writeString(brochures, """[{"id":5,"title":"Angebote","validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z"}]""")
        onTheDealsTab { _, deals ->
            awaitMain { thisWeeksHits(deals) == listOf("") }
            // Its favourite area does nothing, as there is no store to keep, and the row stays.
            val row = cards(deals).filterIsInstance<DealsAdapter.ThisWeeksHitsViewHolder>().single().binding.rv
            rowItem(row, 0).findViewById<View>(R.id.linear_layout_favorite).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(""), thisWeeksHits(deals))
        }
    }

    @Test
    fun anIndustryTileShowsThatIndustrysBrochures() {
        Files.writeString(brochures, """[
          {"id":1,"title":"Frische Milch","industryId":3,"company":{"id":42,"title":"Markt"},"validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z"},
          {"id":2,"title":"Reifen","industryId":15,"company":{"id":43,"title":"Autohaus"},"validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z"}]""")
        onTheDealsTab { activity, deals ->
            cards(deals).filterIsInstance<DealsAdapter.IndustryViewHolder>().single().binding.cardAutomobile.performClick()
            fun rows() = rows((currentScreen(activity) as? FrgOfferistaCatalogShowAll)?.view?.findViewById(R.id.rv))
            awaitMain { rows().map { it.findViewById<TextView>(R.id.tv_store_name)?.text?.toString() } == listOf("Autohaus") }
        }
    }

    @Test
    fun theViewerOpenedFromTheFeedGoesToTheNextAndThePreviousBrochure() {
        Files.writeString(brochures, """[
          {"id":1,"title":"Frische Milch","company":{"id":42,"title":"Markt"},"validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z",
           "pageResult":{"total":1,"pages":[{"number":1,"image":{"url":"img","id":"p1","width":1200,"height":1800}}]}},
          {"id":2,"title":"Werkzeug","company":{"id":43,"title":"Baumarkt"},"validFrom":"2026-12-14T00:00:00Z","validTo":"2099-12-31T23:59:59Z",
           "pageResult":{"total":1,"pages":[{"number":1,"image":{"url":"img","id":"p2","width":1200,"height":1800}}]}}]""")
        onTheDealsTab { activity, deals ->
            awaitMain { thisWeeksHits(deals) == listOf("Markt", "Baumarkt") }
            val row = cards(deals).filterIsInstance<DealsAdapter.ThisWeeksHitsViewHolder>().single().binding.rv
            rowItem(row, 0).findViewById<View>(R.id.card_view).performClick()
            awaitMain { currentScreen(activity) is FrgOfferistaCatalog }
            val view = currentScreen(activity)!!.requireView()
            val store = view.findViewById<TextView>(R.id.tv_store_name)
            awaitMain { store.text.toString() == "Markt" }
            // The next of this week's hits ...
            view.findViewById<View>(R.id.btn_next).performClick()
            awaitMain { store.text.toString() == "Baumarkt" }
            // ... and, from the page before the first, the previous one.
            val pages = view.findViewById<ViewPager2>(R.id.view_pager2).apply { setCurrentItem(0, false) }.getChildAt(0) as RecyclerView
            awaitMain { pages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.btn_previous) != null }
            pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_previous).performClick()
            awaitMain { store.text.toString() == "Markt" }
        }
    }

    @Test
    fun theUserForumCardLeadsToTheForum() = onTheDealsTab { activity, deals ->
        cards(deals).filterIsInstance<DealsAdapter.UserForumViewHolder>().single().binding.card.performClick()
        awaitMain { currentScreen(activity) is FrgUserForum }
        currentScreen(activity)!!.requireView().findViewById<View>(R.id.button).performClick()
        assertEquals("https://forum.example/feedback", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun searchTheOffersFromTheDealsTab() = onTheDealsTab { activity, deals ->
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        cards(deals).filterIsInstance<DealsAdapter.SearchViewHolder>().single().binding.textInputEditText.requestFocus()
        awaitMain { currentScreen(activity) is FrgOfferistaCatalogSearch }
        val view = currentScreen(activity)!!.requireView()
        view.findViewById<EditText>(R.id.text_input_edit_text).setText("milch")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The header, then the brochure that matches.
        awaitMain { rows(view.findViewById(R.id.rv)).mapNotNull { it.findViewById<TextView>(R.id.tv_store_name)?.text?.toString() } == listOf("Markt") }
        // The header drawn anew (a new holder, as after recycling) keeps its search hint.
        fun hint(header: View) = header.findViewById<TextView>(R.id.tv_input_field_info).text.toString()
        assertEquals(hint(rows(view.findViewById(R.id.rv))[0]), hint(rowItem(view.findViewById(R.id.rv), 0)))
    }

    @Test
    fun aCashbackReloadThatFailsTakesTheShownRowsAway() = onTheCashbackDeal("""{"id":"d3","productName":"Tee","tagline":"1 Euro zurück",
        "discount":"1 €","endDate":"2099-12-31T23:59:59","noRedeemable":"1x"}""") { activity, _ ->
        val rows = activity.findViewById<RecyclerView>(R.id.rv)
        // The server answers the next load with an error: its deals file no longer reads.
        Files.writeString(Paths.get(System.getProperty("cashback.deals.file")), "[")
        (rows.adapter as CashbackDealsAdapter).loadDeals()
        awaitMain { rows.adapter!!.itemCount == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, rows.childCount)
    }

    @Test
    fun theCashbackCardOpensTheCashbackDeals() = onTheDealsTab { activity, deals ->
        cards(deals).filterIsInstance<DealsAdapter.CashbackCardViewHolder>().single().itemView.findViewById<View>(R.id.card_view).performClick()
        assertEquals(ActCashbackDeals::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCashbackDealShowsItsDetail() = onTheCashbackDeal("""{"id":"d2","productName":"Kaffee","tagline":"2 Euro zurück","discount":"2 €",
        "description":"<b>Beim Kauf</b> einer Packung","endDate":"2099-12-31T23:59:59","noRedeemable":"1x"}""") { activity, row ->
        row.findViewById<View>(R.id.card_view).performClick()
        fun description() = activity.supportFragmentManager.fragments.filterIsInstance<CashbackDealDetailFragment>()
            .singleOrNull()?.view?.findViewById<TextView>(R.id.tv_description)?.text?.toString()
        awaitMain { description() == "Beim Kauf einer Packung" }
    }

    @Test
    fun theLatestRowShowsTheBrochuresOfThePastWeek() {
        val recently = java.time.Instant.now().minus(Duration.ofDays(2)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
        Files.writeString(brochures, """[
          {"id":1,"title":"Frische Milch","company":{"id":42,"title":"Markt"},"validFrom":"$recently","validTo":"2099-12-31T23:59:59Z"},
          {"id":2,"title":"Werkzeug","company":{"id":43,"title":"Baumarkt"},"validFrom":"2020-01-06T00:00:00Z","validTo":"2099-12-31T23:59:59Z"}]""")
        onTheDealsTab { _, deals ->
            fun latest() = cards(deals).filterIsInstance<DealsAdapter.LatestViewHolder>().singleOrNull()?.binding?.rv
                ?.let { rv -> (0 until rv.adapter!!.itemCount).map { rowItem(rv, it).findViewById<TextView>(R.id.tv_store_name)?.text?.toString() } }
            awaitMain { latest() == listOf("Markt") }
        }
    }

    /** The device's geocoder places every position in Austria. */
    @Implements(Geocoder::class)
    class GeocoderInAustria {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) = addressIn("AT", latitude, longitude)
    }

    @Test
    @Config(shadows = [GeocoderInAustria::class])
    fun outsideGermanyTheFeedKeepsOnlyTheLocationPromptAndTheWeather() = onTheDealsTab { _, deals ->
        // The weather card, loading or (no forecast given) in its error state.
        awaitMain {
            cards(deals).let { it.size == 2 && it[0] is DealsAdapter.LocationPermissionViewHolder
                && (it[1] is DealsAdapter.WeatherLoadingViewHolder || it[1] is DealsAdapter.WeatherErrorViewHolder) }
        }
    }

    @Test
    fun theTopUsageCardRanksTheBrochuresTheUserOpened() = withTheAppServer {
        val context = RuntimeEnvironment.getApplication()
        try {
            onTheDealsTab { activity, deals ->
                AppSettings.getInstance(context).setBoolean("isUsingSync", true)
                val feed = openTheFirstHitAndComeBack(activity, deals)
                // Pulled to refresh, the card shows the user's rank for the brochures opened.
                fun openedCatalogs(): String? {
                    pullToRefresh(feed)
                    // The pull puts the card back in its loading state; this pull's answer replaces it.
                    awaitMain { cards(feed).none { it is DealsAdapter.TopUsageLoadingViewHolder } }
                    return cards(feed).filterIsInstance<DealsAdapter.TopUsageViewHolder>().singleOrNull()
                        ?.binding?.topUsageOpenedCatalogsText?.text?.toString()
                }
                awaitMain { openedCatalogs() == context.getString(R.string.top_usage_top50) }
            }
        } finally {
            AppSettings.getInstance(context).setBoolean("isUsingSync", false)
        }
    }

    @Test
    fun theTipCardShowsTheTipGivenToTheServerAndOpensItsLink() = withTheServerGiven("tip.of.the.week.file",
        """{"de":{"text":"<b>Preise vergleichen</b>","url":"https://tips.example/vergleichen"}}""") {
        onTheDealsTab { activity, deals ->
            fun tip() = cards(deals).filterIsInstance<DealsAdapter.TipViewHolder>().singleOrNull()?.binding
            awaitMain { tip()?.tvTipDescription?.text?.toString() == "Preise vergleichen" }
            tip()!!.btn.performClick()
            assertEquals("https://tips.example/vergleichen", shadowOf(activity).nextStartedActivity.dataString)
        }
    }

    @Test
    fun theWeatherCardShowsTheForecastNearTheUserInEitherUnit() = withTheServerGiven("weather.forecasts.file", """[
          {"lat":53.55,"lon":9.99,"temp":3.0,"icon":"","totalPrecipitation":4.0,"partner":"openweather"},
          {"lat":50.98,"lon":11.23,"temp":18.5,"icon":"","totalPrecipitation":0.5,"partner":"openweather"}]""") {
        try {
            onTheDealsTab { _, deals ->
                fun weather() = cards(deals).filterIsInstance<DealsAdapter.WeatherViewHolder>().singleOrNull()?.binding
                awaitMain { weather()?.currentTemperature?.text?.toString() == "18,5 °C" }
                // It names the place that the geocoder gives for the location.
                awaitMain { weather()?.location?.text?.toString() == "Erfurt" }
                weather()!!.fahrenheit.performClick()
                awaitMain { weather()?.currentTemperature?.text?.toString() == "65,3 °F" }
            }
        } finally {
            AppSettings.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isCelsiusWeatherForecastCard", true)
        }
    }

    @Test
    fun theCatalogStatusRequestsAnswer500WhenTheServerCannotBeReached() {
        // The status servers' addresses resolve nowhere here, as when the device is offline.
        val statuses = LinkedBlockingQueue<Int>()
        CatalogStatusChecker.getInstance()!!.requestStatus(object : UpdateStatusCallback {
            override fun onActionCompleted(status: Int) { statuses.add(status) }
        })
        UtilCatalogsEditShoppingListItemChecker.getInstance()!!.enqueueRequest(object : SyncStatusCallback {
            override fun onFileSystemModified(status: Int) { statuses.add(status) }
        })
        ShoppingListItemChecker2.getInstance()!!.enqueueStatusCheck(object : SyncStatusCallback {
            override fun onFileSystemModified(status: Int) { statuses.add(status) }
        })
        assertEquals(listOf(500, 500, 500), List(3) { statuses.poll(10, TimeUnit.SECONDS) })
    }
}

/** What a device's geocoder answers for a position in the country [countryCode]: one address at that position, in Erfurt. */
private fun addressIn(countryCode: String, latitude: Double, longitude: Double): List<Address> =
    listOf(Address(Locale.GERMANY).apply { this.countryCode = countryCode; subAdminArea = "Erfurt"; setLatitude(latitude); setLongitude(longitude) })
