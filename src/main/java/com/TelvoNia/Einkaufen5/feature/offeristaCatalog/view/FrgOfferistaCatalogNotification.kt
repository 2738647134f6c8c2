/*
 * Shows offer catalogs opened from a notification as a full-screen ViewPager2 of pages, lets the
 * user crop the visible page into a picture for a shopping-list item, and reports viewing time and
 * engagement. onViewCreated reads the offer id array, loads the first catalog on an IO coroutine
 * and registers the pager callback. That callback drives a per-page viewing timer, whose duration
 * is sent when the page changes, when the offer changes or when the view is destroyed. The crop
 * flow hides the overlay through a LayoutTransition, and captureZoomedImage copies the zoomed
 * view's window pixels into an activity-scoped BitmapViewModel. Picker, item and review dialogs
 * then save that bitmap to the chosen item, while a separate server call classifies the open count
 * and can trigger a mascot animation.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogFullscreenAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaPage
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable.ZoomableDraweeView
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.BitmapViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.model.webCalls.DsOpenCountNotificationCatalog
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.PayloadCrypto
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.crashlytics.FirebaseCrashlytics

import callbacks.FinishedCallback
import callbacks.ItemSelectCallback
import callbacks.OverviewCallback

import input.ItemInputListener

import app.network.OfferistaClient
import app.network.OffersApi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import app.binding.CatalogFragmentBinding
import app.dialog3.DialogHelper
import app.unit.UnitController

import extensions.empty

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds per-view state: the binding and all timer, paging and crop fields are only meaningful
 * between onCreateView and onDestroyView, and most methods dereference binding with !! on that
 * assumption.
 */
class FrgOfferistaCatalogNotification : Fragment() {
    /**
     * Same object as binding.root; it is kept as a separate reference after binding is cleared in
     * onDestroyView.
     */
    lateinit var rootView: View
    /**
     * Set in onCreateView and nulled in onDestroyView; the crop and overlay paths check it for
     * null because their posted callbacks can run after the view is gone.
     */
    private var binding: CatalogFragmentBinding? = null

    /** The binding while the view exists. */
    fun getBinding(): CatalogFragmentBinding = binding!!

    /**
     * Scoped to the activity, so the cropped bitmap stored here outlives this fragment's view and
     * is shared with anything in the same activity that asks for BitmapViewModel.
     */
    private lateinit var bitmapViewModel: BitmapViewModel
    /**
     * Scoped to this fragment; its achievements LiveData is observed with the view lifecycle and
     * queried by hasAchievement.
     */
    private lateinit var achievementViewModel: AchievementsViewModel
    /**
     * Activity-scoped; supplies the coordinates for the catalog request and the location strategy
     * name sent with every tracking call, falling back to FALLBACK when it returns null.
     */
    private lateinit var locationViewModel: LocationViewModel

    /**
     * Created on the first successful catalog load and reused afterwards; code that runs before
     * that load, such as the pager callback or the viewing timer, may touch it while it is still
     * uninitialised.
     */
    private lateinit var adapter: OfferistaCatalogFullscreenAdapter
    /**
     * View holder of the most recently selected page, handed to adapter.setOverlayVisibility so
     * the page's own overlay follows the fragment's overlay.
     */
    private var currentViewHolder: OfferistaCatalogFullscreenAdapter.PageViewHolder? = null

    /**
     * Offer ids from the fragment arguments; showNextOffer and showPreviousOffer cycle through
     * them by index.
     */
    private lateinit var offerIds: IntArray
    /**
     * Offer whose catalog is loaded or being loaded; it starts as the first id in offerIds and
     * must be contained in offerIds for the index arithmetic to work.
     */
    private var currentOfferId: Int? = null
    /**
     * First id of offerIds, used to detect that cycling has wrapped around and to report which
     * catalog opened the screen.
     */
    private var firstOfferId: Int? = null
    /**
     * Location resolved by the last catalog load, reused by the page-view and page-duration
     * trackers; it is null until that load has resolved it.
     */
    private var coordinates: Coordinates? = null

    /**
     * Written from a Default-dispatcher coroutine in handleServerResponse and read on the main
     * thread by the achievements observer, so it is volatile to make the write visible across
     * threads.
     */
    @Volatile
    private var notificationType: String? = null
    /**
     * Identifier from the arguments that is sent to the server to count catalog opens; without it
     * no achievement request is made.
     */
    private var uuid: String? = null
    /**
     * Adapter position of the catalog page being timed; -1 means no catalog page has been selected
     * yet, and onResume uses that to avoid starting the timer.
     */
    private var currentPage = -1

    /**
     * Re-entrancy guard for uploadItemPicture: while true, further calls return without saving
     * anything.
     */
    private var isSaving = false
    /**
     * True when the selected position is the adapter's last item; combined with isUserScrolling it
     * detects a swipe past the last page.
     */
    private var isLastPage = false
    /**
     * Set only when a drag starts on the last page and cleared on settling or idle, so an idle
     * state with it still true means the drag ended without moving to another page.
     */
    private var isUserScrolling = false
    /**
     * Armed on each view creation and cleared after the first qualifying achievements emission,
     * limiting the mascot animation to one play per view.
     */
    private var awaitingNotification = false

    /**
     * Wall-clock start of the current timing interval; only meaningful while isTiming is true.
     */
    private var viewStartMillis: Long = 0L
    /**
     * Time already spent on the current page across pause and resume intervals, in milliseconds.
     */
    private var viewedMillis: Long = 0L
    /**
     * Whether an interval is open; onPause, onResume, startViewingTimer and sendViewingDuration
     * all check it so no interval is added twice.
     */
    private var isTiming = false
    /**
     * Identifier returned by trackPageView when a page starts being timed, passed back to
     * trackPageDuration when that page's time is reported.
     */
    private var pageKey: String = String.empty()

    /**
     * Transition installed by startCropMode, kept so removeLayoutTransition can detach its
     * listener and clear it from the root.
     */
    private var layoutTransition: LayoutTransition? = null
    /**
     * Paired with layoutTransition; both are set together and cleared together.
     */
    private var transitionListener: LayoutTransition.TransitionListener? = null

    /**
     * Page number of the first real catalog page of the last loaded offer, or 1 when the offer has
     * no pages.
     */
    private var firstPageNumber: Int = 1

    /**
     * Read once when the fragment is constructed and used for the shopping-list and achievement
     * controllers.
     */
    private val userId = SingletonApp.getInstance().getUserName()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container because the fragment manager attaches the
        // returned root itself.
        binding = CatalogFragmentBinding.inflate(inflater, container, false)
        rootView = binding!!.root

        // Taken from the activity's ViewModelProvider so the cropped bitmap can be read after the
        // PixelCopy callback and by later dialogs.
        bitmapViewModel =
            ViewModelProvider(requireActivity()).get(BitmapViewModel::class.java)

        // Fragment-scoped, unlike the bitmap and location models, so each fragment instance keeps
        // its own achievement state.
        achievementViewModel = ViewModelProvider(this).get(AchievementsViewModel::class.java)
        locationViewModel =
            ViewModelProvider(requireActivity()).get(LocationViewModel::class.java)
        return rootView
    }

    /**
     * Sends the open page's duration before the binding is released, then tears down the crop
     * transition and detaches the adapter from the pager so the pager no longer references it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the last timed page; sendViewingDuration swallows its own exceptions, for
        // example when the adapter was never created.
        sendViewingDuration()
        removeLayoutTransition()

        // Detaching the adapter first lets the pager release its page views while the binding is
        // still reachable.
        binding?.viewPager?.adapter = null
        binding = null
    }

    /**
     * Closes the open interval so time spent in the background is not counted; the accumulated
     * value survives until the next report.
     */
    override fun onPause() {
        super.onPause()
        if (isTiming) {
            // Example: an interval started at 10,000 ms and paused at 13,500 ms adds 3,500 ms to
            // viewedMillis.
            viewedMillis += System.currentTimeMillis() - viewStartMillis
            isTiming = false
        }
    }

    /**
     * Reopens an interval only when a catalog page has already been selected; viewedMillis is
     * kept, so pause and resume time adds up for the same page.
     */
    override fun onResume() {
        super.onResume()
        if (!isTiming && currentPage != -1) {
            viewStartMillis = System.currentTimeMillis()
            isTiming = true
        }
    }

    /**
     * Order matters here: arguments must be read before the catalog load and the achievement
     * request, because both depend on currentOfferId and uuid.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-armed on every view creation so the mascot can play once per view.
        awaitingNotification = true
        NavigationBarAnimator.hideNavigation(requireActivity())
        readArguments()
        loadAchievements()
        observeAchievements()
        loadCatalogContent()
        setupListeners()
        fetchAchievement()
        AnalyticsTracker.getInstance()?.trackScreen("Catalog Notification")
    }

    /**
     * Resolves the location, fetches the current offer's catalog on an IO coroutine tied to the
     * view lifecycle, and either creates the adapter or swaps its content; UI changes are posted
     * to the UI thread.
     */
    private fun loadCatalogContent() {
        // The coroutine is cancelled with the view lifecycle; after the network call it also
        // checks isAdded before touching the context.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Stored so later page-view and page-duration tracking reuses the same coordinates
                // as the request.
                val resolvedCoordinates = locationViewModel.getLocation()
                coordinates = resolvedCoordinates

                val apiInterface = OfferistaClient.getRetrofit().create(OffersApi::class.java)
                val latLon = QuantityFormatter.formatLatLon(resolvedCoordinates.lat, resolvedCoordinates.lon)
                // currentOfferId is sent as-is; it is only null when the arguments were missing.
                val offerCall = apiInterface.fetchCatalogContent(currentOfferId, latLon)
                if (!isAdded) return@launch

                // Only a successful response with a body is parsed; an error body is logged to
                // Crashlytics and the current catalog stays on screen.
                if (offerCall.isSuccessful) {
                    offerCall.body()?.let { resultBody ->
                        val adIdDetailsResponseObj = JsonMapper.mapper.readValue(
                            resultBody.string(),
                            DsOfferistaOffer::class.java
                        )

                        // A missing list is treated as empty so the open tracking still runs.
                        val trackingBugs = adIdDetailsResponseObj.trackingBugs ?: emptyList()
                        UtilOfferistaTracker.trackOpenCatalog(trackingBugs, activity?.lifecycleScope)

                        UtilOfferistaTracker.trackClick(
                            adIdDetailsResponseObj,
                            resolvedCoordinates,
                            (locationViewModel.getLocationStrategy() ?: LocationStrategy.FALLBACK).name,
                            requireContext(),
                        )

                        // The header is filled before the overview page is inserted;
                        // storeFirstPageNumber therefore reads the first real page's number.
                        showOfferHeader(adIdDetailsResponseObj)
                        storeFirstPageNumber(adIdDetailsResponseObj)

                        // Overview page in front of the catalog pages
                        adIdDetailsResponseObj.dsOfferistaPageResult?.pages
                            ?.add(0, DsOfferistaPage(isPreviousCatalogPage = true))

                        // The first load creates the adapter; later loads from next or previous
                        // reuse it so the pager keeps its callbacks and view holders.
                        if (!::adapter.isInitialized) {
                            adapter = OfferistaCatalogFullscreenAdapter(
                                adIdDetailsResponseObj,
                                requireContext(),
                                requireActivity(),
                                resolvedCoordinates,
                                locationViewModel.getLocationStrategy() ?: LocationStrategy.FALLBACK,
                                false,
                                ViewVisibilityListener(this@FrgOfferistaCatalogNotification)
                            )

                            requireActivity().runOnUiThread {
                                binding!!.viewPager.adapter = adapter
                                // Position 0 is the inserted overview page, so 1 opens the first
                                // real catalog page without animation.
                                binding!!.viewPager.setCurrentItem(1, false)
                            }
                        } else {
                            // Replaces the content of the existing adapter and jumps back to the
                            // first catalog page.
                            requireActivity().runOnUiThread {
                                adapter.setCatalogContent(adIdDetailsResponseObj)
                                adapter.notifyDataSetChanged()
                                binding!!.viewPager.setCurrentItem(1, false)
                                // If the pager is already at position 1, asking for position 1
                                // again produces no new page selection, so the timer for the new
                                // offer's first page is started here directly.
                                if (currentPage == 1) {
                                    startViewingTimer()
                                }
                            }
                        }
                    }
                } else {
                    val errorMsg = offerCall.errorBody()?.string()
                    if (errorMsg != null) {
                        FirebaseCrashlytics.getInstance().log(errorMsg)
                    }
                }
            } catch (e1: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e1)
            }
        }
        // Sent as soon as the load is launched, not after it succeeds, and only when sync is
        // enabled.
        sendEngagement("openedCatalog")
    }

    /**
     * Expects an "offerIds" int array with at least one element; the first element becomes both
     * the starting and the wrap-around marker offer.
     */
    private fun readArguments() {
        arguments?.let {
            // The !! makes a missing array throw immediately instead of failing later in
            // showNextOffer.
            offerIds = it.getIntArray("offerIds")!!
            firstOfferId = it.getIntArray(
                "offerIds",
            )?.get(0)
            currentOfferId = firstOfferId
            uuid = it.getString("uuid")
            AnalyticsTracker.getInstance()
                ?.sendEvent("catalog notification", "catalogNumber", firstOfferId.toString())
        }
    }

    /**
     * Wires both buttons and the page callback that maintains currentViewHolder, overlay buttons,
     * the last-page flag and the viewing timer.
     */
    private fun setupListeners() {
        binding!!.cropButton.setOnClickListener { onCropClicked(it) }
        binding!!.nextButton.setOnClickListener { onNextClicked(it) }
        binding!!.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                // The update is posted because the view holder for the new position may not yet be
                // laid out when the page is selected, and findViewHolderForAdapterPosition would
                // then return null.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding!!.viewPager.post {
                        updatePage(position)
                    }
                }

                // Refreshes per-page UI and timing: stores the page's view holder, hides the crop
                // controls on the overview page, closes the previous page's timing and starts the
                // new page's timing.
                private fun updatePage(position: Int) {
                    // ViewPager2 hosts its pages in a RecyclerView, which is its first child.
                    val recyclerView = binding!!.viewPager.getChildAt(0) as RecyclerView
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (viewHolder is OfferistaCatalogFullscreenAdapter.PageViewHolder) {
                        currentViewHolder = viewHolder
                    }
                    // A fresh LayoutTransition animates the button visibility changes; animating
                    // the parent hierarchy is disabled so only the root's children animate.
                    val layoutTransition = LayoutTransition()
                    layoutTransition.setAnimateParentHierarchy(false)
                    binding!!.root.layoutTransition = layoutTransition

                    if (position == 0) {
                        binding!!.cropButton.visibility = View.GONE
                        binding!!.nextButton.visibility = View.GONE
                        binding!!.circularWaveView.visibility = View.GONE
                    } else {
                        binding!!.cropButton.visibility = View.VISIBLE
                        binding!!.nextButton.visibility = View.VISIBLE
                        binding!!.circularWaveView.visibility = View.VISIBLE
                    }

                    // Example: with an overview page and 12 catalog pages, itemCount is 13, so
                    // position 12 marks the last page.
                    isLastPage = position == adapter.itemCount - 1

                    // The previous page's duration is reported before currentPage changes, because
                    // sendViewingDuration looks up the page by currentPage.
                    if (isTiming) {
                        sendViewingDuration()
                    }

                    // The overview page at position 0 is neither timed nor stored in currentPage,
                    // so returning to it keeps the last catalog page as currentPage.
                    if (position != 0) {
                        currentPage = position
                        startViewingTimer()
                    }
                }

                // Detects a swipe past the last page: a drag that starts on the last page and
                // reaches idle without settling loads the next offer.
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        // Dragging from any other page clears the flag.
                        isUserScrolling = isLastPage
                    }
                    // A drag that moves to another page passes through SETTLING, which clears the
                    // flag below before IDLE, so only a drag that goes nowhere from the last page
                    // gets here.
                    if (state == ViewPager2.SCROLL_STATE_IDLE && isUserScrolling && isLastPage) {
                        sendViewingDuration()
                        showNextOffer()
                        AnalyticsTracker.getInstance()
                            ?.sendEvent("catalog notification", "swipe next", "clicked")
                    }
                    // Reset after every gesture so one drag can trigger at most one offer change.
                    if (state == ViewPager2.SCROLL_STATE_IDLE ||
                        state == ViewPager2.SCROLL_STATE_SETTLING
                    ) {
                        isUserScrolling = false
                    }
                }
            },
        )
    }

    /**
     * Starts the achievement observation in the view model; the LiveData observer below then
     * receives its results.
     */
    private fun loadAchievements() {
        achievementViewModel.startObserving()
    }

    /**
     * Plays the mascot on the first non-null emission that arrives after handleServerResponse has
     * set notificationType; emissions before that leave the flag armed.
     */
    private fun observeAchievements() {
        achievementViewModel.achievements.observe(viewLifecycleOwner) { result ->
            result?.let {
                // The mascot plays at most once per view creation, on the first non-null
                // achievements emission after the notification type is known.
                if (awaitingNotification && notificationType != null) {
                    // When no milestone is reached, the flag is still cleared, so a later emission
                    // will not play the animation.
                    if (hasAchievement()) {
                        playMascotAnimation()
                    }
                    awaitingNotification = false
                }
            }
        }
    }

    /**
     * Starts the crop flow; the actual capture happens later, when the overlay's disappearing
     * transition ends.
     */
    private fun onCropClicked(view: View) {
        startCropMode()
        AnalyticsTracker.getInstance()
            ?.sendEvent("catalog notification", "crop button", "clicked")
    }

    /**
     * Closes the current page's timing before the adapter content is replaced.
     */
    private fun onNextClicked(view: View) {
        sendViewingDuration()
        showNextOffer()
        AnalyticsTracker.getInstance()
            ?.sendEvent("catalog notification", "next button", "clicked")
    }

    /**
     * Installs a one-shot LayoutTransition whose end callback starts the capture, then hides the
     * overlay, so the pixels are copied only after the overlay has animated away.
     */
    private fun startCropMode() {
        if (binding == null) return
        // Requires at least STARTED, so no capture is set up for a view that is stopping.
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // Clears any transition left from an earlier crop or from page selection before installing
        // this one.
        removeLayoutTransition()

        val root = binding!!.root
        val transition = LayoutTransition()
        val listener = object : LayoutTransition.TransitionListener {
            override fun startTransition(
                transition: LayoutTransition,
                container: ViewGroup,
                view: View,
                transitionType: Int,
            ) {
            }

            // Runs once per animated child; only the end of a disappearing-type animation, when
            // the overlay is gone from the screen, starts the capture.
            override fun endTransition(
                transition: LayoutTransition,
                container: ViewGroup,
                view: View,
                transitionType: Int,
            ) {
                if (transitionType != LayoutTransition.CHANGE_DISAPPEARING &&
                    transitionType != LayoutTransition.DISAPPEARING
                ) {
                    return
                }
                // If the view has stopped meanwhile, the transition is still removed so it cannot
                // fire again later.
                if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    removeLayoutTransition()
                    return
                }
                // The transition is removed right after scheduling the capture, so later
                // disappearing ends in the same batch do not start a second capture.
                postCropCapture()
                removeLayoutTransition()
            }
        }

        transition.addTransitionListener(listener)
        layoutTransition = transition
        transitionListener = listener
        root.layoutTransition = transition

        // Hiding the overlay is what triggers the disappearing transitions the listener waits for.
        setOverlayVisibility(View.INVISIBLE)
    }

    /**
     * Posts the capture to the root's message queue so it runs after the current layout pass has
     * completed.
     */
    private fun postCropCapture() {
        if (binding == null) return
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        binding!!.root.post {
            loadZoomedImage()
        }
    }

    /**
     * Detaches the listener and the transition from the root and forgets both; it is called on the
     * normal end of a crop, on lifecycle aborts and from onDestroyView.
     */
    private fun removeLayoutTransition() {
        val transition = layoutTransition
        val listener = transitionListener
        if (transition != null && listener != null) {
            transition.removeTransitionListener(listener)
        }
        // Safe-call because this also runs from onDestroyView, when binding may already be null.
        binding?.root?.layoutTransition = null
        transitionListener = null
        layoutTransition = null
    }

    /**
     * Fetches the decoded image of the current page through the Fresco pipeline and subscribes
     * ImageLoadSubscriber on the UI thread; on any lookup failure the overlay is restored and an
     * error dialog is shown.
     */
    private fun loadZoomedImage() {
        if (binding == null) {
            return
        }

        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        val position = binding!!.viewPager.currentItem

        // Missing view holders, for example for a page that is not laid out, end the crop flow
        // with the overlay shown again.
        val zoomableView = getZoomableViewAt(position) ?: run {
            setOverlayVisibility(View.VISIBLE)
            activity?.run { DialogHelper.showActionFailedDialog(this, "UEupTEka") }
            return
        }

        // viewPager < recyclerView
        val recyclerView = binding!!.viewPager.getChildAt(0) as RecyclerView
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            as OfferistaCatalogFullscreenAdapter.PageViewHolder?
        if (viewHolder != null) {
            val imageRequest = viewHolder.imageRequest
            // The fragment is passed as the caller context of the request.
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)
            val subscriber = ImageLoadSubscriber(this, zoomableView)
            dataSource.subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance())
        } else {
            setOverlayVisibility(View.VISIBLE)
            activity?.run { DialogHelper.showActionFailedDialog(this, "AsFHwvyK") }
        }
    }

    /**
     * Returns the zoomable view of the page at the given adapter position, or null when that
     * position has no bound PageViewHolder.
     */
    private fun getZoomableViewAt(position: Int): ZoomableDraweeView? {
        val recyclerView = binding!!.viewPager.getChildAt(0) as RecyclerView
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder != null && viewHolder is OfferistaCatalogFullscreenAdapter.PageViewHolder) {
            return viewHolder.binding.zoomableDraweeView
        }

        return null
    }

    /**
     * Copies the on-screen pixels of the zoomable view, including any zoom and pan, from the
     * activity window into a new bitmap of the view's size; the result is delivered on the main
     * looper.
     */
    fun captureZoomedImage(zoomableDraweeView: ZoomableDraweeView) {
        val bitmap = Bitmap.createBitmap(
            zoomableDraweeView.width,
            zoomableDraweeView.height,
            Bitmap.Config.ARGB_8888,
        )
        val location = IntArray(2)
        // PixelCopy works in window coordinates, so the view's window location gives the source
        // rectangle.
        zoomableDraweeView.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        // Example: a 1080 by 1500 view at window position (0, 210) copies the rectangle from (0,
        // 210) to (1080, 1710).
        val rect = Rect(x, y, x + zoomableDraweeView.width, y + zoomableDraweeView.height)
        try {
            if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
            // A zero-sized view or a rectangle outside the window can make the request throw
            // IllegalArgumentException, which is recorded instead of being rethrown.
            PixelCopy.request(
                requireActivity().window,
                rect,
                bitmap,
                { copyResult -> onPixelCopyResult(bitmap, copyResult) },
                Handler(Looper.getMainLooper()),
            )
        } catch (e1: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e1)
            e1.printStackTrace()
        }
    }

    /**
     * On success the bitmap becomes the shared crop result, the overlay comes back and the list
     * picker opens; on failure only the overlay and an error dialog are shown.
     */
    private fun onPixelCopyResult(bitmap: Bitmap, copyResult: Int) {
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        if (copyResult == PixelCopy.SUCCESS) {
            // Set synchronously because the callback runs on the main looper; uploadItemPicture
            // later reads this value.
            bitmapViewModel.bitmap.value = bitmap
            setOverlayVisibility(View.VISIBLE)
            showShoppingListPicker()
        } else {
            setOverlayVisibility(View.VISIBLE)
            activity?.run { DialogHelper.showActionFailedDialog(this, "GJMYhztV") }
        }
    }

    /**
     * Loads all shopping lists in the user's sort order and opens the picker when the result
     * contains at least one entry that is not a DsGroup; otherwise a toast is shown when the
     * fragment has a parent.
     */
    private fun showShoppingListPicker() {
        val controller = ShoppingListOverviewController(userId, requireContext())
        controller.initialize()

        val shoppingLists = controller.getAllShoppingLists(
            AppPreferences.getInstance(requireContext()).getSortOrderShoppingList(),
        )

        // The loop only looks for the first non-group entry; the dialog receives the complete
        // list, groups included, and the method returns after showing it.
        for (shoppingList in shoppingLists) {
            if (shoppingList is DsGroup) {
                continue
            }
            val dialog = ShoppingListPickerDialog.newInstance(
                shoppingLists = shoppingLists,
                lstnDialogChooseShoppingList = object : OverviewCallback {
                    override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {
                        showItemSelectionDialog(dsOverviewShoppingList)
                    }
                },
                lstnDialogCropImage = object : FinishedCallback {
                    override fun onDismissed() {
                        showReviewDialog()
                    }
                },
            )
            if (activity != null) {
                dialog.show(requireActivity().supportFragmentManager, "dialog")
            }
            return
        }

        if (parentFragment != null) {
            Toast.makeText(
                requireContext(),
                R.string.no_shopping_list_available,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    /**
     * Shows the crop review dialog; when it is dismissed, control returns to the shopping-list
     * picker.
     */
    private fun showReviewDialog() {
        val dialog =
            CropImageDialog.newInstance(
                object : FinishedCallback {
                    override fun onDismissed() {
                        showShoppingListPicker()
                    }
                },
            )
        if (activity != null) {
            dialog.show(requireActivity().supportFragmentManager, "dialog")
        }
    }

    /**
     * Category-sorted lists get the category item picker and all others the plain item picker;
     * both add the picture to a tapped item or open the new-item dialog.
     */
    private fun showItemSelectionDialog(dsOverviewShoppingList: DsOverviewShoppingList) {
        // Infix or binds tighter than ==, so each test compares sortVariant2 with one exact flag
        // combination: CATEGORY plus one of the three item-movement flags.
        if (
            dsOverviewShoppingList.sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag ||
            dsOverviewShoppingList.sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag ||
            dsOverviewShoppingList.sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
        ) {
            val categoryController = ShoppingListItemControllerFactory.createController(
                EnumItemType.CATEGORY,
                dsOverviewShoppingList.channels,
                requireContext(),
            )
            categoryController.initialize()
            val listDsShoppingListItem = categoryController.getCategoryItems(
                dsOverviewShoppingList.id,
                dsOverviewShoppingList.sortVariant2,
            )
            val dialog = ShoppingListItemCatPickerDialog.newInstance(
                listDsShoppingListItem.toMutableList(),
                object : ItemSelectCallback {
                    override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {
                        // Restoring, saving the picture and refreshing the list run on IO, while
                        // the animation and engagement below run immediately on the main thread.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            // Order matters here: the item is restored before its picture is saved
                            // and the overview is refreshed.
                            resetCrossedOffItem(dsShoppingListItem, dsOverviewShoppingList)
                            uploadItemPicture(dsShoppingListItem, dsOverviewShoppingList)
                            openItemEditor(dsOverviewShoppingList, EnumItemType.CATEGORY)
                        }
                        showCropAddedAnimation()
                        sendEngagement("savedSale")
                    }

                    // Chosen when the user wants a new item rather than an existing one; the item
                    // type is passed on for the later overview refresh.
                    override fun onItemSelectMode() {
                        showNewItemDialog(dsOverviewShoppingList, EnumItemType.CATEGORY)
                    }
                },
            )
            if (activity != null) {
                dialog.show(requireActivity().supportFragmentManager, "dialog")
            }
        } else {
            // Same flow as above with the ITEM controller and the non-category picker dialog.
            val categoryController = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                requireContext(),
            )
            categoryController.initialize()
            val listDsShoppingListItem = categoryController.getCategoryItems(
                dsOverviewShoppingList.id,
                dsOverviewShoppingList.sortVariant2,
            )
            val dialog = ShoppingListItemPickerDialog.newInstance(
                listDsShoppingListItem.toMutableList(),
                object : ItemSelectCallback {
                    override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            resetCrossedOffItem(dsShoppingListItem, dsOverviewShoppingList)
                            uploadItemPicture(dsShoppingListItem, dsOverviewShoppingList)
                            openItemEditor(dsOverviewShoppingList, EnumItemType.ITEM)
                        }
                        showCropAddedAnimation()
                        sendEngagement("savedSale")
                    }

                    override fun onItemSelectMode() {
                        showNewItemDialog(dsOverviewShoppingList, EnumItemType.ITEM)
                    }
                },
            )
            if (activity != null) {
                dialog.show(requireActivity().supportFragmentManager, "dialog")
            }
        }
    }

    /**
     * Opens the add-item dialog; its submit callback runs addItem and plays the added animation
     * only on SUCCESS, and the result is returned so the dialog can react to it.
     */
    private fun showNewItemDialog(dsOverviewShoppingList: DsOverviewShoppingList, type: EnumItemType) {
        val bundle = Bundle()
        val callback = object : ItemInputListener {
            override fun onSubmit(
                paramItemName: String,
                paramAmount: String,
                unitName: String,
                paramPrice: String,
            ): EnumReturnValue {
                val result = addItem(paramItemName, paramAmount, unitName, paramPrice, dsOverviewShoppingList, type)
                if (result == EnumReturnValue.SUCCESS) {
                    showCropAddedAnimation()
                }
                return result
            }
        }
        val dialog = AddItemDialog.newInstance(bundle, requireActivity().getString(R.string.new_item), callback)
        dialog.show(requireActivity().supportFragmentManager, "dialog")
    }

    /**
     * Adds an item to the shopping list. If the item is already in the list, it is
     * restored and gets the cropped picture instead.
     *
     * @param paramItemName The Item that needs to be added to the items list.
     */
    private fun addItem(
        paramItemName: String,
        paramAmount: String,
        unitName: String,
        paramPrice: String,
        dsOverviewShoppingList: DsOverviewShoppingList,
        enumItemType: EnumItemType,
    ): EnumReturnValue {

        // Runs on the caller's thread; it uses the ITEM controller for lookups and creation, while
        // enumItemType only chooses the controller for the final overview refresh.
        val controller = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            dsOverviewShoppingList.channels,
            requireContext(),
        )
        controller.initialize()

        val shoppingListId = dsOverviewShoppingList.id
        val dsShoppingListShop = dsOverviewShoppingList.dsOverviewShoppingListShop
        val shopId = dsShoppingListShop.id
        val shopName = dsShoppingListShop.name

        // Checked before trimming, so input of only spaces passes this check and becomes an empty
        // name after trim.
        if (paramItemName.isEmpty()) {
            return EnumReturnValue.EMPTY_INPUT
        }

        val itemName = paramItemName.trim()

        // An existing entry of the same name in this list is reused instead of duplicated: it is
        // restored, the overview refreshed and the picture attached, and EXISTS_ALREADY is
        // returned.
        val itemToCheck = controller.getShoppingListItem(itemName, shoppingListId)
        return if (itemToCheck != null) {
            resetCrossedOffItem(itemToCheck, dsOverviewShoppingList)
            openItemEditor(dsOverviewShoppingList, enumItemType)
            uploadItemPicture(itemToCheck, dsOverviewShoppingList)

            EnumReturnValue.EXISTS_ALREADY
        } else {
            val controllerSL = ShoppingListOverviewController(
                dsOverviewShoppingList.channels,
                requireContext(),
            )
            controllerSL.initialize()
            // How should new item be added
            val listPosition: Int =
                if (dsOverviewShoppingList.sortVariant2 == EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag ||
                    dsOverviewShoppingList.sortVariant2 == EnumShoppingListItemSortVariant2.MANUAL.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag
                ) {
                    controller.countCheckedShoppingListItems(shoppingListId) - 1
                } else {
                    controller.countShoppingListItems(shoppingListId) + 1
                }

            val controllerAllItems = ItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                requireContext(),
            )
            controllerAllItems.initializeLists()

            val itemFromAllItems = controllerAllItems.findItemByName(itemName)

            // The attachment flag comes from the known item with the same name; items that are not
            // yet known start with 0.
            val flag = if (itemFromAllItems != null) {
                controllerAllItems.hasAttachments(itemFromAllItems)
            } else {
                0
            }

            // Prices are stored as whole cents. Example: a formatted string "1.11" has its dot
            // removed and becomes 111, and "2" becomes 200.
            var price = 0 // 1,11€ = 111
            try {
                if (paramPrice.isNotEmpty()) {
                    val priceString = QuantityFormatter.format(paramPrice, EnumUtilStringFormatter.PRICE_TO_STORE)
                    if (priceString.contains(".")) {
                        price = priceString.replace(".", "").toInt()
                    } else {
                        price = priceString.toInt() * 100
                    }
                }
            } catch (e1: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e1)
                e1.printStackTrace()
                Toast.makeText(context, R.string.invalid_price, Toast.LENGTH_LONG).show()
                price = 0
            }

            // Quantities are stored in thousandths. Example: "2" becomes 2000; a string containing
            // a dot only has the dot removed.
            var quantity = 0
            try {
                if (paramAmount.isNotEmpty()) {
                    val quantityString = QuantityFormatter.format(paramAmount, EnumUtilStringFormatter.QUANTITY_TO_STORE)
                    try {
                        quantity = if (quantityString.contains(".")) {
                            quantityString.replace(".", "").toInt()
                        } else {
                            quantityString.toInt() * 1000
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        throw e
                    }
                }
            } catch (e1: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e1)
                e1.printStackTrace()
                Toast.makeText(context, R.string.invalid_qty, Toast.LENGTH_LONG).show()
            }

            // Add new item
            val category: DsCategory =
                if (itemFromAllItems?.dsItemCategory != null) {
                    DsCategory(itemFromAllItems.dsItemCategory)
                } else {
                    DsCategory("GENERAL", String.empty(), null, null)
                }

            // An empty unit name uses the GENERAL unit; otherwise the named unit is looked up,
            // created if missing and looked up again, with GENERAL as the fallback when creation
            // or the second lookup fails.
            val unit: DsUnit = if (unitName == String.empty()) {
                // use general unit
                DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
            } else {
                // find unit
                val controllerUnit = UnitController(
                    dsOverviewShoppingList.channels,
                    requireContext(),
                )
                controllerUnit.initialize()
                val unitFound = controllerUnit.findUnit(unitName)
                if (unitFound == null) {
                    val returnValue = controllerUnit.addUnit(unitName)
                    if (returnValue == EnumReturnValue.SUCCESS) {
                        val tmpUnit = controllerUnit.findUnit(unitName)
                        tmpUnit
                            ?: DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
                    } else {
                        // fallback
                        DsUnit("GENERAL", String.empty(), String.empty(), String.empty())
                    }
                } else {
                    unitFound
                }
            }

            val returnValue = controller.createItem(
                category,
                flag,
                0,
                0,
                itemName,
                String.empty(),
                price.toLong(),
                null,
                quantity.toLong(),
                shoppingListId,
                listPosition,
                unit,
                shopId,
            )

            // After a successful create, the item is also added to the all-items list if it is
            // new, and a price record is written when a non-zero price was entered.
            if (returnValue == EnumReturnValue.SUCCESS) {
                if (controllerAllItems.findItemByName(itemName) == null) {
                    val addReturn = controllerAllItems.saveNewItem(
                        itemName,
                        category,
                        unit,
                        ArrayList(),
                    )
                    if (addReturn == EnumReturnValue.SUCCESS) {
                        // The item id needed for the price record is looked up after saveNewItem,
                        // so the new item is expected to be found in the QueryCache by then.
                        if (price != 0) {
                            val controllerPrice = PriceController(
                                dsOverviewShoppingList.channels,
                                requireContext(),
                            )
                            controllerPrice.initialize()
                            val itemForId = QueryCache.getInstance().getItem(itemName, dsOverviewShoppingList.channels, requireContext())
                            controllerPrice.createPrice(0, itemForId!!.id, itemName, price.toLong(), shopId, shopName)
                        }
                    }
                } else {
                    if (price != 0) {
                        val controllerPrice = PriceController(
                            dsOverviewShoppingList.channels,
                            requireContext(),
                        )
                        controllerPrice.initialize()
                        // priceInfo must contain "price" as Long and "isDeal" as Int; the casts
                        // throw if the types differ.
                        val priceInfo = controllerPrice.getPriceStats(itemName, shopId)
                        // Only store the price if it differs from the saved one or the saved one is a deal
                        if (!(
                                priceInfo["price"] as Long == price.toLong() &&
                                    (priceInfo["isDeal"] as Int) == 0
                                )
                        ) {
                            val itemForId = QueryCache.getInstance().getItem(itemName, dsOverviewShoppingList.channels, requireContext())
                            controllerPrice.createPrice(0, itemForId!!.id, itemName, price.toLong(), shopId, shopName)
                        }
                    }
                }

                // The freshly created entry is read back to attach the cropped picture, then the
                // overview is refreshed.
                val addedItem = controller.getShoppingListItem(itemName, shoppingListId)
                uploadItemPicture(addedItem!!, dsOverviewShoppingList)

                openItemEditor(dsOverviewShoppingList, enumItemType)
            }

            returnValue
        }
    }

    /**
     * Restores an item only if it is crossed off; when isCrossedOff is 0 nothing is written.
     */
    private fun resetCrossedOffItem(
        dsShoppingListItem: DsShoppingListItem,
        dsOverviewShoppingList: DsOverviewShoppingList,
    ) {
        if (dsShoppingListItem.isCrossedOff != 0) {
            // Recover item
            val controller = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                requireContext(),
            )
            controller.initialize()

            // Save dsShoppingListItem state
            controller.updateShoppingListItemState(dsShoppingListItem)
        }
    }

    /**
     * Attaches the shared cropped bitmap to the item's document and, when the item had no
     * attachments before, re-saves its entries in every shopping list that contains it.
     */
    private fun uploadItemPicture(
        dsShoppingListItem: DsShoppingListItem,
        dsOverviewShoppingList: DsOverviewShoppingList,
    ) {
        // Without a bitmap from a completed crop there is nothing to save, so an error dialog is
        // shown instead.
        if (bitmapViewModel.bitmap.value == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "TsPPwzSP")
            return
        }

        if (!isSaving) {
            isSaving = true

            val bitmap = bitmapViewModel.bitmap.value!!

            // The size limit is checked on the encoded upload stream rather than on the raw bitmap
            // size.
            val inputStream = PictureHandler.toUploadStream(bitmap)

            // Check size before saving
            val sizeBitmap = inputStream.available()
            // Upper bound in bytes, as reported by available(); larger pictures are rejected with
            // an info dialog and isSaving is released.
            val maxSize = 250000

            if (sizeBitmap > maxSize) {
                DialogHelper.showInfoDialog(
                    R.string.picture_too_big,
                    R.string.picture_too_big_message,
                    requireContext(),
                )
                isSaving = false
                return
            }

            val controllerAllItems = ItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                requireContext(),
            )
            controllerAllItems.initializeLists()
            val documentId =
                controllerAllItems.findItemDocumentId(dsShoppingListItem.name!!)
            // A missing document id or document ends the method silently; isSaving is then reset
            // by the last statement.
            if (documentId != null) {
                val document = CouchbaseManager.getInstance(requireContext()).couchHelper.getDocument(documentId, requireContext())
                if (document != null) {
                    val item = controllerAllItems.findItemByName(dsShoppingListItem.name!!)
                    val dsCopyOfItem = DsCopyOfItem(item!!)
                    // Counts both attachment kinds before saving, so iItemCount reflects the
                    // item's state before the new picture is added.
                    val iItemCount = DocumentAttachments
                        .getAttachments(dsCopyOfItem, controllerAllItems, requireContext()).size +
                        DocumentAttachments.getAttachmentsAlt(dsCopyOfItem, controllerAllItems, requireContext()).size

                    // Save new picture
                    val bitmap = bitmapViewModel.bitmap.value!!

                    if (controllerAllItems.saveItemImage(
                            bitmap, document,
                        ) != EnumReturnValue.SUCCESS
                    ) {
                        DialogHelper.showActionFailedDialog(requireActivity(), "woeCQTYC")
                        isSaving = false
                        return
                    }

                    // Only items with no earlier picture need their other list entries refreshed.
                    if (iItemCount < 1) {
                        // Item had no attachments before

                        val controllerSL = ShoppingListOverviewController(
                            dsOverviewShoppingList.channels,
                            requireContext(),
                        )
                        controllerSL.initialize()
                        val listShoppingListIds = controllerSL.getSortedShoppingLists(
                            EnumOverviewShoppingListReceiverSortOrder.BY_ORDER,
                        )

                        val controllerSLI = ShoppingListItemControllerFactory.createController(
                            EnumItemType.ITEM,
                            dsOverviewShoppingList.channels,
                            requireContext(),
                        )

                        controllerSLI.initialize()

                        // Each list is checked with its own sort variant; getItemPosition returns
                        // -1 when the item is not in that list.
                        for (i in listShoppingListIds.indices) {
                            // Check if item is in any other shopping list
                            val itemLocation: Int =
                                controllerSLI
                                    .getItemPosition(
                                        dsCopyOfItem.name!!,
                                        listShoppingListIds[i].id,
                                        listShoppingListIds[i].sortVariant2,
                                    )

                            if (itemLocation != -1) {
                                // Item exists in this list as well

                                // get item as list dsShoppingListItem
                                val dsShoppingListItem2 = controllerSLI.getShoppingListItem(
                                    dsCopyOfItem.name!!,
                                    listShoppingListIds[i].id,
                                )
                                if (dsShoppingListItem2 != null) {
                                    controllerSLI.updateShoppingListItem(dsShoppingListItem2)
                                }
                            }
                        }
                    }

                    isSaving = false
                }
            }
            isSaving = false
        }
    }

    /**
     * Asks a controller of the given item type to rebuild the overview data of the list with its
     * current sort variant.
     */
    private fun openItemEditor(
        dsOverviewShoppingList: DsOverviewShoppingList,
        enumItemType: EnumItemType,
    ) {
        val controllerSL = ShoppingListItemControllerFactory.createController(
            enumItemType,
            dsOverviewShoppingList.channels,
            requireContext(),
        )
        controllerSL.initialize()
        controllerSL.updateShoppingListOverview(
            dsOverviewShoppingList.channels,
            dsOverviewShoppingList.id,
            dsOverviewShoppingList.sortVariant2,
        )
    }

    /**
     * Fills the store name, validity range and logo on the UI thread; the logo is requested at
     * half its reported width and height.
     */
    private fun showOfferHeader(dsOfferistaOffer: DsOfferistaOffer) {
        requireActivity().runOnUiThread {
            binding!!.storeNameText.text =
                dsOfferistaOffer.dsOfferistaCompany?.title
            binding!!.dateRangeText.text =
                formatValidityRange(dsOfferistaOffer)
            val logo = dsOfferistaOffer.dsOfferistaCompany?.logo
            val imgHostUrl = logo?.url
            val logoId = logo?.id
            val width = logo?.width?.div(2)
            val height = logo?.height?.div(2)

            // Builds the logo address from host, a slash, logo id, an underscore, half width, "x",
            // half height and ".png". Example: a 200 by 120 logo is requested as its id with
            // "_100x60.png" appended; the newlines of the raw string are removed afterwards.
            val url = """
                    https://
                    $imgHostUrl
                    /
                    $logoId
                    _
                    $width
                    x
                    $height
                    .png
            """.trimIndent().replace("\n", "")

            Glide.with(requireContext()).load(url).into(binding!!.storeLogo)
        }
    }

    /**
     * Returns the offer's validity period in the display form produced by formatValidityDates.
     */
    private fun formatValidityRange(offer: DsOfferistaOffer): String {
        return formatValidityDates(offer.validFrom, offer.validTo)
    }

    /**
     * Returns an empty string when either end is missing; otherwise parses both ends as UTC
     * timestamps and formats them as day and month in the device's zone, joined by " - ".
     */
    private fun formatValidityDates(validFrom: String?, validTo: String?): String {
        if (validFrom == null || validTo == null) return ""

        // Pattern and zone must match the API's UTC timestamp form; an input that does not match
        // makes parse throw ParseException.
        val apiFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        apiFormat.timeZone = TimeZone.getTimeZone("UTC")

        val displayFormat = SimpleDateFormat("d.M.", Locale.getDefault())
        // Converting to the device zone can move a timestamp near midnight UTC to the previous or
        // next day.
        displayFormat.timeZone = TimeZone.getDefault()

        val fromDate = apiFormat.parse(validFrom) ?: Date()
        val toDate = apiFormat.parse(validTo) ?: Date()
        return displayFormat.format(fromDate) + " - " + displayFormat.format(toDate)
    }

    /**
     * Sends the encrypted open count for uuid and hands the response text to handleServerResponse;
     * it does nothing when uuid is null.
     */
    private fun fetchAchievement() {
        if (uuid == null) return
        val endpoint = ListerApiClient.getRetrofit()
            .create(ListerWebService::class.java)
        // Runs in a new Default-dispatcher scope that is not tied to the fragment, so isAdded is
        // checked after the call before the context is used.
        CoroutineScope(Dispatchers.Default).launch {
            val data = DsOpenCountNotificationCatalog(uuid!!)
            val tmp = JsonMapper.mapper.writeValueAsString(data)
            // The JSON payload is encrypted with the literal key before posting; a null result
            // skips the request.
            val cryptData = PayloadCrypto.encryptMessage(
                tmp,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv7/mhzfDiNAhHMQiCZpRAuY27Vowx+9usGfI2Zgdfdt8aotWiI03B2v8LurCDFuumBUtHFCWgF0EJGIJb69kLKMVJEE5pgUAKrn6Z32xM6tNLqU2aRBbahmHszfBthEqD69HKsGPaQmbLSNTE1tsKBByoOFNJFGc+Bt26TPEHlbT/rUyt7XIH7OTQW2qc0lG8GwYZhbnumBeGpoMSpioPnAdUJk5EFfF/6TI+Rp0iKM1E3W+U2j0O52fvssndiFXY+ijMwcKGMVXrCgRce9yMqaQTTWWZ+YrMchXy7bt9qRzX/ks/FBYp5wzFSVyx7FmYeBBuclBNArCYZmSRWmKmwIDAQAB",
            )
            if (cryptData != null) {
                try {
                    val notificationCallCatalogOpening = endpoint.postNotificationCatalogOpening(cryptData)
                    if (!isAdded) return@launch
                    handleServerResponse(notificationCallCatalogOpening.body()?.string())
                } catch (e1: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e1)
                }
            }
        }
    }

    /**
     * Maps the server's range answer to a notification type, then creates and increments the
     * matching achievement; unknown answers and null change nothing.
     */
    private fun handleServerResponse(serverResponse: String?) {
        if (serverResponse != null) {
            // Created on the coroutine's thread, so requireContext must still be valid; the
            // isAdded check in the caller guards this.
            val achievementController = AchievementController(userId, requireContext())
            achievementController.initialize()
            when (serverResponse) {
                "1-3" -> {
                    notificationType = "openNotification1_3"
                    achievementController.createAchievement("openNotification1_3")
                    achievementController.incrementAchievement("openNotification1_3")
                }
                "4-10" -> {
                    notificationType = "openNotification4_10"
                    achievementController.createAchievement("openNotification4_10")
                    achievementController.incrementAchievement("openNotification4_10")
                }
                "11-50" -> {
                    notificationType = "openNotification11_50"
                    achievementController.createAchievement("openNotification11_50")
                    achievementController.incrementAchievement("openNotification11_50")
                }
                "50+" -> {
                    notificationType = "openNotification50plus"
                    achievementController.createAchievement("openNotification50plus")
                    achievementController.incrementAchievement("openNotification50plus")
                }
            }
        }
    }

    /**
     * Chooses the animation resource for the current notification type and plays it only for a
     * known type; the isAdded lambda lets the animator check that the fragment is still attached.
     */
    private fun playMascotAnimation() {
        val mascotRes = when (notificationType) {
            "openNotification1_3" ->
                R.raw.anim_mascot_notification_rocket
            "openNotification4_10" ->
                R.raw.anim_mascot_notification_car
            "openNotification11_50" ->
                R.raw.anim_mascot_notification_bike
            "openNotification50plus" ->
                R.raw.anim_mascot_notification_envelopes
            else -> 0
        }

        if (mascotRes != 0) {
            MascotAnimator.playMascotAnimation(
                binding!!.circleView,
                binding!!.mascotAnimation,
                null,
                mascotRes,
            ) { isAdded }
        }
    }

    /**
     * Returns whether the achievement milestone matching notificationType is reached; a null or
     * unknown type gives false.
     */
    private fun hasAchievement(): Boolean {
        when (notificationType) {
            "openNotification1_3" ->
                return achievementViewModel.isMilestoneReached("openNotification1_3")
            "openNotification4_10" ->
                return achievementViewModel.isMilestoneReached("openNotification4_10")
            "openNotification11_50" ->
                return achievementViewModel.isMilestoneReached("openNotification11_50")
            "openNotification50plus" ->
                return achievementViewModel.isMilestoneReached("openNotification50plus")
        }
        return false
    }

    /**
     * Opens a fresh timing interval for currentPage, discarding earlier accumulated time, and
     * records the page-view identifier returned by trackPageView for the later duration report.
     */
    private fun startViewingTimer() {
        try {
            viewStartMillis = System.currentTimeMillis()
            viewedMillis = 0L
            isTiming = true
            // currentPage is an adapter position and the overview page occupies index 0 of the
            // same list, so it indexes the pages list directly.
            val currentPageObj = adapter.offer
                ?.dsOfferistaPageResult?.pages?.get(currentPage)
            pageKey = buildOfferTrackingId(currentPageObj)
        } catch (e1: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e1)
            e1.printStackTrace()
        }
    }

    /**
     * Closes the open interval and reports the accumulated time for currentPage, rounded down to
     * whole seconds with a minimum of 1. Example: 2,500 ms reports 2 and 400 ms reports 1.
     */
    private fun sendViewingDuration() {
        try {
            if (isTiming) {
                viewedMillis += System.currentTimeMillis() - viewStartMillis
                isTiming = false
            }
            // The minimum means even a page shown for a moment is reported with one second.
            val durationInSec = max(1, (viewedMillis / 1000).toInt())
            val currentPageObj = adapter.offer
                ?.dsOfferistaPageResult?.pages?.get(currentPage)
            // Reported even when no interval was open, using whatever viewedMillis holds.
            logCatalogView(currentPageObj, durationInSec)
            sendEngagement("catalogViewingDuration", durationInSec)
        } catch (e1: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e1)
            e1.printStackTrace()
        }
    }

    /**
     * Reports the page's duration together with the identifier from the matching trackPageView
     * call.
     */
    private fun logCatalogView(page: DsOfferistaPage?, durationSeconds: Int) {
        UtilOfferistaTracker.trackPageDuration(
            pageKey,
            page,
            adapter.offer,
            durationSeconds,
            coordinates,
            (locationViewModel.getLocationStrategy() ?: LocationStrategy.FALLBACK).name,
            requireContext(),
        )
    }

    /**
     * Registers a page view with the tracker and returns the identifier used to pair it with the
     * later duration report.
     */
    private fun buildOfferTrackingId(page: DsOfferistaPage?): String {
        return UtilOfferistaTracker.trackPageView(
            page,
            adapter.offer,
            coordinates,
            (locationViewModel.getLocationStrategy() ?: LocationStrategy.FALLBACK).name,
            requireContext(),
        )
    }

    /**
     * Sends an engagement record only for users with sync enabled, on a new Default-dispatcher
     * scope that is not tied to the fragment; failures are recorded and otherwise ignored.
     */
    private fun sendEngagement(engagementType: String, duration: Int = 0) {
        if (!AppPreferences.getInstance(requireContext()).isUsingSync()) {
            return
        }

        val endpoint = ListerApiClient.getRetrofit()
            .create(ListerWebService::class.java)

        CoroutineScope(Dispatchers.Default).launch {
            try {
                TrackEngagementRecordCoroutine(engagementType, duration, endpoint).execute()
            } catch (e1: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e1)
            }
        }
    }

    /**
     * May be called from any thread; the change is applied on the UI thread and skipped when the
     * fragment is detached.
     */
    fun setOverlayVisibility(visibility: Int) {
        if (activity == null) {
            return
        }
        requireActivity().runOnUiThread {
            applyOverlayVisibility(visibility)
        }
    }

    /**
     * Runs on the main thread and returns when the view is gone.
     */
    private fun applyOverlayVisibility(visibility: Int) {
        // Mainthread
        if (binding == null) {
            return
        }
        val zoomableView = getZoomableViewAt(binding!!.viewPager.currentItem)
        val scaleFactor = zoomableView?.scaleFactor ?: 1f

        // The header views follow the requested visibility when the page is not zoomed, or when
        // hiding while zoomed and the next button is not GONE. Example: at scale 2.0 a request for
        // VISIBLE leaves them unchanged, while INVISIBLE hides them.
        if ((visibility == View.INVISIBLE && scaleFactor > 1f && binding!!.nextButton.visibility != View.GONE) ||
            scaleFactor == 1f
        ) {
            binding!!.nextButton.visibility = visibility
            binding!!.nextButton.invalidate()

            binding!!.storeNameText.visibility = visibility
            binding!!.storeNameText.invalidate()

            binding!!.dateRangeText.visibility = visibility
            binding!!.dateRangeText.invalidate()

            binding!!.storeLogo.visibility = visibility
            binding!!.storeLogo.invalidate()
        }

        // The page-level overlay of the stored view holder always follows the request, whatever
        // the zoom scale.
        if (::adapter.isInitialized) {
            currentViewHolder?.let {
                adapter.setOverlayVisibility(visibility, it)
            }
        }

        binding!!.viewPager.invalidate()
    }

    /**
     * Moves to the next offer id, wrapping to the start. Example: ids [5, 8, 9] with current 9
     * give index (2 + 1) % 3 = 0, so offer 5 loads and, being the first id, the "starting over"
     * toast is shown.
     */
    private fun showNextOffer() {
        // indexOf returns -1 when currentOfferId is not in offerIds, which turns this into index
        // 0.
        currentOfferId = offerIds[(offerIds.indexOf(currentOfferId!!) + 1) % offerIds.size]
        loadCatalogContent()
        if (currentOfferId == firstOfferId) {
            Toast.makeText(requireContext(), R.string.starting_over, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Moves to the previous offer id, wrapping to the end. Example: ids [5, 8, 9] with current 5
     * give (0 - 1 + 3) % 3 = 2, so offer 9 loads.
     */
    fun showPreviousOffer() {
        // Adding size before the modulo keeps the index non-negative when stepping back from index
        // 0.
        currentOfferId = offerIds[(offerIds.indexOf(currentOfferId!!) - 1 + offerIds.size) % offerIds.size]
        loadCatalogContent()
        if (currentOfferId == firstOfferId) {
            Toast.makeText(requireContext(), R.string.starting_over, Toast.LENGTH_LONG).show()
        }
        AnalyticsTracker.getInstance()
            ?.sendEvent("catalog notification", "previous button", "clicked")
    }

    /**
     * Called before the overview page is inserted, so this reads the first real catalog page; an
     * offer with no pages gives 1.
     */
    private fun storeFirstPageNumber(dsOfferistaOffer: DsOfferistaOffer) {
        firstPageNumber = dsOfferistaOffer.dsOfferistaPageResult?.pages?.firstOrNull()?.number ?: 1
    }

    /**
     * Shows the crop-out animation once; the listener removes itself and hides the view when it
     * ends, so repeated calls do not pile up listeners.
     */
    private fun showCropAddedAnimation() {
        binding!!.cropOutAnimation.addAnimatorListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding!!.cropOutAnimation.removeAnimatorListener(this)
                    binding!!.cropOutAnimation.setVisibility(View.INVISIBLE)
                }
            },
        )
        binding!!.cropOutAnimation.setVisibility(View.VISIBLE)
        binding!!.cropOutAnimation.playAnimation()
        AnalyticsTracker.getInstance()
            ?.sendEvent("catalog notification", "crop button - added to list", "clicked")
    }
}
