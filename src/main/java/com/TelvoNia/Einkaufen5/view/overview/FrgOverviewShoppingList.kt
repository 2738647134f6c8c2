/*
 * Shows the shopping-list overview for one document channel as a RecyclerView of group headers,
 * shopping lists, overview messages and an optional DsVeldaRix row, and turns taps on those rows
 * into navigation, dialogs and web calls. ShoppingListOverviewController owns a display list and a
 * data list; its onListChanged callback hands each diff to OverviewShoppingListAdapter on the main
 * thread, and setupRecyclerView rebuilds that adapter lazily after onPause drops it. A background
 * thread started in onResume runs checks that add or remove entries in OverviewMessageStore based
 * on preferences, dates, WorkManager jobs and webservice replies. Leaving a group removes the
 * member locally, signs in through FirebaseAuthHelper and sends an encrypted request to the other
 * members' hashed ids without waiting for the reply. documentChannel must be read from the
 * arguments before the controller, the document observer or any callback uses it.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.app.Activity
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.c_2
import androidx.work.WorkManager
import channelInfo.ChannelInfoStore
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListPrinter
import com.TelvoNia.Einkaufen5.controller.overview.adapter.DiffUtilAdapterOverviewShoppingList
import com.TelvoNia.Einkaufen5.controller.overview.adapter.OverviewHeaderAdapter
import com.TelvoNia.Einkaufen5.controller.overview.adapter.OverviewShoppingListAdapter
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.ApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ApiInterface
import com.TelvoNia.Einkaufen5.controller.webCalls.FirebaseAuthHelper
import com.TelvoNia.Einkaufen5.model.datastructures.DsVeldaRix
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsGuideSaveTime
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsServerMaintenanceHeadsUpMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsWhatsAppToSMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTheme
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerRequest
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerResponseToDevice
import com.TelvoNia.Einkaufen5.model.webCalls.DsInformGroupMembersHandlerRequest
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.DateHelper
import com.TelvoNia.Einkaufen5.util.DecryptionHelper
import com.TelvoNia.Einkaufen5.util.EncryptionHelper
import com.TelvoNia.Einkaufen5.util.GuideSaveTimeChecker
import com.TelvoNia.Einkaufen5.util.HashHelper
import com.TelvoNia.Einkaufen5.util.LocaleHelper
import com.TelvoNia.Einkaufen5.util.OrientationHelper
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceChecker
import com.TelvoNia.Einkaufen5.util.ServerMaintenanceHeadsUpChecker
import com.TelvoNia.Einkaufen5.util.SnackbarMessage
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.WhatsAppToSChecker
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.util.extensions.generateId
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.ActivityHelper
import com.TelvoNia.Einkaufen5.util.view.DeviceHelper
import com.TelvoNia.Einkaufen5.util.view.ListDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.ThemeHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeSetupAutomaticBackups
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitSetupAutomaticBackups
import com.TelvoNia.Einkaufen5.view.recipe.dialogs.DialogSelectShoppingList
import com.TelvoNia.Einkaufen5.view.settings.ActSetupAutomaticBackups
import com.TelvoNia.Einkaufen5.view.settings.dialogs.DialogProgress
import com.veldarix.android.sdk.core.atl.AddToListContent
import com.couchbase.lite.c1_2
import com.couchbase.lite.n2_2
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FrgOverviewShoppingListBinding
import groupMembership.GroupMembershipStore
import groups.GroupStore
import interfaces.CallbackConfirm
import interfaces.CallbackFirebaseAuth
import interfaces.CallbackGuideSaveTime
import interfaces.CallbackOverviewHeader
import interfaces.CallbackOverviewShoppingList
import interfaces.CallbackOverviewShoppingListController
import interfaces.CallbackServerMaintenance
import interfaces.CallbackServerMaintenanceHeadsUp
import interfaces.CallbackWhatsAppToS
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import okhttp3.ResponseBody
import org.threeten.bp.g_2
import overviewMessages.OverviewMessageStore
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import userProfile.UserProfileStore

/**
 * Fragment whose view holds one RecyclerView fed by a ConcatAdapter of OverviewHeaderAdapter and
 * OverviewShoppingListAdapter. Its fields outlast the view: controller is created once per
 * fragment instance, while adapter and binding are cleared in onPause and onDestroyView and
 * rebuilt on demand, which is why callbacks below guard on activity, context, binding or adapter
 * before touching the UI.
 */
class FrgOverviewShoppingList : Fragment() {

    // constants.
    companion object Factory {
        /**
         * Argument keys under which newInstance stores the two colors in the fragment's Bundle.
         */
        private const val INDICATOR_COLOR_KEY = "indicator_color"
        private const val DIVIDER_COLOR_KEY = "divider_color"

        /**
         * Puts only the indicator and divider colors into the arguments.
         * readDocumentChannelFromArguments also expects a "documentChannel" string there, so a
         * caller must add that key before the view is created or the !! in that method throws.
         */
        fun newInstance(indicatorColor: Int, dividerColor: Int): FrgOverviewShoppingList {
            val fragment = FrgOverviewShoppingList()
            val bundle = Bundle()
            bundle.putInt(INDICATOR_COLOR_KEY, indicatorColor)
            bundle.putInt(DIVIDER_COLOR_KEY, dividerColor)
            fragment.arguments = bundle
            return fragment
        }
    }

    // var.
    // Channel of the document.
    private lateinit var documentChannel: String
    /**
     * Created once in setupList and kept across view recreation; it owns the display and data
     * lists that the adapter, the ad receiver and onListChanged all work on. Its listeners are
     * added in onResume and removed in onPause and onDestroyView.
     */
    private lateinit var controller: ShoppingListOverviewController
    /**
     * Null between onPause and the next setupRecyclerView call. setupRecyclerView uses this null
     * check as its signal to build a new adapter, and the document observer skips refreshes while
     * it is null.
     */
    private var adapter: OverviewShoppingListAdapter? = null

    // Needed to exit group.
    private lateinit var exitGroupRequest: DsExitGroupHandlerRequest
    private lateinit var progressDialog: DialogProgress
    /**
     * Holds what replicator.o returns in startReplication; the lambda given to o reads it with !!,
     * so it must already be assigned by the time that lambda first runs.
     */
    private var replicationToken: n2_2? = null
    /**
     * Holds the value returned from the database's h call in observeDocumentChanges; it stays null
     * when the channel has no info document, and onDestroyView calls remove() on it and clears it.
     */
    private var documentToken: n2_2? = null
    /**
     * Layout manager state saved before leaving the overview or pausing. The next onListChanged
     * restores it once and then sets it back to null, so a saved scroll position applies to a
     * single list update only.
     */
    private var recyclerViewState: Parcelable? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; every !! dereference of it relies on
     * running while the view exists.
     */
    private var binding: FrgOverviewShoppingListBinding? = null

    // hideAds sale.
    private val hideAdsSaleLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result: ActivityResult -> onHideAdsSaleResult(result) }

    /**
     * Time in milliseconds of the last accepted ad click; onAdClicked compares against it to drop
     * clicks that come less than 100 ms apart.
     */
    private var lastAdClickTime = 0L

    /**
     * Receives the local "veldarix-has-ads" broadcast registered in onViewCreated and inserts one
     * DsVeldaRix row at the top of both controller lists. The work is moved to the UI thread
     * because it mutates the lists the adapter shows.
     */
    private val adReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A detached fragment has no activity to post to, and requireActivity() would throw.
            if (activity == null) return
            requireActivity().runOnUiThread {
                // If ad is already added, do not add it again.
                try {
                    // Only the data list is scanned: one DsVeldaRix anywhere in it, for example
                    // one already added by onListChanged, stops a second ad row from being
                    // inserted. return@runOnUiThread leaves just the posted block.
                    for (item in controller.getListData()) {
                        if (item is DsVeldaRix) return@runOnUiThread
                    }
                    FirebaseCrashlytics.getInstance().log("FrgOverviewShoppingList#onReceive added VeldaRix ad")

                    // Both lists get the row at index 0 so positions stay aligned between the
                    // display list and the data list.
                    controller.getListDisplay().add(0, DsVeldaRix())
                    controller.getListData().add(0, DsVeldaRix())
                    // Update data.
                    if (adapter == null) {
                        // The lists were already extended above, so a freshly built adapter starts
                        // with the ad row in place; if the view is gone, setupRecyclerView returns
                        // early and adapter stays null, making the call below a no-op.
                        setupRecyclerView()
                    }
                    adapter?.v(0)
                } catch (e: Exception) {
                    // Any failure in the block, including reading controller before setupList
                    // assigned it (an UninitializedPropertyAccessException from the lateinit), is
                    // logged to Crashlytics instead of crashing the posted block.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * View created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FrgOverviewShoppingListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * @see Fragment.onViewCreated
     * View created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: documentChannel is a lateinit read by setupList and
        // observeDocumentChanges, so it is read first; the receiver is registered last, once
        // controller exists for onReceive to use.
        readDocumentChannelFromArguments()
        // Builds the controller on the first view only; on later views the existing controller and
        // its lists are reused.
        handleDocumentChange()
        // Runs after setupList, so the lambda it installs finds a controller in place; refreshes
        // are skipped until setupRecyclerView has created an adapter.
        observeDocumentChanges()
        setupSwipeRefresh(view)
        // Check if tip is needed.
        showGroupHeaderTipIfNeeded()
        // LocalBroadcastManager delivers only broadcasts sent within this app process; this
        // registration is undone in onDestroy.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(adReceiver, IntentFilter("veldarix-has-ads"))
    }

    /**
     * Fragment will be destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(adReceiver)
    }

    /**
     * View destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed here and in onPause; onResume is the only place that adds them
        // back. The document listener comes from onViewCreated and goes with its view.
        controller.removeListeners()
        // Clearing the field after remove() keeps a later onDestroyView from calling remove()
        // again on the same value.
        documentToken?.remove()
        documentToken = null
        binding = null
    }

    /**
     * Will be paused.
     */
    override fun onPause() {
        super.onPause()

        // Saved before the adapter is dropped so onListChanged can put the scroll position back
        // after resume.
        saveRecyclerViewState()
        controller.removeListeners()
        // Dropping the adapter makes setupRecyclerView build a new one with the controller's
        // current lists on the next list change or ad broadcast; the RecyclerView keeps showing
        // the old adapter until then.
        adapter = null
    }

    /**
     * Will be resumed.
     */
    override fun onResume() {
        super.onResume()
        ActivityHelper.resetToolbar(requireActivity())
        // Counterpart of removeListeners in onPause; the controller itself is reused across
        // pauses, only its listeners are toggled.
        controller.addListeners()
        // The checks run on a plain background thread because some of them block, such as
        // WorkManager's getWorkInfosByTag(...).get(); each of them re-tests context because the
        // fragment may detach while they run.
        thread { runStartupChecks() }
    }

    /**
     * Runs all overview message checks in the background.
     */
    private fun runStartupChecks() {
        // Each entry either hands a callback to a webservice checker or updates
        // OverviewMessageStore and preferences directly; dialogs they raise are posted to the UI
        // thread with runOnUiThread.
        showServerMaintenanceMessageCheck()
        showServerMaintenanceHeadsUpMessageCheck()
        showWeeklyReminderMessageCheck()
        showBackupUploadMessageCheck()
        showWhatsAppToSMessage()
        showGuideSaveTimeMessage()
        showTenthAnniversaryMessage()
        showKeychainOrderMessage()
        showSale50Message()
        revertChristmasTheme()
        showChristmasDialogs2021Check()
    }

    /**
     * Navigates to the hide ads sale if the result was ok.
     */
    private fun onHideAdsSaleResult(result: ActivityResult) {
        // Any other result code, such as a cancelled activity, leaves the user on the overview
        // without hiding the keyboard.
        if (result.resultCode == Activity.RESULT_OK) {
            ActivityHelper.hideKeyboard(requireActivity())
            NavHostFragment.findNavController(this).navigate(R.id.action_overview_to_frg_hide_ads_sale)
        }
    }

    /**
     * Sets up the list controller.
     */
    private fun handleDocumentChange() {
        // Calling this again after view recreation does nothing new because setupList returns as
        // soon as controller exists.
        setupList()
    }

    /**
     * Setup list.
     */
    private fun setupList() {
        // After onDestroyView the fragment instance keeps its controller, so a new view reuses it
        // without a second initialize() or loadShoppingLists; that view gets its adapter through
        // onListChanged or the ad receiver.
        if (::controller.isInitialized) return

        // Item represented as [DsOverviewShoppingList].
        // Header represented as [DsGroup].
        controller = ShoppingListOverviewController(
            documentChannel,
            requireContext(),
            object : CallbackOverviewShoppingListController {
                // Returns a new list built from each element's clone(), so later additions to or
                // removals from the live display list, such as the ad insertions, do not appear in
                // what the controller received.
                override fun getListDisplayCopy(): MutableList<DsOverviewShoppingList> {
                    val tmpList = mutableListOf<DsOverviewShoppingList>()
                    for (x in 0 until controller.getListDisplay().size) {
                        tmpList.add(controller.getListDisplay()[x].clone())
                    }
                    return tmpList
                }

                // Same snapshot as getListDisplayCopy, taken from the data list.
                override fun getListDataCopy(): MutableList<DsOverviewShoppingList> {
                    val tmpList = mutableListOf<DsOverviewShoppingList>()
                    for (x in 0 until controller.getListData().size) {
                        tmpList.add(controller.getListData()[x].clone())
                    }
                    return tmpList
                }

                override fun onError() {
                    DialogHelper.showErrorCode(requireActivity(), "WGg3x1Ke")
                }

                override fun onListChanged(
                    oldListDisplay: MutableList<DsOverviewShoppingList>,
                    newListDisplay: MutableList<DsOverviewShoppingList>,
                    result: DiffUtil.DiffResult,
                    newListData: MutableList<DsOverviewShoppingList>
                ) {
                    // Posting to the main looper keeps adapter and view work on the main thread
                    // whichever thread the controller calls back on.
                    Handler(Looper.getMainLooper()).post {
                        setupRecyclerView()
                        // setupRecyclerView leaves adapter null when the activity or binding is
                        // gone, for example after onDestroyView, so the update is dropped.
                        if (adapter == null) return@post

                        // Check if ads should be shown, if so, add them at the top of the list.
                        if (context != null && SingletonApp.getInstance().isVeldaRixEnabled() && LocaleHelper.isAdRegion() &&
                            !AppPreferences.Accessor.getInstance(requireContext()).isAdFree() &&
                            AppPreferences.Accessor.getInstance(requireContext()).getAppStartCount() > 3) {
                            // Ads go in only for a user who is not ad free, is in an ad region,
                            // has VeldaRix enabled, and from the fourth app start on (count
                            // greater than 3). The row is put into the display list and the data
                            // list alike, so index 0 means the same entry in both.
                            newListDisplay.add(0, DsVeldaRix())
                            newListData.add(0, DsVeldaRix())
                            // The DiffResult passed in was computed without the ad row. Once a
                            // DsVeldaRix sits at index 0 of both lists, the diff is recalculated
                            // against those lists; reusing the old result would leave every
                            // position one row off. The true argument asks DiffUtil to detect
                            // moves as well.
                            val ad = DiffUtil.calculateDiff(DiffUtilAdapterOverviewShoppingList(oldListDisplay, newListDisplay), true)
                            // updateList receives the recalculated diff here; the else branch
                            // passes the controller's own result because neither list was changed.
                            adapter?.updateList(newListDisplay, ad, newListData)
                        } else adapter?.updateList(newListDisplay, result, newListData)

                        // Restore recycler view state.
                        if (binding!!.recyclerView.layoutManager != null) {
                            // The saved state is applied after the adapter update so the restored
                            // position refers to the new rows; clearing it keeps later updates
                            // from jumping back to the same spot.
                            binding!!.recyclerView.layoutManager!!.onRestoreInstanceState(recyclerViewState)
                            recyclerViewState = null
                        }
                    }
                }
            }
        )
        // initialize() comes before loadShoppingLists, which is given the sort order stored in
        // preferences.
        controller.initialize()

        // Update data.
        controller.loadShoppingLists(AppPreferences.Accessor.getInstance(requireContext()).getOverviewSortOrder())
    }

    /**
     * Setup adapter.
     */
    @Synchronized
    private fun setupRecyclerView() {
        // @Synchronized locks on the fragment, so the ad receiver and onListChanged cannot both
        // build an adapter; a missing activity or binding means there is no view to attach to.
        if (adapter != null || activity == null || binding == null) return

        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.f3(LinearLayoutManager.VERTICAL)
        binding!!.recyclerView.layoutManager = linearLayoutManager
        binding!!.recyclerView.setHasFixedSize(false)
        // Add decoration.
        if (context != null && AppPreferences.Accessor.getInstance(requireContext()).showDividers() && binding!!.recyclerView.itemDecorationCount == 0) {
            // The itemDecorationCount check stops a second divider decoration from being added
            // when a new adapter is built for the same RecyclerView after a pause.
            binding!!.recyclerView.r(ListDividerDecoration(requireContext()))
        }

        // The controller's live lists are passed here, not the clone() snapshots that the
        // controller callbacks hand out for diffing.
        val listAllShoppingList = controller.getListDisplay()
        val listExpiredShoppingList = controller.getListData()

        adapter = OverviewShoppingListAdapter(listAllShoppingList, listExpiredShoppingList, documentChannel, requireContext(), object : CallbackOverviewShoppingList {
            override fun onEditShoppingList(dsOverviewShoppingList: DsOverviewShoppingList) {
                ActivityHelper.hideKeyboard(requireActivity())

                val bundle = Bundle()
                // The row's group id goes under the "documentChannel" key, so the edit screen
                // opens the list in its group's channel rather than in this fragment's
                // documentChannel.
                bundle.putString("documentChannel", dsOverviewShoppingList.getGroupId())
                bundle.putString("id", dsOverviewShoppingList.getId())
                NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_edit_shopping_list, bundle)
            }

            override fun onWeeklyReminderMessageClicked(userWantsToCreateReminder: Boolean) {
                if (userWantsToCreateReminder) {
                    NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_weekly_reminder)
                    ActivityHelper.hideKeyboard(requireActivity())
                }

                // The string form of g_2.A0() is stored whether or not the user accepted, and the
                // "weeklyReminder" entry is removed from OverviewMessageStore either way, so both
                // answers dismiss the message.
                AppPreferences.Accessor.getInstance(requireContext()).putString(
                    "weekly_reminder_last_date_message_shown",
                    g_2.A0().toString()
                )
                Analytics.getInstance()?.logEvent("weekly_reminder_message", "create_reminder", "$userWantsToCreateReminder")
                val overviewMessageStore = OverviewMessageStore(requireContext())
                overviewMessageStore.initialize()
                overviewMessageStore.remove("weeklyReminder")
            }

            /**
             * Clicked on ad.
             * @param zoneId Selected zone.
             * @param selectedAd Ad selected.
             */
            override fun onAdClicked(zoneId: String, selectedAd: AddToListContent) {
                if (activity == null) return
                // Drops a click that comes less than 100 ms after the last accepted one. Example:
                // accepted at 1000, a click at 1050 sees 1000 > 950 and returns; one at 1100 sees
                // 1000 > 1000 as false and is accepted. Dropped clicks do not move
                // lastAdClickTime.
                if (lastAdClickTime > System.currentTimeMillis() - 100) return
                lastAdClickTime = System.currentTimeMillis()

                Analytics.getInstance()?.logEvent("VeldaRix", "clicked_on_ad", null)

                // A separate controller built without a callback, shadowing the fragment's
                // controller, fetches a fresh set of shopping lists for the selection dialog
                // without touching the lists on screen.
                val controller = ShoppingListOverviewController(documentChannel, requireContext())

                controller.initialize()
                val tmp = controller.getShoppingLists(AppPreferences.Accessor.getInstance(requireContext()).getOverviewSortOrder())

                // True if the list only contains group headers.
                var isEmpty = true
                // tmp mixes DsGroup headers and shopping lists; an empty tmp also leaves isEmpty
                // true, so both cases show the snackbar instead of an empty dialog.
                for (currentTmp in tmp) {
                    if (currentTmp !is DsGroup) {
                        isEmpty = false
                        break
                    }
                }

                if (isEmpty) {
                    // requireParentFragment() is cast to FrgOverview for its snackbar, so this
                    // fragment must be hosted by FrgOverview or the cast throws.
                    SnackbarMessage((requireParentFragment() as FrgOverview).binding.snackbar).show(R.string.no_other_shopping_list_available_for_copying)
                    return
                }

                DialogSelectShoppingList.newInstance("Add to list", tmp) {
                    // Marks the ad content as handled once a shopping list was chosen.
                    selectedAd.acknowledge()
                }.F(requireActivity().supportFragmentManager, "dialog")
            }

            override fun onGuideSaveTimeClicked() {
                // This is the same flag showGuideSaveTimeMessage checks, so after one click that
                // check no longer asks the webservice for the message.
                AppPreferences.Accessor.getInstance(requireContext()).putBoolean("clicked_guide_save_time_mar_2021", true)
                Analytics.getInstance()?.logEvent("Overview message", "Guide save time", "clicked")
                if (activity != null) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shopping-app.example/de/guide/save-time/"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity!!.startActivity(intent)
                }
            }

            override fun onShareGroupLink(dsOverviewShoppingList: DsOverviewShoppingList) {
                ActivityHelper.hideKeyboard(requireActivity())
                saveRecyclerViewState()

                val bundle = Bundle()
                // The cast requires the row to be a DsGroup header; a plain shopping list here
                // throws ClassCastException.
                bundle.putString("groupId", (dsOverviewShoppingList as DsGroup).getId())
                bundle.putString("groupName", dsOverviewShoppingList.getName())
                NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_share_link_to_join_group, bundle)
            }

            override fun onAddToCalendar(dsOverviewShoppingList: DsOverviewShoppingList) {
                saveRecyclerViewState()

                // Builds a calendar insert intent whose title is the app name, a colon and the
                // list name; for a list named Weekly the title reads "<app name>: Weekly", and the
                // event is marked busy.
                val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, getString(
                        R.string.app_name) + ": " + dsOverviewShoppingList.getName())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                startActivity(intent)
            }

            override fun onPrint(
                dsOverviewShoppingList: DsOverviewShoppingList
            ) {
                saveRecyclerViewState()

                // The item controller is built for the list's channels with item type ITEM;
                // getItems then loads that list's items without the checked-off header row, in the
                // list's own sort variant. fromString(...)!! throws if the stored sort variant
                // string is not recognised.
                val shoppingListItemController = ShoppingListItemControllerFactory.create(EnumItemType.ITEM, dsOverviewShoppingList.getChannels(), requireContext())
                shoppingListItemController.initialize()
                val listShoppingListItem = shoppingListItemController.getItems(
                    dsOverviewShoppingList.getId(),
                    EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                    EnumSortVariant.fromString(
                        dsOverviewShoppingList.getSortVariant()
                    )!!)

                // An empty list never reaches ShoppingListPrinter; the user gets a toast instead
                // and no print event is logged.
                if (listShoppingListItem.isEmpty()) {
                    Toast.makeText(activity, R.string.no_shopping_list_items_on_shopping_list, Toast.LENGTH_LONG).show()
                } else {
                    ShoppingListPrinter(dsOverviewShoppingList, requireActivity()).print()
                    Analytics.getInstance()?.logEvent("Print", "shopping_list", null)
                }
            }

            override fun onLeaveGroup(dsGroup: DsGroup) {
                // If ServerMaintenanceChecker.getInstance() returns null, the safe call skips the
                // check and fetchTokenAndNotifyMembers is never reached.
                ServerMaintenanceChecker.getInstance()?.check(object : CallbackServerMaintenance {
                    override fun onResponse(statusCode: Int) {
                        // Only leave the group while the server is not in maintenance.
                        if (statusCode != 231) {
                            fetchTokenAndNotifyMembers(dsGroup)
                        }
                    }
                })
            }

            override fun onOpenShoppingList(dsOverviewShoppingList: DsOverviewShoppingList) {
                ActivityHelper.hideKeyboardAndClearFocus(requireActivity())
                saveRecyclerViewState()
                // Navigate to shopping list.
                val bundle = Bundle()
                // Same group-id-as-channel convention as onEditShoppingList; the shop, sort
                // variant and name are all read from the tapped row.
                bundle.putString("documentChannel", dsOverviewShoppingList.getGroupId())
                bundle.putString("id", dsOverviewShoppingList.getId())
                bundle.putString("name", dsOverviewShoppingList.getName())
                bundle.putString("shopName", dsOverviewShoppingList.getDsOverviewShoppingListShop().getName())
                bundle.putString("shopId", dsOverviewShoppingList.getDsOverviewShoppingListShop().getId())
                bundle.putString("sortVariant", dsOverviewShoppingList.getSortVariant())
                // Uses the fragment's controller, not the local one from onAdClicked, to compute
                // the progress passed to the list screen.
                bundle.putInt("progress", controller.getProgress(dsOverviewShoppingList))

                // Only navigate if the overview is the current destination.
                val activeFragment = (requireActivity() as ActMain).getNavController().k()

                // The host activity must be ActMain for the cast above; when the label is missing
                // or differs from "frg_overview", the user gets the retry toast instead of a
                // navigate call.
                if (activeFragment?.label != null && activeFragment.label == "frg_overview") {
                    NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_shopping_list, bundle)
                } else {
                    Toast.makeText(activity, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                }
            }

            override fun onBackupUploadMessageClicked(userWantsToEnableBackups: Boolean) {
                if (userWantsToEnableBackups) {
                    // OrientationHelper chooses which of the three backup-setup activity classes
                    // to start; the message is dismissed below whether or not this runs.
                    startActivity(
                        Intent(
                            activity, OrientationHelper.getActivityClass(
                                requireContext(),
                                ActSetupAutomaticBackups::class.java,
                                ActLandscapeSetupAutomaticBackups::class.java,
                                ActReversePortraitSetupAutomaticBackups::class.java
                            )
                        )
                    )
                }

                // Same dismissal pattern as the weekly reminder: the string form of g_2.A0() is
                // stored and the "backupUpload" entry is removed whatever the user chose.
                AppPreferences.Accessor.getInstance(requireContext()).putString(
                    "weekly_backup_upload_last_date_message_shown",
                    g_2.A0().toString()
                )
                Analytics.getInstance()?.logEvent("weekly_backup_upload_message", "setup_backup_upload", "$userWantsToEnableBackups")
                val overviewMessageStore = OverviewMessageStore(requireContext())
                overviewMessageStore.initialize()
                overviewMessageStore.remove("backupUpload")
            }

            override fun onShoppingListInfo(dsOverviewShoppingList: DsOverviewShoppingList) {
                DialogHelper.showShoppingListInfo(
                    dsOverviewShoppingList,
                    requireActivity()
                )
            }

            // Delegates straight to the fragment's controller with the position the adapter
            // supplies.
            override fun getGroupPositions(posOfGroup: Int): IntArray =
                controller.getGroupPositions(posOfGroup)

            override fun onDeleteShoppingList(dsOverviewShoppingList: DsOverviewShoppingList) {
                // The list is deleted at once; the snackbar's undo action later calls
                // recreateShoppingList with only the group id, and no undo is offered when there
                // is no parent fragment.
                controller.deleteShoppingList(dsOverviewShoppingList.getId(), dsOverviewShoppingList.getGroupId())

                if (parentFragment != null) {
                    SnackbarMessage(
                        (parentFragment as FrgOverview).binding.snackbar
                    ) {
                        controller.recreateShoppingList(dsOverviewShoppingList.getGroupId())
                    }.showUndo(
                        1,
                        EnumDeletedItemType.SHOPPING_LIST
                    )
                }
            }

            override fun onCreateShoppingList(documentChannel: String, groupName: String) {
                ActivityHelper.hideKeyboard(requireActivity())
                saveRecyclerViewState()

                val bundle = Bundle()
                bundle.putString("documentChannel", documentChannel)
                bundle.putString("groupName", groupName)
                NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_create_shopping_list, bundle)
            }

            override fun onOpenChat(dsGroup: DsGroup) {
                ActivityHelper.hideKeyboard(requireActivity())
                saveRecyclerViewState()

                val bundle = Bundle()
                bundle.putString("id", dsGroup.getId())
                // documentChannel is passed as the user id; notifyGroupMembers likewise hashes it
                // to match member ids and uses it to look up the user profile.
                bundle.putString("userId", documentChannel)
                // Navigate.
                NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_chat, bundle)
            }

            override fun onSortShoppingLists(documentChannel: String) {
                ActivityHelper.hideKeyboard(requireActivity())
                saveRecyclerViewState()

                val bundle = Bundle()
                bundle.putString("documentChannel", documentChannel)
                // Navigate.
                NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_sort_overview_shopping_list, bundle)
            }
        })

        // Header rows come from a separate adapter placed before the list adapter in the
        // ConcatAdapter, so they appear above the shopping lists.
        val adapterHeader = OverviewHeaderAdapter(requireContext(), object : CallbackOverviewHeader {
            override fun onWatchAnimationsMessageClicked(userWantsToOpenSettings: Boolean) {
                if (userWantsToOpenSettings) {
                    // On phones the bottom navigation is hidden before the full-screen destination
                    // opens; the activity must be ActMain for the cast.
                    if (activity != null && DeviceHelper.isPhone(activity)) {
                        (activity as ActMain).getBinding().bottomNavigation.visibility = View.GONE
                    }
                    // Navigate to the animations.
                    NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_watch_animations_in_full)
                    // Hide keyboard.
                    ActivityHelper.hideKeyboard(requireActivity())
                }
                // Written on both paths, so the message goes away whether the user opened the
                // animations or dismissed it; the Christmas message below follows the same pattern
                // with its own key.
                AppPreferences.Accessor.getInstance(requireContext()).putBoolean("show_watch_christmas_animations_in_full_2021_message", false)
                Analytics.getInstance()?.logEvent("show_watch_christmas_animations_in_full_2021_message", "watch_animations_in_full_message_2021", "$userWantsToOpenSettings")
            }

            override fun onChristmasMessageClicked(userWantsToSeeTheme: Boolean) {
                if (userWantsToSeeTheme) {
                    if (activity != null && DeviceHelper.isPhone(activity)) {
                        (activity as ActMain).getBinding().bottomNavigation.visibility = View.GONE
                    }
                    // Navigate to show christmas theme.
                    NavHostFragment.findNavController(this@FrgOverviewShoppingList).navigate(R.id.action_overview_to_frg_christmas_theme_preview)
                    // Hide keyboard.
                    ActivityHelper.hideKeyboard(requireActivity())
                }

                AppPreferences.Accessor.getInstance(requireContext()).putBoolean("show_christmas_2021_message", false)
                Analytics.getInstance()?.logEvent("show_christmas_2021_message", "christmas_2021_message", "$userWantsToSeeTheme")
            }

        })
        adapterHeader.initialize()
        // adapter was assigned above in this same synchronized call, so the !! holds; the header
        // adapter is initialized before being attached.
        binding!!.recyclerView.setAdapter(ConcatAdapter(adapterHeader, adapter!!))
    }

    /**
     * Setup swipe refresh.
     * @param view The root layout
     */
    private fun setupSwipeRefresh(view: View) {
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

        // Theme colors are read only while a context is attached; SwipeRefreshHelper.setup runs
        // either way.
        if (context != null) {
            // set background.
            swipeRefresh.setProgressBackgroundColorSchemeColor(
                ThemeHelper.getColorFromAttr(requireContext(), R.attr.listerSwipeRefreshLayoutBackground)
            )
            // set indicator color.
            swipeRefresh.setColorSchemeColors(
                ThemeHelper.getColorFromAttr(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar)
            )
        }
        // setup.
        SwipeRefreshHelper.setup(requireActivity(), swipeRefresh)
    }

    /**
     * Read document channel from argument.
     */
    private fun readDocumentChannelFromArguments() {
        arguments?.let {
            // The !! throws when the key is missing; when arguments is null the let is skipped and
            // documentChannel stays unset, so the later reads in setupList throw instead.
            documentChannel = it.getString("documentChannel")!!
        }
    }

    /**
     * Observe document.
     */
    private fun observeDocumentChanges() {
        // Only the channel's info document is watched; if ChannelInfoStore returns none, nothing
        // is set up and documentToken stays null.
        val channelInfoStore = ChannelInfoStore(documentChannel, requireContext())
        channelInfoStore.initialize()
        val checklistInfo = channelInfoStore.getDocument()

        checklistInfo?.let {
            // Listen for document changes.
            documentToken = CouchbaseManager.Session.getInstance(requireContext()).getDatabase().h(it.S()) {
                // adapter is checked on the calling thread and again inside the posted block,
                // because onPause may clear it before that block runs; refreshData is skipped in
                // both cases.
                if (adapter != null) {
                    Handler(Looper.getMainLooper()).post {
                        adapter?.refreshData()
                    }
                }
            }
        }
    }

    /**
     * Show tip if user has not yet closed the tip.
     */
    private fun showGroupHeaderTipIfNeeded() {
        // The tip preference defaults to true, so a user who never dismissed the tip still
        // qualifies; showTip's button writes false under the same key.
        if (context != null &&
            AppPreferences.Accessor.getInstance(requireContext()).getBoolean("tip_long_click_group_header", true) &&
            AppPreferences.Accessor.getInstance(requireContext()).isLoggedIn()) {
            val groupStore = GroupStore(requireContext())
            groupStore.initialize()

            // With exactly one group, size > 1 is false and no tip is shown; two or more groups
            // show it.
            if (groupStore.getGroups().size > 1)
                showTip("tip_long_click_group_header", R.string.tip_long_click_group_header)
        }
    }

    /**
     * Show tip.
     * @param pref Stored in preferences to keep track whether the user has seen the tip.
     * @param textRes The tip text to display.
     */
    private fun showTip(pref: String, textRes: Int) {
        // Inflate tip.
        val tipViewInflated = (binding!!.root.findViewById<ViewStub>(R.id.frg_overview_shopping_list_tip)).inflate() as LinearLayout
        // ScrollingMovementMethod lets long tip text scroll inside its TextView instead of being
        // clipped.
        val tipTextView = (tipViewInflated.findViewById<TextView>(R.id.view_tip_tv))
        tipTextView.setText(textRes)
        tipTextView.movementMethod = ScrollingMovementMethod()
        // Dismissal writes false under pref so showGroupHeaderTipIfNeeded skips the tip next time,
        // removes the inflated tip view, and then re-anchors the swipe refresh layout to the
        // parent's top inside a delayed transition so the freed space is taken with an animated
        // change.
        tipViewInflated.findViewById<View>(R.id.view_tip_btn).setOnClickListener {
            // Save.
            AppPreferences.Accessor.getInstance(requireContext()).putBoolean(pref, false)
            // Remove tip.
            binding!!.root.removeView(
                tipViewInflated
            )
            // Animation.
            val animation: Transition = c_2()
            animation.setInterpolator(LinearInterpolator())
            TransitionManager.beginDelayedTransition(
                binding!!.root,
                animation
            )
            // The ConstraintSet is cloned from the current root and changed by one connect, so
            // only the swipe refresh layout's top constraint differs from the current layout.
            val cs = ConstraintSet()
            cs.clone(
                binding!!.root
            )
            // Give swipe refresh layout the top as anchor.
            cs.connect(
                R.id.swipe_refresh_layout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            // Apply the other Constraints to the root layout
            cs.r(
                binding!!.root
            )
        }
    }

    /**
     * Check if it is christmas theme timespan.
     * If so, show the dialog to switch back from the christmas theme.
     */
    private fun showChristmasDialogs2021Check() {
        // Each of the two windows has its own one-shot preference that defaults to true and is set
        // to false before the dialog is posted, so each dialog appears at most once, and only
        // while the stored theme contains the CHRISTMAS name.
        if (context != null &&
            AppPreferences.Accessor.getInstance(requireContext()).getTheme().contains(EnumTheme.CHRISTMAS.name) &&
            DateHelper().isTodayOnOrAfter(2021, 12, 28)) {

            // Check if dialog has already been shown.
            if (AppPreferences.Accessor.getInstance(requireContext()).getBoolean("disable_christmas_theme_2021_12_28", true)) {
                // Mark it as shown.
                AppPreferences.Accessor.getInstance(requireContext()).putBoolean("disable_christmas_theme_2021_12_28", false)
                // Log.
                Analytics.getInstance()?.logEvent("Christmas theme", "had enough of Christmas dialog", "shown")
                // Show dialog.
                requireActivity().runOnUiThread {
                    showChristmasDialog2021()
                }
            }

        }

        // Same pattern with a separate key and date window, so a user who saw the first dialog can
        // still get the second.
        if (context != null &&
            AppPreferences.Accessor.getInstance(requireContext()).getTheme().contains(EnumTheme.CHRISTMAS.name) &&
            DateHelper().isTodayBetween(2022, 1, 17, 2022, 1, 23)) {

            // Check if dialog has already been shown.
            if (AppPreferences.Accessor.getInstance(requireContext()).getBoolean("disable_christmas_theme_2022_01_17", true)) {
                // Mark it as shown.
                AppPreferences.Accessor.getInstance(requireContext()).putBoolean("disable_christmas_theme_2022_01_17", false)
                // Log.
                Analytics.getInstance()?.logEvent("Christmas theme", "had enough of Christmas dialog", "shown")
                // Show dialog.
                requireActivity().runOnUiThread {
                    showChristmasDialog2022()
                }
            }
        }
    }

    /**
     * Asks the user whether to switch back to the theme used before Christmas.
     */
    private fun showChristmasDialog2021() {
        DialogHelper.showConfirmDialog(
            R.string.christmas_had_enough_of_christmas,
            R.string.back_to_previous_theme,
            android.R.string.ok,
            android.R.string.cancel,
            requireContext(),
            object : CallbackConfirm {
                override fun onConfirm() {
                    Analytics.getInstance()?.logEvent("Christmas theme", "had enough of Christmas dialog", "design deactivated")
                    // Both dialog methods restore from the same stored pre-Christmas theme key,
                    // falling back to DEFAULT's name, then recreate the activity so the restored
                    // theme takes effect at once.
                    val previousTheme = AppPreferences.Accessor.getInstance(requireContext()).getString("active_theme_before_christmas_2021", EnumTheme.DEFAULT.name)
                    AppPreferences.Accessor.getInstance(requireContext()).putString("theme", previousTheme)
                    requireActivity().recreate()
                }
            })
    }

    /**
     * Asks the user whether to switch back to the theme used before Christmas.
     */
    private fun showChristmasDialog2022() {
        DialogHelper.showConfirmDialog(
            R.string.christmas_had_enough_of_christmas,
            R.string.back_to_previous_theme,
            android.R.string.ok,
            android.R.string.cancel,
            requireContext(),
            object : CallbackConfirm {
                override fun onConfirm() {
                    Analytics.getInstance()?.logEvent("Christmas theme", "had enough of Christmas dialog", "design deactivated")
                    // Identical to the other dialog's confirm path; without a confirm nothing is
                    // written and the theme stays as it is.
                    val previousTheme = AppPreferences.Accessor.getInstance(requireContext()).getString("active_theme_before_christmas_2021", EnumTheme.DEFAULT.name)
                    AppPreferences.Accessor.getInstance(requireContext()).putString("theme", previousTheme)
                    requireActivity().recreate()
                }
            })
    }

    /**
     * Stores the WhatsApp ToS message if the webservice has one for the current timespan, otherwise removes it.
     */
    private fun showWhatsAppToSMessage() {
        // All conditions must hold before the webservice is asked: German locale, the click flag
        // still false, a phone, and a day before the cutoff given to isTodayBefore. Otherwise the
        // code after this block removes any stored message.
        if (context != null &&
            LocaleHelper.isGermanLocale() &&
            !AppPreferences.Accessor.getInstance(requireContext()).getBoolean("clicked_whatsapp_tos_feb_2021", false) &&
            DeviceHelper.isPhone(activity) && DateHelper.getInstance().isTodayBefore(2021, 3, 1)) {

            // Without a checker instance the method returns at once, neither adding nor removing
            // the message.
            val whatsAppToSChecker = WhatsAppToSChecker.getInstance() ?: return
            // Wait for data from webservice.
            whatsAppToSChecker.check(
                object : CallbackWhatsAppToS {
                    override fun onError() {
                        if (context == null) return
                        if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("whatsAppToS"))
                            return
                        val overviewMessageStore = OverviewMessageStore(requireContext())
                        overviewMessageStore.initialize()
                        overviewMessageStore.remove("whatsAppToS")
                    }

                    override fun onResponse(
                        matrixRequestStatus: Int,
                        dsWhatsAppToSMessage: DsWhatsAppToSMessage
                    ) {
                        // Storing needs both status 231 and the current time inside the reply's
                        // start and end; any other reply falls to the removal branch.
                        if (context != null && matrixRequestStatus == 231 && DateHelper.getInstance().isNowBetween(
                                dsWhatsAppToSMessage.getStartDateTime(),
                                dsWhatsAppToSMessage.getEndDateTime()
                            )) {

                            // Save message.
                            val overviewMessageStore = OverviewMessageStore(requireContext())
                            overviewMessageStore.initialize()
                            overviewMessageStore.add(
                                DsOverviewShoppingListMessage(
                                    "whatsAppToS",
                                    "messageType",
                                    dsWhatsAppToSMessage.getStartDateTime(),
                                    dsWhatsAppToSMessage.getEndDateTime()
                                )
                            )
                        } else {
                            if (context == null) return
                            if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("whatsAppToS"))
                                return
                            val overviewMessageStore = OverviewMessageStore(requireContext())
                            overviewMessageStore.initialize()
                            overviewMessageStore.remove("whatsAppToS")
                        }

                    }
                }
            )
            // Returning here leaves add or remove to the callback; without it, the removal below
            // would also run for users who pass every condition.
            return
        }
        // Reached only when a condition above fails; containsMessage is asked first so the store
        // is created only when there is an entry to remove.
        if (context == null) return
        if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("whatsAppToS"))
            return
        val overviewMessageStore = OverviewMessageStore(requireContext())
        overviewMessageStore.initialize()
        overviewMessageStore.remove("whatsAppToS")
    }

    /**
     * Removes a stored tenth anniversary message.
     */
    private fun showTenthAnniversaryMessage() {
        // containsMessage is asked first, so OverviewMessageStore is only created and initialized
        // when there is something to remove; the two methods below repeat this for their own
        // message ids.
        if (context == null ||
            !CouchbaseManager.Session.getInstance(requireContext()).containsMessage("tenthAnniversary")
        ) return

        val overviewMessageStore = OverviewMessageStore(requireContext())
        overviewMessageStore.initialize()
        overviewMessageStore.remove("tenthAnniversary")
    }

    /**
     * Removes a stored "Keychain order" message.
     */
    private fun showKeychainOrderMessage() {
        if (context == null ||
            !CouchbaseManager.Session.getInstance(requireContext()).containsMessage("keychainOrder")
        ) return

        val overviewMessageStore = OverviewMessageStore(requireContext())
        overviewMessageStore.initialize()
        overviewMessageStore.remove("keychainOrder")
    }

    /**
     * Removes a stored 50% sale message.
     */
    private fun showSale50Message() {
        if (context == null ||
            !CouchbaseManager.Session.getInstance(requireContext()).containsMessage("sale50")
        ) return

        val overviewMessageStore = OverviewMessageStore(requireContext())
        overviewMessageStore.initialize()
        overviewMessageStore.remove("sale50")
    }

    /**
     * Adds the backup upload message if no weekly backup upload is scheduled, otherwise removes it.
     */
    private fun showBackupUploadMessageCheck() {
        try {
            // Needs the preference and an app start count above 3, i.e. from the fourth start on;
            // with a count of 3 nothing is added or removed.
            if (context != null &&
                AppPreferences.Accessor.getInstance(requireContext()).showBackupUploadMessage() &&
                AppPreferences.Accessor.getInstance(requireContext()).getAppStartCount() > 3) {
                val workManager = WorkManager.getInstance(requireContext())
                // get() blocks until WorkManager answers, which is why this runs on the startup
                // thread; getWorkInfosByTag returns work in any state, so finished or cancelled
                // work tagged WEEKLY_BACKUP_UPLOADER also counts.
                val workInfos = workManager.getWorkInfosByTag("WEEKLY_BACKUP_UPLOADER").get()
                // Existing work means the message is removed if present; no work means it is
                // added, without first checking whether it is already stored.
                if (workInfos != null && !workInfos.isEmpty()) {
                    if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("backupUpload"))
                        return
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.remove("backupUpload")
                } else {
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.add(DsOverviewShoppingListMessage("backupUpload", "messageType"))
                }
            }
        } catch (e: ExecutionException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Adds the weekly reminder message if no weekly reminder is scheduled, otherwise removes it.
     */
    private fun showWeeklyReminderMessageCheck() {
        try {
            // Unlike the backup check there is no app start threshold; the preference alone gates
            // it.
            if (context != null &&
                AppPreferences.Accessor.getInstance(requireContext()).showWeeklyReminderMessage()) {
                val workManager = WorkManager.getInstance(requireContext())
                // Same blocking WorkManager lookup, by the WEEKLY_REMINDER tag: a non-empty result
                // removes the message, an empty one adds it.
                val workInfos = workManager.getWorkInfosByTag("WEEKLY_REMINDER").get()
                if (workInfos != null && !workInfos.isEmpty()) {
                    if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("weeklyReminder"))
                        return
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.remove("weeklyReminder")
                } else {
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.add(DsOverviewShoppingListMessage("weeklyReminder", "messageType"))
                }
            }
        } catch (e: ExecutionException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Check if we need to fetch the webservice for a possible server maintenance heads up message.
     */
    private fun showServerMaintenanceHeadsUpMessageCheck() {
        // Logged-out users skip the webservice call entirely, so a stored heads-up message is
        // neither added nor removed on this path.
        if (context == null || !AppPreferences.Accessor.getInstance(requireContext()).isLoggedIn()) return

        ServerMaintenanceHeadsUpChecker.getInstance()?.check(object : CallbackServerMaintenanceHeadsUp {
            override fun onError() {
                if (getContext() == null) return
                if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("serverMaintenanceHeadsUp"))
                    return
                val overviewMessageStore = OverviewMessageStore(requireContext())
                overviewMessageStore.initialize()
                overviewMessageStore.remove("serverMaintenanceHeadsUp")
            }

            override fun onResponse(
                matrixRequestStatus: Int,
                dsServerMaintenanceHeadsUpMessage: DsServerMaintenanceHeadsUpMessage
            ) {
                // Status 231 stores the message with the reply's UTC date time; any other status,
                // like onError, removes an existing entry.
                if (matrixRequestStatus == 231) {
                    if (getContext() == null) return
                    // Save server maintenance heads up message.
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.add(
                        DsOverviewShoppingListMessage(
                            "serverMaintenanceHeadsUp",
                            "messageType",
                            dsServerMaintenanceHeadsUpMessage.getUtcDateTime()
                        )
                    )
                } else {
                    if (getContext() == null) return
                    if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("serverMaintenanceHeadsUp"))
                        return
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.remove("serverMaintenanceHeadsUp")
                }
            }
        })
    }


    /**
     * Check if it is time for a server maintenance message.
     */
    private fun showServerMaintenanceMessageCheck() {
        // Shares the login gate with the heads-up check.
        if (context == null || !AppPreferences.Accessor.getInstance(requireContext()).isLoggedIn()) return

        ServerMaintenanceChecker.getInstance()?.check(object : CallbackServerMaintenance {
            override fun onResponse(statusCode: Int) {
                // 231 adds a "serverMaintenance" entry without date fields; other statuses remove
                // it if present. onLeaveGroup asks the same checker and proceeds only on statuses
                // other than 231.
                if (statusCode == 231) {
                    if (getContext() == null) return
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.add(
                        DsOverviewShoppingListMessage(
                            "serverMaintenance",
                            "messageType"
                        ))
                } else {
                    if (getContext() == null) return
                    if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("serverMaintenance"))
                        return
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.remove("serverMaintenance")
                }
            }
        })
    }


    /**
     * Stores the guide save time message if the webservice has one for the current timespan, otherwise removes it.
     */
    private fun showGuideSaveTimeMessage() {
        // More than 10 app starts, user hasn't clicked yet, before 1st of April 2021.
        if (context != null && LocaleHelper.isGermanLocale() &&
            !AppPreferences.Accessor.getInstance(requireContext()).getBoolean("clicked_guide_save_time_mar_2021", false) &&
            AppPreferences.Accessor.getInstance(requireContext()).getAppStartCount() > 10 &&
            DateHelper.getInstance().isTodayBefore(2021, 4, 1)
        ) {
            // Callback handle.
            val callback: CallbackGuideSaveTime = object : CallbackGuideSaveTime {
                // A failed request removes a stored message rather than keeping it.
                override fun onError() {
                    if (getContext() == null) return
                    if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("guideSaveTime"))
                        return
                    val overviewMessageStore = OverviewMessageStore(requireContext())
                    overviewMessageStore.initialize()
                    overviewMessageStore.remove("guideSaveTime")
                }

                override fun onResponse(
                    matrixResult: Int,
                    dsGuideSaveTimeMessage: DsGuideSaveTime
                ) {
                    // Stores start, end and tagline from the reply only when the status is 231 and
                    // the current time lies between start and end.
                    if (getContext() != null && matrixResult == 231 && DateHelper.getInstance().isNowBetween(
                            dsGuideSaveTimeMessage.getStartDateTime(), dsGuideSaveTimeMessage.getEndDateTime()
                        )
                    ) {
                        // Save message.
                        val overviewMessageStore = OverviewMessageStore(requireContext())
                        overviewMessageStore.initialize()
                        overviewMessageStore.add(
                            DsOverviewShoppingListMessage(
                                "guideSaveTime",
                                "messageType",
                                dsGuideSaveTimeMessage.getStartDateTime(),
                                dsGuideSaveTimeMessage.getEndDateTime(),
                                dsGuideSaveTimeMessage.getTagline()
                            )
                        )
                    }
                    else {
                        if (getContext() == null) return
                        if (!CouchbaseManager.Session.getInstance(requireContext()).containsMessage("guideSaveTime"))
                            return
                        val overviewMessageStore = OverviewMessageStore(requireContext())
                        overviewMessageStore.initialize()
                        overviewMessageStore.remove("guideSaveTime")
                    }
                }
            }
            // Ask server if we have a datetime for a new message.
            GuideSaveTimeChecker.getInstance()?.check(callback)
        }
    }


    /**
     * Stores members inside a hashSet to avoid duplicates and sends a message to the members of the group.
     * @param group Its members will receive the message.
     */
    private fun notifyGroupMembers(sender: String, group: DsGroup) {
        try {
            // To add all the group members hash id except the user id himself.
            val groupMemberHashIds: MutableSet<String> = HashSet()
            // Comparing with HashHelper.hash(documentChannel) drops the user's own entry, and the
            // HashSet collapses duplicates. Example: members hashed A, B, A plus the user's own
            // hash give {A, B}.
            for (groupMember in group.getGroupMembers()) {
                // Add group member, if the group member is not the user himself.
                if (groupMember.getHashedUserId() != HashHelper.hash(documentChannel))
                    groupMemberHashIds.add(groupMember.getHashedUserId())
            }

            // Skip if group doesn't have any group member.
            if (groupMemberHashIds.size < 1) {
                // A group whose only member is the user sends nothing.
                return
            }
            // Get user profile for data from sender.
            val userProfileStore = UserProfileStore(requireContext())
            userProfileStore.initialize()
            // The !! throws when no profile exists for documentChannel; the catch below logs it
            // and no request is sent.
            val userProfile = userProfileStore.getUserProfile(documentChannel)!!

            // Request.
            val tmp = DsInformGroupMembersHandlerRequest(
                String.generateId(),
                group.getId(),
                group.getName(),
                groupMemberHashIds,
                0,
                1,
                0,
                userProfile.getEmail(),
                userProfile.getName(),
                sender,
                userProfile.getId(),
                1
            )

            // Send request.
            val targetAPI = ApiClient.clientWithAuth()
                .create(ApiInterface::class.java)
            // The whole request object is encrypted; a null result stops here with an error code
            // shown to the user.
            val request = EncryptionHelper.encrypt(
                tmp
            )

            if (request == null) {
                DialogHelper.showErrorCode(requireActivity(), "WYBuU4m8")
                return
            }

            val emptyResponse = object : Callback<ResponseBody> {
                override fun onFailure(
                    call: Call<ResponseBody>,
                    t: Throwable
                ) {
                    // Intentionally left empty.
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Intentionally left empty.
                }
            }
            // The call is queued with a callback that ignores both outcomes, so the caller never
            // waits and failures are not reported to the user.
            targetAPI.informGroupMembers(request).enqueue(emptyResponse)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun saveRecyclerViewState() {
        // Reads binding!!, so callers must run while the view exists; the navigation callbacks
        // call it before leaving so onListChanged can restore the position on return.
        if (binding!!.recyclerView.layoutManager != null) {
            recyclerViewState = binding!!.recyclerView.layoutManager!!.onSaveInstanceState()
        }
    }

    /**
     * Calls webservice to exit the group.
     */
    private fun exitGroup() {
        // Setup api.
        val api = ApiClient.clientWithAuth().create(ApiInterface::class.java)
        // exitGroupRequest is a lateinit and must be assigned before this runs.
        val encryptedRequest = EncryptionHelper.encrypt(exitGroupRequest)

        // Something went wrong during encryption.
        if (encryptedRequest == null) {
            DialogHelper.showErrorCode(requireActivity(), "tVtEUMDY")
            progressDialog.o()
            return
        }

        api.exitGroup(
            encryptedRequest
        ).enqueue(
            object : Callback<ResponseBody> {
            // On a transport failure the error dialog is shown only while attached, but
            // progressDialog.o() runs regardless.
            override fun onFailure(codeCall: Call<ResponseBody>, codeThrowable: Throwable) {
                if (activity != null) {
                    DialogHelper.showError(codeThrowable.localizedMessage ?: "Error", requireActivity())
                }
                progressDialog.o()
            }

            override fun onResponse(
                codeCall: Call<ResponseBody>,
                codeResponse: Response<ResponseBody>
            ) {
                try {
                    // Only HTTP 200 counts as success; any other code shows an error and stops
                    // before the body is read.
                    if (codeResponse.code() != 200) {
                        // Something went wrong on the server.
                        DialogHelper.showErrorCode(requireActivity(), "oukWK0Um")
                        progressDialog.o()
                        return
                    }
                    // Decrypt response.
                    val response =
                        DecryptionHelper.decrypt(
                            codeResponse.body()!!.string(),
                            DsExitGroupHandlerResponseToDevice::class.java
                        ) as DsExitGroupHandlerResponseToDevice?
                    // Something went wrong during decryption.
                    if (response == null) {
                        DialogHelper.showErrorCode(requireActivity(), "HvfqipIr")
                        progressDialog.o()
                        return
                    }

                    // applyExitGroupResponse runs with the decrypted reply before the info dialog
                    // is shown.
                    val groupStore = GroupStore(requireContext())
                    groupStore.initialize()
                    groupStore.applyExitGroupResponse(
                        response,
                        requireContext()
                    )

                    DialogHelper.showInfoDialog(
                        R.string.group_exited_title,
                        R.string.group_exited_description,
                        requireActivity()
                    )
                    // Every path through this method, including the encryption, transport failure,
                    // non-200, decryption and IOException ones, ends with a call to
                    // progressDialog.o().
                    progressDialog.o()
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    progressDialog.o()
                }
            }
        })
    }

    /**
     * Reverts theme to previous theme before it was changed for Christmas.
     */
    private fun revertChristmasTheme() {
        // Unlike the dialogs, this writes the stored pre-Christmas theme without recreating the
        // activity, once today is after the date given to isTodayAfter and the theme still
        // contains CHRISTMAS.
        if (context != null &&
            AppPreferences.Accessor.getInstance(requireContext()).getTheme().contains(EnumTheme.CHRISTMAS.name) &&
            DateHelper().isTodayAfter(2022, 1, 31)) {

            val previousTheme = AppPreferences.Accessor.getInstance(requireContext())
                .getString("active_theme_before_christmas_2021", EnumTheme.DEFAULT.name)

            AppPreferences.Accessor.getInstance(requireContext()).putString("theme", previousTheme)
        }
    }

    /**
     * Listens to replication and exits the group once the given document was replicated.
     */
    private fun startReplication(waitReplicator: c1_2) {
        val replicator = CouchbaseManager.Session.getInstance(requireContext()).getReplicator()
        // With no replicator, replicationToken is null and no lambda is handed over, so exitGroup
        // is not reached through this method.
        replicationToken = if (replicator == null) {
            null
        } else {
            // The lambda compares item.c() for each entry of change.a() with waitReplicator.S();
            // on a match it passes replicationToken to X and calls exitGroup. It reads
            // replicationToken with !!, relying on the assignment from o having completed.
            replicator.o { change ->
                if (change.c()) {
                    for (item in change.a()) {
                        // If the awaited document has arrived.
                        if (item.c() == waitReplicator.S()) {
                            // Remove listener, we don't want any more document changes.
                            replicator.X(replicationToken!!)

                            exitGroup()
                        }
                    }
                }

                // When change.b().L().c() is non-null, X is called with the token,
                // progressDialog.o() is called and an error code is shown.
                if (change.b().L().c() != null) {
                    replicator.X(replicationToken!!)
                    progressDialog.o()

                    DialogHelper.showErrorCode(requireActivity(), "KUdvSxnr")
                }
            }
        }
    }


    /**
     * Leaves the group locally and informs the remaining members with the user's id token.
     * @param group The group to leave.
     */
    private fun fetchTokenAndNotifyMembers(group: DsGroup) {
        // The membership store is keyed by the group id; removing documentChannel from it must
        // return SUCCESS before any sign-in or network call happens.
        val idPrivate = group.getId()
        val privateGroupHandler = GroupMembershipStore(idPrivate, requireContext())

        privateGroupHandler.initialize()

        if (privateGroupHandler.removeMember(documentChannel) == EnumReturnValue.SUCCESS) {
            // Get user token from firebase.
            FirebaseAuthHelper().signIn(requireContext(), object : CallbackFirebaseAuth {
                // The message falls back to "Error" when the exception has none; the dialog is
                // skipped once the fragment is detached.
                override fun onFailure(exception: Exception) {
                    val errorMsg: String = if (exception.localizedMessage == null)
                        "Error"
                    else exception.localizedMessage!!
                    if (activity != null) {
                        DialogHelper.showError(errorMsg, requireActivity())
                    }
                }

                override fun onTokenResult(result: AuthResult, task: Task<GetTokenResult>) {
                    // Intentionally left empty.
                }

                override fun onSuccess(result: AuthResult) {
                    // getIdToken(false) accepts a cached token; the token is passed to
                    // notifyGroupMembers as its sender argument. user!! and token!! throw if
                    // sign-in returned no user or the task no token.
                    result.user!!
                        .getIdToken(false)
                        .addOnCompleteListener { task ->
                            // Getting the ID Token.
                            notifyGroupMembers(task.result?.token!!, group)
                        }
                }
            })
        }
    }

}
