/*
 * Shows the user's shopping lists and groups in a RecyclerView, adding an optional catalog entry
 * and an optional VeldaRix ad entry on top. ShoppingListOverviewController pushes data through the
 * ShoppingListsView callback; on the main thread the adapter is created on first use and
 * updateShoppingLists keeps a raw copy in shoppingLists, builds the display list, filters hidden
 * lists and diffs it into the adapter. Catalog state from the shared overview view model and ad
 * broadcasts both redraw from that raw copy, so documentChannel and the controller must be set up
 * before any of them arrive. Each onResume decides, off the main thread, which single overview
 * message document to write. Leaving a group links onExitGroup, a replication listener, a token
 * fetch and the exit request through shared fields.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.CalendarContract
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.TelvoNia.Einkaufen5.BuildConfig
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModelFactory
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.controller.overview.OverviewViewModelFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListPrinter
import com.TelvoNia.Einkaufen5.controller.overview.AdEligibilityReason
import com.TelvoNia.Einkaufen5.controller.overview.ViewModelOverviewShoppingList
import com.TelvoNia.Einkaufen5.controller.overview.adapter.AdapterOverviewShoppingList
import com.TelvoNia.Einkaufen5.controller.overview.adapter.ShoppingListDiffCallback
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthCalls
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsVeldaRix
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalog
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalogLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewOffer
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerRequest
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerResponseToDevice
import com.TelvoNia.Einkaufen5.model.webCalls.DsInformGroupMembersHandlerRequest
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.DateChecker
import com.TelvoNia.Einkaufen5.util.JsonParser
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.ObjectEncoder
import com.TelvoNia.Einkaufen5.util.UtilServerMaintenanceHeadsUpMessageStatusChecker
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceStatusChecker2
import com.TelvoNia.Einkaufen5.util.SubscriptionOfferUtil
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.PurchaseStatus
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.TelvoNia.Einkaufen5.view.settings.dialogs.ProgressDialogFragment
import com.veldarix.android.sdk.core.atl.AddToListContent
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.ListenerToken
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix

import callbacks.AuthCallback
import callbacks.DismissCallback
import callbacks.DoneCallback
import callbacks.OverviewCallback
import callbacks.OverviewShoppingListAdapterCallback
import callbacks.ShoppingListsView

import app.dialog4.DialogChooseShoppingList

import app.binding.OverviewShoppingListBinding

import app.dialog3.DialogHelper

import extensions.currentUtcDateTime

import group.GroupRepository

import shopping.list.messages.ShoppingListMessageController

import owndocument.CouchbaseOwnDocument

import app.userprofile.CouchbaseProfiles

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.IOException
import java.time.LocalDate

import kotlin.random.Random

/**
 * The arguments must contain a "documentChannel" string; readDocumentChannelArgument force-unwraps
 * it, and most methods use documentChannel or the controller built from it.
 */
class ShoppingListScreen: Fragment() {


    //////////////////////////////////
    ////// CLASS ATTRIBUTES //////////
    private val viewModelFactory: ViewModelProvider.Factory by lazy {
        // Pass the *Application* to the factory, not the Activity/Context
        OverviewViewModelFactory(requireActivity().application)
    }

    /**
     * Scoped to the activity, so the catalog LiveData outlives this fragment's view; a recreated
     * view observes it again and the adapter setup replays its current value.
     */
    private val overviewViewModel: ViewModelOverviewShoppingList by activityViewModels { viewModelFactory }

    /**
     * Main-looper handler that owns restartRunnable, so restartAppNow can re-post the same
     * runnable when closing the database fails.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so it is shared with other
     * fragments of the activity; reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vmDeals: DealsViewModel
    /**
     * Supplies coordinates, the location strategy and the Germany check used by
     * fetchSundayCatalogs and trackSundayCatalog.
     */
    private lateinit var vmLocation: LocationViewModel


    /**
     * A single runnable instance, so the first post from showRestartPrompt and every retry from
     * restartAppNow schedule the same work.
     */
    private val restartRunnable = Runnable {
        restartAppNow()
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only fires while a view
     * exists; onGpsPermissionGranted still checks isAdded before fetching catalogs.
     */
    private var gpsPermissionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch {
                onGpsPermissionGranted()
            }
        }
    }

    // BroadcastReceiver to receive Event to show Ads
    private val veldaRixReceiver = object : BroadcastReceiver() {
        // Lives as long as the receiver object and is never reset, so the retry budget is shared
        // by every broadcast this fragment instance receives.
        private var attempts = 0

        // Waits (at most 10 times, 50 ms each) until the adapter exists
        private fun addVeldaRixAdWhenReady() {
            // Trace: calls with attempts 0 through 10 find no adapter, increment and re-post; the
            // call that sees 11 returns, so at most 11 delayed retries of 50 ms each, about 550
            // ms, occur in total.
            if (attempts > 10)
                return
            // The adapter is created lazily on the first onShoppingListsChanged and cleared in
            // onDestroyView, so a broadcast can arrive before it exists or after the view is gone.
            if (adapter == null) {
                attempts++
                Handler(Looper.getMainLooper()).postDelayed({
                    addVeldaRixAdWhenReady()
                }, 50L)
                return
            }
            // The redraw touches the adapter and RecyclerView, so it is run on the UI thread
            // regardless of where the retry chain is currently executing.
            requireActivity().runOnUiThread {
                try {
                    // If the controller's data already holds a DsVeldaRix entry, no redraw is
                    // done, avoiding a needless diff pass.
                    for (list in ctrOverviewShoppingList.shoppingListsData) {
                        if (list is DsVeldaRix)
                            return@runOnUiThread
                    }
                    FirebaseCrashlytics.getInstance()
                        .log("FrgOverviewShoppingList#onReceive added VeldaRix ad")
                    // Redraws from the last raw data. buildDisplayList decides, through
                    // shouldShowVeldaRix, whether the ad entry is actually inserted.
                    updateShoppingLists(shoppingLists)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }

        // Stays registered until onDestroy, after the view has been destroyed, so broadcasts in
        // that window find no adapter and go through the bounded retry loop.
        override fun onReceive(context: Context, intent: Intent) {
            // A detached fragment has no activity, and requireActivity in addVeldaRixAdWhenReady
            // would throw.
            if (activity == null) {
                return
            }
            addVeldaRixAdWhenReady()
        }
    }

    // Class attributes
    private var _binding: OverviewShoppingListBinding? = null // Is initialised in onCreateView
    /**
     * Holds the data without catalog or ad entries; catalog state changes and ad broadcasts pass
     * it back into updateShoppingLists to rebuild the display list without new controller data.
     */
    private var shoppingLists: List<DsOverviewShoppingList> = ArrayList() // Saved independent from display list
    /**
     * Removed when the group document's push is seen or when the replicator reports an error.
     */
    private var replicationListener: ListenerToken? = null
    /**
     * Set only when the own document exists; removed and cleared in onDestroyView.
     */
    private var ownDocumentListener: ListenerToken? = null
    /**
     * Captured before navigating away and in onPause, restored by the next onShoppingListsChanged
     * and then cleared, so only the first data update after returning moves the scroll position.
     */
    private var savedRecyclerState: Parcelable? = null // For saving scroll position
    /**
     * Null until the first controller callback and again after onDestroyView; the catalog
     * observer, the ad receiver and the own-document listener all check it before use.
     */
    private var adapter: AdapterOverviewShoppingList? = null
    /**
     * Timestamp in milliseconds of the last accepted ad click, used to drop repeated clicks within
     * 100 ms.
     */
    private var lastAdClickTime = 0L
    /**
     * Assigned by careAboutOverviewMessages and read in onResume to record today's date; it keeps
     * its previous value when that method returns before the assignment.
     */
    private var overviewMessageShown = false
    /**
     * Valid only between onCreateView and onDestroyView; posted work checks _binding first because
     * this getter throws outside that window.
     */
    private val binding get() = _binding!!
    /**
     * The user's channel id; it scopes the controller and own document, is passed in navigation
     * bundles, and is compared in hashed form with group members.
     */
    private lateinit var documentChannel: String
    /**
     * Built once by setupController; the isInitialized guard keeps the same instance when the view
     * is recreated.
     */
    private lateinit var ctrOverviewShoppingList: ShoppingListOverviewController
    /**
     * Created in onExitGroup with an empty token, given the ID token in fetchTokenAndInform, and
     * encoded by sendExitGroupRequest.
     */
    private lateinit var dsExitGroupHandlerRequest: DsExitGroupHandlerRequest
    /**
     * Shown in onExitGroup; every outcome of the exit flow (replicator error, encoding failure,
     * network failure, bad response, success) dismisses it.
     */
    private lateinit var progressDialog: ProgressDialogFragment
    /**
     * Passed to the adapter at construction and updated by the adapter callback, so a recreated
     * adapter starts with the last reported URL.
     */
    private var pendingUrl: String? = null
    /**
     * Null, a DsOverviewCatalogLoading placeholder or a DsOverviewCatalog; buildDisplayList
     * inserts a clone of it at the top of the display list.
     */
    private var sundayCatalogItem: DsOverviewShoppingList? = null

    companion object {
        private const val INDICATOR_COLOR_KEY = "indicator_color"
        private const val DIVIDER_COLOR_KEY = "divider_color"

        /**
         * Stores the two colour ints under the companion keys in the fragment's arguments bundle.
         */
        fun newInstance(indicatorColor: Int, dividerColor: Int): ShoppingListScreen {
            val args = Bundle()
            args.putInt(INDICATOR_COLOR_KEY, indicatorColor)
            args.putInt(DIVIDER_COLOR_KEY, dividerColor)

            val fragment = ShoppingListScreen()
            fragment.arguments = args
            return fragment
        }
    }


    //////////////////////////////////
    ////// ANDROID METHODS //////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        _binding = OverviewShoppingListBinding.inflate(inflater, container, false)

        // Both view models come from the activity's ViewModelProvider, so the same instances are
        // returned every time the view is recreated.
        val dealsViewModelFactory = DealsViewModelFactory(SingletonApp.instance)
        vmDeals = ViewModelProvider(requireActivity(), dealsViewModelFactory)
            .get(DealsViewModel::class.java)
        vmDeals.setLocale(SingletonApp.instance.getUserId())
        vmLocation = ViewModelProvider(
            requireActivity()
        ).get(LocationViewModel::class.java)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad receiver is only unregistered here, not with the view, which is why
        // addVeldaRixAdWhenReady tolerates a missing adapter.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(veldaRixReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping the controller first keeps new data callbacks from being posted while the
        // adapter and binding are torn down; callbacks already posted see a null _binding and
        // return.
        ctrOverviewShoppingList.stopReceiving()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(gpsPermissionReceiver)
        ownDocumentListener?.remove()
        ownDocumentListener = null
        // Detaching the adapter from the RecyclerView drops the view's reference to it before both
        // are released.
        _binding?.shoppingListsRecycler?.adapter = null
        adapter = null
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The scroll position is saved before receiving stops, and onResume starts receiving again
        // so fresh data restores it.
        saveRecyclerState()
        ctrOverviewShoppingList.stopReceiving()
    }

    override fun onResume() {
        super.onResume()
        // onResume can run while the fragment is not attached; everything below needs the
        // activity.
        if (!isAdded)
            return

        NavigationBarAnimator.showNavigationDelayed(requireActivity())

        // Runs before the overview messages are evaluated, so the theme preference is already
        // reverted when the message checks read it.
        applyChristmasThemeRevert()

        ctrOverviewShoppingList.startReceiving()

        // The message checks run on Dispatchers.IO; the finally block runs back on the lifecycle
        // scope's thread and records today's date when a message was shown.
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    careAboutOverviewMessages()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            } finally {
                // The fragment may have detached while the IO work ran, so the context is checked
                // before requireContext.
                if (context != null && overviewMessageShown) {
                    AppPreferences.getInstance(requireContext()).setString(
                        "last_overview_message_shown_date",
                        LocalDate.now().toString()
                    )
                }
            }
        }
    }

    /**
     * Shows at most one of the overview messages.
     */
    private suspend fun careAboutOverviewMessages() {
        // Order matters: a maintenance message stops everything, then the heads-up message, then
        // the subscription offer; only after that does the once-per-day limit apply to the
        // remaining messages.
        if (careAboutServerMaintenanceStatus())
            return
        if (careAboutServerMaintenanceHeadsUpMessage())
            return
        // inflateThreeMonthSubscriptionOfferView only launches a coroutine that posts the view
        // work to the main looper, so calling it from the IO context does not touch views off the
        // main thread.
        if (careAboutThreeMonthSubscriptionOfferView()) {
            inflateThreeMonthSubscriptionOfferView()
            return
        }
        if (wasOverviewMessageShownToday())
            return

        // The || chain stops at the first check that returns true. For example, if the
        // enable-theme message is created, the later checks, including their deletion of stale
        // message documents, do not run on this pass.
        overviewMessageShown = careAboutEnableChristmasThemeMessage()
                || careAboutHappyNewYearMessage()
                || careAboutDisableChristmasThemeMessageA()
                || careAboutDisableChristmasThemeMessageB()
                || careAboutBackupUploadMessage()
                || careAboutWeeklyReminderMessage()

        if (!overviewMessageShown)
            // The group header tip is only offered on passes where none of the daily messages was
            // shown.
            showLongClickGroupHeaderTip()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // documentChannel must be read before the controller and the own-document observer are
        // created, because both use it and it is lateinit.
        readDocumentChannelArgument()
        initController()

        observeOwnDocument()

        setupSwipeRefresh(view)

        // Receivers are registered after the controller exists, since the ad receiver reads the
        // controller's data.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(veldaRixReceiver, IntentFilter("veldarix-has-ads"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            gpsPermissionReceiver,
            IntentFilter("gps-permission-granted-shopping-list")
        )

        // Observation starts last; events that arrive before the adapter exists are ignored and
        // replayed by setupShoppingListAdapter.
        observeCatalogState()
    }


    /**
     * Uses binding, so it must be called while the view exists; the layout manager's own state
     * object holds the scroll position.
     */
    private fun saveRecyclerState() {
        if (binding.shoppingListsRecycler.layoutManager != null) {
            val layoutManager = binding.shoppingListsRecycler.layoutManager!!
            savedRecyclerState = layoutManager.onSaveInstanceState()
        }
    }

    private fun applyChristmasThemeRevert() {
        if (context == null)
            return

        // When the current theme contains "CHRISTMAS" and DateChecker reports today is no longer
        // before its cut-off, the theme stored before the switch is restored, "DEFAULT" when none
        // was stored. Only the preference is written here; no recreate happens.
        if (AppPreferences.getInstance(requireContext()).getTheme().contains("CHRISTMAS") && !DateChecker().isTodayBefore(2026, 1, 31)) {
            val previousTheme = AppPreferences.getInstance(requireContext())
                .getString("active_theme_before_christmas_2025", "DEFAULT")
            AppPreferences.getInstance(requireContext()).setString("theme", previousTheme)
        }
    }

    //////////////////////////////////
    ////// METHODS /////////////////
    /**
     * Refreshes the adapter whenever the own document changes.
     */
    private fun observeOwnDocument() {
        // When the own document does not exist, no listener is added and group rows are not
        // refreshed from document changes.
        val ownDocument = CouchbaseOwnDocument(documentChannel, requireContext())
        ownDocument.initCouchHelper()
        val document = ownDocument.getDocument()
        if (document != null) {
            ownDocumentListener = CouchbaseManager.getInstance(requireContext()).database.defaultCollection.addDocumentChangeListener(document.id) {
                if (adapter != null) {
                    // The change callback may run off the main thread, so the adapter is touched
                    // only from a posted main-looper task that re-reads adapter.
                    Handler(Looper.getMainLooper()).post {
                        adapter?.refreshGroupRows()
                    }
                }
            }
        }
    }

    /**
     * Waits until the group document has been pushed and then sends the exit group request.
     * Shows an error if the replicator reports one.
     *
     * @param document The document of the group being left.
     */
    private fun observeReplication(document: Document) {
        // The callback compares each entry against the group document's id and calls
        // sendExitGroupRequest on a match. This relies on onExitGroup having set the request and
        // the progress dialog first.
        val replicator = CouchbaseManager.getInstance(requireContext()).replicator

        // Each replication event is checked twice: a push containing the group document's id
        // removes the listener and sends the exit request, and any replicator error removes it,
        // closes the progress dialog and shows a failure dialog. Without a replicator no listener
        // is added.
        replicationListener = replicator?.addDocumentReplicationListener { replication ->
            if (replication.isPush) {
                for (replicatedDocument in replication.documents) {
                    if (replicatedDocument.id == document.id) {
                        replicationListener?.remove()
                        sendExitGroupRequest()
                    }
                }
            }

            if (replication.replicator.status.error != null) {
                replicationListener?.remove()
                progressDialog.dismiss()
                DialogHelper.showActionFailedDialog(requireActivity(), "KUdvSxnr")
            }
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise a location-based catalog fetch is
     * started without forcing it.
     */
    private fun onGpsPermissionGranted() {
        if (!isAdded || activity == null) return
        fetchSundayCatalogs()
    }

    /**
     * Informs the other group members.
     *
     * @param group
     */
    private fun informGroupMembers(fireBaseJwt: String, group: DsGroup) {
        try {
            // A HashSet, so a member hash listed twice is informed once. Example: members with
            // hashes of self, B and C give {B, C}; a group where only the user remains gives an
            // empty set and no request.
            val membersToInform: MutableSet<String> = HashSet()
            for (member in group.groupMembers) {
                if (member.hashedUserId != UtilHash.hashUserId(documentChannel)) {
                    membersToInform.add(member.hashedUserId)
                }
            }

            if (membersToInform.isEmpty())
                return

            val couchbaseProfiles = CouchbaseProfiles(requireContext())
            couchbaseProfiles.init()
            // A missing profile makes the force unwrap throw, which the catch below records like
            // any other failure.
            val userProfile = couchbaseProfiles.getProfile(documentChannel)!!
            // The positional numeric arguments are passed unchanged to the request type; their
            // meaning is defined there.
            val dsInformGroupMembersHandlerRequest =
                DsInformGroupMembersHandlerRequest(
                    String.currentUtcDateTime(),
                    group.id,
                    group.name,
                    membersToInform,
                    0,
                    1,
                    0,
                    userProfile.email,
                    userProfile.name,
                    fireBaseJwt,
                    userProfile.id,
                    1
                )

            // The payload is Base64-encoded JSON of the request; a null encoding shows a failure
            // dialog instead of sending.
            val webService = ListerApiClient.getRetrofit.create(ListerWebService::class.java)
            val data = ObjectEncoder.toBase64Json(dsInformGroupMembersHandlerRequest)
            if (data == null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "WYBuU4m8")
                return
            }
            // Fire-and-forget: neither a response nor a failure changes state or UI here.
            webService.informGroupMembersAboutNewChatMessage(data).enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // The result is not needed
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // The result is not needed
                    }
                }
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Every entry is cloned, so later changes to the caller's list or to the adapter's entries do
     * not alter the stored raw data or the old snapshot used for the diff.
     */
    private fun updateShoppingLists(newListData: List<DsOverviewShoppingList>) {
        // Rohdaten speichern: tief kopieren, bevor irgendwas angehängt wird
        shoppingLists = newListData.map { it.clone() }

        // Alte Daten für DiffUtil merken
        val oldItems = ctrOverviewShoppingList.shoppingListsData.map { it.clone() }

        // Ad + LoadingCatalog nur in der Anzeigeliste berücksichtigen
        val displayItems = buildDisplayList(shoppingLists)

        // Hidden-Listen in Anzeigeliste filtern (Gruppen bleiben)
        val displayFilteredItems = filterVisibleLists(displayItems)

        // DiffUtil auf der Anzeigeliste berechnen
        val diffCallback = ShoppingListDiffCallback(oldItems, displayFilteredItems)
        // detectMoves is true, so reordered lists are reported as moves rather than as a removal
        // and an insertion, at the cost of a slower diff.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)

        // Adapter aktualisieren: zuerst die gefilterte Liste, zuletzt die erweiterte Liste
        adapter?.updateLists(
            displayFilteredItems,
            diffResult,
            displayItems
        )

    }

    // render state from view model state
    private fun renderSundayCatalogState(result: UiState<List<DsOverviewOffer>>) {
        // Each state is applied through a post on the RecyclerView, so the list is changed after
        // the current layout pass; binding is read immediately, so this needs a live view when
        // called.
        when (result) {
            is UiState.Idle -> Unit
            is UiState.Loading -> {
                binding.shoppingListsRecycler.post { showCatalogLoading() }
            }
            is UiState.Success -> {
                // An empty offer list is handled like an error: the catalog entry is removed
                // rather than kept as a placeholder.
                if (result.data.isEmpty()) {
                    binding.shoppingListsRecycler.post { showCatalogEmpty() }
                    return
                }

                // The offers are shuffled with the default Random, so each render may show another
                // offer.
                val catalog = DsOverviewCatalog(result.data.shuffled(Random).first())

                binding.shoppingListsRecycler.post { showCatalog(catalog) }

                // track impression
                viewLifecycleOwner.lifecycleScope.launch {
                    trackSundayCatalog(catalog)
                }

                AnalyticsTracker.getInstance()?.sendEvent("Sunday overview catalog", "shown")

            }
            is UiState.Error -> {
                binding.shoppingListsRecycler.post { showCatalogHidden() }
            }
            is UiState.NavigateAway -> Unit
        }
    }

    // tracking helper
    private suspend fun trackSundayCatalog(catalog: DsOverviewCatalog) {
        try {
            // Builds a DsOfferistaOffer carrying only the id and impression trackers; an id that
            // is not numeric makes toInt throw, and the catch records it. An absent location
            // strategy is passed as an empty name.
            val coordinates: Coordinates = vmLocation.getLocation()

            val offerId = catalog.offer?.id?.toInt()
            val impressionTrackers = catalog.offer?.impressionTrackers
            val offer = DsOfferistaOffer(id = offerId, impressionTrackers = impressionTrackers)

            UtilOfferistaTracker.trackClick(
                offer,
                coordinates,
                vmLocation.getLocationStrategy()?.name ?: "",
                requireContext()
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


// ================================
// State handlers
// ================================


    private fun showCatalogLoading() {
        // The placeholder goes to the top, and scrolling to position 0 keeps it in view while the
        // catalog loads.
        sundayCatalogItem = DsOverviewCatalogLoading()
        updateShoppingLists(shoppingLists)
        binding.shoppingListsRecycler.scrollToPosition(0)
    }

    /**
     * Empty results and errors both clear the entry and redraw, so the display list returns to
     * lists and, when eligible, the ad.
     */
    private fun showCatalogEmpty() {
        sundayCatalogItem = null
        updateShoppingLists(shoppingLists)
    }

    private fun showCatalog(catalog: DsOverviewCatalog) {
        // Replaces the loading placeholder with the real catalog at the top and scrolls there.
        sundayCatalogItem = catalog
        updateShoppingLists(shoppingLists)
        binding.shoppingListsRecycler.scrollToPosition(0)
    }

    private fun showCatalogHidden() {
        sundayCatalogItem = null
        updateShoppingLists(shoppingLists)
    }

    private fun observeCatalogState() {
        // States delivered before the adapter exists are skipped; setupShoppingListAdapter renders
        // the latest value right after creating the adapter, so none is lost. The !! makes a null
        // LiveData value throw.
        overviewViewModel.catalogs.observe(viewLifecycleOwner) { result ->

            if (adapter == null)
                return@observe

            renderSundayCatalogState(result!!)
        }
    }


    /**
     * The user signs in; with the ID token in the exit request, the group is removed for this user
     * and the other members are informed.
     */
    private fun fetchTokenAndInform(dsGroup: DsGroup) {
        // Sign-in, then the ID token; on success the token is written into
        // dsExitGroupHandlerRequest before removeMember and the member notification run. The
        // request itself is sent later by the replication listener set up in onExitGroup.
        val groupRepository = GroupRepository(requireContext())
        groupRepository.init()
        FirebaseAuthCalls().signInWithStoredCredentials(
            requireContext(),
            object : AuthCallback {
                override fun onSignInSuccess(result: AuthResult) {
                    // With forceRefresh false, Firebase returns the cached ID token unless it has
                    // expired.
                    result.user!!.getIdToken(false)
                        .addOnCompleteListener { getIdTokenTask ->
                            if (!getIdTokenTask.isSuccessful) {
                                getIdTokenTask.exception?.run {
                                    FirebaseCrashlytics.getInstance().recordException(this)
                                    printStackTrace()
                                }
                                // Auth callbacks can arrive after the fragment detached, so the
                                // error dialog is shown only while an activity exists.
                                if (activity != null) {
                                    DialogHelper.showErrorDialogLogged(
                                        getIdTokenTask.exception?.localizedMessage
                                            ?: "Error",
                                        requireActivity()
                                    )
                                }
                            } else {
                                getIdTokenTask.result?.token?.run {
                                    dsExitGroupHandlerRequest = dsExitGroupHandlerRequest.copy(token = this)
                                    groupRepository.removeMember(dsGroup.id, documentChannel)
                                    informGroupMembers(this, dsGroup)
                                }
                            }
                        }
                }

                override fun onSignInFailure(e: Exception) {
                    if (activity != null) {
                        DialogHelper.showErrorDialogLogged(
                            e.localizedMessage ?: "Error",
                            requireActivity()
                        )
                    }
                }

                override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {

                }
            }
        )
    }

    /**
     * Catalog, loading and ad entries are first stripped from the source, so repeated rebuilds
     * never accumulate them. The catalog is inserted at 0 and the ad afterwards at 0, so the ad
     * ends above it. Example: [L1, L2] with a catalog and the ad eligible becomes [Ad, Catalog,
     * L1, L2].
     */
    private fun buildDisplayList(source: List<DsOverviewShoppingList>): MutableList<DsOverviewShoppingList> {
        // Nur rohe Items übernehmen
        val basics = source
            .filterNot { it is DsVeldaRix }
            .filterNot { it is DsOverviewCatalogLoading }
            .filterNot { it is DsOverviewCatalog }
            .map { it.clone() }
            .toMutableList()

        // Catalog direkt ganz oben
        sundayCatalogItem?.let { catalog ->
            basics.add(0, catalog.clone())
        }

        // Ad adapted optional ganz oben
        if (shouldShowVeldaRix()) {
            // Guards against a second ad entry in the list handed to the adapter.
            if (basics.isEmpty() || !basics.any { it is DsVeldaRix }) {
                basics.add(0, DsVeldaRix())
            }
        }


        return basics
    }


    /**
     * Drops entries with isHidden equal to 1 unless they are groups, so a hidden group keeps its
     * header row. Example: [Group(hidden), L1(hidden), L2] becomes [Group, L2]; any other isHidden
     * value keeps the entry.
     */
    private fun filterVisibleLists(source: List<DsOverviewShoppingList>): List<DsOverviewShoppingList> {
        return source
            .filterNot { it.isHidden == 1 && it !is DsGroup }
            .map { it.clone() }
    }



    /**
     * The ad needs an attached context, a started app, German language, the
     * isNeverShowClearInfoAgain preference unset and more than 3 recorded app uses. Example: on
     * the third use it returns false, on the fourth true if the other checks pass.
     */
    private fun shouldShowVeldaRix(): Boolean {

        if (context == null)
            return false

        if (!SingletonApp.instance.isStarted || !LanguageChecker.isGerman())
            return false

        if (AppPreferences.getInstance(requireContext()).isNeverShowClearInfoAgain)
            return false

        if (AppPreferences.getInstance(requireContext()).getTimesAppUsed() <= 3)
            return false

        return true
    }

    /**
     * When the heads-up status is enabled, a message document is written with the status's UTC
     * time (empty when absent) and true is returned; otherwise any existing heads-up document is
     * deleted and false lets the next check run.
     */
    private suspend fun careAboutServerMaintenanceHeadsUpMessage(): Boolean {

        if (!AppPreferences.getInstance(requireContext()).isOnboardingFinished)
            return false

        val serverMaintenanceStatusChecker = UtilServerMaintenanceHeadsUpMessageStatusChecker.getInstance()
        val dsServerMaintenanceHeadsUpMessage = serverMaintenanceStatusChecker.getStatus()


        // Maybe display new one
        if (dsServerMaintenanceHeadsUpMessage.enabled) {
            ShoppingListMessageController(requireContext()).apply {
                initCouchHelper()
                create(
                    DsOverviewShoppingListMessage(
                        "serverMaintenanceHeadsUp",
                        "messageType",
                        dsServerMaintenanceHeadsUpMessage.utcDateTime ?: ""
                    )
                )
            }

            return true
        }

        if (!CouchbaseManager.getInstance(requireContext()).documentExists("serverMaintenanceHeadsUp")) {
            return false
        }

        ShoppingListMessageController(requireContext()).apply {
            initCouchHelper()
            delete("serverMaintenanceHeadsUp")
        }
        return false
    }

    /**
     * Writes the maintenance message document while the server reports maintenance and deletes it
     * once maintenance ends; the return value is the reported status, which stops all other
     * messages when true.
     */
    private suspend fun careAboutServerMaintenanceStatus(): Boolean {

        if (!AppPreferences.getInstance(requireContext()).isOnboardingFinished)
            return false

        val serverMaintenanceStatusChecker = ServerMaintenanceStatusChecker2.getInstance()
        val isInMaintenance = serverMaintenanceStatusChecker.getStatus()

        val messageController = ShoppingListMessageController(requireContext()).apply {
            initCouchHelper()
        }

        if (isInMaintenance) {
            messageController.create(
                DsOverviewShoppingListMessage(
                    "serverMaintenance",
                    "messageType"
                )
            )
        } else {
            if (CouchbaseManager.getInstance(requireContext()).documentExists("serverMaintenance")) {
                messageController.delete("serverMaintenance")
            }
        }


        return isInMaintenance
    }



    /**
     * Any active purchase, an unsupported region or no connectivity rules the offer out. Only a
     * status of exactly 230 returns true; a missing SubscriptionOfferUtil is mapped to 500, which
     * never matches.
     */
    private suspend fun careAboutThreeMonthSubscriptionOfferView(): Boolean {
        if (PurchaseStatus.hasLifetimePurchase(requireContext()))
            return false
        if (PurchaseStatus.hasYearlySubscription(requireContext()))
            return false
        if (PurchaseStatus.hasMonthlySubscription(requireContext()))
            return false
        if (PurchaseStatus.hasThreeMonthSubscription(requireContext()))
            return false
        if (!LanguageChecker.isSupportedRegion())
            return false
        if (!ConnectivityChecker.isConnected(requireContext()))
            return false
        if (context == null)
            return false

        val subscriptionOfferUtil = SubscriptionOfferUtil.getOrCreate()

        val statusCode = if (subscriptionOfferUtil == null) 500 else subscriptionOfferUtil.getStatus()

        return statusCode == 230
    }

    private fun careAboutDisableChristmasThemeMessageA(): Boolean {
        try {
            if (context != null) {
                // Needs a theme containing "CHRISTMAS", today inside DateChecker's window, and the
                // answer flag still at its default true; onDisableChristmasThemeAnswerA clears
                // that flag, so the message reappears each eligible day until answered.
                if (AppPreferences.getInstance(requireContext()).getTheme().contains("CHRISTMAS")
                    && DateChecker().isTodayBetween(2025, 12, 28, 2025, 12, 31)
                ) {
                    if (AppPreferences.getInstance(requireContext()).getBoolean("disable_christmas_theme_2025_12_28", true)) {
                        ShoppingListMessageController(requireContext()).apply {
                            initCouchHelper()
                            create(DsOverviewShoppingListMessage("disableChristmasTheme2025A", "messageType"))
                        }
                        return true
                    }
                }
            }

            // When the message is not due, a leftover message document is deleted so it disappears
            // from the list.
            if (!CouchbaseManager.getInstance(requireContext()).documentExists("disableChristmasTheme2025A"))
                return false

            ShoppingListMessageController(requireContext()).apply {
                initCouchHelper()
                delete("disableChristmasTheme2025A")
            }
            return false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return false
        }
    }

    private fun careAboutDisableChristmasThemeMessageB(): Boolean {
        try {
            if (context != null) {
                // Same rules as message A, with its own date window, its own answer flag cleared
                // by onDisableChristmasThemeAnswerB, and its own document id.
                if (AppPreferences.getInstance(requireContext()).getTheme().contains("CHRISTMAS")
                    && DateChecker().isTodayBetween(2026, 1, 17, 2026, 1, 23)
                ) {
                    if (AppPreferences.getInstance(requireContext()).getBoolean("disable_christmas_theme_2026_01_17", true)) {
                        ShoppingListMessageController(requireContext()).apply {
                            initCouchHelper()
                            create(DsOverviewShoppingListMessage("disableChristmasTheme2025B", "messageType"))
                        }
                        return true
                    }
                }
            }

            if (!CouchbaseManager.getInstance(requireContext()).documentExists("disableChristmasTheme2025B"))
                return false

            ShoppingListMessageController(requireContext()).apply {
                initCouchHelper()
                delete("disableChristmasTheme2025B")
            }
            return false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return false
        }
    }

    private fun careAboutEnableChristmasThemeMessage(): Boolean {
        try {
            // Needs the flag still true, today inside the window, more than 5 app uses and a theme
            // that is not already Christmas. Example: a user on the fifth use does not get it; on
            // the sixth with the default theme the document is written.
            if (AppPreferences.getInstance(requireContext()).getBoolean("show_enable_christmas_theme_message_2025", true)
                && DateChecker().isTodayBetween(2025, 11, 30, 2025, 12, 27)
            ) {
                if (AppPreferences.getInstance(requireContext()).getTimesAppUsed() > 5) {
                    if (!AppPreferences.getInstance(requireContext()).getTheme().contains("CHRISTMAS")) {
                        ShoppingListMessageController(requireContext()).apply {
                            initCouchHelper()
                            create(DsOverviewShoppingListMessage("enableChristmasTheme2025", "messageType"))
                        }
                        return true
                    }
                }
            }

            if (!CouchbaseManager.getInstance(requireContext()).documentExists("enableChristmasTheme2025"))
                return false

            ShoppingListMessageController(requireContext()).apply {
                initCouchHelper()
                delete("enableChristmasTheme2025")
            }
            return false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return false
        }
    }

    private fun careAboutHappyNewYearMessage(): Boolean {
        try {
            if (AppPreferences.getInstance(requireContext()).getBoolean("happy_new_year_2026", true)
                && DateChecker().isTodayBetween(2026, 1, 1, 2026, 1, 3)
            ) {
                if (AppPreferences.getInstance(requireContext()).getTimesAppUsed() > 5) {
                    // The flag is cleared as soon as the message is created, so a later run that
                    // reaches this check finds it false and deletes the document again; the
                    // once-per-day gate keeps that from happening on the same day.
                    AppPreferences.getInstance(requireContext()).setBoolean("happy_new_year_2026", false)
                    ShoppingListMessageController(requireContext()).apply {
                        initCouchHelper()
                        create(DsOverviewShoppingListMessage("happyNewYear2026", "messageType"))
                    }
                    return true
                }
            }

            if (!CouchbaseManager.getInstance(requireContext()).documentExists("happyNewYear2026"))
                return false

            ShoppingListMessageController(requireContext()).apply {
                initCouchHelper()
                delete("happyNewYear2026")
            }
            return false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return false
        }
    }

    private fun careAboutBackupUploadMessage(): Boolean {
        try {
            if (context != null) {
                // Offered only when the weekly upload is due, the app has more than 3 uses and no
                // next upload time is stored; if a time is stored, the message document is
                // deleted. When not due or with 3 or fewer uses, it returns false without touching
                // the document.
                if (AppPreferences.getInstance(requireContext()).isWeeklyBackupUploadDue()) {
                    if (AppPreferences.getInstance(requireContext()).getTimesAppUsed() > 3) {
                        if (AppPreferences.getInstance(requireContext()).getString("weekly_backup_upload_next_scheduled_time", null) == null) {
                            ShoppingListMessageController(requireContext()).apply {
                                initCouchHelper()
                                create(DsOverviewShoppingListMessage("backupUpload", "messageType"))
                            }
                            return true
                        }

                        if (!CouchbaseManager.getInstance(requireContext()).documentExists("backupUpload"))
                            return false

                        ShoppingListMessageController(requireContext()).apply {
                            initCouchHelper()
                            delete("backupUpload")
                        }
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return false
    }

    private fun careAboutWeeklyReminderMessage(): Boolean {
        try {
            if (context != null) {
                if (AppPreferences.getInstance(requireContext()).isWeeklyReminderDue()) {
                    // All three alarm fields default to -1; only when all are unset is the
                    // reminder message created. If any field holds a value, a reminder is
                    // considered configured, today's date is recorded as the last shown date and
                    // the message document is deleted.
                    val dayOfWeek = AppPreferences.getInstance(requireContext()).getInt("weekly_reminder_active_alarm_day_of_week", -1)
                    val hour = AppPreferences.getInstance(requireContext()).getInt("weekly_reminder_active_alarm_hour", -1)
                    val minute = AppPreferences.getInstance(requireContext()).getInt("weekly_reminder_active_alarm_minute", -1)

                    if (dayOfWeek == -1 && hour == -1 && minute == -1) {
                        ShoppingListMessageController(requireContext()).apply {
                            initCouchHelper()
                            create(DsOverviewShoppingListMessage("weeklyReminder", "messageType"))
                        }
                        return true
                    }

                    AppPreferences.getInstance(requireContext()).setString(
                        "weekly_reminder_last_date_message_shown",
                        LocalDate.now().toString()
                    )

                    if (!CouchbaseManager.getInstance(requireContext()).documentExists("weeklyReminder"))
                        return false

                    ShoppingListMessageController(requireContext()).apply {
                        initCouchHelper()
                        delete("weeklyReminder")
                    }
                    return false
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return false
    }

    /**
     * Compares ISO date strings; the default empty string never equals a date, so a first run
     * counts as not shown.
     */
    private fun wasOverviewMessageShownToday(): Boolean {
        val lastShownDate = AppPreferences.getInstance(requireContext())
            .getString("last_overview_message_shown_date", "")
        val today = LocalDate.now().toString()
        return lastShownDate == today
    }

    private fun inflateThreeMonthSubscriptionOfferView() {
        lifecycleScope.launch {
            showThreeMonthOffer()
        }
    }

    private fun showThreeMonthOffer() {
        // Posted to the main looper because callers may run off it; _binding is checked inside the
        // task because the view can be destroyed before it runs.
        Handler(Looper.getMainLooper()).post {
            if (_binding == null)
                return@post  // Fragment schon tot

            val viewStub = binding.root.findViewById<ViewStub>(
                R.id.frg_overview_shopping_list_three_month_subscription_offer_view_stub
            )

            // A ViewStub replaces itself in its parent when inflated, so later lookups return null
            // and the offer view is inflated at most once per view.
            if (viewStub != null) {
                val transition = AutoTransition()
                transition.interpolator = LinearInterpolator()
                TransitionManager.beginDelayedTransition(binding.root, transition)

                val inflated = viewStub.inflate() as FrameLayout
                inflated.findViewById<View>(R.id.btn_learn_more)?.setOnClickListener {
                    onLearnMoreClick()
                }
            }
        }
    }


    private fun onLearnMoreClick() {
        AnalyticsTracker.getInstance()?.sendEvent("three months sub offer", "click")

        // The scroll position is saved before navigating so it can be restored when the overview
        // reloads its data.
        saveRecyclerState()

        // Navigation nach Klick ausblenden
        NavigationBarAnimator.hideNavigation(requireActivity())

        NavHostFragment.findNavController(this)
            .navigate(R.id.action_overview_to_frg_hide_ads_three_month_offer)
    }


    /**
     * Show tip with delay.
     *
     * @param pref
     * @param stringRes
     */
    private fun showTipWithDelay(pref: String, stringRes: Int) {
        // Delays the tip by 100 ms on the main looper; showLongClickGroupHeaderTip can be reached
        // from the IO context, and this post moves the view work to the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            showTipView(stringRes, pref)
        }, 100L)
    }

    /**
     * Show tip.
     */
    private fun showTipView(stringRes: Int, pref: String) {
        // The view can be gone by the time the delayed task runs.
        if (_binding == null)
            return

        // As with the offer stub, inflating removes the stub, so at most one tip is shown per
        // view.
        val viewStub = binding.root.findViewById<ViewStub>(R.id.frg_overview_shopping_list_tip_view_stub)

        if (viewStub != null) {
            val transition = AutoTransition() // Choose a transition type
            transition.interpolator = LinearInterpolator() // Set the custom interpolator
            TransitionManager.beginDelayedTransition(binding.root, transition)
            val linearLayout = viewStub.inflate() as LinearLayout
            val textView: TextView = linearLayout.findViewById(R.id.view_tip_tv)
            textView.apply {
                setText(stringRes)
                // Enable scrolling
                movementMethod = ScrollingMovementMethod() // For long text
            }
            linearLayout.findViewById<View>(R.id.view_tip_btn)?.setOnClickListener {
                onTipDismissed(pref, linearLayout)
            }
        }
    }

    /**
     * On tip dismissed.
     *
     * @param pref
     */
    private fun onTipDismissed(pref: String, linearLayout: LinearLayout) {
        // Setting the given preference to false stops showLongClickGroupHeaderTip from offering
        // this tip again.
        AppPreferences.getInstance(requireContext()).setBoolean(pref, false)

        val transition = AutoTransition() // Choose a transition type
        transition.interpolator = LinearInterpolator() // Set the custom interpolator
        TransitionManager.beginDelayedTransition(binding.root, transition)
        // Remove the LinearLayout from the parent view
        binding.linearLayout.removeView(linearLayout)
    }

    private fun showLongClickGroupHeaderTip() {
        // Offered only while the tip preference is still true, after onboarding, and when more
        // than one group exists.
        if (AppPreferences.getInstance(requireContext()).getBoolean("tip_long_click_group_header", true)) {
            if (AppPreferences.getInstance(requireContext()).isOnboardingFinished) {
                val groupRepository = GroupRepository(requireContext())
                groupRepository.init()
                if (groupRepository.getAllGroups().size > 1) {
                    showTipWithDelay("tip_long_click_group_header", R.string.tip_long_click_group_header)
                }
            }
        }
    }

    /**
     * The database is stopped and closed before the process restart. If that throws
     * CouchbaseLiteException, the restart is retried through restartRunnable every 500 ms until
     * the close succeeds.
     */
    private fun restartAppNow() {
        // The database is stopped and closed before the process restart; if closing throws, the
        // same runnable is re-posted after 500 ms and the restart waits until a close succeeds.
        try {
            CouchbaseManager.getInstance(requireContext()).stop(requireContext())
            CouchbaseManager.getInstance(requireContext()).database.close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            mainHandler.postDelayed(restartRunnable, 500L)
            return
        }
        ProcessPhoenix.triggerRebirth(requireContext())
    }

    private fun showRestartPrompt() {
        // After onboarding, the user confirms an OK dialog, a restart notice is shown and the
        // restart is posted; before onboarding the activity is only recreated.
        if (AppPreferences.getInstance(requireContext()).isOnboardingFinished) {
            DialogHelper.showThemedOkDialog(
                R.string.restart,
                requireContext(),
                AppPreferences.getInstance(requireContext()).getTheme()!!,
                object : DoneCallback {
                    override fun onDone() {
                        val theme = AppPreferences.getInstance(requireContext()).getTheme()!!
                        DialogHelper.showThemedMessageDialog(
                            R.string.restart,
                            R.string.lister_will_be_restarted,
                            theme,
                            requireContext()
                        )
                        mainHandler.post(restartRunnable)
                    }
                }
            ).setCancelable(false)
            return
        }
        requireActivity().recreate()
    }

    /**
     * Every failure branch shows a dialog and dismisses the progress dialog. Success requires HTTP
     * 200 and a decodable body; the returned data is passed to deleteGroupDocuments before the
     * info dialog. Only IOException from reading the body is caught.
     */
    private fun sendExitGroupRequest() {
        val webService = ListerApiClient.getRetrofit.create(ListerWebService::class.java)
        val data = ObjectEncoder.toBase64Json(dsExitGroupHandlerRequest)
        if (data == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "tVtEUMDY")
            progressDialog.dismiss()
            return
        }
        webService.exitGroup(data).enqueue(object : Callback<ResponseBody> {
            // A network failure closes the progress dialog and tells the user.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (activity != null) {
                    DialogHelper.showErrorDialogLogged(t.localizedMessage ?: "Error", requireActivity())
                }
                progressDialog.dismiss()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    if (response.code() != 200) {
                        DialogHelper.showActionFailedDialog(requireActivity(), "oukWK0Um")
                        progressDialog.dismiss()
                        return
                    }
                    val responseToDevice = JsonParser.decodeToClass(
                        response.body()!!.string(),
                        DsExitGroupHandlerResponseToDevice::class.java
                    ) as DsExitGroupHandlerResponseToDevice?
                    if (responseToDevice == null) {
                        DialogHelper.showActionFailedDialog(requireActivity(), "HvfqipIr")
                        progressDialog.dismiss()
                        return
                    }
                    val groupRepository = GroupRepository(requireContext())
                    groupRepository.init()
                    groupRepository.deleteGroupDocuments(responseToDevice, requireContext())
                    DialogHelper.showInfoDialog(
                        R.string.group_exited_title,
                        R.string.group_exited_description,
                        requireActivity()
                    )
                    progressDialog.dismiss()
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    progressDialog.dismiss()
                }
            }
        })
    }


    private fun fetchSundayCatalogs(force: Boolean = false) {
        // Only ELIGIBLE starts a fetch; every listed ineligibility reason is handed back to the
        // view model via applyEligibility, and NETWORK_DISCONNECTED changes nothing, so the
        // current catalog state stays as it is.
        val status = overviewViewModel.checkEligibility()
        when (status) {
            AdEligibilityReason.ELIGIBLE -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    // The location lookup is suspending, so it runs in a coroutine tied to the
                    // view's lifecycle; force is true only for swipe-to-refresh.
                    val coordinates: Coordinates = vmLocation.getLocation()
                    val isValid = vmLocation.isPointInGermany(coordinates)

                    overviewViewModel.fetchCatalogs(coordinates, isValid, force)
                }
            }
            AdEligibilityReason.NOT_SUNDAY,
            AdEligibilityReason.APP_COUNTER_TOO_LOW,
            AdEligibilityReason.PROMO_CODE_BANNER_HIDDEN,
            AdEligibilityReason.BANNER_AD_HIDDEN_SUBSCRIPTION,
            AdEligibilityReason.BANNER_AND_CATALOGS_HIDDEN_SUBSCRIPTION,
            AdEligibilityReason.LOCALE_NOT_DE -> overviewViewModel.applyEligibility(status)
            AdEligibilityReason.NETWORK_DISCONNECTED -> Unit
        }
    }


    private fun initController() {
        setupController()
    }

    private fun setupController() {
        // The fragment instance can outlive its view, so a second onViewCreated keeps the existing
        // controller; onResume restarts its receiving.
        if (::ctrOverviewShoppingList.isInitialized)
            return

        ctrOverviewShoppingList = ShoppingListOverviewController(
            documentChannel,
            requireContext(),
            object : ShoppingListsView {
                override fun onShoppingListsChanged(newListData: List<DsOverviewShoppingList>) {
                    // Controller updates are moved to the main looper. The adapter is created on
                    // the first update; if the view is already gone it stays null and the update
                    // is dropped.
                    Handler(Looper.getMainLooper()).post {
                        setupShoppingListAdapter()
                        if (adapter == null)
                            return@post
                        updateShoppingLists(newListData)
                        // The saved position is restored only after the new data reached the
                        // adapter, so the layout manager has items to scroll to; clearing it keeps
                        // later updates from jumping back.
                        if (binding.shoppingListsRecycler.layoutManager != null) {
                            val layoutManager = binding.shoppingListsRecycler.layoutManager!!
                            layoutManager.onRestoreInstanceState(savedRecyclerState)
                            savedRecyclerState = null
                        }
                        // Starts any postponed enter transition once the list has laid out its
                        // first data.
                        binding.shoppingListsRecycler.doOnNextLayout {
                            startPostponedEnterTransition()
                        }
                    }
                }

                // Returns clones so the controller cannot alter the fragment's copies and the
                // reverse.
                override fun getShoppingListsData(): List<DsOverviewShoppingList> {
                    val lists = ArrayList<DsOverviewShoppingList>()
                    for (list in ctrOverviewShoppingList.shoppingListsData) {
                        lists.add(list.clone())
                    }
                    return lists
                }

                override fun getShoppingListsDisplay(): List<DsOverviewShoppingList> {
                    val lists = ArrayList<DsOverviewShoppingList>()
                    for (list in ctrOverviewShoppingList.shoppingListsDisplay) {
                        lists.add(list.clone())
                    }
                    return lists
                }

                override fun onError() {
                    DialogHelper.showActionFailedDialog(requireActivity(), "WGg3x1Ke")
                }
            }
        )
        ctrOverviewShoppingList.initialize()

        val sortOrder: EnumOverviewShoppingListReceiverSortOrder =
            AppPreferences.getInstance(requireContext()).getSortOrderShoppingList()
        // Lists are loaded in the sort order saved in the preferences.
        ctrOverviewShoppingList.loadShoppingLists(sortOrder)
    }

    private fun setupSwipeRefresh(view: View) {
        val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        // Both colours are resolved from theme attributes, so the refresh indicator follows the
        // active theme.
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutBackground)
        )
        swipeRefreshLayout.setColorSchemeColors(
            ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar)
        )
        // A pull-to-refresh forces a catalog fetch; shopping list data is not reloaded by this
        // gesture.
        SwipeRefreshHelper.setupRefresh(requireActivity(), swipeRefreshLayout) {
            fetchSundayCatalogs(true)
        }
    }


    /**
     * Creates the adapter once the fragment has an activity and a view.
     */
    @Synchronized
    private fun setupShoppingListAdapter() {
        // Returns without work when the adapter exists, the fragment is detached or the view is
        // gone; @Synchronized keeps two callers from both creating an adapter.
        if (adapter != null || activity == null || _binding == null) {
            return  // Nichts mehr tun, Adapter existiert schon oder Fragment ist detachted
        }

        binding.shoppingListsRecycler.layoutManager =
            LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

        binding.shoppingListsRecycler.setHasFixedSize(false)

        // Nur einmal hinzufügen
        if (context != null) {
            // The divider is added only when enabled in the preferences and no decoration is
            // present yet.
            if (AppPreferences.getInstance(requireContext())
                    .isVisualDivider && binding.shoppingListsRecycler.itemDecorationCount == 0
            ) {
                binding.shoppingListsRecycler.addItemDecoration(OverviewDividerDecoration(requireContext()))
            }
        }

        // Adapter-Daten
        val initialRawDataSource = ctrOverviewShoppingList.shoppingListsDisplay
        val initialDataSource = ctrOverviewShoppingList.shoppingListsData

        val adapterCallback = object : OverviewShoppingListAdapterCallback {
            override fun onEditShoppingList(d: DsOverviewShoppingList) {
                NavigationBarAnimator.hideNavigation(requireActivity())
                val bundle = Bundle()
                bundle.putString("documentChannel", d.groupId)
                bundle.putString("id", d.id)
                NavHostFragment.findNavController(this@ShoppingListScreen)
                    .navigate(R.id.action_overview_to_frg_edit_shopping_list, bundle)
            }

            override fun onVeldaRixAddToList(zoneId: String, addToListContent: AddToListContent) {
                // Example: a click accepted at 1000 ms stores 1000; a click at 1050 ms is dropped
                // because 1000 is greater than 950; a click at 1150 ms is accepted.
                if (activity == null || lastAdClickTime > System.currentTimeMillis() - 100)
                    return
                lastAdClickTime = System.currentTimeMillis()
                AnalyticsTracker.getInstance()?.sendEvent("VeldaRix", "clicked_on_ad")

                // A separate controller instance loads all lists in the saved sort order for the
                // chooser dialog, independent of the displayed list.
                val controller = ShoppingListOverviewController(documentChannel, requireContext())
                controller.initialize()
                val lists = controller.getAllShoppingLists(
                    AppPreferences.getInstance(requireContext()).getSortOrderShoppingList()
                )
                // The dialog opens as soon as one non-group list exists and receives the full
                // list; each chosen item is added to the selected list's shop and then
                // acknowledged to the ad content. With no such list, a snackbar is shown instead.
                for (list in lists) {
                    if (list !is DsGroup) {
                        DialogChooseShoppingList.newInstance("Add to list", lists, object : OverviewCallback {
                            override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {
                                val selectedList = dsOverviewShoppingList
                                val itemController = ShoppingListItemControllerFactory.createController(
                                    EnumItemType.ITEM,
                                    selectedList.channels,
                                    requireContext()
                                )
                                itemController.initialize()
                                for (item in addToListContent.getItems()) {
                                    itemController.addItem(
                                        item.title,
                                        selectedList.id,
                                        selectedList.dsOverviewShoppingListShop.id
                                    )
                                    addToListContent.itemAcknowledge(item)
                                }
                            }
                        }).show(requireActivity().supportFragmentManager, "dialog")
                        return
                    }
                }
                // Requires the parent fragment to be FrgOverview; the cast throws otherwise.
                val snackbar = (requireParentFragment() as FrgOverview).binding.snackbar
                UndoSnackbarHelper(snackbar)
                    .showSnackbar(R.string.no_other_shopping_list_available_for_copying)
            }

            override fun onEnableChristmasThemeAnswer(enable: Boolean) {
                // The message document and its flag are cleared first, so the message does not
                // return whichever answer was given.
                ShoppingListMessageController(requireContext()).apply {
                    initCouchHelper()
                    delete("enableChristmasTheme2025")
                }
                AppPreferences.getInstance(requireContext())
                    .setBoolean("show_enable_christmas_theme_message_2025", false)
                AnalyticsTracker.getInstance()?.sendEvent(
                    "show_enable_christmas_theme_message_2025",
                    "christmas_2025_message",
                    enable.toString()
                )
                // When the theme already contains "CHRISTMAS", the stored previous theme is
                // restored; otherwise the current theme is saved, the activation flag set and the
                // theme switched. Both paths end with the restart prompt.
                if (enable) {
                    if (AppPreferences.getInstance(requireContext()).getTheme().contains("CHRISTMAS")) {
                        AppPreferences.getInstance(requireContext()).setString(
                            "theme",
                            AppPreferences.getInstance(requireContext())
                                .getString("active_theme_before_christmas_2025", "DEFAULT")
                        )
                    } else {
                        AppPreferences.getInstance(requireContext()).setString(
                            "active_theme_before_christmas_2025",
                            AppPreferences.getInstance(requireContext()).getTheme()
                        )
                        AppPreferences.getInstance(requireContext())
                            .setBoolean("christmas_theme_2025_activated", true)
                        AppPreferences.getInstance(requireContext()).setString("theme", "CHRISTMAS")
                    }
                    showRestartPrompt()
                }
            }

            override fun onCatalogClicked(catalog: DsOverviewCatalog?) {
                // Navigation runs in a coroutine on the view's lifecycle scope; a catalog without
                // an offer is ignored.
                if (catalog?.offer != null) {
                    val bundle = Bundle()
                    viewLifecycleOwner.lifecycleScope.launch {
                        NavigationBarAnimator.hideNavigation(requireActivity())
                        bundle.putString("offerId", catalog.offer?.id)
                        NavHostFragment.findNavController(this@ShoppingListScreen)
                            .navigate(R.id.action_overview_to_frg_offerista_catalog, bundle)
                    }
                    AnalyticsTracker.getInstance()?.sendEvent("Sunday overview catalog", "click show")
                }
            }

            override fun onOpenGroupChat(dsGroup: DsGroup) {
                NavigationBarAnimator.hideNavigation(requireActivity())
                // The scroll position is saved before leaving so the overview can return to it.
                saveRecyclerState()
                val bundle = Bundle()
                bundle.putString("id", dsGroup.id)
                bundle.putString("userId", documentChannel)
                NavHostFragment.findNavController(this@ShoppingListScreen)
                    .navigate(R.id.action_overview_to_frg_chat, bundle)
            }

            override fun onPendingUrlChanged(url: String) {
                pendingUrl = url
            }

            override fun onWeeklyReminderAnswer(isCreateReminder: Boolean) {
                // Whatever the answer, today's date is recorded, the answer is sent to analytics
                // and the message document is deleted.
                if (isCreateReminder) {
                    NavHostFragment.findNavController(this@ShoppingListScreen)
                        .navigate(R.id.action_overview_to_frg_weekly_reminder)
                    NavigationBarAnimator.hideNavigation(requireActivity())
                }
                AppPreferences.getInstance(requireContext()).setString(
                    "weekly_reminder_last_date_message_shown",
                    LocalDate.now().toString()
                )
                AnalyticsTracker.getInstance()?.sendEvent(
                    "weekly_reminder_message",
                    "create_reminder",
                    isCreateReminder.toString()
                )
                ShoppingListMessageController(requireContext()).apply {
                    initCouchHelper()
                    delete("weeklyReminder")
                }
            }

            override fun onGuideSaveTimeClicked() {
                AppPreferences.getInstance(requireContext())
                    .setBoolean("clicked_guide_save_time_mar_2021", true)
                AnalyticsTracker.getInstance()?.sendEvent("Overview message", "Guide save time clicked")
                // The page is opened in an external viewer with FLAG_ACTIVITY_NEW_TASK, only while
                // an activity exists.
                if (activity != null) {
                    val intent = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://app.example/de/guide/save-time/")
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity!!.startActivity(intent)
                }
            }

            override fun onDisableChristmasThemeAnswerA(disable: Boolean) {
                ShoppingListMessageController(requireContext()).apply {
                    initCouchHelper()
                    delete("disableChristmasTheme2025A")
                }
                AppPreferences.getInstance(requireContext())
                    .setBoolean("disable_christmas_theme_2025_12_28", false)
                AnalyticsTracker.getInstance()?.sendEvent(
                    "Christmas theme",
                    "had enough of Christmas",
                    disable.toString()
                )
                // Disabling restores the theme saved before the Christmas switch, "DEFAULT" when
                // none was saved, and recreates the activity so it applies at once.
                if (disable) {
                    val previousTheme = AppPreferences.getInstance(requireContext())
                        .getString("active_theme_before_christmas_2025", "DEFAULT")
                    AppPreferences.getInstance(requireContext()).setString("theme", previousTheme)
                    requireActivity().recreate()
                }
            }

            override fun onShareShoppingList(dsOverviewShoppingList: DsOverviewShoppingList) {
                DialogHelper.showSendListDialog(dsOverviewShoppingList, requireActivity())
            }

            override fun onAddToCalendar(dsOverviewShoppingList: DsOverviewShoppingList) {
                // Starts the calendar insert screen with the list name in the event title after
                // the app name.
                saveRecyclerState()
                val intent = Intent("android.intent.action.INSERT")
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(
                        "title",
                        getString(R.string.app_name) + ": " + dsOverviewShoppingList.name
                    )
                    .putExtra("availability", 0)
                startActivity(intent)
            }

            override fun onHideCatalogsClicked() {
                NavigationBarAnimator.hideNavigation(requireActivity())
                NavHostFragment.findNavController(this@ShoppingListScreen)
                    .navigate(R.id.action_overview_to_frg_hide_ads_banner_and_catalogs_weekly)
                AnalyticsTracker.getInstance()?.sendEvent("Sunday overview catalog", "click hide")
            }

            // Lists without items show a toast and are not printed.
            override fun onPrintShoppingList(dsOverviewShoppingList: DsOverviewShoppingList) {
                saveRecyclerState()
                val itemController = ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    dsOverviewShoppingList.channels,
                    requireContext()
                )
                itemController.initialize()
                if (itemController.getAllItemsOfList(dsOverviewShoppingList.id).isEmpty()) {
                    Toast.makeText(
                        activity,
                        R.string.no_shopping_list_items_on_shopping_list,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                ShoppingListPrinter(dsOverviewShoppingList, requireActivity()).print()
                AnalyticsTracker.getInstance()?.sendEvent("Print", "shopping_list")
            }

            override fun onOpenShoppingList(d: DsOverviewShoppingList) {
                NavigationBarAnimator.hideNavigation(requireActivity())
                saveRecyclerState()
                val bundle = Bundle()
                bundle.putString("documentChannel", d.groupId)
                bundle.putString("id", d.id)
                bundle.putString("name", d.name)
                bundle.putString("shopName", d.dsOverviewShoppingListShop.name)
                bundle.putString("shopId", d.dsOverviewShoppingListShop.id)
                bundle.putString("sortVariant", d.sortVariant)
                bundle.putInt("sortVariant2", d.sortVariant2)
                // The progress percentage is computed by the controller from the list at tap time.
                bundle.putInt("progress", ctrOverviewShoppingList.getProgressPercent(d))
                val currentDestination = (requireActivity() as ActMain).navController.currentDestination
                // Navigation runs only while the current destination's label is "frg_overview";
                // otherwise the action may not belong to the current destination, so a toast asks
                // the user to retry.
                if (currentDestination?.label != null && currentDestination.label == "frg_overview") {
                    NavHostFragment.findNavController(this@ShoppingListScreen)
                        .navigate(R.id.action_overview_to_frg_shopping_list, bundle)
                    return
                }
                Toast.makeText(activity, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
            }

            override fun onBackupUploadAnswer(isSetupBackupUpload: Boolean) {
                if (isSetupBackupUpload) {
                    // Accepting redraws the list from the stored raw data and opens the backup
                    // setup; either answer records today's date, logs it and deletes the message
                    // document.
                    lifecycleScope.launch {
                        updateShoppingLists(shoppingLists)
                    }
                    NavigationBarAnimator.hideNavigation(requireActivity())
                    NavHostFragment.findNavController(this@ShoppingListScreen)
                        .navigate(R.id.action_settings_to_frg_setup_automatic_dropbox_backup)
                }
                AppPreferences.getInstance(requireContext()).setString(
                    "weekly_backup_upload_last_date_message_shown",
                    LocalDate.now().toString()
                )
                AnalyticsTracker.getInstance()?.sendEvent(
                    "weekly_backup_upload_message",
                    "setup_backup_upload",
                    isSetupBackupUpload.toString()
                )
                ShoppingListMessageController(requireContext()).apply {
                    initCouchHelper()
                    delete("backupUpload")
                }
            }

            override fun getGroupRange(posOfGroup: Int): IntArray {
                // Expanding or collapsing is done by the controller, which returns the affected
                // index range for the adapter.
                return ctrOverviewShoppingList.toggleGroupExpansion(posOfGroup)
            }

            override fun onDisableChristmasThemeAnswerB(disable: Boolean) {
                ShoppingListMessageController(requireContext()).apply {
                    initCouchHelper()
                    delete("disableChristmasTheme2025B")
                }
                AppPreferences.getInstance(requireContext())
                    .setBoolean("disable_christmas_theme_2026_01_17", false)
                AnalyticsTracker.getInstance()?.sendEvent(
                    "Christmas theme",
                    "had enough of Christmas",
                    disable.toString()
                )
                // Same handling as answer A, clearing the flag and document of message B.
                if (disable) {
                    val previousTheme = AppPreferences.getInstance(requireContext())
                        .getString("active_theme_before_christmas_2025", "DEFAULT")
                    AppPreferences.getInstance(requireContext()).setString("theme", previousTheme)
                    requireActivity().recreate()
                }
            }

            override fun onDeleteShoppingList(d: DsOverviewShoppingList) {
                // The list is deleted at once; when a parent fragment exists, the controller's
                // recreateShoppingList runs when the snackbar reports onDismissed. Without a
                // parent, no snackbar is shown.
                ctrOverviewShoppingList.deleteShoppingList(d.id, d.groupId)
                if (parentFragment != null) {
                    val snackbar = (parentFragment as FrgOverview).binding.snackbar
                    UndoSnackbarHelper(snackbar, object : DismissCallback {
                        override fun onDismissed() {
                            ctrOverviewShoppingList.recreateShoppingList(d.groupId)
                        }
                    }).showDeletedItems(1, EnumDeletedItemType.SHOPPING_LIST)
                }
            }

            override fun onShareGroupLink(d: DsOverviewShoppingList) {
                NavigationBarAnimator.hideNavigation(requireActivity())
                saveRecyclerState()
                val bundle = Bundle()
                // The entry must be a DsGroup; the cast throws otherwise.
                val group = d as DsGroup
                bundle.putString("groupId", group.id)
                bundle.putString("groupName", group.name)
                NavHostFragment.findNavController(this@ShoppingListScreen)
                    .navigate(R.id.action_overview_to_frg_share_link_to_join_group, bundle)
            }

            override fun onExitGroup(dsGroup: DsGroup) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Order matters: the dialog and a request with an empty token are set before
                    // the replication listener exists, because the listener dismisses the dialog
                    // and sends the request; fetchTokenAndInform then fills in the token.
                    progressDialog = ProgressDialogFragment()
                    progressDialog.show(childFragmentManager, "progressDialog")
                    dsExitGroupHandlerRequest = DsExitGroupHandlerRequest(
                        dsGroup.id, dsGroup.name, "", documentChannel, BuildConfig.VERSION_CODE
                    )
                    val document = GroupRepository(requireContext()).apply { init() }.getGroupDocument(dsGroup.id)
                    if (document != null) {
                        observeReplication(document)
                    }
                    fetchTokenAndInform(dsGroup)
                }
            }

            override fun onHappyNewYearClosed() {
                // Closing deletes the message document and clears its flag, so it is not created
                // again.
                ShoppingListMessageController(requireContext()).apply {
                    initCouchHelper()
                    delete("happyNewYear2026")
                }
                AppPreferences.getInstance(requireContext()).setBoolean("happy_new_year_2026", false)
                AnalyticsTracker.getInstance()?.sendEvent("Happy New Year", "close")
            }

            override fun onCreateShoppingList(documentChannel: String, groupName: String) {
                NavigationBarAnimator.hideNavigation(requireActivity())
                saveRecyclerState()
                val bundle = Bundle()
                // The bundle carries the channel and group name to which the new list is added.
                bundle.putString("documentChannel", documentChannel)
                bundle.putString("groupName", groupName)
                NavHostFragment.findNavController(this@ShoppingListScreen)
                    .navigate(R.id.action_overview_to_frg_create_shopping_list, bundle)
            }

            override fun onSortShoppingLists(documentChannel: String) {
                NavigationBarAnimator.hideNavigation(requireActivity())
                saveRecyclerState()
                val bundle = Bundle()
                bundle.putString("documentChannel", documentChannel)
                NavHostFragment.findNavController(this@ShoppingListScreen)
                    .navigate(R.id.action_overview_to_frg_sort_overview_shopping_list, bundle)
            }
        }

        // The adapter starts from the controller's current display and data lists, the channel and
        // the last pending URL.
        adapter = AdapterOverviewShoppingList(
            initialRawDataSource,
            initialDataSource,
            documentChannel,
            pendingUrl,
            requireActivity() as AppCompatActivity,
            adapterCallback
        )

        binding.shoppingListsRecycler.adapter = adapter

        // Catalog states that the observer skipped while the adapter was null are rendered now.
        val catalogsState = overviewViewModel.catalogs.value
        if (catalogsState != null) {
            renderSundayCatalogState(catalogsState)
        }
    }


    private fun readDocumentChannelArgument() {
        // With no arguments bundle, documentChannel stays unset and the first read of it throws;
        // with a bundle lacking the key, the force unwrap throws.
        arguments?.run {
            documentChannel = getString("documentChannel")!!
        }
    }
}
