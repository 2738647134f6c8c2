/*
 * Shows the user's saved search orders for catalog offers and lets them add one by typing, by the
 * keyboard's done action or by speech, delete one behind an undo snackbar, and pick weekdays that
 * are saved to the user profile. Creating an order requires isLocationReady (logged in, location
 * permission granted, GPS on). updateEmptyStateLayout and setInputsEnabled mirror that gate by
 * showing prompt cards, re-anchoring the weekday row and disabling the inputs. Location state
 * moves through four activity-result launchers whose callbacks re-run the layout update, fetch
 * coordinates from the activity-shared LocationViewModel and refresh the location label. Writes go
 * through the controller, while the list reaches the adapter only through the view model's
 * LiveData observer.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.DismissCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.SearchOrderAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaSearchOrderController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaSearchOrderViewModel
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.ThemeResolver
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.view.deals.LocationSettingsHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.userprofile.CouchbaseProfiles
import app.binding.FrgOfferistaCatalogSearchOrderBinding
import kotlinx.coroutines.launch
import listener.SearchOrderListener
import permissions.LocationPermissions
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Random

class FrgOfferistaCatalogSearchOrder : Fragment() {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FrgOfferistaCatalogSearchOrderBinding? = null
    /**
     * Non-null accessor built on !!. Reading it while _binding is null, for example from a
     * coroutine that resumes after onDestroyView, throws a NullPointerException.
     */
    val binding: FrgOfferistaCatalogSearchOrderBinding get() = _binding!!

    /**
     * Fragment-scoped view models created in onCreateView. Every method that reads them must run
     * after that point.
     */
    private lateinit var vmSearchOrder: OfferistaSearchOrderViewModel
    private lateinit var vmAchievement: AchievementsViewModel

    /**
     * Obtained from the activity's ViewModelProvider, so its coordinates and locationStrategy are
     * shared with any other fragment of the same activity.
     */
    private lateinit var vmLocation: LocationViewModel
    /**
     * Used only by showEnableLocationDialog, which checks the device location settings and
     * receives either a resolution to launch or a final state.
     */
    private val locationResolver = LocationSettingsHelper()

    /**
     * Created once by initController. addSearchOrder and the delete callback write through it, and
     * the resulting list changes come back through vmSearchOrder.searchOrders rather than from
     * these calls.
     */
    private lateinit var ctrSearchOder: OfferistaSearchOrderController
    private lateinit var adapter: SearchOrderAdapter
    /**
     * Read once when the fragment instance is constructed. It keys the search-order controller,
     * the achievement controllers and the profile lookup in restoreSearchOrder.
     */
    private val uId: String = SingletonApp.getInstance().getUserName()

    /**
     * Set to true after a delete. While it is true, shouldShowDeleteMascot lets the delete
     * animation play on achievement updates.
     */
    private var undoPending = false
    /**
     * Makes the open animation play at most once per fragment instance, even though the
     * achievements observer can fire many times.
     */
    private var mascotOpened = false
    /**
     * Keeps showEnableLocationDialog from starting a second settings check while one is running.
     * Every outcome branch and onIntentSenderResult set it back to false.
     */
    private var locationDialogShown = false


    /**
     * Single-permission launcher for speech recognition.
     * Called after requesting RECORD_AUDIO.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        onPermissionResult(isGranted)
    }

    /**
     * Launcher for the speech recognizer activity.
     */
    private val speechRecognizerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleSpeechResult(result)
    }

    /**
     * Multi-permission launcher for fine and coarse location.
     */
    private val requestMultiplePermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionsResult(permissions)
    }

    /**
     * Launches the system dialog that resolves location settings, and passes the outcome to
     * onIntentSenderResult. Like the other launchers it is registered as a field initializer, so
     * registration happens before the fragment is created, which registerForActivityResult
     * requires.
     */
    private val startIntentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        onIntentSenderResult(result)
    }

    // ------------------------------------------------------------------------
    //  Fragment lifecycle
    // ------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FrgOfferistaCatalogSearchOrderBinding.inflate(inflater, container, false)
        vmSearchOrder = ViewModelProvider(this)[OfferistaSearchOrderViewModel::class.java]
        vmAchievement = ViewModelProvider(this)[AchievementsViewModel::class.java]

        // The activity scope here, unlike the fragment scope above, keeps the location view model
        // alive across fragments and navigation.
        vmLocation = ViewModelProvider(requireActivity())[LocationViewModel::class.java]

        return binding.root
    }

    /**
     * Clears the binding when the fragment's view is destroyed. Any later read of binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Re-checks login, permission and GPS every time the screen returns to the foreground. This
     * picks up changes made while the user was away, such as in the app-details settings opened by
     * onPermissionsResult.
     */
    override fun onResume() {
        super.onResume()

        updateEmptyStateLayout()

        // When ready, updateLocation fetches coordinates and then refreshes the label itself.
        // Otherwise only the label's fallback text is set.
        if (isLocationReady()) {
            updateLocation(false)
        } else {
            refreshCurrentLocationText()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here. Labels must exist before restoreSearchOrder selects chips,
        // ctrSearchOder must exist before any add or delete, and adapter must exist before the
        // observers can call onSearchOrdersChanged.
        setupListeners()
        setWeekdayLabels()
        // Selects the saved chips through toggleDayChip directly, not through the click listeners,
        // so restoring does not write the days back to the profile.
        restoreSearchOrder()
        setSearchHint()
        initController()
        setupRecyclerView()
        refreshAchievements()
        // LiveData delivers values once the view lifecycle is started, which is after this method
        // finishes, so the adapter created above is always ready by the first delivery.
        observeViewModels()

        updateEmptyStateLayout()

        // With permission granted but GPS off, the settings check is offered right away.
        // locationDialogShown prevents it from stacking with a later request.
        if (LocationPermissions.hasPermission(activity) && !LocationPermissions.isGpsEnabled(activity)) {
            showEnableLocationDialog()
        }

        if (isLocationReady()) {
            updateLocation(false)
        } else {
            refreshCurrentLocationText()
        }

        playSlideInAnimation()

        // Records one openSearchOrderView achievement step each time the view is created,
        // including when it is recreated after back navigation. The achievements observer later
        // checks whether it is unlocked.
        prepareDocument()
        trackScreenView()
    }

    private fun setupListeners() {
        binding.apply {

            // The button walks through three states: with no permission it shows a rationale or
            // requests permission; with permission but GPS off it opens the settings check; with
            // both it only refreshes the layout and the label.
            btnGpsPermission.setOnClickListener {
                if (!LocationPermissions.hasPermission(activity)) {
                    // Android returns true here only after an earlier denial that was not marked
                    // "don't ask again". In that case the dialog explains the request first;
                    // otherwise the system prompt opens directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        showLocationPermissionRationale()
                    } else {
                        // Coarse and fine location are requested together. onPermissionsResult
                        // accepts either grant as enough.
                        requestMultiplePermissionsLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    }
                } else if (!LocationPermissions.isGpsEnabled(activity)) {
                    showEnableLocationDialog()
                } else {
                    updateEmptyStateLayout()
                    refreshCurrentLocationText()
                }
            }

            // The keyboard's done action submits exactly like the OK button. Returning true marks
            // it handled, and any other action returns false and gets default handling.
            edt.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitSearchOrder(binding.edt.text.toString())
                    true
                } else {
                    false
                }
            }

            ibOk.setOnClickListener {

                submitSearchOrder(binding.edt.text.toString())
            }

            ibMic.setOnClickListener {

                startVoiceInput()
            }

            // Always navigates to the account destination named for users who are not signed in,
            // whatever the current login state.
            ivLocation.setOnClickListener {

                // Navigate to account
                NavHostFragment.findNavController(this@FrgOfferistaCatalogSearchOrder)
                    .navigate(R.id.action_frg_offerista_catalog_search_order_to_frgUserAccountNotSignedIn)
                AnalyticsTracker.getInstance()
                    ?.sendEvent("Navigate", "Search Order to sign up")


            }

            // Hide the mic button while text is entered
            edt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The mic is shown only while the field is empty, so voice input cannot mix with
                // typed text. The OK button stays visible in both cases.
                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty()) {
                        ibMic.visibility = View.GONE
                    } else {
                        ibMic.visibility = View.VISIBLE
                    }
                }
            })

            // The chip order tvDay1 to tvDay7 must match the daysOfWeek lists in selectSavedDays
            // and restoreSearchOrder, which map each list index to a day name.
            val days = listOf(tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7)

            for (day in days) {
                // Each tap flips one chip and then saves the full current selection, so the
                // profile always holds the complete set rather than a change. When logged out,
                // selectSavedDays returns early and the toggle is only visual.
                day.setOnClickListener {
                    toggleDayChip(day)
                    selectSavedDays()
                }
            }
        }
    }

    /**
     * Using viewLifecycleOwner removes both observers when the view is destroyed, so a recreated
     * view does not get duplicate callbacks.
     */
    private fun observeViewModels() {
        vmSearchOrder.searchOrders.observe(viewLifecycleOwner, Observer { searchOrders ->
            onSearchOrdersChanged(searchOrders)
        })

        vmAchievement.achievements.observe(viewLifecycleOwner, Observer { achievements ->
            onAchievementsChanged(achievements)
        })
    }

    /**
     * addSearchOrder stores the new id in selectedSearchOrderId. When an emitted list contains
     * that id, the list scrolls to it and the id is cleared so later updates do not scroll again.
     * If the id is not in the list yet (index -1), it is kept for the next emission.
     */
    private fun onSearchOrdersChanged(searchOrders: List<DsOfferistaSearchOrder>) {
        adapter.updateSearchOrders(searchOrders)
        val selectedId = vmSearchOrder.selectedSearchOrderId

        if (selectedId != null) {
            val index = searchOrders.indexOfFirst { it.id == selectedId }

            if (index != -1) {
                binding.recyclerView.scrollToPosition(index)
                vmSearchOrder.selectedSearchOrderId = null
            }
        }
    }

    /**
     * Both checks run on every non-null emission. mascotOpened limits the open animation to once,
     * and undoPending limits the delete animation to after a delete.
     */
    private fun onAchievementsChanged(achievements: List<*>?) {
        if (achievements != null) {
            if (isAchievementUnlockedOpen()) {
                playMascotOpenAnimation()
            }

            if (shouldShowDeleteMascot()) {
                playDeleteMascotAnimation()
            }
        }
    }

    /**
     * Example: logged in, permission granted, GPS off. The sign-in card is hidden, the GPS card
     * shows the turn-on text, and the weekday row is anchored below layout_gps.
     */
    private fun updateEmptyStateLayout() {
        val settings = AppSettings.getInstance(requireContext())
        val isLoggedIn = settings.isLoggedIn()
        val hasPermission = LocationPermissions.hasPermission(activity)
        val gpsEnabled = LocationPermissions.isGpsEnabled(activity)

        // Sign-in prompt — only when not logged in
        binding.layoutInfo1.visibility = if (isLoggedIn) View.GONE else View.VISIBLE

        // GPS card — hidden once permission is granted and GPS is on, message changes per state
        if (hasPermission && gpsEnabled) {
            binding.layoutInfo2.visibility = View.GONE
        } else {
            binding.layoutInfo2.visibility = View.VISIBLE
            // Only two messages are possible here: missing permission, or permission granted with
            // GPS off. The branch with both granted hides the card instead.
            binding.tvGps.text = when {
                !hasPermission -> getString(R.string.gps_needed_1)
                else -> getString(R.string.turn_on_gps_supermakets)
            }
        }

        // Chain weekdays after whichever is last visible
        val anchorId = when {
            // Logged out wins over location state, so the anchor is layout_account even when the
            // GPS card is also visible. These ids are used directly by ConstraintSet and must
            // exist in this layout.
            !isLoggedIn -> R.id.layout_account
            hasPermission && gpsEnabled -> R.id.layout_info_4
            else -> R.id.layout_gps
        }
        val constraintLayout = binding.root
        // Cloning copies the current constraints, so only the weekday scroll view's top link
        // changes. clear removes the old top link before the new one is connected.
        val cs = ConstraintSet()
        cs.clone(constraintLayout)
        cs.clear(R.id.scroll_view_weekdays, ConstraintSet.TOP)
        cs.connect(
            R.id.scroll_view_weekdays, ConstraintSet.TOP,
            anchorId, ConstraintSet.BOTTOM
        )
        cs.applyTo(constraintLayout)

        // The inputs follow isLocationReady, which also needs login, so everything stays disabled
        // while logged out even with GPS on.
        setInputsEnabled()
    }

    private fun setInputsEnabled() {
        val enabled = isLocationReady()
        binding.tvDay1.isEnabled = enabled
        binding.tvDay2.isEnabled = enabled
        binding.tvDay3.isEnabled = enabled
        binding.tvDay4.isEnabled = enabled
        binding.tvDay5.isEnabled = enabled
        binding.tvDay6.isEnabled = enabled
        binding.tvDay7.isEnabled = enabled
        binding.ibOk.isEnabled = enabled
        binding.ibMic.isEnabled = enabled
        binding.edt.isEnabled = enabled
    }

    private fun setupRecyclerView() {
        val previewListener = object : SearchOrderListener {

            // The name is read from the current LiveData value before deleting, because the undo
            // path needs it after the entry is gone. An unknown id or a null name returns before
            // anything is deleted.
            override fun onDeleteSearchOrder(id: String?) {
                if (id != null) {
                    // Get name before deleting from doc
                    val vm = vmSearchOrder

                    val searchOrder =
                        vm.searchOrders.value?.find { it.id == id } ?: return

                    val name = searchOrder.name ?: return

                    // Delete
                    ctrSearchOder.removeSearchOrder(id)

                    // Shows one deleted SEARCH_ORDER item. When the helper reports onDismissed,
                    // the captured name goes back through restoreDeletedSearchOrder, which needs
                    // only login and not location.
                    UndoSnackbarHelper(
                        binding.snackbar,
                        object : DismissCallback {

                            override fun onDismissed() {
                                restoreDeletedSearchOrder(name)
                            }
                        })
                        .showDeletedItems(1, EnumDeletedItemType.SEARCH_ORDER)

                    undoPending = true

                    // Get achievements
                    val achievementController = AchievementController(uId, requireContext())
                    achievementController.initialize()

                    // Create achievement doc
                    achievementController.createAchievement("deleteSearchOrder")

                    // Update achievement
                    achievementController.incrementAchievement("deleteSearchOrder")

                    // Analytics
                    AnalyticsTracker.getInstance()
                        ?.sendEvent("Search Order", "deleted")
                }
            }

            // The order's text is passed under "name" and the origin under "navigation" to the
            // search screen. A null text does nothing.
            override fun onOpenSearchOrder(itemsToSearch: String?) {
                if (itemsToSearch != null) {

                    val bundle = Bundle().apply {
                        putString("navigation", "fromSearchOrder")
                        putString("name", itemsToSearch)
                    }

                    NavHostFragment.findNavController(this@FrgOfferistaCatalogSearchOrder)
                        .navigate(
                            R.id.action_frg_offerista_catalog_search_order_to_frg_offerista_search,
                            bundle
                        )
                }
            }
        }

        // The adapter is built here and filled only by onSearchOrdersChanged.
        // setHasFixedSize(false) lets the RecyclerView's own size follow its contents.
        adapter = SearchOrderAdapter(requireContext(), previewListener)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(false)
            adapter = this@FrgOfferistaCatalogSearchOrder.adapter
        }
        adapter.loadDisplaySettings()
    }

    /**
     * Returns silently without permission or GPS. Otherwise a coroutine on the view's
     * lifecycleScope suspends on getLocation. processDeal is true after a permission grant or a
     * settings resolution, and false from onViewCreated and onResume.
     */
    private fun updateLocation(processDeal: Boolean = false) {

        if (!LocationPermissions.hasPermission(activity)) return
        if (!LocationPermissions.isGpsEnabled(activity)) return

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result: Coordinates = vmLocation.getLocation(
                    processDeal
                )

                // Persist new location in profile
                if (vmLocation.getLocationStrategy() == LocationStrategy.DEVICE) {
                    val settings = AppSettings.getInstance(requireContext())

                    if (settings.isLoggedIn()) {
                        CouchbaseProfiles(requireContext()).apply {
                            init()
                            updateCoordinates(result)
                        }
                    }
                }
                refreshCurrentLocationText()

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /** Returns true when the user can perform searches (logged in + permission + GPS). */
    private fun isLocationReady(): Boolean {
        // Evaluated fresh on every call rather than cached, so callers always see the current
        // login, permission and GPS state.
        val settings = AppSettings.getInstance(requireContext())
        return settings.isLoggedIn()
                && LocationPermissions.hasPermission(activity)
                && LocationPermissions.isGpsEnabled(activity)
    }

    /**
     * When not ready, the toast names the first missing condition, and the layout refresh shows
     * the matching card, so nothing is sent to the controller.
     */
    private fun submitSearchOrder(s: String) {
        if (!isLocationReady()) {
            showLocationErrorToast()
            updateEmptyStateLayout()
            refreshCurrentLocationText()
            return
        }
        addSearchOrder(s)
    }

    /**
     * Undo checks only login, so a deleted order can be restored even if permission or GPS was
     * lost since the delete.
     */
    private fun restoreDeletedSearchOrder(s: String) {
        val settings = AppSettings.getInstance(requireContext())
        if (!settings.isLoggedIn()) {
            showLocationErrorToast()
            updateEmptyStateLayout()
            return
        }
        addSearchOrder(s)
    }

    private fun addSearchOrder(s: String) {
        // Only the exact empty string stops here. Any other text, including spaces only, goes to
        // the controller.
        if (s.isEmpty()) return
        binding.apply {

            // first is the outcome, and second is the id stored for scrolling on SUCCESS.
            val pair = ctrSearchOder.addSearchOrder(s)

            when (pair.first) {
                EnumReturnValue.SUCCESS -> {

                    // Select added item
                    vmSearchOrder.selectedSearchOrderId = pair.second
                    edt.text.clear()
                }

                // The existing entry is found by exact, case-sensitive comparison with the trimmed
                // input and scrolled into view. The text stays in the field. Example: input " Milk
                // " matches "Milk" but not "milk".
                EnumReturnValue.EXISTS_ALREADY -> {

                    Toast.makeText(
                        requireContext(),
                        getString(R.string.already_added), Toast.LENGTH_SHORT
                    ).show()

                    val viewModel = vmSearchOrder

                    val entry = viewModel.searchOrders
                        .value
                        ?.find {
                            it.name.equals(s.trim())
                        }

                    if (entry != null) {

                        val pos = viewModel.searchOrders
                            .value
                            ?.indexOf(entry) ?: -1

                        if (pos != -1) {
                            binding.recyclerView.scrollToPosition(pos)
                        }
                    }
                }

                EnumReturnValue.ERROR -> {

                    Toast.makeText(
                        requireContext(),
                        getString(R.string.error),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {
                    // Any other outcome just clears the input field.
                    edt.text.clear()
                }
            }

            // Analytics
            if (pair.first == EnumReturnValue.SUCCESS) {
                AnalyticsTracker.getInstance()?.sendEvent("Search Order", "created")
            }

        }
    }

    /**
     * Open animation that plays at most once per fragment instance.
     */
    private fun playMascotOpenAnimation() {
        if (mascotOpened) return
        mascotOpened = true

        // Lottie Mascot animation (open)
        MascotAnimator.playMascotAnimation(
            binding.circleLottie,
            binding.lottieMascot,
            null,
            R.raw.anim_mascot_open_search_order_view
        ) { this.isAdded }
    }

    /**
     * This has no once-only guard, so it can replay on each achievements emission while
     * undoPending stays true.
     */
    private fun playDeleteMascotAnimation() {

        // Lottie Mascot animation (delete)
        MascotAnimator.playMascotAnimation(
            binding.circleLottie,
            binding.lottieMascot,
            null,
            R.raw.anim_mascot_delete_search_order
        ) { this.isAdded }
    }

    private fun playSlideInAnimation() {
        val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_right_to_left)
        binding.root.startAnimation(slideAnimation)
    }

    private fun trackScreenView() {
        AnalyticsTracker.getInstance()?.trackScreen("Catalog Search Order")
    }

    private fun isAchievementUnlockedOpen(): Boolean {
        return vmAchievement.isAchievementUnlocked("openSearchOrderView")
    }

    /**
     * While undoPending is true, the result is whether deleteSearchOrder is unlocked. Otherwise it
     * is always false.
     */
    private fun shouldShowDeleteMascot(): Boolean {
        return if (undoPending) {
            val unlocked = vmAchievement.isAchievementUnlocked("deleteSearchOrder")
            undoPending = false
            unlocked
        } else {
            undoPending = false
            false
        }
    }

    private fun refreshAchievements() {
        // Loads the achievements. The results arrive through the achievements LiveData and
        // onAchievementsChanged, not through a return value.
        vmAchievement.startObserving()
    }

    /**
     * Runs on every onViewCreated with the same initialize, create, increment steps as the delete
     * path, so each view creation adds one step to openSearchOrderView.
     */
    private fun prepareDocument() {
        // Get achievements
        val achievementController = AchievementController(uId, requireContext())
        achievementController.initialize()

        achievementController.createAchievement("openSearchOrderView")

        // Update achievement
        achievementController.incrementAchievement("openSearchOrderView")
    }

    /**
     * There is only a positive button. Dismissing the dialog any other way requests nothing.
     */
    private fun showAudioRationaleDialog() {
        val dialogBuilder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeResolver.getThemeDialogStyle(requireContext())
        )
        dialogBuilder.setMessage(getString(R.string.grant_permission_record_audio))
        dialogBuilder.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
            requestAudioPermission()
        }
        dialogBuilder.show()
    }

    private fun requestAudioPermission() {
        requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * A grant starts recognition right away. A denial shows a long toast with no retry.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            startSpeechRecognition()
            return
        }
        Toast.makeText(
            requireContext(),
            getString(R.string.permission_denied),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * With permission already granted, recognition starts directly. Otherwise either the rationale
     * dialog or the system request runs, and onPermissionResult continues from there.
     */
    private fun startVoiceInput() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                showAudioRationaleDialog()
                return
            } else {
                requestAudioPermission()
                return
            }
        }
        startSpeechRecognition()
    }

    /**
     * Example with a Monday-first week: tvDay1 maps to "Monday" and tvDay7 to "Sunday". With a
     * Sunday-first week, selecting tvDay1 and tvDay2 gives ["Sunday","Monday"], which sorts to
     * ["Monday","Sunday"]. Any other first day gives an empty list, so no chip is read and an
     * empty array is saved.
     */
    private fun selectSavedDays() {
        val settings = AppSettings.getInstance(requireContext())
        if (!settings.isLoggedIn()) return

        val saveDays = mutableListOf<String>()

        val firstDay = GregorianCalendar().firstDayOfWeek // 1 = Sunday, 2 = Monday
        val daysOfWeek = when (firstDay) {
            Calendar.SUNDAY -> listOf(
                "Sunday", "Monday", "Tuesday", "Wednesday",
                "Thursday", "Friday", "Saturday"
            )
            Calendar.MONDAY -> listOf(
                "Monday", "Tuesday", "Wednesday", "Thursday",
                "Friday", "Saturday", "Sunday"
            )
            else -> emptyList()
        }
        val views = listOf(
            binding.tvDay1,
            binding.tvDay2,
            binding.tvDay3,
            binding.tvDay4,
            binding.tvDay5,
            binding.tvDay6,
            binding.tvDay7
        )

        for (i in daysOfWeek.indices) {
            val view = views[i]
            // The chip's tag is compared with == true, so a chip that has never been toggled (null
            // tag) counts as unselected.
            val isSelected = view.getTag(R.id.state_tag) == true
            if (isSelected) {
                saveDays.add(daysOfWeek[i])
            }
        }


        // Puts the names into Monday-first order regardless of locale before they are stored.
        val sortedDays = sortDaysByWeek(saveDays.toTypedArray())

        // Save days to Couchbase
        CouchbaseProfiles(requireContext()).apply {
            init()
            updateDays(sortedDays)
        }
    }

    private fun initController() {
        // The isInitialized guard keeps the existing controller when the view is recreated on the
        // same fragment instance.
        if (!::ctrSearchOder.isInitialized) {
            ctrSearchOder = OfferistaSearchOrderController(uId, requireContext()).apply {
                initialize()
            }
        }
    }

    /**
     * Checks in priority order: login, then permission, then GPS. When all three are met the
     * result is null and no toast is shown.
     */
    private fun showLocationErrorToast() {
        val settings = AppSettings.getInstance(requireContext())
        val title = when {
            !settings.isLoggedIn() -> R.string.account_needed

            !LocationPermissions.hasPermission(activity) ->
                R.string.permission_refused_nearby_offers

            !LocationPermissions.isGpsEnabled(activity) ->
                R.string.turn_on_gps_supermakets

            else -> null
        } ?: return

        Toast.makeText(
            requireContext(),
            title,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Either a fine or a coarse grant counts. On denial, after the toast, the app-details settings
     * screen opens, and onResume re-checks the state when the user comes back.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        val granted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        if (granted) {
            updateEmptyStateLayout()
            if (LocationPermissions.isGpsEnabled(activity)) {
                updateLocation(true)
            } else {
                showEnableLocationDialog()
            }
            refreshCurrentLocationText()
        } else {
            // Permission denied — send user to App Info to manually re-enable
            Toast.makeText(
                requireContext(),
                R.string.permission_refused_nearby_offers,
                Toast.LENGTH_LONG
            ).show()

            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", requireContext().packageName, null)
            startActivity(intent)
        }
    }

    /**
     * RESULT_OK means the user accepted the location-settings change, so the location is fetched
     * with processDeal set to true. Any other result only shows a toast.
     */
    private fun onIntentSenderResult(result: ActivityResult) {
        locationDialogShown = false
        if (result.resultCode == Activity.RESULT_OK) {
            updateEmptyStateLayout()
            updateLocation(true)
            refreshCurrentLocationText()
        } else {
            Toast.makeText(requireContext(), R.string.permission_refused_nearby_offers, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * shortWeekdays is indexed by the Calendar constants, so weekdays[Calendar.SUNDAY] is element
     * 1. The labels follow the same first-day order as the daysOfWeek lists, and for any other
     * first day the labels keep the layout's text.
     */
    private fun setWeekdayLabels() {

        val dfs = DateFormatSymbols()
        val weekdays = dfs.shortWeekdays

        val firstDayOfWeek = GregorianCalendar().firstDayOfWeek


        binding.apply {
            if (firstDayOfWeek == Calendar.SUNDAY) {
                tvDay1.text = weekdays[Calendar.SUNDAY]
                tvDay2.text = weekdays[Calendar.MONDAY]
                tvDay3.text = weekdays[Calendar.TUESDAY]
                tvDay4.text = weekdays[Calendar.WEDNESDAY]
                tvDay5.text = weekdays[Calendar.THURSDAY]
                tvDay6.text = weekdays[Calendar.FRIDAY]
                tvDay7.text = weekdays[Calendar.SATURDAY]

            } else if (firstDayOfWeek == Calendar.MONDAY) {
                tvDay1.text = weekdays[Calendar.MONDAY]
                tvDay2.text = weekdays[Calendar.TUESDAY]
                tvDay3.text = weekdays[Calendar.WEDNESDAY]
                tvDay4.text = weekdays[Calendar.THURSDAY]
                tvDay5.text = weekdays[Calendar.FRIDAY]
                tvDay6.text = weekdays[Calendar.SATURDAY]
                tvDay7.text = weekdays[Calendar.SUNDAY]
            }


            // Set custom names for hebrew
            if (LanguageChecker.isHebrew()) {
                tvDay1.text = "א"
                tvDay2.text = "ב"
                tvDay3.text = "ג"
                tvDay4.text = "ד"
                tvDay5.text = "ה"
                tvDay6.text = "ו"
                tvDay7.text = "ש" // Sabbath
            }

            // Set custom names for arab
            if (LanguageChecker.isArabic()) {
                val arabicDays = listOf(
                    "السبت", "الأحد", "الاثنين", "يوم الثلاثاء",
                    "الأربعاء", "يوم الخميس", "جمعة"
                )
                // arabicDays starts on Saturday, so shift it to the calendar's first day
                val offset = (firstDayOfWeek - Calendar.SATURDAY + 7) % 7
                listOf(tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7)
                    .forEachIndexed { i, tv -> tv.text = arabicDays[(i + offset) % 7] }
            }
        }
    }

    /**
     * Returns when no profile is found or it has no saved days. Saved entries are matched by
     * English day name, and a new view starts with untagged chips, so one toggle per match selects
     * it.
     */
    private fun restoreSearchOrder() {
        // Retrieve couchbase profile
        val userProfileDs = CouchbaseProfiles(requireContext()).apply {
            init()
        }.getProfile(uId)

        val savedDays = userProfileDs?.searchOrderDays ?: return

        val firstDay = GregorianCalendar().firstDayOfWeek // 1 = Sunday, 2 = Monday

        val daysOfWeek = when (firstDay) {
            Calendar.SUNDAY -> listOf(
                "Sunday", "Monday", "Tuesday", "Wednesday",
                "Thursday", "Friday", "Saturday"
            )
            Calendar.MONDAY -> listOf(
                "Monday", "Tuesday", "Wednesday", "Thursday",
                "Friday", "Saturday", "Sunday"
            )
            else -> emptyList()
        }

        val views = listOf(
            binding.tvDay1,
            binding.tvDay2,
            binding.tvDay3,
            binding.tvDay4,
            binding.tvDay5,
            binding.tvDay6,
            binding.tvDay7
        )

        for (i in daysOfWeek.indices) {
            val view = views[i]
            val day = daysOfWeek[i]

            if (savedDays.contains(day)) {
                toggleDayChip(view)
            }
        }
    }

    /**
     * The state_tag tag is the only record of whether a chip is selected. selectSavedDays reads
     * it, and each toggle swaps the text and background colors.
     */
    private fun toggleDayChip(view: TextView) {
        val isSelected = view.getTag(R.id.state_tag) == true

        if (isSelected) {
            // unselect
            view.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_87_black))
            view.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.white
                )
            )
        } else {
            // select
            view.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            view.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.custom_primary_color
                )
            )
        }

        view.setTag(R.id.state_tag, !isSelected)
    }

    /**
     * Monday-first reference order used only by sortDaysByWeek.
     */
    private val weekdayNamesFullWeek = listOf(
        "Monday", "Tuesday", "Wednesday", "Thursday",
        "Friday", "Saturday", "Sunday"
    )

    /**
     * Empty names are dropped. A name not in the list gets index -1 and sorts before Monday.
     * Example: ["Sunday","Monday"] becomes ["Monday","Sunday"].
     */
    private fun sortDaysByWeek(days: Array<String>): Array<String> {
        return days.filter { it.isNotEmpty() }
            .sortedWith(compareBy { weekdayNamesFullWeek.indexOf(it) })
            .toTypedArray()
    }

    private fun setSearchHint() {
        val prefs = AppSettings.getInstance(requireContext())

        // When this preference is true, the layout's own hint stays in place.
        val hide = prefs.getBoolean("pref_input_hint_hidden", false)

        if (hide) return

        // German and English pick a random italic entry from the hint array, which is loaded once
        // for its size and again for the element. Other languages use the italic item string.
        if (LanguageChecker.isGerman() || LanguageChecker.isEnglish()) {
            binding.edt.hint =
                Html.fromHtml(
                    "<i>${resources.getStringArray(R.array.array_offerista_catalog_item_hints)[Random()
                        .nextInt(resources.getStringArray(R.array.array_offerista_catalog_item_hints).size)]}</i>",
                    Html.FROM_HTML_MODE_COMPACT
                )
        } else {
            binding.edt.hint =
                Html.fromHtml("<i>${getString(R.string.item)}</i>", Html.FROM_HTML_MODE_COMPACT)
        }
    }

    private fun handleSpeechResult(result: ActivityResult) {

        // Takes the first recognized entry and submits it through submitSearchOrder, so the same
        // location gate applies. Focus then moves to the list and the keyboard is hidden.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {

            val results = result.data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            if (results != null) {

                binding.apply {

                    edt.setText(results[0])

                    // Set cursor to end of text
                    edt.setSelection(edt.text!!.length)

                    submitSearchOrder(edt.text.toString())
                    recyclerView.requestFocus()
                    KeyboardHelper.hideKeyboard(requireActivity())
                }
            }

        }
    }

    private fun startSpeechRecognition() {

        // Free-form language model, with a randomly chosen voice hint wrapped in guillemets as the
        // prompt.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_PROMPT,
            "«${
                resources
                    .getStringArray(R.array.array_offerista_catalog_voice_item_hints)[Random()
                    .nextInt(resources.getStringArray(R.array.array_offerista_catalog_voice_item_hints).size)]
            }»"
        )

        speechRecognizerLauncher.launch(intent)
    }

    private fun showEnableLocationDialog() {

        // Starts only one settings check at a time. The flag stays true until an outcome branch or
        // onIntentSenderResult clears it.
        if (locationDialogShown) return

        locationDialogShown = true

        // Runs on the view's lifecycle scope, so the suspending check is cancelled if the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {

            when (
                val result = locationResolver.checkLocationSettings(
                    requireActivity()
                )
            ) {

                is LocationSettingsHelper.LocationSettingsResult.AlreadyEnabled -> {

                    // Settings are already fine, so the flag is cleared and the layout and label
                    // are refreshed without showing a dialog.
                    locationDialogShown = false

                    updateEmptyStateLayout()

                    refreshCurrentLocationText()
                }

                is LocationSettingsHelper.LocationSettingsResult.NeedsResolution -> {

                    // The flag stays true while the system dialog is open. If sending the intent
                    // fails, it is cleared so a later tap can try again.
                    try {
                        startIntentSenderLauncher.launch(
                            IntentSenderRequest
                                .Builder(result.resolvable.resolution)
                                .build()
                        )
                    } catch (e: IntentSender.SendIntentException) {

                        locationDialogShown = false

                        FirebaseCrashlytics.getInstance().recordException(e)

                        e.printStackTrace()
                    }
                }

                is LocationSettingsHelper.LocationSettingsResult.Error -> {
                    // The flag is cleared with no message shown to the user.
                    locationDialogShown = false
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which requests both location
     * permissions. If launch throws IllegalStateException, it is recorded and a toast is shown
     * when an activity is still attached.
     */
    private fun showLocationPermissionRationale() {
        val dialogBuilder = MaterialAlertDialogBuilder(
            requireActivity(),
            ThemeResolver.getThemeDialogStyle(requireActivity())
        )
        dialogBuilder.setMessage(getString(R.string.permission_info_nearby_offers))
        dialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
            try {
                requestMultiplePermissionsLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            } catch (e: IllegalStateException) {
                if (activity != null) {
                    Toast.makeText(
                        activity,
                        "Android error - please try again",
                        Toast.LENGTH_LONG
                    ).show()
                }
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }

    private fun refreshCurrentLocationText() {
        // The fallback text is chosen in the same priority order as the GPS card. It is shown only
        // when the location cannot be resolved.
        val fallback = when {
            !LocationPermissions.hasPermission(activity) ->
                getString(R.string.permission_refused_nearby_offers)

            !LocationPermissions.isGpsEnabled(activity) ->
                getString(R.string.turn_on_gps)

            else -> getString(R.string.search_order_location_unavailable)
        }

        val canResolveLocation =
            LocationPermissions.hasPermission(activity) &&
                    LocationPermissions.isGpsEnabled(activity)

        if (!canResolveLocation) {
            binding.tvCurrentLocation.text = fallback
            return
        }

        // Fetches coordinates without processDeal and resolves a place name from them. A null name
        // shows the unavailable text. On failure the exception is recorded and the label keeps its
        // current text.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result: Coordinates =
                    vmLocation.getLocation(false)

                val locationName = vmLocation.resolveLocationName(
                    result,
                    LocationPermissions.isGpsEnabled(activity)
                )

                binding.tvCurrentLocation.text =
                    locationName ?: getString(R.string.search_order_location_unavailable)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
