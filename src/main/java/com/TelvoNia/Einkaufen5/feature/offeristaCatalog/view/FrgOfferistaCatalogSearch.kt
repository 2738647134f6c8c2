/*
 * Implements a search screen for catalog offers: the user types or speaks a query and matching
 * results appear below a fixed header in one RecyclerView. onCreateView gets activity-scoped view
 * models and clears old results, then onViewCreated reads arguments, registers observers, builds
 * adapters and listeners, and may run a preset search. Typed text is debounced by 300 ms, and
 * queries longer than two characters go to SearchViewModel.searchOffers. The observer of
 * getResultsLiveData rebuilds the mutable deals list that the result adapter shows. The result
 * adapter joins the ConcatAdapter only once coordinates are known, and favorite toggles in its
 * rows set pending flags that the achievements observer turns into mascot animations.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogSearchAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogSearchHeaderAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaAdapterCatalogLoading
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.SearchViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFavoritedStore
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import callbacks.CompanySelectCallback
import callbacks.LoadedCallback
import app.binding.FrgOfferistaCatalogSearchBinding
import extensions.empty
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FrgOfferistaCatalogSearch : Fragment() {

    /**
     * Set when the "navigation" argument is "fromSearchOrder"; restoreSearchState then hides the
     * search-order info card in the header.
     */
    private var fromSearchOrder = false
    private var fromDealsWithCatalogOfferText = false
    /**
     * Taken from the "name" argument; when non-null, restoreSearchState writes it into the field
     * and searches for it right away.
     */
    private var presetName: String? = null
    /**
     * Taken from the "hint" argument and applied by applyHint; null keeps the hint from the
     * layout.
     */
    private var hintText: CharSequence? = null

    /**
     * Backing field for binding; it is nulled in onDestroyView so that no view references remain
     * once the view is gone.
     */
    private var _binding: FrgOfferistaCatalogSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView sets _binding to
     * null. Any access outside that window throws NullPointerException.
     */
    private val binding: FrgOfferistaCatalogSearchBinding
        get() = _binding!!

    /**
     * Activity-scoped; it is built with DealsViewModelFactory only when the fragment is opened
     * with source "notification". Used to toggle favorite companies.
     */
    private lateinit var dealsViewModel: DealsViewModel

    // Search screen view model.
    private lateinit var searchViewModel: SearchViewModel

    // Achievement view model.
    private lateinit var achievementsViewModel: AchievementsViewModel

    // Adapter for displaying search results.
    private var searchResultAdapter: OfferistaCatalogSearchAdapter? = null

    // Adapter with info about conditions to find results.
    private var headerAdapter: OfferistaCatalogSearchHeaderAdapter? = null

    // Wraps all adapters into a single list.
    // headerAdapter is contained always.
    // searchResultAdapter set when DeviceLocation is available.
    private lateinit var concatAdapter: ConcatAdapter

    // Flags indicating pending gamification animations.
    private var pendingFavoriteAnimation = false
    /**
     * Set when a toggle returns UNFAVORITED; read and reset by the achievements observer, like
     * pendingFavoriteAnimation.
     */
    private var pendingUnfavoriteAnimation = false
    /**
     * Keeps the open-search animation to at most one run while this fragment instance lives;
     * onDestroyView does not reset it.
     */
    private var openSearchAnimationStarted = false

    /**
     * Debounce job: each text change cancels the previous job, so only a change followed by 300 ms
     * of quiet reaches runSearch and analytics.
     */
    private var searchJob: Job? = null

    // Live location.
    private lateinit var locationViewModel: LocationViewModel

    // Device location to give back to adapter. Reused if available.
    private var coordinates: Coordinates? = null

    // Username
    private val userId = SingletonApp.getInstance().userName

    // region - onViewCreated methods

    /**
     * Parses the arguments and prefill fields.
     */
    private fun readArguments() {
        // Without arguments, both flags stay false and presetName and hintText stay null.
        val bundle = arguments ?: return

        if (bundle.containsKey("navigation")) {
            // Any other value, or a missing string, leaves both flags false.
            when (val state = bundle.getString("navigation")) {
                "fromSearchOrder" -> {
                    fromSearchOrder = true
                }

                "fromDealsWithCatalogOfferText" -> {
                    fromDealsWithCatalogOfferText = true
                }
            }
        }

        if (bundle.containsKey("name")) {
            presetName = bundle.getString("name")
        }

        if (bundle.containsKey("source")) {
            val tracker = AnalyticsTracker.getInstance()
            // Sent only when "source" is present; toString() turns a null string into the text
            // "null".
            tracker?.sendEvent(
                "Search Order",
                "source",
                bundle.getString("source").toString(),
            )
        }

        // Read without a containsKey check; a missing key gives the default of null.
        hintText = bundle.getCharSequence("hint", null)
    }

    /**
     * Listen to achievement updates and start pending animations.
     */
    private fun observeAchievements() {
        // Runs first in onViewCreated, before observeViewModels registers the observer on the
        // achievements LiveData.
        achievementsViewModel.startObserving()
    }

    /**
     * Listen to search updates.
     */
    private fun observeViewModels() {
        // Observe results live data.
        searchViewModel.getResultsLiveData().observe(viewLifecycleOwner) { state ->
            when (state) {
                // Initial state before request.
                is UiState.Idle -> Unit

                is UiState.Loading -> {
                    // Hide the no results hint while searching.
                    headerAdapter?.setNoResultsVisibility(View.GONE)

                    // Remove current results
                    searchViewModel.deals.value!!.clear()
                    // Passes the emptied list to the adapter first, then the same list object
                    // again once it holds only the loading placeholder.
                    searchResultAdapter?.setCatalogs(searchViewModel.deals.value!!)

                    // Add loading indicator(s).
                    searchViewModel.deals.value!!.add(DsOfferistaAdapterCatalogLoading())
                    // At this point the list holds exactly one DsOfferistaAdapterCatalogLoading
                    // entry, which the Success and Error branches remove.
                    searchResultAdapter?.setCatalogs(searchViewModel.deals.value!!)
                }

                is UiState.Success -> {
                    // The loading placeholder is cleared below before these results are appended.
                    val searchResults = state.data
                    // Remove current results
                    searchViewModel.deals.value!!.clear()
                    searchResultAdapter?.setCatalogs(searchViewModel.deals.value!!)

                    // Set no results hint if adapter is empty.
                    if (searchResults.isEmpty()) {
                        // An empty result shows the no-results hint and hides the connection hint,
                        // and the list stays empty.
                        headerAdapter?.let {
                            it.setNoResultsVisibility(View.VISIBLE)
                            it.setNoConnectionVisibility(View.GONE)
                        }
                    } else {
                        headerAdapter?.let {
                            it.setNoResultsVisibility(View.GONE)
                            it.setNoConnectionVisibility(View.GONE)
                        }
                        // Results are appended into the deals list from the view model, so they
                        // remain there even if searchResultAdapter is still null.
                        for (result in searchResults) {
                            searchViewModel.deals.value!!.add(result)
                        }
                        // Runs only if the result adapter is attached. It scrolls the combined
                        // list so that position 1 is at the top; position 0 is the first item of
                        // the header adapter, which is always first in the ConcatAdapter.
                        searchResultAdapter?.let {
                            it.setCatalogs(searchViewModel.deals.value!!)
                            (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                1,
                                0
                            )
                        }
                    }
                }

                is UiState.Error -> {
                    // Remove current results
                    searchViewModel.deals.value!!.clear()
                    // Also removes the loading placeholder, so after an error only the header with
                    // its no-connection hint is shown.
                    searchResultAdapter?.setCatalogs(searchViewModel.deals.value!!)

                    // Hint user that there seems to be a server problem.
                    headerAdapter?.let {
                        it.setNoResultsVisibility(View.GONE)
                        it.setNoConnectionVisibility(View.VISIBLE)
                    }
                }

                // Navigation states are ignored on this screen.
                UiState.NavigateAway -> Unit
            }
        }

        // Observing achievements after their status can change. Purpose to start animations.
        achievementsViewModel.achievements.observe(viewLifecycleOwner) { achievements ->
            if (achievements != null) {
                // OpenSearchView achievement.
                if (hasOpenedSearchView()) {
                    // Checked on every non-null emission; the guard in playOpenSearchAnimation
                    // stops repeat runs.
                    playOpenSearchAnimation()
                }

                // FavoriteStore achievement.
                if (pendingFavoriteAnimation) {
                    // Plays only after a FAVORITED toggle set the flag and the achievement is now
                    // reported as unlocked.
                    val unlocked = achievementsViewModel.isAchievementUnlocked("favoriteStore")
                    if (unlocked) {
                        MascotAnimator.playMascotAnimation(
                            circleLottie = binding.circleView,
                            lottie = binding.mascotAnimation,
                            layoutMascot = null,
                            animRes = R.raw.anim_mascot_favorite_store,
                            isAddedCallback = { isAdded }
                        )
                    }
                }

                // UnfavoriteStore achievement.
                if (pendingUnfavoriteAnimation) {
                    // Same rule for "unfavoriteStore", driven by the UNFAVORITED branch in
                    // setupSearchAdapter.
                    val unlocked = achievementsViewModel.isAchievementUnlocked("unfavoriteStore")
                    if (unlocked) {
                        MascotAnimator.playMascotAnimation(
                            circleLottie = binding.circleView,
                            lottie = binding.mascotAnimation,
                            layoutMascot = null,
                            animRes = R.raw.anim_mascot_unfavorite_store,
                            isAddedCallback = { isAdded }
                        )
                    }
                }

                // Reset after achievements are processed
                pendingFavoriteAnimation = false
                // Both flags are reset on every non-null emission, even when nothing was unlocked,
                // so only the first emission after a toggle can start its animation.
                pendingUnfavoriteAnimation = false
            }
        }
    }

    /**
     * Setup of adapters.
     */
    private fun setupAdapter() {
        val context = requireContext()

        // The header's noPref callback navigates to the search-order screen.
        headerAdapter = OfferistaCatalogSearchHeaderAdapter(
            context = context,
            listener = object : LoadedCallback {
                override fun noPref() {
                    // Uses the navigation action defined for this fragment; it has to be the
                    // current destination.
                    findNavController().navigate(R.id.action_frg_offerista_search_to_frg_offerista_catalog_search_order)
                }
            },
        )

        // Initial adapter configuration. Always contains static header.
        // Add device location dependant adapter once available.
        concatAdapter = ConcatAdapter(headerAdapter!!)

        // Attach to RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(false)
            adapter = concatAdapter

            // Hide keyboard when recyclerView gets touch event.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // The keyboard is hidden only when a user drag begins, not on settling or idle
                    // states.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardHelper.hideKeyboard(requireActivity())
                    }
                }
            })
        }

        // Coordinates kept from an earlier view of this fragment instance are reused at once, and
        // return skips waiting for the location.
        coordinates?.let {
            setupSearchAdapter(it, LocationStrategy.DEVICE)
            return
        }

        // Wait for the location before attaching the search result adapter.
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's lifecycle scope, so the wait is cancelled if the view is
            // destroyed before a location arrives.
            coordinates = locationViewModel.getLocation()
            // If getLocationStrategy returns null, LocationStrategy.FALLBACK is used.
            setupSearchAdapter(coordinates!!, locationViewModel.getLocationStrategy() ?: LocationStrategy.FALLBACK)
        }
    }

    /**
     * Setup of all listeners.
     */
    private fun setupListeners() {
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Cancelling here makes the delay below act as a debounce. For example, typing
                    // "m", "mi", "mil" quickly leaves only the "mil" job running.
                    searchJob?.cancel()
                    searchJob = viewLifecycleOwner.lifecycleScope.launch {
                        // Wait for the user to stop typing for 300 ms
                        delay(300)

                        // Validate input
                        val query = s.toString().trim()
                        // The query is trimmed before the length check: " ab " becomes "ab" and
                        // does not search, while "abc" does. The analytics event below fires
                        // whatever the length and uses the untrimmed text.
                        if (query.length > 2) {
                            // Trigger search with query
                            runSearch(query)
                        }

                        // Analytics.
                        val tracker = AnalyticsTracker.getInstance()
                        tracker?.sendEvent(
                            "Search product",
                            "search_term",
                            s.toString(),
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Clearing the text also fires onTextChanged, which starts a debounced job with an empty
        // query; that job does not search but still sends an analytics event.
        binding.inputLayout.setEndIconOnClickListener {
            // Text input field.
            binding.inputEditText.setText(String.empty())

            // Recycler view.
            searchViewModel.deals.value!!.clear()
            // The result list is emptied at once, without waiting for the view model.
            searchResultAdapter?.setCatalogs(searchViewModel.deals.value!!)

            // No results.
            headerAdapter?.setNoResultsVisibility(View.VISIBLE)
            headerAdapter?.setNoConnectionVisibility(View.GONE)
        }
        // The microphone button starts the voice path, which checks the permission first.
        binding.micButton.setOnClickListener {
            startVoiceSearch()
        }
    }

    /**
     * Focus inputField and open keyboard.
     */
    private fun setupInputFocus() {
        // Matches the rule in onTextChanged that a query needs more than two characters.
        binding.inputLayout.helperText = getString(R.string.at_least_3_characters)

        // Activate keyboard
        binding.inputEditText.requestFocus()
        // Focus is requested before showing the keyboard so that the keyboard attaches to the
        // input field.
        KeyboardHelper.showKeyboard(requireContext(), binding.inputEditText)
    }

    // endregion

    /**
     * Check if user ever visited this fragment. Achievement.
     */
    private fun hasOpenedSearchView(): Boolean {
        // True once the "openSearchView" achievement, recorded by trackSearchOpened, is reported
        // as unlocked.
        return achievementsViewModel.isAchievementUnlocked("openSearchView")
    }

    /**
     * Plays the "openSearchView" mascot animation once if the achievement was unlocked.
     */
    private fun playOpenSearchAnimation() {
        // The flag is set before the animation starts, so any further achievement emission returns
        // here.
        if (openSearchAnimationStarted) return
        openSearchAnimationStarted = true

        MascotAnimator.playMascotAnimation(
            circleLottie = binding.circleView,
            lottie = binding.mascotAnimation,
            layoutMascot = null,
            animRes = R.raw.anim_mascot_open_search_view,
            isAddedCallback = { isAdded }
        )
    }

    /**
     * Inject text into search edit text if passed to fragment.
     */
    private fun restoreSearchState() {
        // Hide user guide card view
        headerAdapter?.let {
            // The search-order info card is hidden when the user came from the search-order screen
            // and shown otherwise.
            if (fromSearchOrder) {
                it.setSearchOrderInfoVisibility(View.GONE)
            } else {
                it.setSearchOrderInfoVisibility(View.VISIBLE)
            }
        }

        // setText also triggers the TextWatcher, so a preset name longer than two characters is
        // searched twice: once right here and once after the 300 ms debounce.
        presetName?.let { name ->
            binding.inputEditText.setText(name)
            // Puts the cursor at the end of the preset text.
            binding.inputEditText.setSelection(binding.inputEditText.text!!.length)

            runSearch(name)

            // Close keyboard
            KeyboardHelper.hideKeyboard(requireActivity())
        }
    }

    private fun applyHint() {
        // Only a non-null hint from the arguments replaces the current hint.
        hintText?.let { binding.inputEditText.hint = it }
    }

    /**
     * Attaches the search result adapter once, using the given location.
     */
    private fun setupSearchAdapter(coordinates: Coordinates, locationStrategy: LocationStrategy) {
        // Builds at most one adapter per view; onDestroyView nulls it so that the next view
        // creates a new one.
        if (searchResultAdapter != null) return

        val context = requireContext()
        searchResultAdapter =
            OfferistaCatalogSearchAdapter(
                context = context,
                activity = requireActivity() as AppCompatActivity,
                coordinates = coordinates,
                locationStrategy = locationStrategy,
                lstnFrgOfferistaCatalogSearch = object : CompanySelectCallback {
                    // Called by the result adapter when a company is selected for favoriting.
                    override fun onCompanySelected(companyId: Int, companyTitle: String) {
                        // Only allow this feature for users with a sync account.
                        val settings = AppSettings.getInstance(requireContext())
                        // Users without sync get a Snackbar whose action leads to the sign-in
                        // screen, and nothing is toggled.
                        if (!settings.isUsingSync) {
                            Snackbar
                                .make(
                                    binding.snackbarLayout,
                                    R.string.settings_sync_cta,
                                    Snackbar.LENGTH_LONG
                                )
                                .setBackgroundTint(
                                    ContextCompat.getColor(
                                        requireContext(), R.color.dark_theme_list_background
                                    )
                                )
                                .setAction(requireContext().getText(R.string.start)) {
                                    // The navigation bar fades out before moving to the account
                                    // screen.
                                    NavigationBarAnimator.fadeOutNavigation(requireActivity())
                                    findNavController()
                                        .navigate(R.id.action_frg_offerista_search_to_frg_user_account_not_signed_in)
                                }
                                .setActionTextColor(
                                    ThemeAttributeResolver.resolveColorAttribute(
                                        requireContext(), com.takusemba.cropme.R.attr.colorAccent
                                    )
                                ).show()

                            // This early return stops users without sync from toggling favorites.
                            return
                        }

                        // The toggle's result decides which achievement is recorded and which
                        // pending animation flag is set.
                        lifecycleScope.launch {
                            when (dealsViewModel.toggleFavoriteCompany(
                                companyId,
                                companyTitle,
                                requireContext()
                            )) {
                                // The flag is set here, but the animation waits until the
                                // achievements LiveData emits with "favoriteStore" unlocked.
                                EnumFavoritedStore.FAVORITED -> {
                                    // Store that an animation is queued but wait until achievements update.
                                    pendingFavoriteAnimation = true

                                    // Achievement.
                                    val achController = AchievementController(userId, requireContext())
                                    // Same order as in trackSearchOpened: initialize, then
                                    // createAchievement, then incrementAchievement.
                                    achController.initialize()
                                    achController.createAchievement(achievementName = "favoriteStore")
                                    achController.incrementAchievement(achievementName = "favoriteStore")
                                }

                                // Mirrors the FAVORITED branch for "unfavoriteStore".
                                EnumFavoritedStore.UNFAVORITED -> {
                                    // Store that an animation is queued but wait until achievements update.
                                    pendingUnfavoriteAnimation = true

                                    // Achievement
                                    val achController = AchievementController(userId, requireContext())
                                    achController.initialize()
                                    achController.createAchievement(achievementName = "unfavoriteStore")
                                    achController.incrementAchievement(achievementName = "unfavoriteStore")
                                }
                            }
                        }
                    }

                    // Moves to the catalog screen and passes on the Bundle supplied by the
                    // adapter.
                    override fun onUpdateShoppingList(result: Bundle) {
                        findNavController().navigate(
                            R.id.action_frg_offerista_search_to_frg_catalog,
                            result,
                        )
                    }
                }
            )

        // Added after the header, so results always come below it in the combined list.
        concatAdapter.addAdapter(searchResultAdapter!!)
        // Shows results that were stored in deals while no adapter was attached; if deals is null,
        // an empty list is used.
        searchResultAdapter!!.setCatalogs(searchViewModel.deals.value ?: mutableListOf())
    }

    // region - Voice search

    /**
     * Launch speech input dialoge when permission was given. Request permission otherwise.
     */
    private fun startVoiceSearch() {
        // Check permission
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Explain & request if needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                // When the system says a rationale should be shown, the dialog explains first and
                // asks for the permission on OK.
                showPermissionRationale()
            } else {
                // Otherwise the permission is requested directly through permissionLauncher.
                requestAudioPermission()
            }
            return
        }

        // Permission granted → open speech input
        launchSpeechRecognizer()
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment is created.
     */
    private val speechLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // Only a RESULT_OK result with data is handled; cancelled recognition leaves the
                // field unchanged.
                val matches = result.data!!.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS
                )
                matches?.let {
                    // The first match is used, and setText starts the same debounced search path
                    // as typing.
                    binding.inputEditText.setText(it[0])
                    binding.inputEditText.setSelection(binding.inputEditText.text!!.length)
                    // Focus moves off the input field before the keyboard is hidden.
                    binding.recyclerView.requestFocus()
                    KeyboardHelper.hideKeyboard(requireActivity())
                }
            }
        }

    /**
     * Also registered at construction; on grant, recognition starts at once without a second tap.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchSpeechRecognizer()
            } else {
                // A denied permission shows a toast and does not start recognition.
                Toast.makeText(
                    requireContext(),
                    getString(R.string.permission_denied),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    private fun launchSpeechRecognizer() {
        // The free-form language model is chosen for open-ended speech rather than web-search
        // phrasing.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            val examples = resources.getStringArray(R.array.array_offerista_catalog_voice_item_hints)
            // Picks a random prompt example: with four entries, nextInt(4) gives an index from 0
            // to 3. The example is then shown inside guillemets.
            val randomExample = examples[Random().nextInt(examples.size)]
            putExtra(RecognizerIntent.EXTRA_PROMPT, "«$randomExample»")
        }
        speechLauncher.launch(intent)
    }

    /**
     * This call is the only one that starts permissionLauncher.
     */
    private fun requestAudioPermission() {
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The dialog has only an OK button, and OK requests the permission.
     */
    private fun showPermissionRationale() {
        val dialog = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        ).apply {
            setMessage(getString(R.string.grant_permission_record_audio))
            setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                requestAudioPermission()
            }
        }
        dialog.show()
    }

    // endregion

    /**
     * Initiate search based on query.
     */
    private fun runSearch(query: String) {
        // Coordinates are live.
        viewLifecycleOwner.lifecycleScope.launch {
            // Asks locationViewModel for a fresh location on every search instead of using the
            // coordinates field.
            searchViewModel.searchOffers(
                coordinates = locationViewModel.getLocation(),
                searchTerm = query
            )
        }
    }

    //region - Lifecycle methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // inflate is called with attachToRoot false, because the fragment returns binding.root
        // itself.
        _binding = FrgOfferistaCatalogSearchBinding.inflate(inflater, container, false)
        // Activity-scoped, so the location state is shared with other fragments of the same
        // activity.
        locationViewModel =
            ViewModelProvider(requireActivity())[LocationViewModel::class.java]

        // Opened from a notification: this branch supplies an explicit factory, calls setLocale,
        // and hides the navigation bar.
        if (arguments?.getString("source") == "notification") {
            val locationViewModelFactory = DealsViewModelFactory(
                SingletonApp.getInstance()
            )
            dealsViewModel = ViewModelProvider(
                requireActivity(),
                locationViewModelFactory
            )[DealsViewModel::class.java]
            dealsViewModel.setLocale(SingletonApp.getInstance().userName)

            // Hide navigation bar
            NavigationBarAnimator.hideNavigation(requireActivity())
        } else {
            // The default provider returns the activity's existing DealsViewModel.
            dealsViewModel = ViewModelProvider(requireActivity())[DealsViewModel::class.java]
        }

        // Setup SearchViewModel
        val viewModelFactory = CatalogViewModelFactory(type = "Search")
        // Activity-scoped and built with type "Search", so results can outlive this fragment.
        searchViewModel =
            ViewModelProvider(
                requireActivity(),
                viewModelFactory
            )[SearchViewModel::class.java]

        // Clear results.
        searchViewModel.deals.value?.clear()
        // Clears old results at creation because the activity-scoped view model may still hold a
        // previous visit's list.
        searchViewModel.clearResults()

        // Achievements
        achievementsViewModel =
            ViewModelProvider(this)[AchievementsViewModel::class.java]

        return binding.root
    }

    /**
     * Clear the search results.
     */
    override fun onDestroy() {
        // Clears the shared results again when the fragment itself is destroyed.
        super.onDestroy()
        searchViewModel.deals.value?.clear()
        searchViewModel.clearResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this line, any access to binding throws until the next onCreateView.
        _binding = null
        // headerAdapter is not nulled here, but setupAdapter builds a new one for each view.
        searchResultAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parse arguments.
        readArguments()

        // The order matters: observers are registered before setupAdapter, and setupAdapter runs
        // before restoreSearchState, which needs headerAdapter and whose search results come back
        // through the observer.
        observeAchievements()

        // Listen to search results.
        observeViewModels()

        // Configure search screen adapter.
        setupAdapter()

        // Setup listeners
        setupListeners()

        // Focus text field
        setupInputFocus()

        applyHint()

        restoreSearchState()

        // Records the open-search achievement on every view creation.
        trackSearchOpened()

        // Analytics
        val tracker = AnalyticsTracker.getInstance()
        // Screen tracking is sent only when an AnalyticsTracker instance exists.
        tracker?.trackScreen("Catalog Search")
    }

    // Achievement: openSearch view.
    private fun trackSearchOpened() {
        // Achievement
        val achController = AchievementController(userId, requireContext())
        // Builds a new AchievementController on each call and initializes it before creating and
        // incrementing "openSearchView".
        achController.initialize()
        achController.createAchievement(achievementName = "openSearchView")
        achController.incrementAchievement(achievementName = "openSearchView")
    }

    //endregion
}
