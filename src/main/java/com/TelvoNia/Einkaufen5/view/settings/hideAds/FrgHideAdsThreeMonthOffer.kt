/*
 * Sells the three-month subscription that hides banner ads through Google Play Billing, restores
 * earlier subscriptions into AppSettings flags, and restarts the process so new flags take effect.
 * When the view is created, a BillingClient is built and connected; once setup succeeds, existing
 * subscriptions are queried and then the banner product's price is loaded into the view. A buy
 * click fetches product details, picks the offer with the three-month base plan and launches the
 * billing flow, and its result returns through onPurchasesUpdated to be acknowledged, written to
 * flags and followed by a restart dialog. Purchase, product-detail and acknowledge listeners are
 * all built through the lifecycle-bound BillingViewCallbacks, and that session is ended together
 * with the connection in onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.acknowledge
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.couchbase.lite.CouchbaseLiteException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import app.binding.HideAdsThreeMonthOfferBinding
import app.dialog3.DialogHelper
import extensions.empty

/**
 * Implements PurchasesUpdatedListener, but the BillingClient is given a listener that wraps
 * onPurchasesUpdated through billingCallbacks rather than this instance itself.
 */
class FrgHideAdsThreeMonthOffer : Fragment(), PurchasesUpdatedListener {

    companion object {
        private const val SCREEN_NAME = "FrgHideAdsThreeMonthOffer"
        /**
         * Used both for the buy button and for mapping restored or new purchases to the
         * "subscription_hide_banner_ads_only" flag.
         */
        private const val BANNER_PRODUCT_ID = "hide_banner_ads_at_bottom_of_screen_2"
        /**
         * Never bought from this screen, but a restored or updated purchase of this product sets
         * the "subscription_hide_banner_ads_and_catalogs" flag.
         */
        private const val ADS_CATALOG_PRODUCT_ID = "hide_banner_ads_and_catalogs_1"
        /**
         * Must equal an offer's basePlanId exactly; if no offer matches, the buy click returns
         * without any message and the price views keep their layout text.
         */
        private const val THREE_MONTH_BASE_PLAN_ID = "3-month-6-99-eur"
        private const val EVENT_CATEGORY = "Hide Ads - 3 Month Offer"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws in between, so
     * code that can run after the view is gone reads _binding with safe calls instead.
     */
    private var _binding: HideAdsThreeMonthOfferBinding? = null

    /**
     * Assigned only in setupBillingClient, which returns early when billingCallbacks is null,
     * hence the isInitialized check in onDestroyView.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Exists only while the view exists; each method that needs it returns early when it is null.
     */
    private var billingCallbacks: BillingViewCallbacks? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks in onDestroyView can cancel the first
     * posted restart as well as any pending 500 ms retry.
     */
    private val restartRunnable = Runnable { restartApp() }

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = HideAdsThreeMonthOfferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before the next two calls, because setupBillingClient and the click
        // handlers return early without it.
        billingCallbacks = BillingViewCallbacks(viewLifecycleOwner.lifecycle)
        setupClickListeners()
        setupBillingClient()
        AnalyticsTracker.getInstance()?.trackScreen(SCREEN_NAME)
    }

    override fun onDestroyView() {
        if (::billingClient.isInitialized) {
            val client = billingClient
            // endConnection is handed to endSession to run rather than being called directly here.
            billingCallbacks?.endSession { client.endConnection() }
        }
        billingCallbacks = null
        // Leaving the screen cancels a pending restart or retry, so the process is then not
        // restarted.
        mainHandler.removeCallbacks(restartRunnable)
        _binding = null
        super.onDestroyView()
    }

    private fun setupClickListeners() {
        binding.btnBuyHideBanner.setOnClickListener {
            // Buys BANNER_PRODUCT_ID restricted to the three-month base plan.
            launchSubscriptionPurchase(THREE_MONTH_BASE_PLAN_ID, BANNER_PRODUCT_ID)
        }
        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.btnRestorePurchases.setOnClickListener {
            // Restore queries all "subs" purchases, the same value as
            // BillingClient.ProductType.SUBS; the context is checked again inside the callback
            // because the answer arrives later.
            val callbacks = billingCallbacks ?: return@setOnClickListener
            if (context == null) return@setOnClickListener
            val queryParams =
                QueryPurchasesParams.newBuilder().setProductType("subs").build()
            billingClient.queryPurchasesAsync(queryParams, callbacks.createPurchasesListener { result, purchases ->
                val ctx = context
                if (ctx != null) {
                    processPurchases(result, purchases, ctx)
                }
            })
        }
        binding.btnContactSupport.setOnClickListener {
            ErrorReporter(requireActivity()).sendFeedbackEmail(null, "jrgbetus")
        }
    }

    private fun setupBillingClient() {
        val callbacks = billingCallbacks ?: return
        // Enables pending purchases for one-time products, lets the library reconnect the service
        // by itself, and routes purchase updates to onPurchasesUpdated through billingCallbacks.
        billingClient = BillingClient.newBuilder(requireContext())
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .setListener(callbacks.createPurchasesUpdatedListener(::onPurchasesUpdated))
            .enableAutoServiceReconnection()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            // Gated by runIfAlive; a non-OK setup result is ignored by queryExistingPurchases, so
            // the price is then never loaded.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                callbacks.runIfAlive {
                    queryExistingPurchases(billingResult, this@FrgHideAdsThreeMonthOffer, callbacks)
                }
            }

            // Left empty; reconnection is handled by enableAutoServiceReconnection set on the
            // builder.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Receives results of launchBillingFlow; handling is gated by runIfAlive and then forwarded to
     * handlePurchasesResult.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        billingCallbacks?.runIfAlive { forwardPurchasesUpdated(this, billingResult, purchases) }
    }

    private fun forwardPurchasesUpdated(
        fragment: FrgHideAdsThreeMonthOffer,
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        fragment.handlePurchasesResult(billingResult, purchases)
    }

    /**
     * Only an OK result with a non-null list acknowledges purchases; an OK result with a null list
     * falls through to the last branch and, like every non-OK code, shows the same cancelled
     * snackbar.
     */
    private fun handlePurchasesResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach(::acknowledgePurchase)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Snackbar.make(binding.root, R.string.cancelled, Snackbar.LENGTH_SHORT).show()
        } else {
            Snackbar.make(binding.root, R.string.cancelled, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles one purchase by state: PURCHASED is acknowledged if needed and then applied, PENDING
     * shows a message, and any other state shows a message and sends the cancelled event.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        val callbacks = billingCallbacks ?: return
        // The application context is captured so the later acknowledge callback and the restart
        // dialog do not depend on this fragment's context.
        val appContext = requireContext().applicationContext

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // The progress bar stays visible until showRestartDialog or showAcknowledgeError hides
            // it.
            binding.progressBar.visibility = View.VISIBLE

            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient.acknowledge(params, callbacks.createAcknowledgeListener { billingResult ->
                    handleAcknowledgeResult(
                        this@FrgHideAdsThreeMonthOffer,
                        purchase,
                        appContext,
                        callbacks,
                        billingResult
                    )
                })
                // Flags are applied only from handleAcknowledgeResult after an OK acknowledgement,
                // not before it.
                return
            }

            // Already acknowledged, apply entitlements and offer a restart.
            applyPurchase(purchase, appContext, callbacks)
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            binding.progressBar.visibility = View.GONE
            Snackbar.make(binding.root,R.string.purchase_pending, Snackbar.LENGTH_SHORT).show()
            trackPending()
        } else {
            binding.progressBar.visibility = View.GONE
            Snackbar.make(
                binding.root,
                R.string.purchase_already_acknowledged,
                Snackbar.LENGTH_SHORT
            ).show()

            trackCancelled()
        }
    }

    /**
     * Stops CouchbaseManager and closes its database before ProcessPhoenix.triggerRebirth, so the
     * process is restarted only after a close succeeds.
     */
    private fun restartApp() {
        try {
            CouchbaseManager.getInstance(requireContext()).stop(requireContext())
            CouchbaseManager.getInstance(requireContext()).database.close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // If closing the database fails, wait a little bit then attempt to restart again.
            mainHandler.postDelayed(restartRunnable, 500L)
            return
        }
        ProcessPhoenix.triggerRebirth(requireContext())
    }

    /**
     * Checks subscription support and client readiness, fetches details for productId, chooses an
     * offer whose basePlanId matches and launches the billing flow for it.
     */
    private fun launchSubscriptionPurchase(basePlanId: String, productId: String) {
        val callbacks = billingCallbacks ?: return

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            ).build()

        // Subscription support is checked first, then readiness; either failing shows the
        // try-again dialog and no query is sent.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode != BillingClient.BillingResponseCode.OK
            || !billingClient.isReady
        ) {
            if (context != null) {
                DialogHelper.showSafeMessageDialog(R.string.try_again_later_error, requireContext())
            }
            return
        }

        // Perform a network query to get SKU details
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, callbacks.createProductDetailsListener { billingResult, queryProductDetailsResult ->
            val productDetails = queryProductDetailsResult.productDetailsList
            val billingPriPha = queryProductDetailsResult.unfetchedProductList
            // Only the count of unfetched products is logged; processing continues with whatever
            // details were returned.
            if (billingPriPha.isNotEmpty()) {
                FirebaseCrashlytics.getInstance().log("Unable to fetch ${queryProductDetailsResult.unfetchedProductList.size} purchase products")
            }

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetails.isNotEmpty()) {
                // A base plan can carry several offers, for example an intro offer and the plain
                // base offer; the first one in subscriptionOfferDetails order is used.
                val offerDetails =
                    productDetails
                        .flatMap { it.subscriptionOfferDetails ?: emptyList() }
                        .firstOrNull { it.basePlanId == basePlanId }
                        ?: return@createProductDetailsListener //early return if no eligible offer found

                // Finds the product that owns the chosen offer, since the flow needs both the
                // ProductDetails and that offer's token.
                val relatedProductDetails =
                    productDetails.firstOrNull {
                        it.subscriptionOfferDetails?.contains(offerDetails) == true
                    }
                        ?: return@createProductDetailsListener

                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(relatedProductDetails)
                    .setOfferToken(offerDetails.offerToken)
                    .build()

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .build()

                // Launched on the UI thread because this listener may be called on another thread.
                requireActivity().runOnUiThread {
                    billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
                }
            } else {
                requireActivity().runOnUiThread {
                    DialogHelper.showSafeMessageDialog(R.string.try_again_later_error, requireContext())
                }
            }
        })
    }

    /**
     * Shows the three-month plan price for BANNER_PRODUCT_ID, collecting pricing phases from every
     * offer on that base plan.
     */
    private fun loadBannerPrice() {
        val callbacks = billingCallbacks ?: return
        val bannerProductId = listOf(BANNER_PRODUCT_ID)
        val bannerQueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                bannerProductId.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }
            ).build()

        // Perform a network query to get SKU details
        billingClient.queryProductDetailsAsync(bannerQueryProductDetailsParams, callbacks.createProductDetailsListener { billingResult, queryProductDetailsResult ->
            val productDetails = queryProductDetailsResult.productDetailsList
            val billingPriPha = queryProductDetailsResult.unfetchedProductList
            if (billingPriPha.isNotEmpty()) {
                FirebaseCrashlytics.getInstance().log("Unable to fetch ${queryProductDetailsResult.unfetchedProductList.size} banner billing products")
            }

            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Get first three months plan price
                    val threeMonthOffer = productDetails
                        .flatMap { it.subscriptionOfferDetails ?: emptyList() }
                        .filter { it.basePlanId == THREE_MONTH_BASE_PLAN_ID }

                    val allPricingPhases = mutableListOf<ProductDetails.PricingPhase>()
                    threeMonthOffer.forEach {
                        allPricingPhases.addAll(it.pricingPhases.pricingPhaseList)
                    }

                    // Example: an intro offer with phases FINITE_RECURRING at price A then
                    // INFINITE_RECURRING at price B shows A with the special offer label; if only
                    // the base offer exists, B is shown and the label is cleared.
                    if (allPricingPhases.any { it.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING }) {
                        val thisPricePhase = allPricingPhases.filter { it.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING }
                        // Each matching phase overwrites the same views, so the last matching
                        // phase wins; NON_RECURRING phases such as free trials are never shown.
                        thisPricePhase.forEach {
                            binding.tvPriceHideBanner.text = it.formattedPrice
                            binding.tvDurationHideBanner.text = getString(R.string.subscription_three_months)
                            binding.tvOfferHideBanner.text = getString(R.string.special_offer)
                        }
                    } else {
                        val thisPricePhase = allPricingPhases.filter { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
                        thisPricePhase.forEach {
                            binding.tvPriceHideBanner.text = it.formattedPrice
                            binding.tvDurationHideBanner.text = getString(R.string.subscription_three_months)
                            binding.tvOfferHideBanner.text = String.empty()
                        }
                    }
                }
                else -> {
                    // Any non-OK result leaves the price views at their layout text and only shows
                    // this snackbar.
                    Snackbar.make(binding.root, "Failed to load billing information.", Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Shows the restart notice and posts restartRunnable at once, so the restart starts without
     * waiting for the user to close this dialog.
     */
    private fun showRestartMessage(
        callbacks: BillingViewCallbacks,
        appContext: Context,
        fragment: FrgHideAdsThreeMonthOffer
    ) {
        callbacks.trackDialog(
            DialogHelper.showThemedMessageDialog(
                R.string.restart,
                R.string.lister_will_be_restarted,
                AppSettings.getInstance(appContext).theme!!,
                appContext
            )
        )
        fragment.mainHandler.post(fragment.restartRunnable)
    }

    /**
     * Rebuilds the three subscription flags from every purchase returned by the restore query;
     * unlike applyPurchase, it neither restarts the app nor shows a restart dialog.
     */
    private fun processPurchases(billingResult: BillingResult, purchases: List<Purchase>, context: Context) {
        try {
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                requireActivity().runOnUiThread {
                    DialogHelper.showSafeMessageDialog(R.string.try_again_later_error, requireContext())
                }
                return
            }

            // An empty list returns here, so no flag is cleared when nothing at all is returned.
            if (purchases.isEmpty()) {
                Snackbar.make(binding.root,R.string.error, Snackbar.LENGTH_SHORT).show()
                return
            }

            var hasBannerPurchase = false
            var hasCatalogPurchase = false
            var hasBundlePurchase = false

            // Each PURCHASED purchase is acknowledged without waiting for the result, and its
            // product IDs are mapped to flags; PENDING purchases only show a toast.
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledge purchases
                    acknowledgeRestored(purchase)

                    // Check which productId was purchased
                    for (productId in purchase.products) {
                        // The listed product IDs all set the bundle flag; any ID not listed sets
                        // no flag.
                        when (productId) {
                            "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99",
                            "subscription_hide_banner_ads_yearly_11.99",
                            "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
                            "subscription_hide_banner_ads_yearly_2020_january_2",
                            "subscription_hide_banner_ads_monthly_2020_january_2",
                            "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
                            "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
                            "hide_banner_ads_at_bottom_of_screen_1" -> {
                                hasBundlePurchase = true
                            }
                            BANNER_PRODUCT_ID -> {
                                hasBannerPurchase = true
                            }
                            ADS_CATALOG_PRODUCT_ID -> {
                                hasCatalogPurchase = true
                            }
                        }
                    }
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    requireActivity().runOnUiThread {
                        Toast.makeText(context, "Purchase pending - follow instructions that were given to you to complete purchase", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Check if shared prefs are available, if not add them
            if (!AppSettings.getInstance(context).hasPreferenceKey("subscription_hide_banner_ads")) {
                AppSettings.getInstance(context).setBoolean("subscription_hide_banner_ads", false)
            }
            if (!AppSettings.getInstance(context).hasPreferenceKey("subscription_hide_banner_ads_only")) {
                AppSettings.getInstance(context).setBoolean("subscription_hide_banner_ads_only", false)
            }
            if (!AppSettings.getInstance(context).hasPreferenceKey("subscription_hide_banner_ads_and_catalogs")) {
                AppSettings.getInstance(context).setBoolean("subscription_hide_banner_ads_and_catalogs", false)
            }

            // Update shared prefs if changed
            if (hasBundlePurchase != AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads", false)) {
                AppSettings.getInstance(context).setBoolean("subscription_hide_banner_ads", hasBundlePurchase)
            }
            if (hasBannerPurchase != AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads_only", false)) {
                AppSettings.getInstance(context).setBoolean("subscription_hide_banner_ads_only", hasBannerPurchase)
            }
            if (hasCatalogPurchase != AppSettings.getInstance(context).getBoolean("subscription_hide_banner_ads_and_catalogs" , false)) {
                AppSettings.getInstance(context).setBoolean("subscription_hide_banner_ads_and_catalogs" , hasCatalogPurchase)
            }

            // Reached only for a non-empty list in which no PURCHASED purchase carried a
            // recognised product ID.
            if (!hasBundlePurchase && !hasBannerPurchase && !hasCatalogPurchase) {
                requireActivity().runOnUiThread {
                    Toast.makeText(activity, R.string.purchase_not_found, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * The purchases found are ignored; the query only serves as the trigger for loadBannerPrice
     * once it completes.
     */
    private fun queryExistingPurchases(
        billingResult: BillingResult,
        fragment: FrgHideAdsThreeMonthOffer,
        callbacks: BillingViewCallbacks
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            try {
                val queryParams =
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                fragment.billingClient.queryPurchasesAsync(queryParams, callbacks.createPurchasesListener { _, _ ->
                    // Get prices from google play store
                    fragment.loadBannerPrice()
                })
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * A failed restore acknowledgement is only logged; the flags from processPurchases are written
     * anyway.
     */
    private fun onRestoreAcknowledged(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            FirebaseCrashlytics.getInstance()
                .log(
                    "Failed to acknowledge restored purchase: " +
                        billingResult.responseCode + " " + billingResult.debugMessage
                )
        }
    }

    private fun acknowledgeRestored(purchase: Purchase) {
        val callbacks = billingCallbacks ?: return
        // Purchases that are already acknowledged need no call and return here.
        if (purchase.isAcknowledged) {
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient.acknowledge(params, callbacks.createAcknowledgeListener(::onRestoreAcknowledged))
    }

    /**
     * Only sets flags to true for the two known product IDs and never clears any; unknown IDs are
     * skipped, yet the purchased event and the restart dialog still follow.
     */
    private fun applyPurchase(purchase: Purchase, appContext: Context, callbacks: BillingViewCallbacks) {
        // Check which productId was purchased
        for (productId in purchase.products) {
            when (productId) {
                BANNER_PRODUCT_ID -> {
                    AppSettings.getInstance(appContext)
                        .setBoolean("subscription_hide_banner_ads_only", true)
                }
                ADS_CATALOG_PRODUCT_ID -> {
                    AppSettings.getInstance(appContext)
                        .setBoolean("subscription_hide_banner_ads_and_catalogs", true)
                }
            }
        }
        trackPurchased()
        callbacks.runIfAlive { showRestartDialog(this, callbacks) }
    }

    /**
     * Hides the progress bar and shows a non-cancelable OK dialog; its onDone goes through
     * runIfAlive before showRestartMessage posts the restart.
     */
    private fun showRestartDialog(fragment: FrgHideAdsThreeMonthOffer, callbacks: BillingViewCallbacks) {
        val context = fragment.requireContext()
        fragment.binding.progressBar.visibility = View.GONE
        // Asks the user to restart the app so the purchase takes effect
        callbacks.trackDialog(
            DialogHelper.showThemedOkDialog(
                R.string.restart,
                context,
                AppSettings.getInstance(context).theme!!,
                object : DoneCallback {
                    override fun onDone() {
                        callbacks.runIfAlive { showRestartMessage(callbacks, context, fragment) }
                    }
                }
            )
        ).setCancelable(false)
    }

    /**
     * Routes an acknowledgement result: OK applies the purchase, anything else logs the failure
     * and shows an error.
     */
    private fun handleAcknowledgeResult(
        fragment: FrgHideAdsThreeMonthOffer,
        purchase: Purchase,
        appContext: Context,
        callbacks: BillingViewCallbacks,
        billingResult: BillingResult
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            fragment.applyPurchase(purchase, appContext, callbacks)
        } else {
            fragment.logAcknowledgeFailure(billingResult, callbacks)
        }
    }

    private fun logAcknowledgeFailure(billingResult: BillingResult, callbacks: BillingViewCallbacks) {
        FirebaseCrashlytics.getInstance()
            .log(
                "Failed to acknowledge purchase: " +
                    billingResult.responseCode + " " + billingResult.debugMessage
            )
        // The error is shown only through runIfAlive, so the log entry is written even when no
        // message can be shown.
        callbacks.runIfAlive { showAcknowledgeError(this@FrgHideAdsThreeMonthOffer) }
    }

    private fun showAcknowledgeError(fragment: FrgHideAdsThreeMonthOffer) {
        // Uses _binding with safe calls, so it does nothing when the view is already gone.
        fragment._binding?.progressBar?.visibility = View.GONE
        fragment._binding?.root?.let {
            Snackbar.make(it, R.string.try_again_later_error, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The three tracking methods share EVENT_CATEGORY and differ only in the event label.
     */
    private fun trackPending() {
        AnalyticsTracker.getInstance()?.sendEvent(EVENT_CATEGORY, "purchase pending")
    }

    /**
     * Sent for purchase states that are neither PURCHASED nor PENDING, not when the user cancels
     * the billing flow.
     */
    private fun trackCancelled() {
        AnalyticsTracker.getInstance()?.sendEvent(EVENT_CATEGORY, "purchase cancelled")
    }

    /**
     * Sent from applyPurchase, whether the acknowledgement was just done or the purchase was
     * acknowledged before.
     */
    private fun trackPurchased() {
        AnalyticsTracker.getInstance()?.sendEvent(EVENT_CATEGORY, "purchased")
    }
}
