/*
 * Shows a full scrollable list of catalog offers, fetched either as this week's hits or as offers
 * for chosen industries, depending on a string argument. onViewCreated reads the arguments, starts
 * achievement observing, builds the adapter in a coroutine once a location is known, and then
 * starts the fetch. The offer observers attach only after the adapter exists. Each state handler
 * edits the matching activity-scoped viewModel's deals list and sends the matching notify calls to
 * the adapter. A favorite tap on an item first passes location-permission and sync checks, then
 * toggles the favorite, records an achievement and sets a flag that the achievements observer
 * reads to decide on a mascot animation.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.AdapterOfferistaCatalogShowAll
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogSelectedIndustryViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogThisWeeksHitsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFavoritedStore
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.FrgOfferistaCatalogShowAllBinding
import interfaces.OfferistaCatalogAdapterCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FrgOfferistaCatalogShowAll : Fragment() {

    /**
     * Assigned inside the coroutine in setupAdapter, not synchronously; the handlers that touch it
     * run only through observers that observeViewModels registers after this assignment.
     */
    private lateinit var adapter: AdapterOfferistaCatalogShowAll
    /**
     * Non-null only between onCreateView and onDestroyView; read it through getBinding.
     */
    private var binding: FrgOfferistaCatalogShowAllBinding? = null

    private lateinit var locationViewModel: LocationViewModel
    private lateinit var dealsViewModel: DealsViewModel

    private lateinit var thisWeeksHitsViewModel: OfferistaCatalogThisWeeksHitsViewModel
    private lateinit var selectedIndustryViewModel: OfferistaCatalogSelectedIndustryViewModel
    private lateinit var achievementViewModel: AchievementsViewModel

    /**
     * Both are read in readArguments with !!, so a missing argument throws before any other code
     * uses them.
     */
    private lateinit var documentChannel: String
    /**
     * Expected to equal TYPE_THIS_WEEKS_HITS or TYPE_SELECTED_INDUSTRY; it decides which
     * viewModel's states are rendered and which fetch loadContent starts.
     */
    private lateinit var typeOfApiRequest: String

    // List of Int with IndustryIds
    private var industryIds: ArrayList<Int>? = null

    /**
     * One-shot triggers: set after a successful toggle, then read and cleared by
     * handleFavoriteStoreChange on the next achievements emission. The mascot therefore plays only
     * after a tap made in this fragment.
     */
    private var favoritedStore = false
    private var unfavoritedStore = false

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            handlePermissionResult(permissions)
        }

    /**
     * Returns silently if either location permission was granted. For example, coarse granted and
     * fine refused still counts as success. Only when both are refused does it show a toast and
     * open the settings page.
     */
    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        val coarseGranted = permissions["android.permission.ACCESS_COARSE_LOCATION"] == true
        val fineGranted = permissions["android.permission.ACCESS_FINE_LOCATION"] == true

        if (coarseGranted || fineGranted) return

        Toast.makeText(
            requireContext(),
            R.string.permission_refused_nearby_offers,
            Toast.LENGTH_LONG,
        ).show()

        // Opens this app's details page in the system settings, where the user can grant the
        // refused permission by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun setupAdapter() {
        // Runs in the view lifecycle scope, so it is cancelled if the view is destroyed before the
        // adapter is built. A null location strategy falls back to LocationStrategy.FALLBACK.
        viewLifecycleOwner.lifecycleScope.launch {
            val location: Coordinates = locationViewModel.getLocation()

            adapter = AdapterOfferistaCatalogShowAll(
                requireContext(),
                requireActivity() as AppCompatActivity,
                typeOfApiRequest,
                location,
                locationViewModel.getLocationStrategy() ?: LocationStrategy.FALLBACK,
                object : OfferistaCatalogAdapterCallback {
                override fun onCompanyPickResult(bundle: Bundle) {
                    // Pops everything above this show-all destination, but not the destination
                    // itself, so the catalog opens directly on top of this screen in the back
                    // stack.
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(R.id.frg_offerista_catalog_show_all, false)
                        .build()
                    findNavController().navigate(
                        R.id.action_frg_offerista_catalog_show_all_to_frg_catalog,
                        bundle,
                        navOptions,
                    )
                }

                // Runs two checks in order, location permission and then sync. A failed check
                // shows a snackbar whose action can resolve it, and then returns. The favorite is
                // toggled only when both checks pass.
                override fun onFavoriteClick(companyId: Int, companyTitle: String) {
                    if (!hasLocationPermission()) {
                        val snackbar = Snackbar.make(
                            getBinding().snackbar,
                            R.string.gps_needed_2,
                            Snackbar.LENGTH_LONG
                        )
                            .setBackgroundTint(
                                ContextCompat.getColor(
                                    requireContext(), R.color.dark_theme_list_background
                                )
                            )
                            .setAction(requireContext().getText(R.string.change)) {
                                onAllowLocationClick(it)
                            }
                        // The action text takes its color from the theme's colorAccent attribute,
                        // so it follows the active theme.
                        val attributeColor = ThemeAttributeResolver.resolveColorAttribute(
                            requireContext(), com.takusemba.cropme.R.attr.colorAccent
                        )
                        snackbar.setActionTextColor(attributeColor).show()

                        return
                    }

                    if (!AppPreferences.getInstance(requireContext()).isUsingSync()) {
                        val snackbar = Snackbar.make(
                            getBinding().snackbar,
                            R.string.settings_sync_cta,
                            Snackbar.LENGTH_LONG
                        )
                            .setBackgroundTint(
                                ContextCompat.getColor(
                                    requireContext(), R.color.dark_theme_list_background
                                )
                            )
                            .setAction(requireContext().getText(R.string.start)) {
                                onSettingsClick(it)
                            }

                        val attributeColor = ThemeAttributeResolver.resolveColorAttribute(
                            requireContext(), com.takusemba.cropme.R.attr.colorAccent
                        )
                        snackbar.setActionTextColor(attributeColor).show()

                        return
                    }

                    // Runs in the fragment's own lifecycle scope. The toggle result chooses which
                    // flag is set and which achievement is recorded.
                    lifecycleScope.launch {
                        when (dealsViewModel.toggleFavoriteCompany(
                            companyId,
                            companyTitle,
                            requireContext()
                        )) {
                            EnumFavoritedStore.FAVORITED -> {
                                // The flag is set before the achievement is recorded, so the
                                // achievements emission that may follow is handled as caused by
                                // this favorite.
                                favoritedStore = true

                                val achievement =
                                    AchievementController(
                                        documentChannel,
                                        requireContext(),
                                    )
                                // initialize runs before createAchievement and
                                // incrementAchievement, in the same order as in the UNFAVORITED
                                // branch.
                                achievement.initialize()
                                achievement.createAchievement("favoriteStore")
                                achievement.incrementAchievement("favoriteStore")
                            }

                            EnumFavoritedStore.UNFAVORITED -> {
                                unfavoritedStore = true

                                val achievement =
                                    AchievementController(
                                        documentChannel,
                                        requireContext(),
                                    )
                                achievement.initialize()
                                achievement.createAchievement("unfavoriteStore")
                                achievement.incrementAchievement("unfavoriteStore")
                            }
                        }
                    }
                }
            })

            // Setup recyclerView
            getBinding().rv.apply {
                // Tablets get a single-column list and phones get a two-column vertical grid.
                if (resources.getBoolean(R.bool.isTablet)) {
                    layoutManager = LinearLayoutManager(context)
                } else {
                    layoutManager = GridLayoutManager(context, 2).apply {
                        orientation = GridLayoutManager.VERTICAL
                    }
                }
                // Declares that changes to the items do not change the RecyclerView's own size.
                setHasFixedSize(true)
                adapter = this@FrgOfferistaCatalogShowAll.adapter
            }

            // Observe the viewModels once the adapter exists
            observeViewModels()
        }
    }

    private fun observeViewModels() {
        // Both viewModels are observed whatever the request type, so each observer drops states
        // that do not belong to the current typeOfApiRequest.
        thisWeeksHitsViewModel.offers.observe(viewLifecycleOwner) { result ->
            if (typeOfApiRequest == TYPE_THIS_WEEKS_HITS) handleThisWeeksHitsState(result)
        }

        selectedIndustryViewModel.offers.observe(viewLifecycleOwner) { result ->
            if (typeOfApiRequest == TYPE_SELECTED_INDUSTRY) handleSelectedIndustryState(result)
        }

        // Every achievements emission goes to handleFavoriteStoreChange, which acts only if a
        // favorite flag is set.
        achievementViewModel.achievements.observe(viewLifecycleOwner) {
            handleFavoriteStoreChange(it)
        }
    }

    // --------------------------------
    // Handle viewModels
    // --------------------------------

    private fun handleThisWeeksHitsState(state: UiState<*>) {
        // Each branch that is not Idle first empties deals and reports the removed range. For
        // example, with 24 old offers it notifies removal of 24 items from position 0. Loading
        // then puts in 10 placeholders. Error leaves the list empty and shows the no-connection
        // image. Success appends the offers.
        when (state) {
            is UiState.Idle -> {}
            is UiState.Loading -> {
                with(getBinding()) {
                    rv.visibility = View.VISIBLE
                    ivNoResults.visibility = View.GONE
                    ivNoConnection.visibility = View.GONE
                }

                val positionStart = 0
                // deals.value must already be non-null when any state arrives; the !! throws
                // otherwise.
                val itemCount = thisWeeksHitsViewModel.deals.value!!.size
                thisWeeksHitsViewModel.deals.value!!.clear()
                adapter.notifyItemRangeRemoved(positionStart, itemCount)

                // Show loading UI
                thisWeeksHitsViewModel.deals.value =
                    MutableList(10) { DsOfferistaAdapterCatalogLoading() }

                adapter.notifyItemRangeInserted(0, thisWeeksHitsViewModel.deals.value!!.size)
            }
            is UiState.Error -> {
                val positionStart = 0
                val itemCount = thisWeeksHitsViewModel.deals.value!!.size
                thisWeeksHitsViewModel.deals.value!!.clear()
                adapter.notifyItemRangeRemoved(positionStart, itemCount)
                getBinding().rv.visibility = View.GONE
                getBinding().ivNoResults.visibility = View.GONE
                getBinding().ivNoConnection.visibility = View.VISIBLE
            }
            is UiState.Success<*> -> {
                // data must be a List, or the cast throws. An empty list shows the no-results
                // image instead of the RecyclerView.
                val data = state.data as List<*>
                getBinding().rv.visibility = View.VISIBLE
                getBinding().ivNoResults.visibility = View.GONE
                getBinding().ivNoConnection.visibility = View.GONE

                var positionStart = 0
                val itemCount = thisWeeksHitsViewModel.deals.value!!.size
                thisWeeksHitsViewModel.deals.value!!.clear()
                adapter.notifyItemRangeRemoved(positionStart, itemCount)

                if (data.isEmpty()) {
                    getBinding().rv.visibility = View.GONE
                    getBinding().ivNoResults.visibility = View.VISIBLE
                    getBinding().ivNoConnection.visibility = View.GONE
                } else {
                    getBinding().rv.visibility = View.VISIBLE
                    getBinding().ivNoResults.visibility = View.GONE
                    getBinding().ivNoConnection.visibility = View.GONE

                    @Suppress("UNCHECKED_CAST")
                    val typedData = data as List<DsOfferistaOffer>

                    // Offers are appended one at a time, each notified at index size - 1. Three
                    // offers produce insert notifications at 0, 1 and 2.
                    for (offer in typedData) {
                        thisWeeksHitsViewModel.deals.value!!.add(offer)
                        adapter.notifyItemInserted(thisWeeksHitsViewModel.deals.value!!.size - 1)
                    }
                }
            }
            // Idle and NavigateAway leave the list and views as they are.
            UiState.NavigateAway -> {}
        }
    }

    /**
     * Works like handleThisWeeksHitsState, but on selectedIndustryViewModel's deals. In its
     * Success branch, visibility is set only after the old items are removed.
     */
    private fun handleSelectedIndustryState(state: UiState<*>) {
        when (state) {
            is UiState.Idle -> {}
            is UiState.Loading -> {
                with(getBinding()) {
                    rv.visibility = View.VISIBLE
                    ivNoResults.visibility = View.GONE
                    ivNoConnection.visibility = View.GONE
                }

                val positionStart = 0
                val itemCount = selectedIndustryViewModel.deals.value!!.size
                selectedIndustryViewModel.deals.value!!.clear()
                adapter.notifyItemRangeRemoved(positionStart, itemCount)

                // Show loading UI
                selectedIndustryViewModel.deals.value =
                    MutableList(10) { DsOfferistaAdapterCatalogLoading() }

                adapter.notifyItemRangeInserted(0, selectedIndustryViewModel.deals.value!!.size)
            }
            is UiState.Error -> {
                val positionStart = 0
                val itemCount = selectedIndustryViewModel.deals.value!!.size
                selectedIndustryViewModel.deals.value!!.clear()
                adapter.notifyItemRangeRemoved(positionStart, itemCount)
                getBinding().rv.visibility = View.GONE
                getBinding().ivNoResults.visibility = View.GONE
                getBinding().ivNoConnection.visibility = View.VISIBLE
            }
            is UiState.Success<*> -> {
                val data = state.data as List<*>

                var positionStart = 0
                val itemCount = selectedIndustryViewModel.deals.value!!.size
                selectedIndustryViewModel.deals.value!!.clear()
                adapter.notifyItemRangeRemoved(positionStart, itemCount)

                if (data.isEmpty()) {
                    getBinding().rv.visibility = View.GONE
                    getBinding().ivNoResults.visibility = View.VISIBLE
                    getBinding().ivNoConnection.visibility = View.GONE
                } else {
                    getBinding().rv.visibility = View.VISIBLE
                    getBinding().ivNoResults.visibility = View.GONE
                    getBinding().ivNoConnection.visibility = View.GONE

                    @Suppress("UNCHECKED_CAST")
                    val typedData = data as List<DsOfferistaOffer>

                    for (offer in typedData) {
                        selectedIndustryViewModel.deals.value!!.add(offer)
                        adapter.notifyItemInserted(selectedIndustryViewModel.deals.value!!.size - 1)
                    }
                }
            }
            UiState.NavigateAway -> {}
        }
    }

    // --------------------------------
    // Animate mascot
    // --------------------------------

    private fun handleFavoriteStoreChange(data: List<*>) {
        // Favorite store
        if (favoritedStore) {
            // The animation needs both a fresh favorite tap and a reached milestone.
            // isAddedCallback lets the animator check whether the fragment is still attached while
            // it plays.
            if (achievementViewModel.isMilestoneReached("favoriteStore")) {
                MascotAnimator.playMascotAnimation(
                    circleLottie = getBinding().circleLottie,
                    lottie = getBinding().lottie,
                    layoutMascot = getBinding().layoutMascot,
                    animRes = R.raw.anim_mascot_favorite_store,
                    isAddedCallback = { isAdded },
                )
            }
        }

        // Unfavorite store
        if (unfavoritedStore) {
            if (achievementViewModel.isMilestoneReached("unfavoriteStore")) {
                MascotAnimator.playMascotAnimation(
                    circleLottie = getBinding().circleLottie,
                    lottie = getBinding().lottie,
                    layoutMascot = getBinding().layoutMascot,
                    animRes = R.raw.anim_mascot_unfavorite_store,
                    isAddedCallback = { isAdded },
                )
            }
        }

        // Reset triggers
        favoritedStore = false
        // Both flags are cleared on every emission, even when no milestone was reached, so a later
        // emission without a new tap plays nothing.
        unfavoritedStore = false
    }

    // --------------------------------
    // Permission
    // --------------------------------

    /**
     * Called when the user taps the action of the location snackbar.
     */
    private fun onAllowLocationClick(view: View) {
        // If the system says a rationale should be shown, an explaining dialog comes first.
        // Otherwise both permissions are requested at once, and a refusal ends in
        // handlePermissionResult, which opens the settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            showLocationPermissionDialog()
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        }
    }

    /**
     * Called when the user taps the action of the sync snackbar.
     */
    private fun onSettingsClick(view: View) {
        // Fade out BNV
        NavigationBarAnimator.fadeOutNavigation(requireActivity())

        // The bottom navigation is faded out before moving to the signed-out account screen, where
        // sync can be set up.
        findNavController().navigate(
            R.id.action_frg_offerista_catalog_show_all_to_frg_user_account_not_signed_in
        )
    }

    /**
     * Method used in "showLocationPermissionDialog".
     */
    private fun onPermissionDialogConfirmed(dialog: DialogInterface, which: Int) {
        // launch can throw IllegalStateException, for example when the fragment is not in a state
        // that allows it. The error is shown as a toast only if an activity is still attached, and
        // it is always recorded in Crashlytics.
        try {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        } catch (e: IllegalStateException) {
            activity?.let {
                Toast.makeText(
                    it,
                    "Android error - please try again",
                    Toast.LENGTH_LONG,
                ).show()
            }
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun loadAchievements() {
        // Called before setupAdapter, so the achievements data is loading before its observer is
        // registered in observeViewModels.
        achievementViewModel.startObserving()
    }

    /**
     * Fetches only when the matching activity-scoped list is null or empty. This keeps offers
     * already held, for example when the view is recreated from the back stack. Any other request
     * type fetches nothing. The string literals here equal the TYPE constants in the companion
     * object.
     */
    private fun loadContent() {
        // Skip fetching data from api if fragment was already loaded
        if (typeOfApiRequest == "ThisWeeksHitsShowAll") {
            if (!thisWeeksHitsViewModel.deals.value.isNullOrEmpty()) return
        } else if (typeOfApiRequest == "SelectedIndustryShowAll") {
            if (!selectedIndustryViewModel.deals.value.isNullOrEmpty()) return
        }

        // The coroutine starts on Default but switches to Main at once, so getLocation and both
        // fetch calls run on the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                if (typeOfApiRequest == "ThisWeeksHitsShowAll") {
                    val location = locationViewModel.getLocation()
                    thisWeeksHitsViewModel.fetchThisWeeksHits(location)
                } else if (typeOfApiRequest == "SelectedIndustryShowAll") {
                    val location = locationViewModel.getLocation()
                    // The selected-industry request needs the IndustryIds argument; without it,
                    // the !! throws here.
                    selectedIndustryViewModel.fetchSelectedIndustryOffers(location, industryIds!!)
                }
            }
        }
    }

    // --------------------------------
    // Helper
    // --------------------------------

    private fun readArguments() {
        // If arguments are null, nothing is assigned, and the first read of documentChannel or
        // typeOfApiRequest throws.
        arguments?.let {
            documentChannel = it.getString(ARG_DOCUMENT_CHANNEL)!!
            typeOfApiRequest = it.getString(ARG_TYPE_OF_API_REQUEST)!!
            industryIds = it.getIntegerArrayList(ARG_INDUSTRY_IDS)
        }
    }

    private fun showLocationPermissionDialog() {
        MaterialAlertDialogBuilder(
            requireActivity(),
            ThemeDialogStyles.getThemeDialogStyle(requireActivity())
        ).apply {
            setMessage(getString(R.string.permission_info_nearby_offers))
            setPositiveButton(android.R.string.ok) { dialog, which ->
                onPermissionDialogConfirmed(dialog, which)
            }
            // Not cancelable, so the only way to close the dialog is OK, which launches the
            // permission request.
            setCancelable(false)
            show()
        }
    }

    /**
     * Returns true if either fine or coarse location is granted, the same rule
     * handlePermissionResult uses.
     */
    private fun hasLocationPermission(): Boolean {
        return (ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Valid only between onCreateView and onDestroyView. Outside that span the binding is null and
     * this throws.
     */
    fun getBinding(): FrgOfferistaCatalogShowAllBinding = binding!!

    // --------------------------------
    // Fragment life cycle
    // --------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching to container; the fragment manager adds the returned root
        // view.
        binding = FrgOfferistaCatalogShowAllBinding.inflate(inflater, container, false)

        // ViewModels
        locationViewModel = ViewModelProvider(requireActivity())[LocationViewModel::class.java]
        dealsViewModel = ViewModelProvider(requireActivity())[DealsViewModel::class.java]

        // Both offer viewModels come from the activity's ViewModelProvider, each built by the
        // factory with its own type constant. Their deals lists outlive this fragment's view and
        // are reset only in onDestroy.
        val thisWeeksHitsFactory = CatalogViewModelFactory(TYPE_THIS_WEEKS_HITS)
        thisWeeksHitsViewModel = ViewModelProvider(
            requireActivity(), thisWeeksHitsFactory
        )[OfferistaCatalogThisWeeksHitsViewModel::class.java]

        val selectedIndustryFactory = CatalogViewModelFactory(TYPE_SELECTED_INDUSTRY)
        selectedIndustryViewModel = ViewModelProvider(
            requireActivity(), selectedIndustryFactory
        )[OfferistaCatalogSelectedIndustryViewModel::class.java]

        // Also activity-scoped; its achievements LiveData feeds handleFavoriteStoreChange.
        achievementViewModel = ViewModelProvider(requireActivity())[AchievementsViewModel::class.java]

        return getBinding().root
    }

    /**
     * onDestroyView drops the binding. onDestroy empties and resets both
     * activity-scoped viewModels. Otherwise the next instance of this screen would find their
     * lists non-empty, skip its fetch in loadContent and show this screen's old offers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Important to prevent memory leaks
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        (selectedIndustryViewModel.deals.value)?.clear()
        selectedIndustryViewModel.showNoOffers()
        selectedIndustryViewModel.setLoading()

        (thisWeeksHitsViewModel.deals.value)?.clear()
        thisWeeksHitsViewModel.showNoOffers()
        thisWeeksHitsViewModel.setLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read first, because the adapter and loadContent use typeOfApiRequest.
        // Observers are registered in setupAdapter once the adapter exists; LiveData then
        // delivers the latest state posted by the fetch.
        super.onViewCreated(view, savedInstanceState)

        // Read out arguments passed to the frg
        readArguments()

        // Start loading the achievements
        loadAchievements()

        // Setup the adapter
        setupAdapter()

        // Load the data
        loadContent()

        // Track screen
        Analytics.getInstance()?.trackScreen("Catalog Show All")
    }

    companion object {
        /**
         * The public TYPE values are what callers pass under the "type" argument key, and what the
         * observers and the viewModel factories compare against.
         */
        const val TYPE_THIS_WEEKS_HITS = "ThisWeeksHitsShowAll"
        const val TYPE_SELECTED_INDUSTRY = "SelectedIndustryShowAll"

        /**
         * Argument keys read by readArguments. Callers must supply documentChannel and type, and
         * also IndustryIds for the selected-industry request.
         */
        private const val ARG_DOCUMENT_CHANNEL = "documentChannel"
        private const val ARG_TYPE_OF_API_REQUEST = "type"
        private const val ARG_INDUSTRY_IDS = "IndustryIds"
    }
}
