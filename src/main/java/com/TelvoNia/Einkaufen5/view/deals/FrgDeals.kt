/*
 * Builds the deals feed: one vertical RecyclerView whose DealsAdapter shows the mutable section
 * list held in DealsViewModel.cashbackDealPreviews, which the fragment edits in place and reports
 * to the adapter one notify call at a time. onCreateView gets activity-scoped view models, builds
 * the adapter with its listeners and registers LiveData observers. onViewCreated then calls
 * addContent, which refills missing sections with placeholders, resolves a location and takes
 * either the Germany path, which starts the feed's fetches, or the international path, which
 * strips the list down to the permission and weather cards. Observers then swap each placeholder
 * at its index for a data or error item, while the three brochure rows keep their own inner lists
 * in separate view models. Permission and location-settings answers come back through two
 * activity-result launchers and lead to addContent or to a full rebuild.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.adapter.CatalogScrollState
import com.TelvoNia.Einkaufen5.controller.deals.adapter.DealsAdapter
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModelFactory
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationState
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaFavoriteController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogCategory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogTitle
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogsPreviewLoadingError
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogCategories
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvLatest
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvMyFavorites
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaRvThisWeeksHits
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearch
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrderInfo
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CashbackDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.LatestDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.MyFavoritesViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.SavingsTargetViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterCatalogsAchievements
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDealPreviewCard
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDealPreviewLocationPermission
import com.TelvoNia.Einkaufen5.model.datastructures.DsDachRegionOnly
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTargetAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeek
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeekError
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeekLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsage
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsageError
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsageLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsageNotSignedIn
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserForum
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCard
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCardError
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCardLoading
import com.TelvoNia.Einkaufen5.model.datastructures.EnumLocationPreset
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.view.ActMain
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.DealOverviewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listener.FrgDealsCompanyListener
import listener.SavingsTargetListener
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import permissions.LocationPermissions
import sync.LocationSyncHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

class FrgDeals : Fragment() {

    // ---- Binding ----
    private var _binding: DealOverviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which nulls _binding; outside that window
     * the !! throws, so coroutines that may resume later check isAddedAndAlive() or view != null
     * before touching it.
     */
    val binding: DealOverviewBinding get() = _binding!!

    /**
     * Latest job per savings-target operation kind; onDestroyView checks whether any of them is
     * still active, warns with a toast and cancels all three.
     */
    private var savingsTargetJob: Job? = null
    private var savingsProgressJob: Job? = null
    private var savingsDeleteJob: Job? = null

    /**
     * Hint text last built by addSearchItem; it is rebuilt with a new random pick of three hints
     * every time a search item is appended.
     */
    var spannedHints: Spanned? = null
    /**
     * The view model fields are nullable because resetViewModels sets them to null before
     * initViewModels fetches them again; most uses go through ?., so those calls do nothing while
     * a field is null.
     */
    var dealsViewModel: DealsViewModel? = null
    var thisWeeksHitsViewModel: OfferistaCatalogViewModel? = null
    var myFavoritesViewModel: MyFavoritesViewModel? = null
    var latestViewModel: LatestDealsViewModel? = null
    var savingsViewModel: CashbackDealsViewModel? = null
    private var savingsTargetViewModel: SavingsTargetViewModel? = null
    var locationViewModel: LocationViewModel? = null
    /**
     * Keeps showEnableLocationDialog from stacking settings checks: it is set there, and cleared
     * on each check outcome and in onIntentSenderResult when the resolution dialog answers.
     */
    private var isLocationDialogShowing = false
    /**
     * Set by the store-favoriting listener and read and cleared by updateFavoriteStores on the
     * next favoriteStores emission to choose a mascot animation; scrollToFavoriteAnimation marks a
     * favorite added, unfavoriteFlag one removed.
     */
    private var scrollToFavoriteAnimation = false
    private var unfavoriteFlag = false
    /**
     * Set to null in onDestroyView and in onIntentSenderResult before a rebuild; the notify calls
     * use ?., so list edits made while it is null change the data without telling any adapter, and
     * setupRecyclerView builds the next adapter from the view model's current list.
     */
    var dealsAdapter: DealsAdapter? = null
    /**
     * Read once when the fragment object is created; passed to the favorite and achievement
     * controllers and to the savings-target view model calls as the key for this device's data.
     */
    private val deviceSignature = SingletonApp.getInstance().getDeviceSignature()

    // ---- The savings-target card's pending edits (DealsCatalogListener), one job and scope per field ----
    var updateNameJob: Job? = null
    /**
     * Public so DealsCatalogListener, which receives this fragment in setupRecyclerView, can reach
     * them; the scopes run on the main dispatcher and are plain CoroutineScopes, not tied to
     * viewLifecycleOwner.
     */
    var updateRequiredAmountJob: Job? = null
    var updateSavedAmountJob: Job? = null
    val mScopUpdateName = CoroutineScope(Dispatchers.Main)
    val mScopUpdateAmountRequired = CoroutineScope(Dispatchers.Main)
    val mScopUpdateAmountSaved = CoroutineScope(Dispatchers.Main)
    val mDocumentChannel: String = SingletonApp.getInstance().getDocumentChannel()
    /**
     * Assigned in initViewModels, which also calls startObserving on it; its achievements LiveData
     * feeds dealsAdapter.setAchievements.
     */
    var achievementsViewModel: AchievementsViewModel? = null

    /** Where each brochure row was scrolled to, restored when the row is bound again. */
    var thisWeeksHitsScrollState: CatalogScrollState? = CatalogScrollState()
    var myFavoritesScrollState: CatalogScrollState? = CatalogScrollState()
    var latestScrollState: CatalogScrollState? = CatalogScrollState()

    // ---- CoroutineScopes ----
    private val savingsTargetScope = CoroutineScope(Dispatchers.Main)
    private val savingsProgressScope = CoroutineScope(Dispatchers.Main)
    private val savingsDeleteScope = CoroutineScope(Dispatchers.Main)

    companion object {

        /**
         * Creates the fragment with the given arguments.
         */
        fun newInstance(bundle: Bundle): FrgDeals {
            val fragment = FrgDeals()
            fragment.arguments = bundle
            return fragment
        }

        // Two konfetti bursts from the vertical middle of the left and right edges; each has a
        // 30-degree spread, starts at speed 10 up to a maximum of 30, is damped by 0.9 and emits
        // 30 particles per second for five seconds.
        fun createConfettiParty(): List<Party> {
            // The right-hand copy takes angle -45 - 90 = -135, so the two bursts are mirror images
            // of each other about -90; only angle and position differ, and the copy keeps every
            // other setting of this party.
            val party = Party(
                angle = -45,
                spread = 30,
                speed = 10f,
                maxSpeed = 30f,
                damping = 0.9f,
                colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
                position = Position.Relative(0.0, 0.5),
                emitter = Emitter(5L, TimeUnit.SECONDS).perSecond(30),
            )
            // Second party mirrored to the right edge
            return listOf(
                party,
                party.copy(
                    angle = party.angle - 90,
                    position = Position.Relative(1.0, 0.5),
                ),
            )
        }
    }

    /**
     * Category headers differ only by their string resource id, so this is the test for whether
     * the my_favorites or latest_catalogs header is in the feed; false when the view model or its
     * list is null.
     */
    private fun hasCatalogCategory(@StringRes stringResId: Int): Boolean {
        val items = dealsViewModel?.cashbackDealPreviews?.value ?: return false
        return items.any { it is DsOfferistaAdapterCatalogCategory && it.stringResource == stringResId }
    }

    /**
     * Returns true when the user has at least one favorite.
     */
    private fun hasFavorites(): Boolean {
        // Builds a new controller for this device signature on each call and initializes it before
        // reading, so the answer comes from the controller's store at that moment rather than from
        // the favoriteOffers LiveData.
        val catalogCacheController = OfferistaFavoriteController(deviceSignature, requireContext())
        catalogCacheController.initialize()
        return catalogCacheController.getFavorites().isNotEmpty()
    }

    /**
     * Returns true if an item of type [T] is present in the list.
     */
    private inline fun <reified T : DsAdapterParentCashbackDealPreview> containsItem(): Boolean {
        // reified keeps T at runtime so the is-check works inside the lambda; each call scans the
        // whole list, and refreshContentItems makes many such scans per run.
        val items = dealsViewModel?.cashbackDealPreviews?.value ?: return false
        return items.any { it is T }
    }

    /**
     * Returns true if this fragment is currently attached and alive.
     */
    fun isAddedAndAlive(): Boolean =
        isAdded && !isDetached && !isRemoving

    /**
     * Adds or removes the location permission item, then adds the missing sections.
     */
    private fun updateLocationPermissionItem() {
        // A new permission item is appended to the end, and refreshContentItems then appends any
        // missing sections after it; with permission granted every permission item is removed.
        if (!LocationPermissions.hasLocationPermission(activity)) {
            if (!containsItem<DsCashbackDealPreviewLocationPermission>()) {
                addLocationPermissionItem()
            }
        } else {
            removeAllOf<DsCashbackDealPreviewLocationPermission>()
        }
        // Appends only the sections that are absent, so after a full clear this rebuilds the whole
        // feed and otherwise just fills gaps.
        refreshContentItems()
    }

    /**
     * Removes ALL items of type [T] from the list.
     */
    private inline fun <reified T : DsAdapterParentCashbackDealPreview> removeAllOf() {
        // Walking the indices from the end keeps the indices still to be visited valid after
        // removeAt, and each notifyItemRemoved names the position as it is at that moment.
        // Example: [A, T, B, T] removes index 3, then index 1, leaving [A, B].
        val items = dealsViewModel?.cashbackDealPreviews?.value ?: return
        for (i in items.indices.reversed()) {
            if (items[i] is T) {
                items.removeAt(i)
                dealsAdapter?.notifyItemRemoved(i)
            }
        }
    }

    /**
     * Removes the [DsOfferistaAdapterCatalogCategory] matching [stringResId].
     */
    private fun removeStringCategory(@StringRes stringResId: Int) {
        // Same reverse walk as removeAllOf, but it matches only headers whose stringResource
        // equals stringResId, so other category headers stay.
        val items = dealsViewModel?.cashbackDealPreviews?.value ?: return
        for (i in items.indices.reversed()) {
            val item = items[i]
            if (item is DsOfferistaAdapterCatalogCategory && item.stringResource == stringResId) {
                items.removeAt(i)
                dealsAdapter?.notifyItemRemoved(i)
            }
        }
    }

    /**
     * Removes the Germany-only sections and keeps only location and weather items.
     */
    private fun resetAllSections() {
        // Same permission handling as updateLocationPermissionItem, but without
        // refreshContentItems, since the steps below take sections out rather than add them.
        if (!LocationPermissions.hasLocationPermission(activity)) {
            if (!containsItem<DsCashbackDealPreviewLocationPermission>()) {
                addLocationPermissionItem()
            }
        } else {
            removeAllOf<DsCashbackDealPreviewLocationPermission>()
        }

        // Of the sections refreshContentItems adds, all but the permission and weather items are
        // removed here, along with the my_favorites and latest_catalogs headers and the favorites
        // row.
        removeAllOf<DsOfferistaSearch>()
        removeAllOf<DsOfferistaAdapterCatalogTitle>()
        removeAllOf<DsOfferistaRvThisWeeksHits>()
        removeAllOf<DsOfferistaRvMyFavorites>()
        removeAllOf<DsOfferistaRvLatest>()
        removeAllOf<DsOfferistaSearchOrderInfo>()
        removeAllOf<DsUserForum>()
        removeAllOf<DsSavingsTargetAdapter>()
        removeAllOf<DsOfferistaCatalogCategories>()
        removeAllOf<DsTipOfTheWeekLoading>()
        removeAllOf<DsTipOfTheWeekError>()
        removeAllOf<DsTipOfTheWeek>()
        removeAllOf<DsAdapterCatalogsAchievements>()
        removeAllOf<DsTopUsageLoading>()
        removeAllOf<DsTopUsageError>()
        removeAllOf<DsTopUsageNotSignedIn>()
        removeAllOf<DsTopUsage>()
        removeAllOf<DsCashbackDealPreviewCard>()
        removeAllOf<DsDachRegionOnly>()
        removeStringCategory(R.string.my_favorites)
        removeStringCategory(R.string.latest_catalogs)

        // Add the weather loading card only when no weather item exists yet
        if (containsItem<DsWeatherForecastCardLoading>()) return
        if (containsItem<DsWeatherForecastCard>()) return
        if (containsItem<DsWeatherForecastCardError>()) return
        addWeatherLoading()
    }

    // *********************************************************************************************
    // PERMISSION LAUNCHERS
    // *********************************************************************************************

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionResult(permissions)
    }

    /**
     * Both launchers are registered in property initializers, during construction, because the
     * Activity Result API requires registration before the fragment is created.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        onIntentSenderResult(result)
    }

    /**
     * Either permission is enough: a grant of only approximate location, e.g. {COARSE=true,
     * FINE=false}, leads to addContent(true). A key absent from the map reads as null, which is
     * not == true, so it counts as denied.
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        val coarseGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        val fineGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true

        if (coarseGranted || fineGranted) {
            // The forced rebuild clears the list, so refreshContentItems no longer adds the
            // permission card now that permission is held, and the fetches run again.
            addContent(true)
        } else {
            // Permissions denied: point the user to the app settings
            Toast.makeText(requireContext(), R.string.permission_refused_nearby_offers, Toast.LENGTH_LONG)
                .show()
            // The package: URI with this app's package name opens the system settings page of this
            // app, where location can be granted by hand.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * Receives the answer of the location-settings resolution dialog started by
     * showEnableLocationDialog; the flag is cleared first so a later check can open the dialog
     * again whatever the result.
     */
    private fun onIntentSenderResult(result: ActivityResult) {
        isLocationDialogShowing = false

        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // Rebuilds only while the first child fragment of the act_main_container host is a
                // FrgDeals, that is, while the deals screen is the one shown.
                if (requireActivity().supportFragmentManager.findFragmentById(R.id.act_main_container) != null) {
                    val frag = requireActivity().supportFragmentManager.findFragmentById(R.id.act_main_container)!!
                    val fragments = frag.childFragmentManager.fragments
                    if (fragments.isNotEmpty() && fragments[0] is FrgDeals) {
                        // Order matters: the old adapter is dropped, the view models are reset and
                        // fetched again, setupRecyclerView builds a new adapter over the fresh
                        // list, and addContent fills it. ViewModelProvider on the activity hands
                        // back the instances already in its store, so this resets their data and
                        // reattaches the same objects.
                        dealsAdapter = null
                        resetViewModels()
                        initViewModels()
                        setupRecyclerView()
                        addContent()
                        // requireContext() throws when the fragment is detached, so the toast is
                        // shown only while a context is present.
                        if (context != null) {
                            Toast.makeText(requireContext(), R.string.one_moment_please, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            else -> {
                // RESULT_CANCELED and any other code mean location stayed off; the feed is left as
                // it is.
                Toast.makeText(requireContext(), R.string.permission_refused_nearby_offers, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Resets the offer lists in the three catalog ViewModels and shows loading items.
     */
    private fun resetCatalogLoaders() {
        // For each brochure row whose list exists, the old items are removed and three loading
        // placeholders inserted, reported to that row's inner adapter; e.g. a row of 8 catalogs
        // reports removal of 0..7 and insertion of 0..2. The Loading handlers of this week's hits
        // and latest skip their own reset when they find exactly these three placeholders.
        thisWeeksHitsViewModel?.deals?.value?.let { list ->
            val oldSize = list.size
            list.clear()
            dealsAdapter?.thisWeeksHitsAdapter?.notifyItemRangeRemoved(0, oldSize)
            repeat(3) { list.add(DsOfferistaAdapterCatalogLoading()) }
            dealsAdapter?.thisWeeksHitsAdapter?.notifyItemRangeInserted(0, list.size)
        }
        myFavoritesViewModel?.deals?.value?.let { list ->
            val oldSize = list.size
            list.clear()
            dealsAdapter?.myFavoritesAdapter?.notifyItemRangeRemoved(0, oldSize)
            repeat(3) { list.add(DsOfferistaAdapterCatalogLoading()) }
            dealsAdapter?.myFavoritesAdapter?.notifyItemRangeInserted(0, list.size)
        }
        latestViewModel?.deals?.value?.let { list ->
            val oldSize = list.size
            list.clear()
            dealsAdapter?.latestAdapter?.notifyItemRangeRemoved(0, oldSize)
            repeat(3) { list.add(DsOfferistaAdapterCatalogLoading()) }
            dealsAdapter?.latestAdapter?.notifyItemRangeInserted(0, list.size)
        }
    }

    /**
     * Initializes the RecyclerView.
     */
    private fun setupRecyclerView() {
        // A failure here, such as an activity that is not ActMain, is caught and reported to
        // Crashlytics, leaving the RecyclerView without an adapter.
        try {
            val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.setHasFixedSize(false)
            // Falls back to a new empty list when the view model or its value is null.
            val items = dealsViewModel?.cashbackDealPreviews?.value ?: mutableListOf()
            val main = requireActivity() as ActMain
            val savingsTargetListener = object : SavingsTargetListener {
                override fun onSavingsTargetSaved(target: DsSavingsTarget) {
                    savingsTargetJob = savingsTargetScope.launch {
                        savingsTargetViewModel?.saveSavingsTarget(deviceSignature, target)
                    }
                }

                override fun onSavingsAdded(amount: Double) {
                    savingsProgressJob = savingsProgressScope.launch {
                        savingsTargetViewModel?.addSavings(deviceSignature, amount)
                    }
                }

                override fun onSavingsTargetDeleted() {
                    savingsDeleteJob = savingsDeleteScope.launch {
                        savingsTargetViewModel?.deleteSavingsTarget(deviceSignature)
                    }
                }
            }
            // Favoriting a store needs two things: location permission first, then sync being in
            // use. Each missing one shows a Snackbar whose action leads to fixing it, and the
            // toggle does not run.
            val companyListener = object : FrgDealsCompanyListener {
                override fun onFavoriteStore(companyId: Int, companyTitle: String) {
                    if (!LocationPermissions.hasLocationPermission(activity)) {
                        Snackbar.make(binding.snackbar, R.string.gps_needed_2, Snackbar.LENGTH_LONG)
                            .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.dark_theme_list_background))
                            .setAction(requireContext().getText(R.string.change)) {
                                // When the system says a rationale should be shown, the
                                // explanation dialog comes first and its OK launches the request;
                                // otherwise both permissions are requested directly.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        requireActivity(),
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                    )
                                ) {
                                    showPermissionDialog()
                                } else {
                                    permissionLauncher.launch(
                                        arrayOf(
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                        )
                                    )
                                }
                            }
                            .setActionTextColor(
                                ThemeAttributeResolver.resolveColorAttribute(
                                    requireContext(),
                                    com.takusemba.cropme.R.attr.colorAccent
                                )
                            )
                            .show()
                        return
                    }
                    if (!AppSettings.getInstance(requireContext()).isUsingSync()) {
                        Snackbar.make(binding.snackbar, R.string.settings_sync_cta, Snackbar.LENGTH_LONG)
                            .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.dark_theme_list_background))
                            .setAction(requireContext().getText(R.string.start)) {
                                // The navigation bar is shown again before moving to the
                                // not-signed-in account screen, and the navigation is logged as an
                                // analytics event.
                                NavigationBarAnimator.showNavigationDelayed(requireActivity())
                                NavHostFragment.findNavController(this@FrgDeals)
                                    .navigate(R.id.action_deals_to_frg_user_account_not_signed_in)
                                AnalyticsTracker.getInstance()
                                    ?.sendEvent("Navigate", "Deals to sign up via favoriting store")
                            }
                            .setActionTextColor(
                                ThemeAttributeResolver.resolveColorAttribute(
                                    requireContext(),
                                    com.takusemba.cropme.R.attr.colorAccent
                                )
                            )
                            .show()
                        return
                    }
                    // Runs in viewLifecycleOwner's scope, so it is cancelled with the view; the
                    // controller is built fresh and initialized before the toggle.
                    viewLifecycleOwner.lifecycleScope.launch {
                        val favoriteController = OfferistaFavoriteController(deviceSignature, requireContext())
                        favoriteController.initialize()
                        // The returned flag tells which way the toggle went: true means the store
                        // is a favorite now, which picks the achievement name and the list changes
                        // below.
                        val isFavorite = favoriteController.toggleFavorite(companyId, companyTitle)
                        // The calls above may suspend; if the fragment was removed meanwhile,
                        // nothing below touches the context or the list.
                        if (!isAddedAndAlive()) return@launch
                        // The toggle counts towards the store achievements that the mascot tells of.
                        val achievement = if (isFavorite) "favoriteStore" else "unfavoriteStore"
                        AchievementController(deviceSignature, requireContext()).apply {
                            initialize()
                            createAchievement(achievement)
                            incrementAchievement(achievement)
                        }
                        // Adding: the flag asks updateFavoriteStores for the favorite mascot, and
                        // the header goes in first because addMyFavoritesRow anchors the row right
                        // after it. Removing: the section goes only when a fresh controller read
                        // reports no favorites left.
                        if (isFavorite) {
                            scrollToFavoriteAnimation = true
                            if (!hasCatalogCategory(R.string.my_favorites)) {
                                addMyFavoritesCategory()
                                addMyFavoritesRow()
                            }
                        } else {
                            unfavoriteFlag = true
                            if (!hasFavorites()) {
                                removeAllOf<DsOfferistaRvMyFavorites>()
                                removeStringCategory(R.string.my_favorites)
                            }
                        }
                        // Fetching again makes favoriteStores and favoriteOffers emit, so
                        // updateFavoriteStores consumes the flags set above and observeFavoriteSet
                        // brings the favorites section in line.
                        savingsViewModel?.fetchFavoriteStores()
                        dealsViewModel?.fetchFavoriteOffers()
                    }
                }

                override fun onOpenCatalog(bundle: Bundle) {
                    NavHostFragment.findNavController(this@FrgDeals).navigate(R.id.action_deals_to_frg_catalog, bundle)
                }
            }
            // createCatalogAdapters sets up the inner adapters of the brochure rows, which
            // resetCatalogLoaders and the row state handlers notify through dealsAdapter.
            dealsAdapter = DealsAdapter(items, main, this, DealsCatalogListener(this), companyListener).apply { createCatalogAdapters() }
            binding.recyclerView.adapter = dealsAdapter
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun setClickRefresh() {
        // A pull always asks for the forced rebuild; setRefreshing(true) stops the spinner when
        // the load ends or is cut short.
        binding.swipeRefreshLayout.setOnRefreshListener {
            addContent(true)
        }
    }

    // *********************************************************************************************
    // OBSERVE VIEW MODEL DATA
    // *********************************************************************************************

    private fun observeViewModels() {
        // Every observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and not called while the view is gone; a view model that is null at this point
        // gets no observer.
        locationViewModel?.state?.observe(viewLifecycleOwner) { state ->
            updateLocationState(state)
        }
        dealsViewModel?.favoriteOffers?.observe(viewLifecycleOwner) { favorites ->
            observeFavoriteSet(favorites)
        }
        dealsViewModel?.cashbackDealPreviews?.observe(viewLifecycleOwner) { deals ->
            updateCashbackPreviews(deals)
        }
        dealsViewModel?.tipOfTheWeekLiveData?.observe(viewLifecycleOwner) { state ->
            updateTipState(state)
        }
        dealsViewModel?.topUsageLiveData?.observe(viewLifecycleOwner) { state ->
            updateTopUsageState(state)
        }
        dealsViewModel?.weatherForecastLiveData?.observe(viewLifecycleOwner) { state ->
            updateWeatherState(state)
        }
        dealsViewModel?.thisWeeksHitsLiveData?.observe(viewLifecycleOwner) { state ->
            updateThisWeeksState(state)
        }
        dealsViewModel?.myFavoritesLiveData?.observe(viewLifecycleOwner) { state ->
            updateMyFavoritesState(state)
        }
        dealsViewModel?.latestOffersLiveData?.observe(viewLifecycleOwner) { state ->
            updateLatestState(state)
        }
        savingsViewModel?.favoriteStores?.observe(viewLifecycleOwner) { stores ->
            updateFavoriteStores(stores)
        }
        savingsTargetViewModel?.savingsTarget?.observe(viewLifecycleOwner) { target ->
            updateSavingsTarget(target)
        }
        achievementsViewModel?.achievements?.observe(viewLifecycleOwner) { achievements ->
            dealsAdapter?.setAchievements(achievements)
        }
    }

    /**
     * Keeps the my-favorites section in line with the set of favorite ids: a null or empty set
     * removes header and row, a non-empty one adds them only if the header is missing, so repeated
     * emissions add no duplicates.
     */
    private fun observeFavoriteSet(favorites: Set<Int>?) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (!isAddedAndAlive()) return@launch
            if (favorites.isNullOrEmpty()) {
                removeAllOf<DsOfferistaRvMyFavorites>()
                removeStringCategory(R.string.my_favorites)
            } else if (!hasCatalogCategory(R.string.my_favorites)) {
                addMyFavoritesCategory()
                addMyFavoritesRow()
            }
        }
    }

    private fun updateCashbackPreviews(deals: MutableList<DsAdapterParentCashbackDealPreview>?) {
        // The whole list goes to the adapter; a null emission throws on !!.
        dealsAdapter?.submitDeals(deals!!)
    }

    /**
     * Rebuilds this week's hits row from the UiState: Idle and NavigateAway leave it as it is,
     * Loading shows three placeholders, Success shows the data, and Error or null a single error
     * item at position 0.
     */
    private fun updateThisWeeksState(state: UiState<List<DsAdapterParentCashbackDealPreview>>?) {
        when (state) {
            is UiState.Idle -> return
            is UiState.Loading -> {
                // Returns when the row's list is null; if it holds exactly three placeholders, as
                // resetCatalogLoaders leaves it, nothing changes, while e.g. 6 catalogs are
                // replaced by three placeholders.
                val list = thisWeeksHitsViewModel?.deals?.value ?: return
                // Placeholders are already shown
                if (list.size == 3 && list.all { it is DsOfferistaAdapterCatalogLoading }) return
                val oldSize = list.size
                list.clear()
                dealsAdapter?.thisWeeksHitsAdapter?.notifyItemRangeRemoved(0, oldSize)
                repeat(3) { list.add(DsOfferistaAdapterCatalogLoading()) }
                dealsAdapter?.thisWeeksHitsAdapter?.notifyItemRangeInserted(0, list.size)
            }
            is UiState.Success -> {
                // Success and Error need the row's list to exist, as value!! throws otherwise;
                // whatever it held is removed before the new content goes in.
                val oldSize = thisWeeksHitsViewModel?.deals?.value!!.size
                thisWeeksHitsViewModel?.deals?.value!!.clear()
                dealsAdapter?.thisWeeksHitsAdapter?.notifyItemRangeRemoved(0, oldSize)
                // Items are added one by one, each reported at the new last index, so with three
                // items the adapter hears inserts at 0, 1 and 2.
                for (item in state.data) {
                    thisWeeksHitsViewModel?.deals?.value!!.add(item)
                    dealsAdapter?.thisWeeksHitsAdapter
                        ?.notifyItemInserted(thisWeeksHitsViewModel?.deals?.value!!.size - 1)
                }
            }
            is UiState.Error, null -> {
                val oldSize = thisWeeksHitsViewModel?.deals?.value!!.size
                thisWeeksHitsViewModel?.deals?.value!!.clear()
                dealsAdapter?.thisWeeksHitsAdapter?.notifyItemRangeRemoved(0, oldSize)
                thisWeeksHitsViewModel?.deals?.value!!.add(DsOfferistaAdapterCatalogsPreviewLoadingError())
                dealsAdapter?.thisWeeksHitsAdapter?.notifyItemInserted(0)
            }
            UiState.NavigateAway -> return
        }
    }

    /**
     * Unlike this week's hits, Loading here always swaps in three placeholders, even when they are
     * already shown, and a Success with no data removes the whole my-favorites section from the
     * feed.
     */
    private fun updateMyFavoritesState(state: UiState<List<DsAdapterParentCashbackDealPreview>>?) {
        when (state) {
            is UiState.Idle -> return
            is UiState.Loading -> {
                val oldSize = myFavoritesViewModel?.deals?.value!!.size
                myFavoritesViewModel?.deals?.value!!.clear()
                dealsAdapter?.myFavoritesAdapter?.notifyItemRangeRemoved(0, oldSize)
                repeat(3) { myFavoritesViewModel?.deals?.value!!.add(DsOfferistaAdapterCatalogLoading()) }
                dealsAdapter?.myFavoritesAdapter
                    ?.notifyItemRangeInserted(0, myFavoritesViewModel?.deals?.value!!.size)
            }
            is UiState.Success -> {
                val oldSize = myFavoritesViewModel?.deals?.value!!.size
                myFavoritesViewModel?.deals?.value!!.clear()
                dealsAdapter?.myFavoritesAdapter?.notifyItemRangeRemoved(0, oldSize)
                // With empty data the emptied row and its header leave the feed;
                // observeFavoriteSet adds them back once a non-empty favorite set is emitted.
                if (state.data.isEmpty()) {
                    // No favorites: drop the whole section
                    removeAllOf<DsOfferistaRvMyFavorites>()
                    removeStringCategory(R.string.my_favorites)
                    return
                }
                for (item in state.data) {
                    myFavoritesViewModel?.deals?.value!!.add(item)
                    dealsAdapter?.myFavoritesAdapter
                        ?.notifyItemInserted(myFavoritesViewModel?.deals?.value!!.size - 1)
                }
            }
            is UiState.Error, null -> {
                val oldSize = myFavoritesViewModel?.deals?.value!!.size
                myFavoritesViewModel?.deals?.value!!.clear()
                dealsAdapter?.myFavoritesAdapter?.notifyItemRangeRemoved(0, oldSize)
                myFavoritesViewModel?.deals?.value!!.add(DsOfferistaAdapterCatalogsPreviewLoadingError())
                dealsAdapter?.myFavoritesAdapter?.notifyItemInserted(0)
            }
            UiState.NavigateAway -> return
        }
    }

    /**
     * Same as this week's hits for Loading and as my favorites for an empty Success, where the
     * latest row and its latest_catalogs header leave the feed.
     */
    private fun updateLatestState(state: UiState<List<DsAdapterParentCashbackDealPreview>>?) {
        when (state) {
            is UiState.Idle -> return
            is UiState.Loading -> {
                val list = latestViewModel?.deals?.value ?: return
                // Placeholders are already shown
                if (list.size == 3 && list.all { it is DsOfferistaAdapterCatalogLoading }) return
                val oldSize = list.size
                list.clear()
                dealsAdapter?.latestAdapter?.notifyItemRangeRemoved(0, oldSize)
                repeat(3) { list.add(DsOfferistaAdapterCatalogLoading()) }
                dealsAdapter?.latestAdapter?.notifyItemRangeInserted(0, list.size)
            }
            is UiState.Success -> {
                val oldSize = latestViewModel?.deals?.value!!.size
                latestViewModel?.deals?.value!!.clear()
                dealsAdapter?.latestAdapter?.notifyItemRangeRemoved(0, oldSize)
                // refreshContentItems checks for both the header and the row on its next run, but
                // the header comes back only while a weather loading card is there to anchor it.
                if (state.data.isEmpty()) {
                    // No catalogs: drop the whole section
                    removeAllOf<DsOfferistaRvLatest>()
                    removeStringCategory(R.string.latest_catalogs)
                    return
                }
                for (item in state.data) {
                    latestViewModel?.deals?.value!!.add(item)
                    dealsAdapter?.latestAdapter
                        ?.notifyItemInserted(latestViewModel?.deals?.value!!.size - 1)
                }
            }
            is UiState.Error, null -> {
                val oldSize = latestViewModel?.deals?.value!!.size
                latestViewModel?.deals?.value!!.clear()
                dealsAdapter?.latestAdapter?.notifyItemRangeRemoved(0, oldSize)
                latestViewModel?.deals?.value!!.add(DsOfferistaAdapterCatalogsPreviewLoadingError())
                dealsAdapter?.latestAdapter?.notifyItemInserted(0)
            }
            UiState.NavigateAway -> return
        }
    }

    /**
     * Loading is ignored because addTipLoading already put a placeholder in the feed. Success
     * replaces a loading or error card, while Error and null replace only a loading card, so a tip
     * already shown stays in place.
     */
    private fun updateTipState(state: UiState<DsTipOfTheWeek>?) {
        when (state) {
            is UiState.Idle -> return
            is UiState.Loading -> return
            is UiState.Success -> replaceTip(state.data)
            is UiState.Error -> replaceLoadingWithTipError()
            null -> replaceLoadingWithTipError()
            UiState.NavigateAway -> Unit
        }
    }

    /**
     * Swaps the placeholder in place: remove and insert at one index keep the card where it was.
     * E.g. a loading card at 10 is removed at 10 and the tip inserted at 10.
     */
    private fun replaceTip(data: DsTipOfTheWeek) {
        val list = dealsViewModel?.cashbackDealPreviews?.value ?: return

        val dataIndex = list.indexOfFirst { it is DsTipOfTheWeekLoading || it is DsTipOfTheWeekError }
        // With no placeholder, as after resetAllSections or once a tip is shown, the result is
        // dropped.
        if (dataIndex == -1) return

        list.removeAt(dataIndex)
        dealsAdapter?.notifyItemRemoved(dataIndex)

        list.add(dataIndex, data)
        dealsAdapter?.notifyItemInserted(dataIndex)
    }

    private fun replaceLoadingWithTipError() {
        val list = dealsViewModel?.cashbackDealPreviews?.value ?: return
        val loadingIndex = list.indexOfFirst { it is DsTipOfTheWeekLoading }
        if (loadingIndex == -1) return

        list.removeAt(loadingIndex)
        dealsAdapter?.notifyItemRemoved(loadingIndex)

        list.add(loadingIndex, DsTipOfTheWeekError())
        dealsAdapter?.notifyItemInserted(loadingIndex)
    }

    /**
     * Same scheme as the tip. When sync is off the feed holds a not-signed-in card, which neither
     * replace method looks for, so results are dropped then.
     */
    private fun updateTopUsageState(state: UiState<DsTopUsage>?) {
        when (state) {
            is UiState.Idle -> return
            is UiState.Loading -> return
            is UiState.Success -> replaceTopUsage(state.data)
            is UiState.Error -> replaceTopUsageLoadingWithError()
            null -> replaceTopUsageLoadingWithError()
            UiState.NavigateAway -> Unit
        }
    }

    private fun replaceTopUsage(data: DsTopUsage) {
        val list = dealsViewModel?.cashbackDealPreviews?.value ?: return

        val dataIndex = list.indexOfFirst { it is DsTopUsageLoading || it is DsTopUsageError }
        if (dataIndex == -1) return

        list.removeAt(dataIndex)
        dealsAdapter?.notifyItemRemoved(dataIndex)

        list.add(dataIndex, data)
        dealsAdapter?.notifyItemInserted(dataIndex)
    }

    private fun replaceTopUsageLoadingWithError() {
        val list = dealsViewModel?.cashbackDealPreviews?.value ?: return

        val loadingIndex = list.indexOfFirst { it is DsTopUsageLoading }
        if (loadingIndex == -1) return

        list.removeAt(loadingIndex)
        dealsAdapter?.notifyItemRemoved(loadingIndex)

        list.add(loadingIndex, DsTopUsageError())
        dealsAdapter?.notifyItemInserted(loadingIndex)
    }

    /**
     * Same scheme as tip and top usage; a successful forecast also scrolls the feed back to the
     * top.
     */
    private fun updateWeatherState(state: UiState<DsWeatherForecastCard>?) {
        when (state) {
            is UiState.Idle -> return
            is UiState.Loading -> return
            is UiState.Success -> replaceWeather(state.data)
            is UiState.Error -> replaceWeatherLoadingWithError()
            null -> replaceWeatherLoadingWithError()
            UiState.NavigateAway -> Unit
        }
    }

    private fun replaceWeather(data: DsWeatherForecastCard) {
        val list = dealsViewModel?.cashbackDealPreviews?.value ?: return

        // Once this swap turns the loading card into a forecast, addLatestCategory has no anchor
        // left, as it looks only for the loading card.
        val dataIdx = list.indexOfFirst { it is DsWeatherForecastCardLoading || it is DsWeatherForecastCardError }
        if (dataIdx == -1) return

        list.removeAt(dataIdx)
        dealsAdapter?.notifyItemRemoved(dataIdx)

        list.add(dataIdx, data)
        dealsAdapter?.notifyItemInserted(dataIdx)

        // The scroll runs in the view lifecycle scope and checks that the view exists, because
        // binding throws once onDestroyView has nulled it.
        viewLifecycleOwner.lifecycleScope.launch {
            if (isAddedAndAlive() && view != null) {
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Only a loading card turns into an error; a forecast already shown stays.
     */
    private fun replaceWeatherLoadingWithError() {
        val list = dealsViewModel?.cashbackDealPreviews?.value ?: return

        val loadingIdx = list.indexOfFirst { it is DsWeatherForecastCardLoading }
        if (loadingIdx == -1) return

        list.removeAt(loadingIdx)
        dealsAdapter?.notifyItemRemoved(loadingIdx)

        list.add(loadingIdx, DsWeatherForecastCardError())
        dealsAdapter?.notifyItemInserted(loadingIdx)
    }

    /**
     * Hands the stores to the adapter, where a null emission throws on !!, then plays at most one
     * mascot per flag, each only when the savings view model allows that prompt.
     */
    private fun updateFavoriteStores(stores: List<*>?) {
        dealsAdapter?.submitFavoriteStores(stores!!)
        if (scrollToFavoriteAnimation) {
            if (savingsViewModel?.shouldShowPrompt("favoriteStore") == true) {
                MascotAnimator.playMascotAnimation(
                    circleLottie = binding.circleLottie,
                    lottie = binding.lottie,
                    layoutMascot = binding.layoutMascot,
                    animRes = R.raw.anim_mascot_favorite_store,
                    isAddedCallback = { isAdded },
                )
            }
        }
        if (unfavoriteFlag) {
            if (savingsViewModel?.shouldShowPrompt("unfavoriteStore") == true) {
                MascotAnimator.playMascotAnimation(
                    circleLottie = binding.circleLottie,
                    lottie = binding.lottie,
                    layoutMascot = binding.layoutMascot,
                    animRes = R.raw.anim_mascot_unfavorite_store,
                    isAddedCallback = { isAdded },
                )
            }
        }
        // Both flags are cleared on every emission, so each triggers at most one mascot, and an
        // emission from any other source also consumes them.
        scrollToFavoriteAnimation = false
        unfavoriteFlag = false
    }

    /**
     * A null target leaves the adapter's current target untouched.
     */
    private fun updateSavingsTarget(target: DsSavingsTarget?) {
        if (target == null) return
        dealsAdapter?.setSavingsTarget(target)
    }

    /**
     * Like the other add helpers it appends at the end and reports the new last index, so the
     * order of calls in refreshContentItems is the on-screen order after a clear.
     */
    private fun addTitleItem() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(
            DsOfferistaAdapterCatalogTitle("\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592")
        )
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value?.size?.minus(1) ?: 0)
    }

    private fun addCatalogCategories() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsOfferistaCatalogCategories())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
    }

    private fun addDachRegion() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsDachRegionOnly())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value?.size?.minus(1) ?: 0)
    }

    private fun addOrderInfo() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsOfferistaSearchOrderInfo())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value?.size?.minus(1) ?: 0)
    }

    /**
     * Only stops the spinner, and only for a pull-to-refresh while the view exists; nothing in
     * this fragment sets it to true, the spinner comes from the user's pull, so a non-pull load
     * has nothing to stop.
     */
    private fun setRefreshing(value: Boolean) {
        if (value && isAdded && view != null) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Checks the permission again itself, so a call while it is held adds nothing.
     */
    private fun addLocationPermissionItem() {
        if (!LocationPermissions.hasLocationPermission(activity)) {
            dealsViewModel?.cashbackDealPreviews?.value?.add(DsCashbackDealPreviewLocationPermission())
            dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
        }
    }

    /**
     * Each call picks a new random set of three hints, so a rebuilt feed may show different ones.
     */
    private fun addSearchItem() {
        spannedHints = buildHints()
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsOfferistaSearch(spannedHints))
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value?.size?.minus(1) ?: 0)
    }

    private fun addUserForum() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsUserForum())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value?.size?.minus(1) ?: 0)
    }

    private fun addTipLoading() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsTipOfTheWeekLoading())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
    }

    /**
     * With sync in use a loading card is added for updateTopUsageState to replace; otherwise a
     * not-signed-in card that the state handlers leave alone.
     */
    private fun addTopUsageItem() {
        if (AppSettings.getInstance(requireContext()).isUsingSync()) {
            dealsViewModel?.cashbackDealPreviews?.value?.add(DsTopUsageLoading())
        } else {
            dealsViewModel?.cashbackDealPreviews?.value?.add(DsTopUsageNotSignedIn())
        }
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
    }

    private fun addWeatherLoading() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsWeatherForecastCardLoading())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
    }

    private fun addAchievementsItem() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsAdapterCatalogsAchievements())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
    }

    private fun addSavingsTargetItem() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsSavingsTargetAdapter())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value?.size?.minus(1) ?: 0)
    }

    private fun addCashbackCard() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsCashbackDealPreviewCard())
        dealsAdapter?.notifyItemInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1)
    }

    /**
     * Inserts the "latest catalogs" header right after the weather loading card.
     */
    private fun addLatestCategory() {
        // The return leaves addLatestCategory as soon as the header is inserted, since carrying on
        // with forEachIndexed after adding to an ArrayList could throw
        // ConcurrentModificationException. With no weather loading card present nothing is
        // inserted.
        dealsViewModel?.cashbackDealPreviews?.value?.forEachIndexed { index, item ->
            if (item is DsWeatherForecastCardLoading) {
                dealsViewModel?.cashbackDealPreviews?.value
                    ?.add(index + 1, DsOfferistaAdapterCatalogCategory(R.string.latest_catalogs))
                dealsAdapter?.notifyItemInserted(index + 1)
                return
            }
        }
    }

    /**
     * Inserts the "my favorites" header right after the this week's hits row.
     */
    private fun addMyFavoritesCategory() {
        // Example: with search, title, this week's hits and weather at 0..3, the header goes in at
        // 3 and the row, via addMyFavoritesRow, at 4, pushing weather to 5. Without a this week's
        // hits row nothing is inserted, and addMyFavoritesRow then finds no header either.
        dealsViewModel?.cashbackDealPreviews?.value?.forEachIndexed { index, item ->
            if (item is DsOfferistaRvThisWeeksHits) {
                dealsViewModel?.cashbackDealPreviews?.value
                    ?.add(index + 1, DsOfferistaAdapterCatalogCategory(R.string.my_favorites))
                dealsAdapter?.notifyItemInserted(index + 1)
                return
            }
        }
    }

    /**
     * Inserts the favorites row right after the "my favorites" header.
     */
    private fun addMyFavoritesRow() {
        dealsViewModel?.cashbackDealPreviews?.value?.forEachIndexed { index, item ->
            if (item is DsOfferistaAdapterCatalogCategory && item.stringResource == R.string.my_favorites) {
                dealsViewModel?.cashbackDealPreviews?.value?.add(index + 1, DsOfferistaRvMyFavorites())
                dealsAdapter?.notifyItemInserted(index + 1)
                return
            }
        }
    }

    private fun addLatestItem() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsOfferistaRvLatest())
        // notifyItemRangeInserted with a count of 1 at the last index reports the same as
        // notifyItemInserted there.
        dealsAdapter?.notifyItemRangeInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1, 1)
    }

    private fun addThisWeeksHitsItem() {
        dealsViewModel?.cashbackDealPreviews?.value?.add(DsOfferistaRvThisWeeksHits())
        dealsAdapter?.notifyItemRangeInserted(dealsViewModel?.cashbackDealPreviews?.value!!.size - 1, 1)
    }

    /**
     * Adds every section that is not yet in the list.
     */
    private fun refreshContentItems() {
        // Each step checks for its section first, so the method can run on a full, partial or
        // empty list. On an empty list with permission held the order is: search 0, title 1, this
        // week's hits 2, weather loading 3, latest header 4, latest row 5, order info 6, forum 7,
        // savings target 8, categories 9, tip loading 10, achievements 11, top usage 12, cashback
        // card 13, region card 14; without permission a permission card comes first and the rest
        // shift by one.
        if (!LocationPermissions.hasLocationPermission(activity) &&
            !containsItem<DsCashbackDealPreviewLocationPermission>()
        ) {
            addLocationPermissionItem()
        }
        if (!containsItem<DsOfferistaSearch>()) addSearchItem()
        if (!containsItem<DsOfferistaAdapterCatalogTitle>()) addTitleItem()
        if (!containsItem<DsOfferistaRvThisWeeksHits>()) addThisWeeksHitsItem()
        // Sections with several states (weather, tip, top usage) are added only when none of their
        // states is present, so a loaded or failed card is not joined by a fresh placeholder.
        if (!containsItem<DsWeatherForecastCardLoading>() &&
            !containsItem<DsWeatherForecastCard>() &&
            !containsItem<DsWeatherForecastCardError>()
        ) {
            addWeatherLoading()
        }
        if (!hasCatalogCategory(R.string.latest_catalogs)) addLatestCategory()
        if (!containsItem<DsOfferistaRvLatest>()) addLatestItem()
        if (!containsItem<DsOfferistaSearchOrderInfo>()) addOrderInfo()
        if (!containsItem<DsUserForum>()) addUserForum()
        if (!containsItem<DsSavingsTargetAdapter>()) addSavingsTargetItem()
        if (!containsItem<DsOfferistaCatalogCategories>()) addCatalogCategories()
        if (!containsItem<DsTipOfTheWeekLoading>() &&
            !containsItem<DsTipOfTheWeekError>() &&
            !containsItem<DsTipOfTheWeek>()
        ) {
            addTipLoading()
        }
        if (!containsItem<DsAdapterCatalogsAchievements>()) addAchievementsItem()
        if (!containsItem<DsTopUsageLoading>() &&
            !containsItem<DsTopUsageError>() &&
            !containsItem<DsTopUsageNotSignedIn>() &&
            !containsItem<DsTopUsage>()
        ) {
            addTopUsageItem()
        }
        if (!containsItem<DsCashbackDealPreviewCard>()) addCashbackCard()
        if (containsItem<DsDachRegionOnly>()) return
        addDachRegion()
    }

    private fun clearDealsList() {
        // The size is read before clear so the adapter hears the full removed range; e.g. 15 items
        // give notifyItemRangeRemoved(0, 15), and a missing list gives a count of 0.
        val itemCountBeforeClear = dealsViewModel?.cashbackDealPreviews?.value?.size
        dealsViewModel?.cashbackDealPreviews?.value?.clear()
        dealsAdapter?.notifyItemRangeRemoved(0, itemCountBeforeClear ?: 0)
    }

    private fun buildHints(): Spanned {
        // The three picked entries go into the HTML text unescaped, inside one italic element, so
        // any markup in the array's strings is interpreted by Html.fromHtml.
        val hintArray = resources.getStringArray(R.array.array_offerista_catalog_item_hints)
        val (first, second, third) = pickHintIndices()
        return Html.fromHtml(
            "<i>${hintArray[first]}, ${hintArray[second]}, ${hintArray[third]}, …</i>",
            Html.FROM_HTML_MODE_COMPACT
        )
    }

    private fun pickHintIndices(count: Int = 3): Triple<Int, Int, Int> {
        // Shuffling all indices and taking the first count gives distinct picks, so no hint
        // repeats. The array needs at least three entries, as range[2] is read whatever count is.
        val range = (0 until resources.getStringArray(R.array.array_offerista_catalog_item_hints).size).shuffled().take(count)
        return Triple(range[0], range[1], range[2])
    }

    /**
     * Calls reset() on each view model and clearState() on the location one, then nulls the fields
     * until initViewModels fetches them again.
     */
    private fun resetViewModels() {
        dealsViewModel?.reset()
        thisWeeksHitsViewModel?.reset()
        myFavoritesViewModel?.reset()
        latestViewModel?.reset()
        savingsViewModel?.reset()
        savingsTargetViewModel?.reset()
        locationViewModel?.clearState()

        dealsViewModel = null
        thisWeeksHitsViewModel = null
        myFavoritesViewModel = null
        latestViewModel = null
        savingsViewModel = null
        savingsTargetViewModel = null
        locationViewModel = null
    }

    private fun initViewModels() {
        val app = SingletonApp.getInstance()

        val factory = DealsViewModelFactory(app)
        // The view models are scoped to the activity, so they outlive this fragment's view and can
        // be shared with other fragments of the activity; a factory is used only when its view
        // model is first created in the activity's store.
        dealsViewModel = ViewModelProvider(requireActivity(), factory)[DealsViewModel::class.java]
        dealsViewModel?.setLocale(SingletonApp.getInstance().getDeviceSignature())

        // The three catalog view models are requested by three different classes, so each brochure
        // row keeps its own list.
        thisWeeksHitsViewModel = ViewModelProvider(requireActivity(), CatalogViewModelFactory("ThisWeeksHits"))[OfferistaCatalogViewModel::class.java]
        myFavoritesViewModel = ViewModelProvider(requireActivity(), CatalogViewModelFactory("MyFavorites"))[MyFavoritesViewModel::class.java]
        latestViewModel = ViewModelProvider(requireActivity(), CatalogViewModelFactory("Latest"))[LatestDealsViewModel::class.java]
        savingsViewModel = ViewModelProvider(requireActivity())[CashbackDealsViewModel::class.java]
        savingsTargetViewModel = ViewModelProvider(requireActivity())[SavingsTargetViewModel::class.java]
        locationViewModel = ViewModelProvider(requireActivity())[LocationViewModel::class.java]
        // startObserving runs on every initViewModels call, including the rebuild after the
        // location settings dialog.
        achievementsViewModel = ViewModelProvider(requireActivity())[AchievementsViewModel::class.java].apply { startObserving() }
    }

    /**
     * States without coordinates are ignored. Example: coordinates with no name and no strategy
     * push the location_weimar string as region and FALLBACK as the strategy name; the region goes
     * to the label, the catalogs and the weather card alike.
     */
    private fun updateLocationState(state: LocationState) {
        val location = state.coordinates ?: return
        val region = state.locationName ?: getString(R.string.location_weimar)
        dealsAdapter?.setLocation(location, (state.locationStrategy ?: LocationStrategy.FALLBACK).name)
        dealsAdapter?.setRegion(region)
        dealsAdapter?.setCatalogLocation(region)
        dealsAdapter?.setWeatherLocation(region)
    }

    private fun showEnableLocationDialog() {
        if (isLocationDialogShowing) return
        isLocationDialogShowing = true
        // The flag stays set while the system resolution dialog is up and is cleared by
        // onIntentSenderResult; the other outcomes clear it here.
        viewLifecycleOwner.lifecycleScope.launch {
            val locationSettingsHelper = LocationSettingsHelper()
            when (val result = locationSettingsHelper.checkLocationSettings(requireActivity())) {
                is LocationSettingsHelper.LocationSettingsResult.AlreadyEnabled -> {
                    isLocationDialogShowing = false
                }

                is LocationSettingsHelper.LocationSettingsResult.NeedsResolution -> {
                    try {
                        // A SendIntentException means no dialog appeared, so the flag is cleared
                        // to allow the next attempt.
                        intentSenderLauncher.launch(
                            IntentSenderRequest.Builder(result.resolvable.resolution).build(),
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        isLocationDialogShowing = false
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }

                is LocationSettingsHelper.LocationSettingsResult.Error -> {
                    isLocationDialogShowing = false
                }
            }
        }
    }

    /**
     * pullToRefresh forces a full rebuild; otherwise the list is rebuilt only when empty, so a
     * return to a filled feed keeps its items and just fetches again. Offline, the rebuilt
     * placeholders stay, a toast is shown and no fetch starts.
     */
    fun addContent(pullToRefresh: Boolean = false) {
        val hasContent = dealsViewModel?.cashbackDealPreviews?.value?.isNotEmpty() ?: false
        if (pullToRefresh || !hasContent) {
            clearDealsList()
            resetCatalogLoaders()
            refreshContentItems()
        }
        if (!ConnectivityChecker.isConnected(requireContext())) {
            Toast.makeText(requireContext(), R.string.check_internet_connection, Toast.LENGTH_LONG).show()
            setRefreshing(pullToRefresh)
            return
        }
        // Location lookup and the Germany check may suspend, so isAdded is checked after them;
        // without a location the WEIMAR_GERMANY preset is used, and a missing location view model
        // counts as outside Germany.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val coordinates = locationViewModel?.getLocation(pullToRefresh)
                    ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
                val isInGermany = locationViewModel?.isPointInGermany(coordinates) ?: false
                if (!isAdded) return@launch
                // The place's name, for the feed's label, weather and catalogs.
                LocationLabelCoroutine(this@FrgDeals)
                if (isInGermany) {
                    addContentForGermany(pullToRefresh)
                } else {
                    addInternationalContent(pullToRefresh)
                }
            } catch (e: Exception) {
                Toast.makeText(requireContext(), R.string.check_internet_connection, Toast.LENGTH_LONG).show()
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            } finally {
                // finally stops the pull spinner on success, on an exception and when the fragment
                // was no longer added.
                setRefreshing(pullToRefresh)
            }
        }
    }

    /**
     * Location-independent loads (savings target, tip, favorite stores, top usage) start at once;
     * location-based ones wait in a coroutine for getLocation. With permission but location
     * services off nothing loads here: the settings dialog is offered, and a successful answer
     * rebuilds the feed through onIntentSenderResult.
     */
    private fun addContentForGermany(pullToRefresh: Boolean) {
        updateLocationPermissionItem()
        if (LocationPermissions.hasLocationPermission(activity)) {
            if (!LocationPermissions.isLocationEnabled(activity)) {
                showEnableLocationDialog()
                setRefreshing(pullToRefresh)
                return
            }
            savingsTargetViewModel?.loadSavingsTarget()
            dealsViewModel?.fetchTipOfTheWeek()
            savingsViewModel?.fetchFavoriteStores()
            dealsViewModel?.fetchTopUsage()
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // addContent already asked for the location with the pull flag; this call
                    // passes false. Any exception, including one from LocationSyncHelper, is
                    // reported, and the spinner is stopped in finally.
                    val coordinates = locationViewModel?.getLocation(false)
                        ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
                    dealsViewModel?.fetchFavoriteOffers()
                    dealsViewModel?.fetchThisWeeksHits(coordinates)
                    dealsViewModel?.fetchLatestOffers(coordinates)
                    val languageCode = Locale.getDefault().language
                    dealsViewModel?.fetchWeatherForecast(coordinates, languageCode)
                    if (AppSettings.getInstance(requireContext()).isUsingSync()) {
                        val locationSyncHelper = LocationSyncHelper(requireContext())
                        locationSyncHelper.initialize()
                        locationSyncHelper.syncLocation(coordinates)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                } finally {
                    setRefreshing(pullToRefresh)
                }
            }
            return
        }
        // Without permission the same loads run with whatever getLocation(false) returns, or the
        // WEIMAR_GERMANY preset, and no location sync happens.
        savingsTargetViewModel?.loadSavingsTarget()
        dealsViewModel?.fetchTipOfTheWeek()
        savingsViewModel?.fetchFavoriteStores()
        dealsViewModel?.fetchTopUsage()
        viewLifecycleOwner.lifecycleScope.launch {
            val coordinates = locationViewModel?.getLocation(false) ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
            dealsViewModel?.fetchFavoriteOffers()
            dealsViewModel?.fetchThisWeeksHits(coordinates)
            dealsViewModel?.fetchLatestOffers(coordinates)
            val languageCode = Locale.getDefault().language
            dealsViewModel?.fetchWeatherForecast(coordinates, languageCode)
        }
        setRefreshing(pullToRefresh)
    }

    /**
     * Outside Germany the feed is cut back by resetAllSections; with permission and location
     * services on, only the weather forecast is fetched, plus the location sync when sync is in
     * use. Without permission no fetch starts and only the spinner is stopped.
     */
    private fun addInternationalContent(pullToRefresh: Boolean) {
        resetAllSections()
        if (LocationPermissions.hasLocationPermission(activity)) {
            if (!LocationPermissions.isLocationEnabled(activity)) {
                showEnableLocationDialog()
                setRefreshing(pullToRefresh)
                return
            }
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // getLocation is called with its default argument here, unlike the Germany
                    // path's explicit false.
                    val coordinates = locationViewModel?.getLocation()
                        ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
                    val languageCode = Locale.getDefault().language
                    dealsViewModel?.fetchWeatherForecast(coordinates, languageCode)
                    if (AppSettings.getInstance(requireContext()).isUsingSync()) {
                        val locationSyncHelper = LocationSyncHelper(requireContext())
                        locationSyncHelper.initialize()
                        locationSyncHelper.syncLocation(coordinates)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                } finally {
                    setRefreshing(pullToRefresh)
                }
            }
            return
        }
        try {
            setRefreshing(pullToRefresh)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so it ends only through OK, which
     * launches the same two-permission request as the Snackbar.
     */
    fun showPermissionDialog() {
        val builder = MaterialAlertDialogBuilder(requireActivity(), ThemeDialogStyles.getThemeDialogStyle(requireActivity()))
        builder.setMessage(getString(R.string.permission_info_nearby_offers))
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            try {
                // An IllegalStateException from launch is shown as a toast, when an activity is
                // still there, and reported to Crashlytics.
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                )
            } catch (e: IllegalStateException) {
                if (activity != null) {
                    Toast.makeText(activity, "Android error - please try again", Toast.LENGTH_LONG).show()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        builder.setCancelable(false)
        builder.show()
    }

    // *********************************************************************************************
    // Fragment Lifecycle Callbacks
    // *********************************************************************************************

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Order matters: the binding must exist before setupRecyclerView uses it, and
        // initViewModels must run before setupRecyclerView reads the list and observeViewModels
        // subscribes to the LiveData.
        _binding = DealOverviewBinding.inflate(inflater, container, false)
        initViewModels()
        setupRecyclerView()
        observeViewModels()
        setClickRefresh()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter and binding are released with the view, so later callbacks find dealsAdapter
        // null and their notify calls do nothing. Savings-target jobs still active trigger one
        // toast, then all three jobs are cancelled; requireContext() still works here because the
        // fragment stays attached during onDestroyView.
        dealsAdapter = null
        _binding = null
        if (savingsTargetJob?.isActive == true ||
            savingsProgressJob?.isActive == true ||
            savingsDeleteJob?.isActive == true
        ) {
            // Running savings target work is cancelled below
            Toast.makeText(requireContext(), R.string.savings_target_not_saved, Toast.LENGTH_LONG).show()
        }

        savingsTargetJob?.cancel()
        savingsProgressJob?.cancel()
        savingsDeleteJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar is brought back every time this screen resumes.
        NavigationBarAnimator.showNavigationDelayed(requireActivity())
    }

    override fun onStart() {
        super.onStart()
        // A search term left in the app singleton is handed to the adapter once, then cleared so
        // the next onStart does not submit it again.
        if (SingletonApp.getInstance().isSearchPending()) {
            dealsAdapter?.submitSearchTerm(SingletonApp.getInstance().getPendingSearch())
            SingletonApp.getInstance().setSearchPending(false)
            SingletonApp.getInstance().setPendingSearch(null)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Existing data is only reloaded when the view model reports it as stale
        if (dealsViewModel?.cashbackDealPreviews?.value?.isNotEmpty() == true) {
            // markFetchedNow runs right after addContent starts its loads, so the stored time
            // marks the start of a load, not its end.
            if (dealsViewModel?.isStale() == true) {
                addContent(true)
                dealsViewModel?.markFetchedNow()
            }
        } else {
            // An empty list, as on the first visit, always loads, then records the time for later
            // isStale checks.
            addContent()
            dealsViewModel?.markFetchedNow()
        }
        // The screen is tracked on every view creation, including returns to a feed that was kept.
        AnalyticsTracker.getInstance()?.trackScreen("DealOverviewFragment")
    }
}
