/*
 * Shows one offer catalog fullscreen in a ViewPager2, loads it from the offers API for the user's
 * location, and lets the user step or swipe to the next or previous catalog of the deal list
 * chosen by vmDeals.companyTitle. Unless isOverviewSundayCatalog is set, a placeholder page is
 * inserted at position 0, so real pages start at position 1, which is where the pager opens by
 * default. Page changes drive a view timer: stopping it reports a page duration and an engagement,
 * while pause and resume only add up time. Saving a deal runs a chain of steps. Overlays are
 * hidden with a LayoutTransition, the zoomed page is captured with PixelCopy once Fresco has the
 * decoded image, and a footer with store name and dates is added. A shopping list and an item are
 * then picked (or an item is created with price and unit), and the bitmap is stored as that item's
 * attachment. Clicks set achievement flags, and the achievements observer clears them and plays
 * mascot animations.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import callbacks.FinishedCallback
import callbacks.ItemSelectCallback
import callbacks.OverviewCallback
import callbacks.TimeoutCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModel
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.DealsViewModelFactory
import com.TelvoNia.Einkaufen5.controller.deals.viewModel.LocationViewModel
import com.TelvoNia.Einkaufen5.controller.overview.OverviewViewModelFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.ViewModelOverviewShoppingList
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogFullscreenAdapter
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.OfferistaCatalogFullscreenAdapter.PageViewHolder
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.AchievementController
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaCompany
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaImage
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaLink
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaLogo
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaPage
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaPageResult
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.helper.MascotAnimator
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.StrokeTextView
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable.ZoomableDraweeView
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.AchievementsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.BitmapViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.CatalogViewModelFactory
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.LatestDealsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.MyFavoritesViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogSelectedIndustryViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogThisWeeksHitsViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.OfferistaCatalogViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.SearchViewModel
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewOffer
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DocumentAttachments
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.StringFormatter
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.util.view.dpToPxInt
import com.bumptech.glide.Glide
import com.facebook.common.references.CloseableReference
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.CatalogFragmentBinding
import app.dialog3.DialogHelper
import extensions.empty
import input.ItemInputListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.OfferistaClient
import app.network.OffersApi
import app.unit.UnitController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

/**
 * The binding exists only between onCreateView and onDestroyView. Code that may run outside that
 * window reads the nullable field, while binding() asserts non-null and throws there.
 */
class FrgOfferistaCatalog : Fragment() {

    // region fields

    private var binding: CatalogFragmentBinding? = null
    /**
     * Set in onCreateView to the inflated binding root and returned as the fragment's view.
     */
    lateinit var rootView: View
    /**
     * Created once, on the first successful fetch, in setupRecyclerOrPager. Later fetches for
     * other catalogs swap its content instead of building a new adapter. Code that can run before
     * that guards with isInitialized or catches the access exception.
     */
    private lateinit var adapter: OfferistaCatalogFullscreenAdapter
    /**
     * Holder of the page last selected in the pager. setOverlayVisibility only forwards to the
     * adapter once both this and the adapter are initialized.
     */
    private lateinit var currentViewHolder: PageViewHolder
    /**
     * Catalog id that is sent to fetchCatalogContent. It starts from the "catalogNumber" argument
     * and is changed by moveToNextOffer and goToPreviousOffer before each refetch.
     */
    private var currentOfferId: Int? = null

    /**
     * Only one of the filter view models (this one, vmLatest, vmThisWeeksHits,
     * vmThisWeeksHitsShowAll, vmSelectedIndustryShowAll, vmMyFavorites) is assigned in
     * onCreateView, picked by vmDeals.companyTitle. getDealsForCurrentFilter switches on the same
     * title, so it only reads the one that was assigned.
     */
    private lateinit var vmSearch: SearchViewModel
    private lateinit var vmDeals: DealsViewModel
    private lateinit var vmAchievement: AchievementsViewModel
    private lateinit var vmLocation: LocationViewModel
    /**
     * Activity-scoped holder of the captured page bitmap. The capture, the crop dialog callback
     * and saveItemPicture all read and replace its value.
     */
    private lateinit var vmBitmap: BitmapViewModel

    /**
     * Null until the first location lookup in getCatalogContent. Page tracking sends it as is.
     */
    private var userCoordinates: Coordinates? = null
    /**
     * True only when a drag started while the last page was shown. Together with isLastPage it
     * marks a swipe past the end.
     */
    private var isScrolling = false
    private var isLastPage = false
    /**
     * Start of the running timer interval. viewedDurationMillis holds time already added by
     * onPause, so a page viewed for 4 s, paused, then viewed 3 s more is reported as 7 s.
     */
    private var viewStartTime: Long = 0
    private var viewedDurationMillis = 0L
    private var isTimerRunning = false

    /**
     * Offer parsed from the latest successful fetch. It feeds the header, the share footer and the
     * adapter content.
     */
    private var currentOffer: DsOfferistaOffer? = null
    private var ctaText: String = String.empty()
    /**
     * Read once when the fragment is constructed and used as the channel for achievement and
     * overview controllers.
     */
    private val channel = SingletonApp.getInstance().userName

    // achievement states
    private var isCropClicked = false
    /**
     * Each pending flag is set by a user action and read and cleared by the next emission of the
     * achievements observer, which then decides whether to play the matching mascot animation.
     */
    private var isNextClicked = false
    private var isOpenCatalogPending = false
    /**
     * Set only when moveToNextOffer wraps around to the catalog the screen was opened with.
     */
    private var isClickThroughAllPending = false

    // catalog number is used for detecting all catalogs clicked through
    private var catalogNumber: Int? = null

    /**
     * Set from the arguments. Passed to ShoppingListPickerDialog and, with the three string
     * arguments below, selects the direct save path in computeAddScreenshotToItemForViewWithItem.
     */
    private var isFromViewWithItem = false
    /**
     * When true, no placeholder page is inserted and the next button is kept hidden by every
     * visibility change in this class.
     */
    private var isOverviewSundayCatalog = false

    /**
     * These three arguments name the target shopping list and item.
     * computeAddScreenshotToItemForViewWithItem only proceeds when documentChannel, shoppingListId
     * and itemName are all non-null.
     */
    private var documentChannel: String? = null
    private var shoppingListId: String? = null
    private var itemName: String? = null

    /**
     * Lazy so that requireActivity is first called when catalogViewModel is accessed, not while
     * the fragment is constructed.
     */
    private val viewModelLazy = lazy { createOverviewViewModel() }

    /**
     * Activity-scoped. Its catalogs list is the deal source when companyTitle matches none of the
     * filter titles.
     */
    private val catalogViewModel: ViewModelOverviewShoppingList by activityViewModels { viewModelFactory() }

    /**
     * Guards saveItemPicture against a second call while one is in progress. Every return path
     * after it is set resets it.
     */
    private var isSavingItem = false
    /**
     * True when the CTA text equals the "next offer" string. Passed to the adapter when it is
     * created.
     */
    private var isNextOfferCta = false

    /**
     * Transition and listener installed by beginCropTransition, kept so clearLayoutTransition can
     * remove the listener and detach the transition again.
     */
    private var layoutTransition: LayoutTransition? = null
    private var transitionListener: LayoutTransition.TransitionListener? = null

    // this weeks hits
    private lateinit var vmThisWeeksHits: OfferistaCatalogViewModel

    // this weeks hits show all
    private lateinit var vmThisWeeksHitsShowAll: OfferistaCatalogThisWeeksHitsViewModel

    // latest
    private lateinit var vmLatest: LatestDealsViewModel

    // selected industry show all
    private lateinit var vmSelectedIndustryShowAll: OfferistaCatalogSelectedIndustryViewModel

    // my favorites
    private lateinit var vmMyFavorites: MyFavoritesViewModel
    /**
     * Pager position that is selected after each load. The default 1 is the first real page,
     * because position 0 holds the placeholder. restoreCurrentPage may replace it with the first
     * page number of the matching deal.
     */
    private var currentPageNumber = 1

    // adapter position of the page currently viewed, -1 if none
    private var currentPosition = -1

    // catalog view page id
    private var catalogPageId = String.empty()
    // endregion

    // region screen showing
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; the framework adds the returned view to the container.
        binding = CatalogFragmentBinding.inflate(inflater, container, false)
        rootView = binding().root

        // Activity scope lets the crop dialog and this fragment share the same bitmap holder.
        vmBitmap = ViewModelProvider(requireActivity())[BitmapViewModel::class.java]
        val dealsFactory = DealsViewModelFactory(SingletonApp.getInstance())
        vmDeals = ViewModelProvider(requireActivity(), dealsFactory)[DealsViewModel::class.java]
        vmLocation = ViewModelProvider(requireActivity())[LocationViewModel::class.java]

        // Creates only the filter view model that matches the current title, each through a
        // CatalogViewModelFactory keyed with the same string. An unknown title assigns none, and
        // getDealsForCurrentFilter then falls back to catalogViewModel.
        when (vmDeals.companyTitle) {
            "Latest" -> vmLatest = ViewModelProvider(
                requireActivity(), CatalogViewModelFactory("Latest"))[LatestDealsViewModel::class.java]
            "ThisWeeksHitsShowAll" -> vmThisWeeksHitsShowAll = ViewModelProvider(
                requireActivity(), CatalogViewModelFactory("ThisWeeksHitsShowAll")
            )[OfferistaCatalogThisWeeksHitsViewModel::class.java]
            "Search" -> vmSearch = ViewModelProvider(
                requireActivity(), CatalogViewModelFactory("Search"))[SearchViewModel::class.java]
            "ThisWeeksHits" -> vmThisWeeksHits = ViewModelProvider(
                requireActivity(), CatalogViewModelFactory("ThisWeeksHits"))[OfferistaCatalogViewModel::class.java]
            "MyFavorites" -> vmMyFavorites = ViewModelProvider(
                requireActivity(), CatalogViewModelFactory("MyFavorites"))[MyFavoritesViewModel::class.java]
            "SelectedIndustryShowAll" -> vmSelectedIndustryShowAll = ViewModelProvider(
                requireActivity(), CatalogViewModelFactory("SelectedIndustryShowAll")
            )[OfferistaCatalogSelectedIndustryViewModel::class.java]
            else -> {}
        }

        // Scoped to the fragment itself, not the activity, so achievement state is not shared with
        // other screens.
        vmAchievement = ViewModelProvider(this)[AchievementsViewModel::class.java]
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the observer is attached, so the first achievements emission checks the
        // open-catalog animation.
        isOpenCatalogPending = true // force achievement trigger on first entry
        // Must run before updateCtaText, which reads ctaText and isOverviewSundayCatalog set here.
        readArguments()
        updateCtaText()
        // startObserving runs before the observer is registered and before
        // addOpenCatalogAchievement increments the counter.
        initAchievementViewModel()
        observeAchievementData()
        // Starts an asynchronous load; the listeners below are attached before its result arrives.
        getCatalogContent()
        setupListeners()
        addOpenCatalogAchievement()

        AnalyticsTracker.getInstance()?.trackScreen("Catalog")
    }

    /**
     * Only adds the elapsed interval to the running total; nothing is reported until stopViewTimer
     * runs.
     */
    override fun onPause() {
        super.onPause()
        if (isTimerRunning) {
            viewedDurationMillis += System.currentTimeMillis() - viewStartTime
            isTimerRunning = false
        }
    }

    /**
     * Restarts the interval without clearing viewedDurationMillis, and only once a real page has
     * been selected (currentPosition is -1 until then).
     */
    override fun onResume() {
        super.onResume()
        if (!isTimerRunning && currentPosition != -1) {
            viewStartTime = System.currentTimeMillis()
            isTimerRunning = true
        }
    }

    /**
     * stopViewTimer runs first, while adapter and binding still exist, so the last page's duration
     * is reported. Clearing the pager adapter and then the binding releases the view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopViewTimer()
        clearLayoutTransition()
        binding?.viewPager?.adapter = null
        binding = null
    }

    /**
     * Without arguments every field keeps its default and currentOfferId stays null.
     */
    private fun readArguments() {
        arguments?.let {
            // getInt returns 0 when the key is missing. catalogNumber keeps this first id so that
            // wrapping back to it can be detected.
            currentOfferId = it.getInt("catalogNumber")
            catalogNumber = currentOfferId // detect catalogs clicked through later

            // Falls back to the "next catalog" string when no CTA text is passed.
            ctaText = it.getString("buttonCtaText", getString(R.string.next_catalog))

            // check if this is a "next offer" flow
            isNextOfferCta = ctaText == getString(R.string.next_offer)

            isFromViewWithItem = it.getBoolean("isFromViewWithItem", false)
            isOverviewSundayCatalog = it.getBoolean("isOverviewSundayCatalog", false)

            documentChannel = it.getString("documentChannelFromViewWithItem")
            itemName = it.getString("itemNameFromViewWithItem")
            shoppingListId = it.getString("shoppingListIdFromViewWithItem")

            AnalyticsTracker.getInstance()?.sendEvent("catalog",
                "catalogNumber", catalogNumber.toString())
        }
    }

    /**
     * Runs in the view lifecycle scope, so the request is dropped when the view is destroyed. On
     * success it parses the offer, tracks the open and the click, binds the header, picks the
     * start page and builds or refreshes the pager.
     */
    private fun getCatalogContent() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                // use location ViewModel to get coordinates
                val coords = vmLocation.getLocation()
                userCoordinates = coords
                val centerFormatted = StringFormatter.formatCoordinates(coords.lat, coords.lon)

                val api = OfferistaClient.getRetrofit().create(OffersApi::class.java)

                val response = api.fetchCatalogContent(currentOfferId, centerFormatted)

                // The fragment may have been detached while the location and network calls were
                // pending; without this check the requireContext calls below would throw.
                if (!isAdded) return@launch

                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // The raw body string is mapped with the shared JsonMapper into
                        // DsOfferistaOffer, replacing the previous offer.
                        currentOffer = JsonMapper.mapper.readValue(
                            response.body()?.string(),
                            DsOfferistaOffer::class.java
                        )
                        UtilOfferistaTracker.trackOpenCatalog(
                            currentOffer?.trackingBugs ?: emptyList(),
                            activity?.lifecycleScope
                        )
                        UtilOfferistaTracker.trackClick(
                            currentOffer,
                            coords,
                            (vmLocation.getLocationStrategy() ?: LocationStrategy.FALLBACK).name,
                            requireContext()
                        )
                        updateOfferHeader(currentOffer)
                        // Runs before the pager is set up because setupRecyclerOrPager jumps to
                        // currentPageNumber.
                        restoreCurrentPage()

                        // first page is a placeholder for the previous catalog
                        if (!isOverviewSundayCatalog) {
                            // Inserting at index 0 shifts every real page by one, so pager
                            // positions and indexes into pages line up, and position 0 shows the
                            // link back to the previous catalog.
                            currentOffer?.dsOfferistaPageResult?.pages?.add(
                                0, DsOfferistaPage(isPreviousCatalogPage = true))
                        }
                        setupRecyclerOrPager(coords)
                    }
                } else {
                    // A failed response leaves the screen as it is and only logs the error body.
                    response.errorBody()?.string()?.let {
                        FirebaseCrashlytics.getInstance().log(it)
                    }
                }
            } catch (e: Exception) {
                // Location, network and parse failures all end here; the pager is not set up for
                // this load.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Runs right after the launch, not after the response, so every load, including next and
        // previous, reports an "openedCatalog" engagement.
        trackEngagement("openedCatalog")
    }
    // endregion

    // region view setup
    private fun setupListeners() {
        // The transition hides the overlays and its end starts the capture. isCropClicked lets the
        // next achievements emission consider the save-sale animation.
        binding().cropButton.setOnClickListener {
            beginCropTransition()
            isCropClicked = true
            AnalyticsTracker.getInstance()?.sendEvent("catalog", "clicked crop button")
        }

        // The current page's duration is reported before currentOfferId changes and the next
        // catalog is fetched.
        binding().nextButton.setOnClickListener {
            stopViewTimer()
            moveToNextOffer()
            isNextClicked = true

            // achievement click next catalog
            val achievementController = AchievementController(channel, requireContext())
            achievementController.initialize()
            achievementController.createAchievement("clickNextCatalog")
            achievementController.incrementAchievement("clickNextCatalog")

            AnalyticsTracker.getInstance()?.sendEvent("catalog", "clicked next button")
        }

        // A swipe past the last page is a drag that started on the last page and reached IDLE
        // without going through SETTLING. SETTLING or IDLE always clear isScrolling, so a normal
        // swipe between pages never triggers the next offer.
        binding().viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isScrolling = isLastPage
                }
                // swiping beyond the last page opens the next offer
                if (state == ViewPager2.SCROLL_STATE_IDLE && isScrolling && isLastPage) {
                    // Reports the last page before moving on, like the next button does.
                    stopViewTimer()
                    advanceToNextOfferFromPager()
                    AnalyticsTracker.getInstance()?.sendEvent("catalog", "swiped next")
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE || state == ViewPager2.SCROLL_STATE_SETTLING) isScrolling = false
            }

            // The work is posted so the view holder lookup and the button changes run after the
            // selection callback returns.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                binding().viewPager.post {
                    // remember the view holder of the newly selected page
                    val rv = binding().viewPager.getChildAt(0) as RecyclerView
                    val holder = rv.findViewHolderForAdapterPosition(position)
                    if (holder is PageViewHolder) currentViewHolder = holder

                    val root = binding().root

                    // restore default transitions — must be done before visibility changes
                    val t = LayoutTransition()
                    // Keeps the ancestor containers out of the animation so that only the root's
                    // children fade in and out.
                    t.setAnimateParentHierarchy(false)
                    root.layoutTransition = t

                    // Position 0 is the placeholder page when one was inserted, so the crop
                    // controls and the next button are hidden there.
                    if (position == 0) {
                        binding().cropButton.visibility = View.GONE
                        if (!isOverviewSundayCatalog) {
                            binding().nextButton.visibility = View.GONE
                        }
                        binding().circleView.visibility = View.GONE
                        updateCropButton()
                    } else {
                        binding().cropButton.visibility = View.VISIBLE
                        if (!isOverviewSundayCatalog) {
                            binding().nextButton.visibility = View.VISIBLE
                        }
                        updateCropButton()
                    }

                    // For example, 10 real pages plus the placeholder give 11 items, so only
                    // position 10 counts as the last page.
                    isLastPage = position == (adapter.itemCount - 1)

                    // The previous page is reported first. A new timer starts only for positions
                    // above 0, so the placeholder page is never timed and currentPosition keeps
                    // the last real page.
                    if (isTimerRunning) {
                        stopViewTimer()
                    }

                    if (position != 0) {
                        currentPosition = position
                        startViewTimer()
                    }
                }
            }
        })
    }

    // region animations
    private fun beginCropTransition() {
        // Bails out when the view is gone or not started, and removes any earlier transition
        // before installing a new one.
        val b = binding ?: return
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        clearLayoutTransition()

        val root = b.root
        val transition = LayoutTransition()
        val listener = object : LayoutTransition.TransitionListener {
            override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
            }

            // Only disappearing changes matter, meaning overlays going GONE. The first one that
            // ends starts the capture and clears the transition, so later ends do not schedule a
            // second capture.
            override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                if (transitionType == LayoutTransition.CHANGE_DISAPPEARING ||
                    transitionType == LayoutTransition.DISAPPEARING
                ) {
                    // A transition that ends after the screen stopped only cleans up and never
                    // captures.
                    if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        clearLayoutTransition()
                        return
                    }
                    // overlays are hidden now, capture the zoomed page
                    scheduleZoomCheck()
                    clearLayoutTransition()
                }
            }
        }

        transition.addTransitionListener(listener)
        layoutTransition = transition
        transitionListener = listener
        root.layoutTransition = transition
        // setOverlayVisibility runs through runOnUiThread, which runs at once when already on the
        // UI thread, so the GONE changes are animated by the transition installed just above.
        setOverlayVisibility(View.GONE)
    }
    // endregion

    // region achievements
    private fun initAchievementViewModel() {
        // Starts the view model's data source before observeAchievementData registers its
        // observer.
        vmAchievement.startObserving()
    }

    /**
     * Each achievement in this class is recorded with the same pair of calls: createAchievement
     * and then incrementAchievement on a freshly initialized controller.
     */
    private fun addOpenCatalogAchievement() {
        val achievementController = AchievementController(channel, requireContext())
        achievementController.initialize()
        achievementController.createAchievement("openCatalog")
        achievementController.incrementAchievement("openCatalog")
    }

    /**
     * Each emission checks the four pending flags in a fixed order and clears each set flag
     * whether or not its animation plays, so an animation is considered at most once per action.
     */
    private fun observeAchievementData() {
        vmAchievement.achievements.observe(viewLifecycleOwner) { achievements ->
            achievements?.let {
                if (isOpenCatalogPending) {
                    val name = "openCatalog"
                    if (shouldShowAnimation(name)) {
                        playMascotAnimation(R.raw.anim_mascot_open_catalog)
                    }
                    isOpenCatalogPending = false
                }

                if (isCropClicked) {
                    val name = "saveSale"
                    if (shouldShowAnimation(name)) {
                        // This animation alone starts after a 1500 ms delay.
                        playMascotAnimation(R.raw.anim_mascot_save_sale, 1500L)
                    }
                    isCropClicked = false
                }
                if (isNextClicked) {
                    val name = "clickNextCatalog"
                    if (shouldShowAnimation(name)) {
                        playMascotAnimation(R.raw.anim_mascot_click_next_catalog)
                    }
                    isNextClicked = false
                }
                if (isClickThroughAllPending) {
                    val name = "clickThroughAllCatalogs"
                    if (shouldShowAnimation(name)) {
                        playMascotAnimation(R.raw.anim_mascot_click_through_all_catalogs)
                    }
                    isClickThroughAllPending = false
                }
            }
        }
    }

    /**
     * The CTA label is applied even in Sunday mode, where the button is then hidden.
     */
    private fun updateCtaText() {
        binding().nextButton.text = ctaText
        if (isOverviewSundayCatalog) binding().nextButton.visibility = View.GONE
    }

    /**
     * The animation plays only when the view model reports this achievement name as unlocked.
     */
    private fun shouldShowAnimation(animationName: String): Boolean {
        return vmAchievement.isAchievementUnlocked(animationName)
    }

    /**
     * Plays the crop-out animation once and records the "saveSale" achievement. The listener
     * removes itself at the end so repeated saves do not stack listeners, and the view becomes
     * INVISIBLE again.
     */
    private fun onSaveSaleClicked() {
        binding().cropOutAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding().cropOutAnimation.removeAnimatorListener(this)
                binding().cropOutAnimation.visibility = View.INVISIBLE
            }
        })

        binding().cropOutAnimation.visibility = View.VISIBLE
        binding().cropOutAnimation.playAnimation()

        val achievementController = AchievementController(channel, requireContext())
        achievementController.initialize()
        achievementController.createAchievement("saveSale")
        achievementController.incrementAchievement("saveSale")

        AnalyticsTracker.getInstance()?.sendEvent("catalog", "crop button - added to list")
    }

    /**
     * Passes a lambda returning isAdded as the last argument, so MascotAnimator can query whether
     * the fragment is still attached.
     */
    private fun playMascotAnimation(
        @RawRes rawResourceAnim: Int,
        startDelay: Long = 0L,
    ) {
        MascotAnimator.playMascotAnimation(
            binding().circleView,
            binding().mascotAnimation,
            null,
            rawResourceAnim,
            startDelay,
        ) { isAdded }
    }
    // endregion

    // region dialogs
    private fun showPictureEditDialog() {
        // When the crop dialog is dismissed, a footer is added to whatever bitmap vmBitmap holds,
        // the result replaces it, and the list picker opens again.
        val dialog = CropImageDialog.newInstance(object : FinishedCallback {
            override fun onDismissed() {
                val bitmap = addShareFooter(vmBitmap.bitmap.value!!)
                vmBitmap.bitmap.value = bitmap
                showShoppingListDialog()
            }
        })
        // Shown only while attached to an activity; requireActivity would throw otherwise.
        if (activity != null) {
            dialog.show(requireActivity().supportFragmentManager, "dialog")
        }
    }

    /**
     * The dialog receives the result of onSubmit. Only SUCCESS plays the crop-out animation and
     * tracks "savedSale"; EXISTS_ALREADY still attaches the picture inside addItemToShoppingList.
     */
    private fun showNewItemDialog(list: DsOverviewShoppingList, type: EnumItemType) {
        val args = Bundle()
        val dialog = AddItemDialog.newInstance(
            args, requireActivity().getString(R.string.new_item), object : ItemInputListener {
                override fun onSubmit(
                    paramItemName: String,
                    paramAmount: String,
                    unitName: String,
                    paramPrice: String, ): EnumReturnValue {
                    val returnValue = addItemToShoppingList(
                        paramItemName, paramAmount, unitName, paramPrice, list, type)

                    if (returnValue == EnumReturnValue.SUCCESS) {
                        onSaveSaleClicked()
                        trackEngagement("savedSale")
                    }

                    return returnValue
                }
            })
        dialog.show(requireActivity().supportFragmentManager, "dialog")
    }

    /**
     * Kotlin's infix "or" binds tighter than "==", so each test compares sortVariant2 with
     * CATEGORY combined with one move mode. Those three category modes get the category picker;
     * every other sort variant gets the plain item picker.
     */
    private fun showItemChooser(list: DsOverviewShoppingList) {
        // check sort order of given shopping list for category
        if (list.sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            || list.sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
            || list.sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag
        ) {

            // categories are already visible in view so use category chooser
            val catController = ShoppingListItemControllerFactory.createController(
                EnumItemType.CATEGORY, list.channels, requireContext())
            catController.initialize()

            // Category items of this list, built for the list's current sort variant.
            val allCategories = catController.getCategoryItems(list.id, list.sortVariant2)

            val dialog = ShoppingListItemCatPickerDialog.newInstance(allCategories.toMutableList(), object : ItemSelectCallback {
                override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {
                    // The block is queued on the main dispatcher, so the animation and tracking
                    // below start before the picture is saved. Picture save, uncross and sort
                    // refresh then run in that order.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        saveItemPicture(dsShoppingListItem, list)
                        uncrossOffItemIfCrossed(dsShoppingListItem, list)
                        refreshShoppingListSort(list, EnumItemType.CATEGORY)
                    }
                    onSaveSaleClicked()
                    trackEngagement("savedSale")
                }

                override fun onItemSelectMode() {
                    showNewItemDialog(list, EnumItemType.CATEGORY)
                }
            })
            if (activity != null) {
                dialog.show(requireActivity().supportFragmentManager, "dialog")
            }
        } else {
            // use item chooser
            val shoppingListItemController = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM, list.channels, requireContext())
            shoppingListItemController.initialize()

            // Items are loaded in their shopping-list-view form and sorted by the list's variant.
            val allItems = shoppingListItemController.getItems(list.id, EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW, list.sortVariant2)

            val dialog =
                ShoppingListItemPickerDialog.newInstance(allItems.toMutableList(), object : ItemSelectCallback {
                    override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {
                        // Same order as the category branch: save the picture, uncross the item,
                        // then refresh the item sort.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            saveItemPicture(dsShoppingListItem, list)
                            uncrossOffItemIfCrossed(dsShoppingListItem, list)
                            refreshShoppingListSort(list, EnumItemType.ITEM)
                        }
                        onSaveSaleClicked()
                        trackEngagement("savedSale")
                    }

                    override fun onItemSelectMode() {
                        showNewItemDialog(list, EnumItemType.ITEM)
                    }
                })
            if (activity != null) {
                dialog.show(requireActivity().supportFragmentManager, "dialog")
            }
        }
    }

    /**
     * Lists the shopping lists with the sort order from app settings. The loop only checks that at
     * least one entry is not a DsGroup: the picker opens once, receives every entry, and the
     * method returns.
     */
    private fun showShoppingListDialog() {
        // with the newly taken picture add it to a shopping list

        val overviewController = ShoppingListOverviewController(channel, requireContext())
        overviewController.initialize()

        val allLists = overviewController.getAllShoppingLists(
            AppSettings.getInstance(requireContext()).sortOrderShoppingList)

        for (list in allLists) {
            if (list is DsGroup) continue

            val dialog = ShoppingListPickerDialog.newInstance(
                isFromViewWithItem,
                itemName ?: String.empty(),
                allLists,
                object : OverviewCallback {
                    // Choosing a list continues to the item or category chooser for it.
                    override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {
                        showItemChooser(dsOverviewShoppingList)
                    }
                },
                object : FinishedCallback {
                    // Dismissing goes back to the crop dialog, which reopens this picker when it
                    // closes.
                    override fun onDismissed() {
                        showPictureEditDialog()
                    }
                },
                object : TimeoutCallback {
                    // The timeout callback routes to the direct save path for the preset item.
                    override fun onTimeout() {
                        computeAddScreenshotToItemForViewWithItem()
                    }
                })
            if (activity != null) {
                dialog.show(requireActivity().supportFragmentManager, "dialog")
            }
            return
        }

        // With no usable list, the toast is shown only when this fragment has a parent fragment.
        if (parentFragment != null) {
            Toast.makeText(
                requireContext(),
                R.string.no_shopping_list_available,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    private fun postErrorToast() {
        requireActivity().runOnUiThread {
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT).show()
        }
    }
    // endregion

    // region captures and screenshots
    fun scaleCapture(zoomableDraweeView: ZoomableDraweeView) {

        // The bitmap matches the view's size. The source rect is the view's bounds in window
        // coordinates; for example, a 1080×1800 view at (0, 120) copies (0, 120)–(1080, 1920) of
        // the window.
        val bitmap = createBitmap(zoomableDraweeView.width, zoomableDraweeView.height)

        val location = IntArray(2)
        zoomableDraweeView.getLocationInWindow(location)

        val rect = Rect(
            location[0],
            location[1],
            location[0] + zoomableDraweeView.width,
            location[1] + zoomableDraweeView.height
        )

        try {
            val activity = this.activity ?: return
            // No copy is requested unless the view lifecycle is at least STARTED.
            if (viewLifecycleOwnerLiveData.value?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) != true) return

            // PixelCopy reads what the window shows inside the rect, so anything drawn over the
            // page would appear in the result. The result callback runs on the main looper.
            PixelCopy.request(
                activity.window,
                rect,
                bitmap,
                { copyResult ->
                    onPixelCopyResult(bitmap, copyResult)
                },
                Handler(Looper.getMainLooper())
            )
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the request is recorded; no result callback
            // follows.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * On success the footer-extended bitmap replaces vmBitmap's value, the overlays come back and
     * the list picker opens. On any other result the overlays come back and a failure dialog is
     * shown.
     */
    private fun onPixelCopyResult(bitmap: Bitmap, copyResult: Int) {
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        if (copyResult == PixelCopy.SUCCESS) {
            vmBitmap.bitmap.value = addShareFooter(bitmap)
            // The overlays hidden for the capture come back after the copy, on failure too.
            setOverlayVisibility(View.VISIBLE)
            showShoppingListDialog()
            return
        }
        setOverlayVisibility(View.VISIBLE)
        activity?.let { DialogHelper.showActionFailedDialog(it, "GJMYhztV") }
    }

    /**
     * Measures the view to exactly width × height, lays it out at the origin and draws it into a
     * new bitmap. The view is never attached to a window.
     */
    private fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = createBitmap(view.measuredWidth, view.measuredHeight)
        Canvas(bitmap).also { view.draw(it) }
        return bitmap
    }

    /**
     * Posted so the capture runs after the transition callback that called it has returned.
     */
    private fun scheduleZoomCheck() {
        val b = binding ?: return
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        b.root.post { captureZoomedPage() }
    }

    /**
     * The capture only proceeds when the current page has a bound holder. The Fresco fetch for the
     * holder's image request finishes before the screen is copied, so the page image is decoded
     * when PixelCopy runs.
     */
    private fun captureZoomedPage() {
        val binding = binding ?: return
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val pos = binding.viewPager.currentItem
        val photoView = getZoomableViewAt(pos)
        if (photoView == null) {
            setOverlayVisibility(View.VISIBLE)
            activity?.let { DialogHelper.showActionFailedDialog(it, "UEupTEka") }
            return
        }

        val rv = binding.viewPager.getChildAt(0) as RecyclerView
        val holder = rv.findViewHolderForAdapterPosition(pos) as PageViewHolder?
        if (holder != null) {
            val request = holder.imageRequest
            Fresco.getImagePipeline().fetchDecodedImage(request, this).subscribe(
                object : BaseBitmapDataSubscriber() {
                    // The delivered bitmap is not used; the capture copies the screen area of the
                    // zoomable view, which includes the current zoom.
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        scaleCapture(photoView)
                    }

                    // A failed decode only brings the overlays back, without a dialog.
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        setOverlayVisibility(View.VISIBLE)
                    }
                },
                UiThreadImmediateExecutorService.getInstance()
            )
            return
        }

        setOverlayVisibility(View.VISIBLE)
        activity?.let { DialogHelper.showActionFailedDialog(it, "AsFHwvyK") }
    }
    // endregion

    // region analytics
    private fun getOfferDateRange(offer: DsOfferistaOffer?): String {
        // Empty string when there is no offer.
        return offer?.let {
            formatValidDates(offer.validFrom, offer.validTo)
        } ?: String.empty()
    }

    /**
     * Both timestamps are parsed as UTC and printed as day and month in the device time zone, so
     * an end time late in the UTC day can show as the following day east of UTC. If either value
     * is null the result is empty.
     */
    private fun formatValidDates(validFrom: String?, validTo: String?): String {
        return if (validFrom != null && validTo != null) {
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            parser.timeZone = TimeZone.getTimeZone("UTC")

            val formatter = SimpleDateFormat("d.M.", Locale.getDefault())
            formatter.timeZone = TimeZone.getDefault()

            val startDate = parser.parse(validFrom) ?: Date()
            val endDate = parser.parse(validTo) ?: Date()

            "${formatter.format(startDate)} - ${formatter.format(endDate)}"
        } else {
            ""
        }
    }

    /**
     * Tracks the page view. The string it returns becomes catalogPageId, which trackPageView later
     * sends with that page's duration.
     */
    private fun buildPageShareUrl(page: DsOfferistaPage?): String = UtilOfferistaTracker.trackPageView(
        page,
        adapter.offer,
        userCoordinates,
        (vmLocation.getLocationStrategy() ?: LocationStrategy.FALLBACK).name,
        requireContext()
    )

    /**
     * Sends the viewed seconds for a page together with the id obtained when its timer started.
     */
    private fun trackPageView(page: DsOfferistaPage?, durationSec: Int) {
        UtilOfferistaTracker.trackPageDuration(
            catalogPageId,
            page,
            adapter.offer,
            durationSec,
            userCoordinates,
            (vmLocation.getLocationStrategy() ?: LocationStrategy.FALLBACK).name,
            requireContext()
        )
    }

    /**
     * Does nothing unless sync is enabled. The request runs on a new IO scope that is not tied to
     * the fragment, so it completes even after the screen closes; its failures are only recorded.
     */
    private fun trackEngagement(engagementType: String, duration: Int = 0) {
        val context = requireContext()
        if (!AppSettings.getInstance(context).isUsingSync) return

        val api = ListerApiClient.getRetrofit()
            .create(ListerWebService::class.java)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                TrackEngagementRecordCoroutine(engagementType, duration, api).execute()
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Starts a fresh interval and clears earlier time. The adapter position indexes pages directly
     * because the placeholder sits at index 0 too; a missing adapter or out-of-range index is
     * recorded and leaves catalogPageId unchanged.
     */
    private fun startViewTimer() {
        try {
            viewStartTime = System.currentTimeMillis()
            viewedDurationMillis = 0L
            isTimerRunning = true

            val currentPage = adapter.offer?.dsOfferistaPageResult?.pages?.get(currentPosition)
            catalogPageId = buildPageShareUrl(currentPage)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Also reports when the timer is not running. After onPause has added the last interval, the
     * total up to the pause is what gets reported.
     */
    private fun stopViewTimer() {
        try {
            if (isTimerRunning) {
                viewedDurationMillis += System.currentTimeMillis() - viewStartTime
                isTimerRunning = false
            }

            // Whole seconds with a floor of one: 2500 ms reports 2 and 400 ms reports 1.
            val secondsViewed = max(1, (viewedDurationMillis / 1000).toInt())
            // With currentPosition still -1 this lookup throws, the exception is recorded, and
            // nothing is reported.
            val currentPage = adapter.offer?.dsOfferistaPageResult?.pages?.get(currentPosition)
            trackPageView(currentPage, secondsViewed)
            trackEngagement("catalogViewingDuration", secondsViewed)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
    // endregion

    // region ui updates
    private fun setOverlayVisibility(visibility: Int) {
        activity?.runOnUiThread {
            val b = binding ?: return@runOnUiThread

            val photoView = getZoomableViewAt(b.viewPager.currentItem)
            val scaleType = photoView?.scaleFactor ?: 1f

            if (scaleType > 1f && visibility == View.GONE) {
                // zoomed in: hide all overlays
                if (!isOverviewSundayCatalog) {
                    b.nextButton.visibility = visibility
                }
                b.nextButton.invalidate()
                b.storeNameText.visibility = visibility
                b.storeNameText.invalidate()
                b.dateRangeText.visibility = visibility
                b.dateRangeText.invalidate()
                b.storeLogo.visibility = visibility
                b.storeLogo.invalidate()
                b.cropButton.visibility = visibility
                b.circleView.visibility = visibility
                b.cropButton.invalidate()
                b.circleView.invalidate()
            } else if (scaleType > 1f && visibility == View.VISIBLE) {
                // zoomed in: only the crop controls come back
                b.cropButton.visibility = visibility
                b.circleView.visibility = visibility
                b.cropButton.invalidate()
                b.circleView.invalidate()
            } else if (scaleType == 1f) {
                // not zoomed in: toggle all overlays
                if (!isOverviewSundayCatalog) {
                    b.nextButton.visibility = visibility
                }
                b.nextButton.invalidate()
                b.cropButton.visibility = visibility
                b.cropButton.invalidate()
                b.storeNameText.visibility = visibility
                b.storeNameText.invalidate()
                b.dateRangeText.visibility = visibility
                b.dateRangeText.invalidate()
                b.storeLogo.visibility = visibility
                b.storeLogo.invalidate()
            }

            // The adapter also gets the visibility for the current page holder, once both exist.
            if (::adapter.isInitialized && ::currentViewHolder.isInitialized) {
                adapter.setOverlayVisibility(visibility, currentViewHolder)
            }
            b.viewPager.invalidate()
        }
    }

    /**
     * Zoomed in, the crop button becomes a square icon-only button with the circle shown.
     * Otherwise it is a full-width "save deal" button with its icon at the end and no circle.
     */
    private fun updateCropButton() {
        val currentView = getZoomableViewAt(binding().viewPager.currentItem) ?: return
        if (currentView.scaleFactor > 1f) {
            binding().cropButton.text = String.empty()
            binding().cropButton.layoutParams.width = resources.getDimensionPixelSize(
                R.dimen.catalog_crop_button_icon_width)
            binding().cropButton.layoutParams.height = resources.getDimensionPixelSize(
                R.dimen.catalog_crop_button_icon_width)
            binding().cropButton.iconGravity =
                MaterialButton.ICON_GRAVITY_TEXT_START
            binding().circleView.visibility = View.VISIBLE
        } else {
            binding().cropButton.text = getString(R.string.save_deal)
            binding().cropButton.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            binding().cropButton.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            binding().cropButton.iconGravity =
                MaterialButton.ICON_GRAVITY_END
            binding().circleView.visibility = View.GONE
        }
        // The layout params were changed in place, so both views must be laid out again.
        binding().circleView.requestLayout()
        binding().cropButton.requestLayout()
    }

    private fun createOverviewViewModel(): OverviewViewModelFactory {
        val application = requireActivity().application
        return OverviewViewModelFactory(application)
    }

    private fun viewModelFactory() = viewModelLazy.value

    /**
     * Builds a detached container of the given size with two single-line bold StrokeTextViews: the
     * store name at marginTop below the top, the date range right under it. Both are stretched
     * between the parent edges with marginStart on each side and ellipsized at the end.
     */
    private fun createStoreOverlayLayout(
        context: Context,
        storeName: String,
        dateRange: String,
        textSizePx: Float,
        marginStart: Int,
        marginTop: Int,
        width: Int,
        height: Int
    ): ConstraintLayout {
        // layout container
        val container = ConstraintLayout(context)
        container.layoutParams = ConstraintLayout.LayoutParams(width, height)

        // store name text view
        val storeTextView = StrokeTextView(context).apply {
            // ConstraintSet addresses views by id, so each new view gets a generated one.
            id = View.generateViewId()
            text = storeName
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(2.dpToPxInt(), 1.dpToPxInt(), 0, 0)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        container.addView(storeTextView)

        // Cloned after the view is added, so the set contains it when applied.
        val storeConstraintSet = ConstraintSet()
        storeConstraintSet.clone(container)
        storeConstraintSet.connect(storeTextView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            marginStart)
        storeConstraintSet.connect(storeTextView.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            marginStart)
        storeConstraintSet.connect(storeTextView.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            marginTop)
        storeConstraintSet.constrainWidth(storeTextView.id, ConstraintSet.MATCH_CONSTRAINT)
        storeConstraintSet.constrainHeight(storeTextView.id, ConstraintSet.WRAP_CONTENT)
        storeConstraintSet.applyTo(container)

        // date range text view
        val dateTextView = StrokeTextView(context).apply {
            id = View.generateViewId()
            text = dateRange
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(2.dpToPxInt(), 0, 0, 0)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        container.addView(dateTextView)

        // This second set clones the container after the date view is added, so it keeps the store
        // constraints applied above.
        val dateConstraintSet = ConstraintSet()
        dateConstraintSet.clone(container)
        dateConstraintSet.connect(dateTextView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            marginStart)
        dateConstraintSet.connect(dateTextView.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            marginStart)
        dateConstraintSet.connect(dateTextView.id, ConstraintSet.TOP, storeTextView.id, ConstraintSet.BOTTOM, 0)
        dateConstraintSet.constrainWidth(dateTextView.id, ConstraintSet.MATCH_CONSTRAINT)
        dateConstraintSet.constrainHeight(dateTextView.id, ConstraintSet.WRAP_CONTENT)
        dateConstraintSet.applyTo(container)

        return container
    }

    private fun updateOfferHeader(offer: DsOfferistaOffer?) {
        if (offer == null) return

        // Posted to the UI thread because it touches views.
        requireActivity().runOnUiThread { bindOfferHeader(offer) }
    }

    /**
     * Binds title and date range, then loads the logo at half its reported size. A 200×80 logo,
     * for example, is requested with "_100x40.png" after its url and id.
     */
    private fun bindOfferHeader(offer: DsOfferistaOffer) {
        binding().storeNameText.text = offer.dsOfferistaCompany?.title
        binding().dateRangeText.text = getOfferDateRange(offer)

        val logo = offer.dsOfferistaCompany?.logo
        val logoWidth = logo?.width?.let { it / 2 }
        val logoHeight = logo?.height?.let { it / 2 }

        // The raw string is trimmed and stripped of line breaks, which joins the pieces into one
        // address.
        val logoUrl = """
                https://
                ${logo?.url}
                /
                ${logo?.id}
                _
                $logoWidth
                x
                $logoHeight
                .png
                """.trimIndent().replace("\n", "")

        Glide.with(requireContext()).load(logoUrl).into(binding().storeLogo)
    }

    /**
     * Adds a footer of 10 % of the height below the bitmap: grey fill, then the rendered store
     * overlay. For example, 1080×1800 becomes 1080×1980 with a 180 px footer and 60 px text.
     */
    private fun addShareFooter(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val footerHeight = (height * 0.1).toInt()
        val newHeight = height + footerHeight

        // Keeps the source bitmap's config, or ARGB_8888 when it reports none.
        val resultBitmap = createBitmap(
            width,
            newHeight,
            bitmap.config ?: Bitmap.Config.ARGB_8888)

        // draw original bitmap
        val canvas = Canvas(resultBitmap).also { it.drawBitmap(bitmap, 0f, 0f, null) }

        canvas.drawRect(0f, height.toFloat(), width.toFloat(), newHeight.toFloat(),
            Paint().apply {
                color = ContextCompat.getColor(requireContext(), R.color.grey_500_primary)
                style = Paint.Style.FILL
            }
        )

        // add store info
        canvas.drawBitmap(renderViewToBitmap(
                view = createStoreOverlayLayout(
                    requireContext(),
                    currentOffer?.dsOfferistaCompany?.title ?: String.empty(),
                    getOfferDateRange(currentOffer),
                    footerHeight / 3f,
                    7.dpToPxInt(),
                    3.dpToPxInt(),
                    width,
                    footerHeight),
                width = width,
                height = footerHeight),
            0f,
            height.toFloat(),
            null)

        return resultBitmap
    }
    // endregion

    // region shopping list -> item + price

    private fun restoreCurrentPage() {
        // Looks up the current offer among the active filter's deals and uses its first page
        // number as the start position, or 1 when it has no pages. When the offer is not in that
        // list the previous value stays.
        val deals = getDealsForCurrentFilter().filterIsInstance<DsOfferistaOffer>()
        for (deal in deals) {
            if (deal.id == currentOfferId) {
                currentPageNumber = deal.dsOfferistaPageResult?.pages?.firstOrNull()?.number ?: 1
                break
            }
        }
    }

    private fun saveItemPicture(
        dsShoppingListItem: DsShoppingListItem,
        dsOverviewShoppingList: DsOverviewShoppingList,
    ) {
        // Needs a captured bitmap. A call made while another save is still in progress returns at
        // once.
        if (vmBitmap.bitmap.value == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "TsPPwzSP")
            return
        } else if (isSavingItem) {
            return
        }
        isSavingItem = true

        // try uploading imageBitmap
        val stream = PictureHandler.toUploadStream(vmBitmap.bitmap.value!!)
        // The upload stream is limited to 250,000 available bytes; larger pictures get an info
        // dialog and are not saved.
        if (stream.available() > 250_000) {
            DialogHelper.showInfoDialog(
                R.string.picture_too_big, R.string.picture_too_big_message, requireContext())
            isSavingItem = false
            return
        }

        val controllerAllItems = ItemControllerFactory.createController(
            EnumItemType.ITEM, dsOverviewShoppingList.channels, requireContext())

        controllerAllItems.initializeLists()

        // The item must exist in the all-items list and have a stored document; otherwise the save
        // ends quietly.
        val itemDocId = controllerAllItems.findItemDocumentId(dsShoppingListItem.name!!)
            ?: run { isSavingItem = false; return }

        val couchbaseAdapter = CouchbaseManager.getInstance(requireContext()).getCouchHelper()

        val itemDocument = couchbaseAdapter.getDocument(itemDocId, requireContext())
            ?: run { isSavingItem = false; return }

        val itemInController = controllerAllItems.findItemByName(dsShoppingListItem.name!!)!!
        val dsCopyOfItemComplete = DsCopyOfItem(itemInController)

        // Counted before the new image is saved, so it reflects only earlier attachments of the
        // item.
        val attachmentCount = DocumentAttachments.getAttachments(
            dsCopyOfItemComplete, controllerAllItems, requireContext()).size +
                DocumentAttachments.getAttachmentsAlt(
                    dsCopyOfItemComplete, controllerAllItems, requireContext()).size

        // Stores the bitmap on the item document; any result other than SUCCESS shows a failure
        // dialog.
        if (controllerAllItems.saveItemImage(
                vmBitmap.bitmap.value!!, itemDocument)
            != EnumReturnValue.SUCCESS) {
            DialogHelper.showActionFailedDialog(requireActivity(), "woeCQTYC")
            isSavingItem = false
            return
        }

        // if this is the first image for the item, iterate over all shopping
        // lists containing this item and update old items
        // otherwise the attachment is already in the doc and gets updated automatically
        if (attachmentCount < 1) {
            val overviewController = ShoppingListOverviewController(
                dsOverviewShoppingList.channels, requireContext())
            overviewController.initialize()
            val allShoppingLists = overviewController.getAllShoppingLists(
                EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

            val controllerShoppingListItem =
                ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM, dsOverviewShoppingList.channels, requireContext())

            controllerShoppingListItem.initialize()

            for (index in allShoppingLists.indices) {
                val position = controllerShoppingListItem.getItemPosition(
                    dsCopyOfItemComplete.name!!,
                    allShoppingLists[index].id,
                    allShoppingLists[index].sortVariant2)
                if (position != -1) {
                    val updateItem = controllerShoppingListItem.getShoppingListItem(
                        dsCopyOfItemComplete.name!!,
                        allShoppingLists[index].id)
                    updateItem?.let {
                        controllerShoppingListItem.updateShoppingListItem(it)
                    }
                }
            }
        }
        isSavingItem = false
    }

    /**
     * Direct save for the item named in the arguments: look up list and item, save the picture,
     * uncross it and refresh the sort. Any missing argument or failed lookup shows the error toast
     * instead.
     */
    private fun computeAddScreenshotToItemForViewWithItem() {
        val channel = documentChannel
        if (channel != null && shoppingListId != null && itemName != null) {
            val overviewController = ShoppingListOverviewController(channel, requireContext())
            overviewController.initialize()

            val shoppingList = overviewController.findShoppingList(shoppingListId!!)
            if (shoppingList == null) {
                postErrorToast()
                return
            }

            val controller = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM, documentChannel!!, requireContext())
            controller.initialize()

            val item = controller.getShoppingListItem(itemName!!, shoppingList.id)
            if (item == null) {
                postErrorToast()
                return
            }

            // Queued on the main dispatcher, so the animation and tracking below start first.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                saveItemPicture(item, shoppingList)
                uncrossOffItemIfCrossed(item, shoppingList)

                val sortVariant2 = shoppingList.sortVariant2
                // The same three category variants as in showItemChooser get a category sort
                // refresh; all others get an item sort refresh.
                if (sortVariant2 != (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
                    && sortVariant2 != (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)
                    && sortVariant2 != (EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag)
                ) {
                    refreshShoppingListSort(shoppingList, EnumItemType.ITEM)
                } else {
                    refreshShoppingListSort(shoppingList, EnumItemType.CATEGORY)
                }
            }
            onSaveSaleClicked()
            trackEngagement("savedSale")
            return
        }
        postErrorToast()
    }

    // crossed-off items that are reused get uncrossed again
    private fun uncrossOffItemIfCrossed(
        dsShoppingListItem: DsShoppingListItem,
        dsOverviewShoppingList: DsOverviewShoppingList,
    ) {
        // Zero means the item is not crossed off, so nothing changes. Otherwise the item is passed
        // to updateShoppingListItemState.
        if (dsShoppingListItem.isCrossedOff == 0) return

        val controller = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM, dsOverviewShoppingList.channels, requireContext())
        controller.initialize()
        controller.updateShoppingListItemState(dsShoppingListItem)
    }

    private fun refreshShoppingListSort(
        dsOverviewShoppingList: DsOverviewShoppingList,
        enumItemType: EnumItemType,
    ) {
        // The controller type decides between category and item sorting; the list's own sort
        // variant is passed on.
        val itemController = ShoppingListItemControllerFactory.createController(
            enumItemType, dsOverviewShoppingList.channels, requireContext())
        itemController.initialize()

        // update sort order
        itemController.updateShoppingListOverview(
            dsOverviewShoppingList.channels,
            dsOverviewShoppingList.id,
            dsOverviewShoppingList.sortVariant2
        )
    }

    /**
     * Returns EMPTY_INPUT for an empty name and EXISTS_ALREADY when the list already has the item,
     * which is then uncrossed, re-sorted and given the picture. Otherwise it creates the list item
     * with price, quantity, unit and category. On SUCCESS it adds the item to the all-items list
     * or records a new price, then attaches the picture and refreshes the sort.
     */
    private fun addItemToShoppingList(
        paramItemName: String,
        paramAmount: String,
        unitName: String,
        paramPrice: String,
        dsOverviewShoppingList: DsOverviewShoppingList,
        enumItemType: EnumItemType,
    ): EnumReturnValue {
        // region check item for existence

        val itemController = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM, dsOverviewShoppingList.channels, requireContext())
        itemController.initialize()

        val shoppingListId = dsOverviewShoppingList.id
        val shopId = dsOverviewShoppingList.dsOverviewShoppingListShop.id
        val shopName = dsOverviewShoppingList.dsOverviewShoppingListShop.name

        if (paramItemName.isEmpty())
            return EnumReturnValue.EMPTY_INPUT

        // The lookup and everything after it use the trimmed name.
        val itemName = paramItemName.trim()
        val item = itemController.getShoppingListItem(itemName, shoppingListId)

        // item already in the list: uncross it and attach the picture
        if (item != null) {
            uncrossOffItemIfCrossed(item, dsOverviewShoppingList)
            refreshShoppingListSort(dsOverviewShoppingList, enumItemType)
            saveItemPicture(item, dsOverviewShoppingList)
            return EnumReturnValue.EXISTS_ALREADY
        }

        // endregion

        // region get sort number

        val overviewController = ShoppingListOverviewController(
            dsOverviewShoppingList.channels, requireContext())
        overviewController.initialize()

        // Manual sorting with new items prepended uses the checked-item count minus one: 3 checked
        // items give 2. Every other variant appends: a list with 5 items gives 6.
        val sortNumber: Int =
            if (dsOverviewShoppingList.sortVariant2 == (
                        EnumShoppingListItemSortVariant2.MANUAL.flag
                                or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                                or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)
                || dsOverviewShoppingList.sortVariant2 == (
                        EnumShoppingListItemSortVariant2.MANUAL.flag
                                or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                                or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)) {
                // new items are prepended
                itemController.countCheckedShoppingListItems(shoppingListId) - 1
            } else {
                itemController.countShoppingListItems(shoppingListId) + 1
            }

        // endregion

        // region check if item already exists but is not yet in this shopping list

        val allItemsController: AllItemsController =
            ItemControllerFactory.createController(
                EnumItemType.ITEM, dsOverviewShoppingList.channels, requireContext()
            )
        allItemsController.initializeLists()

        val itemInAllItemsList = allItemsController.findItemByName(itemName)

        // Defaults to 0 when the item is not yet in the all-items list.
        val inShoppingListFlags = itemInAllItemsList?.let {
            allItemsController.hasAttachments(it)
        } ?: 0

        // endregion

        val priceStoreFormat: Int = try {
            if (paramPrice.isNotEmpty()) {
                val priceFormatted = QuantityFormatter.format(
                    paramPrice, EnumUtilStringFormatter.PRICE_TO_STORE)
                // Prices are stored in cents. A formatted "1.99" becomes 199 by dropping the dot,
                // and a formatted "2" becomes 200.
                if (priceFormatted.contains(".")) {
                    priceFormatted.replace(".", "").toInt()
                } else {
                    // price has no decimal separator -> convert to cents
                    priceFormatted.toInt() * 100
                }
            } else {
                0
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Toast.makeText(context, R.string.invalid_price, Toast.LENGTH_LONG).show()
            0
        }

        // if item already exists take its category
        val dsCategory: DsCategory = if (itemInAllItemsList?.dsItemCategory != null) {
            DsCategory(itemInAllItemsList.dsItemCategory!!)
        } else { // if item does not exist, create new entry
            DsCategory("GENERAL", String.empty(), null, null)
        }

        val quantityStoreFormat: Int = try {
            if (paramAmount.isNotEmpty()) {
                val quantityFormatted = QuantityFormatter.format(
                    paramAmount, EnumUtilStringFormatter.QUANTITY_TO_STORE)
                try {
                    // Quantities are stored in thousandths: a formatted "1.500" becomes 1500 and a
                    // formatted "2" becomes 2000. The inner catch rethrows so the outer one shows
                    // the invalid-quantity toast and stores 0.
                    if (quantityFormatted.contains(".")) {
                        quantityFormatted.replace(".", "").toInt()
                    } else {
                        // quantity has no decimal separator -> add three 0 for thousands
                        quantityFormatted.toInt() * 1000
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }
            } else {
                0
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Toast.makeText(context, R.string.invalid_qty, Toast.LENGTH_LONG).show()
            0
        }

        // An empty unit name gets the GENERAL unit. A named unit is looked up, created if missing
        // and looked up again; any failure there also falls back to GENERAL.
        val unit =
            if (unitName == String.empty()) {
                DsUnit(
                    "GENERAL",
                    String.empty(),
                    String.empty(),
                    String.empty()
                )
            } else {
                val unitController = UnitController(
                    dsOverviewShoppingList.channels, requireContext())
                unitController.initialize()

                // if unit already exists take it
                val existingUnit = unitController.findUnit(unitName)
                if (existingUnit == null) {
                    // if unit does not exist, try to create it, and find it
                    if (unitController.addUnit(unitName) != EnumReturnValue.SUCCESS) {
                        DsUnit(
                            "GENERAL",
                            String.empty(),
                            String.empty(),
                            String.empty()
                        )
                    } else {
                        unitController.findUnit(unitName) ?: DsUnit(
                            "GENERAL",
                            String.empty(),
                            String.empty(),
                            String.empty()
                        )
                    }
                } else {
                    existingUnit
                }
            }

        val returnValue = itemController.createItem(
            dsCategory,
            inShoppingListFlags,
            0,
            0,
            itemName,
            String.empty(),
            priceStoreFormat.toLong(),
            null,
            quantityStoreFormat.toLong(),
            shoppingListId,
            sortNumber,
            unit,
            shopId
        )

        if (returnValue == EnumReturnValue.SUCCESS) {
            // region check if item exists in itemList (AllItemsController) and add item if necessary
            if (allItemsController.findItemByName(itemName) == null) {
                if (allItemsController.saveNewItem(itemName, dsCategory, unit, ArrayList())
                    == EnumReturnValue.SUCCESS && priceStoreFormat != 0) {
                    val priceController = PriceController(
                        dsOverviewShoppingList.channels, requireContext())
                    priceController.initialize()
                    val newItem = QueryCache.getInstance().getItem(
                        itemName, dsOverviewShoppingList.channels, requireContext())!!
                    priceController.createPrice(
                        0, newItem.id, itemName,
                        priceStoreFormat.toLong(),
                        shopId,
                        shopName)
                }
                // endregion

            } else if (priceStoreFormat != 0) {
                // region save price

                val priceController = PriceController(
                    dsOverviewShoppingList.channels, requireContext())
                priceController.initialize()

                // For a known item, the last stored price for this shop decides. If it is 199 and
                // not a deal, entering 199 adds nothing, while entering 249 adds a new price.
                val lastPrice = priceController.getPriceStats(itemName, shopId)

                // same price that is not a deal would be a duplicate entry
                if (!(lastPrice["price"] as Long == priceStoreFormat.toLong()
                            && lastPrice["isDeal"] as Int == 0)) {
                    val existingItem = QueryCache.getInstance().getItem(
                        itemName, dsOverviewShoppingList.channels, requireContext())!!
                    priceController.createPrice(
                        0, existingItem.id, itemName,
                        priceStoreFormat.toLong(),
                        shopId,
                        shopName)
                }
            }
            // endregion

            // region save image + refresh sort order

            val itemInList = itemController.getShoppingListItem(itemName, shoppingListId)

            // save the picture as attachment to add it to the shopping list item
            saveItemPicture(itemInList!!, dsOverviewShoppingList)

            // update sort order
            refreshShoppingListSort(dsOverviewShoppingList, enumItemType)

            // endregion
        }

        return returnValue
    }
    // endregion

    // region pager/recycler
    private fun setupRecyclerOrPager(coords: Coordinates) {
        // The first load creates the adapter, whose callback goes to the previous offer, and sets
        // it on the pager. Later loads replace the content and notify the adapter. Both paths then
        // jump to currentPageNumber without animation.
        if (!::adapter.isInitialized) {
            adapter = OfferistaCatalogFullscreenAdapter(
                currentOffer,
                requireContext(),
                requireActivity(),
                coords,
                (vmLocation.getLocationStrategy() ?: LocationStrategy.FALLBACK),
                isNextOfferCta
            ) { goToPreviousOffer() }
            requireActivity().runOnUiThread {
                binding().viewPager.adapter = adapter
                binding().viewPager.setCurrentItem(currentPageNumber, false)
            }
        } else {
            requireActivity().runOnUiThread {
                adapter.setCatalogContent(currentOffer)
                adapter.notifyDataSetChanged()
                binding().viewPager.setCurrentItem(currentPageNumber, false)
                // When the target equals the last tracked position, the timer is started here;
                // otherwise the page selection callback starts it.
                if (currentPosition == currentPageNumber) {
                    startViewTimer()
                }
            }
        }
    }

    /**
     * Returns null for positions whose holder is not bound, for example pages outside the pager's
     * cached range.
     */
    private fun getZoomableViewAt(position: Int): ZoomableDraweeView? {
        val rv = binding().viewPager.getChildAt(0) as RecyclerView
        val holder = rv.findViewHolderForAdapterPosition(position)
        if (holder != null && holder is PageViewHolder) {
            return holder.binding.zoomableDraweeView
        }
        return null
    }

    /**
     * Throws outside the view lifecycle; callbacks that may arrive late read the nullable field
     * instead.
     */
    private fun binding(): CatalogFragmentBinding = binding!!

    /**
     * Removes the stored listener, detaches whatever transition the root holds, and forgets both,
     * so later visibility changes are not animated and capture nothing.
     */
    private fun clearLayoutTransition() {
        val t = layoutTransition
        val l = transitionListener
        if (t != null && l != null) {
            t.removeTransitionListener(l)
        }
        binding?.root?.layoutTransition = null
        transitionListener = null
        layoutTransition = null
    }
    // endregion

    // region navigation
    private fun goToPreviousOffer() {
        // Steps back one deal in the active filter's list and wraps from the first to the last:
        // with 4 deals, index 0 goes to 3. If the current id is not in the list, nothing changes,
        // though the analytics event is still sent.
        val deals = getDealsForCurrentFilter().filterIsInstance<DsOfferistaOffer>()
        val currentIndex = deals.indexOfFirst { it.id == currentOfferId }
        if (currentIndex != -1) {
            val nextIndex = currentIndex - 1
            currentOfferId = deals[if (nextIndex < 0) deals.size - 1 else nextIndex].id
            getCatalogContent()

            // Show toast if we've started over
            if (currentOfferId == catalogNumber) {
                Toast.makeText(requireContext(), R.string.starting_over, Toast.LENGTH_LONG).show()
            }
        }

        AnalyticsTracker.getInstance()?.sendEvent("catalog", "clicked previous button")
    }

    private fun moveToNextOffer() {
        // Steps forward with wrap-around: with 4 deals, index 3 goes to 0. A refetch starts at
        // once, and when the new id is the original catalog the click-through-all flag and
        // achievement are recorded too.
        val deals = getDealsForCurrentFilter().filterIsInstance<DsOfferistaOffer>()
        val currentIndex = deals.indexOfFirst { it.id == currentOfferId }
        if (currentIndex != -1) {
            currentOfferId = deals[(currentIndex + 1) % deals.size].id
            getCatalogContent()
            if (currentOfferId == catalogNumber) {
                Toast.makeText(requireContext(), R.string.starting_over, Toast.LENGTH_LONG).show()

                isClickThroughAllPending = true

                val achievementController = AchievementController(channel, requireContext())
                achievementController.initialize()
                achievementController.createAchievement("clickThroughAllCatalogs")
                achievementController.incrementAchievement("clickThroughAllCatalogs")
            }
        }
    }

    /**
     * Swiping past the last page uses the same path as the next button.
     */
    private fun advanceToNextOfferFromPager() = moveToNextOffer()

    /**
     * Uses the same titles as onCreateView, so the view model read here is the one that was
     * assigned. Missing data yields an empty list, which makes navigation do nothing.
     */
    private fun getDealsForCurrentFilter(): List<DsAdapterParentCashbackDealPreview> {
        return when (vmDeals.companyTitle) {
            "Latest" -> vmLatest.deals.value ?: ArrayList()
            "ThisWeeksHitsShowAll" -> vmThisWeeksHitsShowAll.deals.value ?: ArrayList()
            "Search" -> vmSearch.deals.value ?: ArrayList()
            "ThisWeeksHits" -> vmThisWeeksHits.deals.value ?: ArrayList()
            "MyFavorites" -> vmMyFavorites.deals.value ?: ArrayList()
            "SelectedIndustryShowAll" -> vmSelectedIndustryShowAll.deals.value ?: ArrayList()
            else -> mapOverviewOffers(catalogViewModel.catalogs.value)
        }
    }

    /**
     * Only a Success state yields deals; any other state or null yields an empty list.
     */
    private fun mapOverviewOffers(maybeResult: UiState<out List<DsOverviewOffer>>?): List<DsAdapterParentCashbackDealPreview> {
        return when (maybeResult) {
            is UiState.Success -> maybeResult.data.map { convertOverviewOffer(it) }.toMutableList()
            else -> ArrayList()
        }
    }

    /**
     * Copies an overview offer into a DsOfferistaOffer field by field, including company, logos,
     * links and page images. A non-numeric id becomes 0, so such an offer never matches a positive
     * currentOfferId.
     */
    private fun convertOverviewOffer(ov: DsOverviewOffer): DsAdapterParentCashbackDealPreview {
        return DsOfferistaOffer(
            resource = ov.resource,
            href = ov.href,
            id = ov.id.toIntOrNull() ?: 0,
            dsOfferistaCompany = ov.dsOfferistaCompany?.let { c ->
                DsOfferistaCompany(
                    c.resource,
                    c.href,
                    c.id,
                    c.title,
                    c.logo?.let { l ->
                        DsOfferistaLogo(l.url, l.id, l.width, l.height, l.type)
                    }
                )
            },
            trackingBugs = ov.trackingBugs,
            number = ov.number,
            title = ov.title,
            validFrom = ov.validFrom,
            validTo = ov.validTo,
            dsOfferistaLogo = ov.dsOfferistaLogo?.let { l ->
                DsOfferistaLogo(l.url, l.id, l.width, l.height, l.type)
            },
            isOwnerContent = ov.isOwnerContent,
            hasLayout = ov.hasLayout,
            dsOfferistaPageResult = ov.dsOfferistaPageResult?.let { pr ->
                DsOfferistaPageResult(
                    pr.pages?.map { p ->
                        DsOfferistaPage(
                            p.number,
                            p.dsOfferistaLinks?.map { link ->
                                DsOfferistaLink(link.url, link.top, link.left, link.width, link.height)
                            }?.toMutableList(),
                            DsOfferistaImage(
                                p.dsOfferistaImage?.url,
                                p.dsOfferistaImage?.id,
                                p.dsOfferistaImage?.width,
                                p.dsOfferistaImage?.height,
                                p.dsOfferistaImage?.type
                            ),
                            p.isPreviousCatalogPage
                        )
                    }?.toMutableList(),
                    pr.total
                )
            }
        )
    }
    // endregion
}
