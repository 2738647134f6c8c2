/*
 * Shows a weekly subscription offer for hiding banner ads and catalogs, and lets the user buy it,
 * restore earlier purchases or contact support. onViewCreated creates the BillingViewCallbacks
 * wrapper, wires the buttons and connects the BillingClient. A successful connection queries
 * subscriptions and then loads the offer price into the layout. A purchase update is routed
 * through onPurchasesUpdated, handlePurchasesUpdated and handlePurchase, then to acknowledgement
 * and grantEntitlements. That path sets preference flags and shows a restart dialog whose
 * confirmation runs initDatabase, which closes the database and restarts the process.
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
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.HideAdsBannerAndCatalogsWeeklyBinding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppPreferences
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Also implements PurchasesUpdatedListener, but the client is given a listener built by callbacks
 * that forwards to onPurchasesUpdated, so every purchase update enters through that one method.
 */
class FrgHideAdsBannerAndCatalogsWeekly : Fragment(), PurchasesUpdatedListener {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * span.
     */
    private var binding: HideAdsBannerAndCatalogsWeeklyBinding? = null
    /**
     * Assigned in setUpBillingClient; any billing call before that, or after setUpBillingClient
     * returned early, throws because the lateinit is not initialized.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Main-thread handler used to schedule retryRunnable, either right after the restart dialog or
     * again 500 ms after a failed database close.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created in onViewCreated from the view lifecycle and cleared in onDestroyView; most methods
     * return early when it is null, so billing work stops once the view is gone.
     */
    private var callbacks: BillingViewCallbacks? = null

    /**
     * Kept as one instance so that onDestroyView can remove exactly the posted retries with
     * removeCallbacks.
     */
    private val retryRunnable = Runnable { initDatabase() }

    /**
     * Non-null view of binding; it throws if read before onCreateView or after onDestroyView, so
     * code that can run late uses binding with safe calls instead.
     */
    private val getBinding: HideAdsBannerAndCatalogsWeeklyBinding
        get() = binding!!


    /**
     * Update [Purchase] status.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Drops the update when the view has already been torn down and callbacks is null.
        val callbacks = this.callbacks ?: return
        callbacks.runIfAlive { handlePurchasesUpdated(billingResult, purchases) }
    }


    /**
     * Subscribes to given product.
     */
    fun subscribe(
        basePlanId: String,
        productId: String,
        desiredOfferId: String? = null
    ) {
        // Returns without querying anything if the view is gone; billingClient must already be
        // initialized by setUpBillingClient.
        val callbacks = this.callbacks ?: return
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
        // Asks Play for details of the single subscription product; the purchase flow starts only
        // inside the asynchronous result listener.
        billingClient.queryProductDetailsAsync(
            params.build(),
            callbacks.createProductDetailsListener { billingResult, productDetailsQueryResult ->

                val productDetailsList = productDetailsQueryResult.productDetailsList
                val unfetchedProductList = productDetailsQueryResult.unfetchedProductList

                // Products Play could not resolve are only logged to Crashlytics; processing
                // continues with whatever was fetched.
                if (unfetchedProductList.isNotEmpty()) {
                    val num = productDetailsQueryResult.unfetchedProductList.size
                    FirebaseCrashlytics.getInstance()
                        .log("Unable to fetch $num purchase products")
                }

                /**
                 * Get [BillingFlowParams] from [productDetailsList].
                 */
                val responseCode: Int = billingResult.responseCode
                // On any response code other than OK, or an empty list, the listener ends silently
                // and no purchase flow is shown.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (productDetailsList.isNotEmpty()) {
                        // Only the first entry is used, which matches the one product requested
                        // above.
                        val productDetails = productDetailsList.first()
                        val offerDetailsList = productDetails.subscriptionOfferDetails ?: emptyList()

                        // Looks for the offer whose base plan and offer id both match, for example
                        // base plan "1-week-0-79-eur" with offer "first-4-weeks-80-percent-off";
                        // with no desiredOfferId this is null.
                        val desiredOffer =
                            desiredOfferId?.let { targetOfferId ->
                                offerDetailsList.firstOrNull {
                                    it.basePlanId == basePlanId && it.offerId == targetOfferId
                                }
                            }

                        // The plain base plan is the entry for the same base plan that has no
                        // offer id.
                        val baseOffer =
                            offerDetailsList.firstOrNull {
                                it.basePlanId == basePlanId && it.offerId == null
                            }

                        // Prefers the promotional offer and falls back to the base plan; for
                        // offers [(plan, null), (plan, promo)] it picks promo, for [(plan, null)]
                        // it picks the base plan, and with neither it returns without launching
                        // the flow.
                        val selectedOfferDetails = desiredOffer ?: baseOffer ?: return@createProductDetailsListener

                        val productDetailsParamsList = listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(selectedOfferDetails.offerToken)
                                .build()
                        )

                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()

                        // The billing flow is started on the UI thread because this listener may
                        // be called from another thread.
                        requireActivity().runOnUiThread {
                            billingClient.launchBillingFlow(
                                requireActivity(),
                                billingFlowParams
                            )
                        }
                    }
                }
            }
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Stored so that getBinding and later callbacks can reach the views; cleared again in
        // onDestroyView.
        binding = HideAdsBannerAndCatalogsWeeklyBinding.inflate(inflater, container, false)
        return this.getBinding.root
    }


    override fun onDestroyView() {
        // Guards the lateinit; if setUpBillingClient returned early, there is no client to end.
        if (::billingClient.isInitialized) {
            callbacks?.endSession {
                billingClient.endConnection()
            }
        }
        // Clearing callbacks makes the billing entry points and pending listeners return early
        // from now on.
        callbacks = null
        // Cancels any pending database retry so it cannot run against a detached fragment.
        mainHandler.removeCallbacks(retryRunnable)
        // Released before super.onDestroyView so the fragment does not keep the view hierarchy
        // alive.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before setUpBillingClient, which returns without building a client when
        // callbacks is null.
        callbacks = BillingViewCallbacks(viewLifecycleOwner.lifecycle)

        setUpClickListeners()
        // Starts the asynchronous connection; the price shown on screen is filled in later from
        // BillingSetupListener through queryCatalog.
        setUpBillingClient()

        /**
         * Track screen view.
         */
        Analytics.getInstance()?.trackScreen("FrgHideAdsBannerAndCatalogs")
    }

    /**
     * Processes purchase.
     */
    private fun handlePurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // OK with a purchase list processes each purchase in order; OK with a null list falls
        // through to the final else branch.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            if (view != null) {
                // The Snackbar is posted on the view lifecycle scope, so it only runs while that
                // view lifecycle is active.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    Snackbar.make(getBinding.root, R.string.cancelled, Snackbar.LENGTH_SHORT).show()
                }
            }
        } else {
            // Handle any other error codes.
            if (view != null) {
                // Any other response code, for example a network error, shows the same cancelled
                // message as a user cancellation.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    Snackbar.make(getBinding.root, R.string.cancelled, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Stops and closes the database, then restarts the app; retries later if closing fails.
     */
    private fun initDatabase() {
        // The manager is stopped before its database is closed; only when both succeed does the
        // process restart.
        try {
            CouchbaseManager.getInstance(requireContext()).stop(requireContext())
            CouchbaseManager.getInstance(requireContext()).database.close()
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // On failure the same runnable is posted again after 500 ms, so it keeps retrying
            // until closing succeeds or onDestroyView removes it.
            mainHandler.postDelayed(retryRunnable, 500L)
            return
        }
        // Restarts the whole app process, so no code after this point in the fragment is expected
        // to keep running.
        ProcessPhoenix.triggerRebirth(requireContext())
    }

    /**
     * Connect to google play center.
     */
    private fun setUpBillingClient() {
        // Without callbacks, billingClient stays uninitialized, and the lateinit guard in
        // onDestroyView covers that case.
        val callbacks = this.callbacks ?: return
        // Pending one-time purchases are enabled and the purchase listener is wrapped by
        // callbacks, so updates reach onPurchasesUpdated only through that wrapper.
        billingClient = BillingClient.newBuilder(requireContext())
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(callbacks.createPurchasesUpdatedListener { billingResult, purchases ->
                onPurchasesUpdated(billingResult, purchases)
            })
            .enableAutoServiceReconnection()
            .build()

        // BillingSetupListener receives the fragment so it can reach billingClient and
        // queryCatalog when setup finishes.
        billingClient.startConnection(BillingSetupListener(callbacks, this))
    }

    /**
     * OnClickListener for [binding] views.
     */
    private fun setUpClickListeners() {
        // Button to subscribe
        getBinding.btnBuyHideCatalogWeekly.setOnClickListener {
            // Arguments are base plan, product id and desired offer id, in the order subscribe
            // declares them; subscribe falls back to the base plan when the offer is missing.
            subscribe(
                "1-week-0-79-eur",
                "hide_banner_ads_and_catalogs_1",
                "first-4-weeks-80-percent-off"
            )
        }

        // Cancel
        getBinding.btnCancel.setOnClickListener {
            findNavController().popBackStack()
        }

        // Restore purchases
        getBinding.btnRestorePurchases.setOnClickListener {
            // Both values are read once; if either is null because the view is gone or the
            // fragment is detached, the click does nothing.
            val callbacks = this.callbacks
            val localContext = context
            if (callbacks == null || localContext == null) return@setOnClickListener

            // Query subscriptions
            val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // Restores by querying the user's existing subscriptions; the result is applied only
            // while the fragment still has a context.
            billingClient.queryPurchasesAsync(queryPurchasesParams, callbacks.createPurchasesListener { billingResult, purchaseList ->

                // Validate purchases
                context?.let { context ->
                    processPurchases(billingResult, purchaseList, context)
                }
            })
        }

        // Contact support
        getBinding.btnContactSupport.setOnClickListener {
            ErrorReporter(requireActivity()).sendFeedbackEmail(null, "x5h6N7ra")
        }
    }


    /**
     * Updates screen with product info.
     */
    private fun queryCatalog() {
        // Called from BillingSetupListener after the purchase query, so the client is connected at
        // this point.
        val callbacks = this.callbacks ?: return

        val productIdList: List<String> = listOf(
            "hide_banner_ads_and_catalogs_1",
        )

        // Each listed id becomes one subscription product request; the list has one entry, so one
        // product is queried.
        val productList = productIdList.map<String, QueryProductDetailsParams.Product> { productName ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productName)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)

        billingClient.queryProductDetailsAsync(params.build(),
            callbacks.createProductDetailsListener { billingResult, productDetailsQueryResult ->
                val productDetails = productDetailsQueryResult.productDetailsList
                val unfetchedProductList = productDetailsQueryResult.unfetchedProductList
                // Unresolved products are logged, but the method still goes on and tries to use
                // the products that were returned.
                if (unfetchedProductList.isNotEmpty()) {
                    val num = productDetailsQueryResult.unfetchedProductList.size
                    FirebaseCrashlytics.getInstance()
                        .log("Unable to fetch $num catalog billing products")
                }
                // A failed query shows a Snackbar and leaves the default layout texts in place.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Snackbar.make(
                        getBinding.root,
                        "Failed to load billing information.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                    return@createProductDetailsListener
                }

                // Get the weekly offer with id first-4-weeks-80-percent-off
                val offers =
                    productDetails
                        .flatMap { details ->
                            details.subscriptionOfferDetails ?: emptyList<ProductDetails.SubscriptionOfferDetails>()
                        }

                // Offers from all returned products are flattened into one list, and the first one
                // with this offer id is chosen.
                val selectedOffer =
                    offers
                        .firstOrNull { it.offerId == "first-4-weeks-80-percent-off" }

                if (selectedOffer != null) {

                    // Each offer has an ordered list of pricing phases; the phase that repeats a
                    // finite number of times is the discounted one.
                    val billingPhases = selectedOffer.pricingPhases.pricingPhaseList

                    // Discounted price for the number of promotion cycles
                    val discountedPhase =
                        billingPhases.firstOrNull { phase ->
                            phase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING
                        }

                    // View updates are posted to the main thread on the view lifecycle scope,
                    // because the billing listener may run elsewhere.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        // Skips the update when the fragment was removed between the query and
                        // this coroutine running.
                        if (!isAdded) return@launch
                        if (discountedPhase != null) {
                            getBinding.tvPriceHideCatalogWeekly.text = discountedPhase.formattedPrice
                            getBinding.tvOffer2HideCatalogWeekly.text = getString(
                                R.string.subscription_discount_2,
                                discountedPhase.billingCycleCount
                            )
                            // The figure 80 is passed as a fixed argument; only the price and the
                            // cycle count, for example 4 weekly cycles, come from the offer.
                            getBinding.tvOffer1HideCatalogWeekly.text = getString(R.string.subscription_discount_1, 80)
                            getBinding.tvDurationHideCatalogWeekly.text = getString(R.string.subscription_per_week)
                        }
                    }
                }
            })
    }

    private fun handlePurchase(purchase: Purchase) {
        val callbacks = this.callbacks ?: return
        // The application context is captured so that grantEntitlements can still write
        // preferences when the acknowledge result arrives later.
        val context = requireContext().applicationContext

        // PURCHASED shows the progress bar until grantEntitlements or logAcknowledgeFailure hides
        // it again.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            this.getBinding.progressBar.visibility = View.VISIBLE

            // An unacknowledged purchase is acknowledged first, and entitlements are granted only
            // if acknowledgement returns OK; an already acknowledged one is granted at once.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                val listener = callbacks.createAcknowledgeListener { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        grantEntitlements(purchase, context, callbacks)
                    } else {
                        logAcknowledgeFailure(billingResult, callbacks)
                    }
                }
                // The acknowledge call is an extension from the util package that takes the params
                // and the wrapped listener.
                billingClient.acknowledge(acknowledgePurchaseParams, listener)
            } else {
                grantEntitlements(purchase, context, callbacks)
            }
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            // A pending purchase grants nothing; it only hides the progress bar, informs the user
            // and sends an analytics event.
            this.getBinding.progressBar.visibility = View.GONE
            Snackbar.make(
                this.getBinding.root,
                R.string.purchase_pending,
                Snackbar.LENGTH_SHORT
            ).show()
            logPurchasePending()
        } else {
            //UNSPECIFIED_STATE
            this.getBinding.progressBar.visibility = View.GONE
            // Every other state shows the already-acknowledged message and is logged to analytics
            // as cancelled.
            Snackbar.make(
                this.getBinding.root,
                R.string.purchase_already_acknowledged,
                Snackbar.LENGTH_SHORT
            ).show()
            logPurchaseCancelled()
        }
    }

    /**
     * Restores previously bought items.
     */
    private fun processPurchases(
        billingResult: BillingResult,
        purchaseList: List<Purchase>, context: Context
    ) {
        // Every exception in the restore path is caught, recorded to Crashlytics and printed, so a
        // failure never leaves this method.
        try {
            // Purchase retrieval error?
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // An empty list shows an error Snackbar and returns before any preference is
                    // touched, so earlier flags stay unchanged.
                    if (purchaseList.isEmpty()) {
                        Snackbar.make(getBinding.root, R.string.error, Snackbar.LENGTH_SHORT)
                            .show()
                        return
                    }

                    // The three flags start false and are only ever switched on, so a product
                    // found in any purchased item keeps its flag true.
                    var banner = false
                    var bannerOnly = false
                    var bannerAndCatalogs = false

                    // Determine what has been bought.
                    for (purchase in purchaseList) {

                        // Only PURCHASED items count toward entitlements; each of them is
                        // acknowledged if it has not been yet.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            acknowledgePurchase(purchase)

                            // A purchase can hold several product ids; each known id sets its
                            // flag, and unknown ids are ignored.
                            for (id in purchase.products) {

                                when (id) {
                                    "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
                                    "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
                                    "subscription_hide_banner_ads_monthly_2020_january_2",
                                    "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
                                    "subscription_hide_banner_ads_yearly_2020_january_2",
                                    "hide_banner_ads_at_bottom_of_screen_1",
                                    "subscription_hide_banner_ads_yearly_11.99",
                                    "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99"
                                        -> {
                                        banner = true
                                    }

                                    "hide_banner_ads_at_bottom_of_screen_2"
                                    -> bannerOnly = true

                                    "hide_banner_ads_and_catalogs_1" -> bannerAndCatalogs = true
                                }
                            }
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            // Pending purchases only show a Toast on the UI thread; they do not
                            // set any flag.
                            requireActivity().runOnUiThread {
                                // Delayed purchase.
                                Toast.makeText(
                                    context, "Purchase pending - follow " +
                                            "instructions that were given to you to complete purchase", Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    }


                    /**
                     * Update preferences if needed.
                     */
                    if (!AppPreferences.getInstance(context)
                            .hasPreferenceKey("subscription_hide_banner_ads")
                    ) {
                        // Missing keys are created with false, so the comparisons below always
                        // compare against a stored value.
                        AppPreferences.getInstance(context).setBoolean(
                            "subscription_hide_banner_ads",
                            false
                        )
                    }

                    if (!AppPreferences.getInstance(context)
                            .hasPreferenceKey("subscription_hide_banner_ads_only")
                    ) {
                        AppPreferences.getInstance(context).setBoolean(
                            "subscription_hide_banner_ads_only",
                            false
                        )
                    }

                    if (!AppPreferences.getInstance(context)
                            .hasPreferenceKey("subscription_hide_banner_ads_and_catalogs")
                    ) {
                        AppPreferences.getInstance(context).setBoolean(
                            "subscription_hide_banner_ads_and_catalogs",
                            false
                        )
                    }

                    // Each flag is written only when it differs from the stored one; for example
                    // stored true with computed false becomes false, so a restore can also clear
                    // an entitlement.
                    if (banner != AppPreferences.getInstance(context).getBoolean(
                            "subscription_hide_banner_ads",
                            false
                        )
                    ) {
                        AppPreferences.getInstance(context).setBoolean(
                            "subscription_hide_banner_ads",
                            banner
                        )
                    }

                    if (bannerOnly != AppPreferences.getInstance(context).getBoolean(
                            "subscription_hide_banner_ads_only",
                            false
                        )
                    ) {
                        AppPreferences.getInstance(context).setBoolean(
                            "subscription_hide_banner_ads_only",
                            bannerOnly
                        )
                    }

                    if (bannerAndCatalogs != AppPreferences.getInstance(context).getBoolean(
                            "subscription_hide_banner_ads_and_catalogs",
                            false
                        )
                    ) {
                        AppPreferences.getInstance(context).setBoolean(
                            "subscription_hide_banner_ads_and_catalogs",
                            bannerAndCatalogs
                        )
                    }

                    // When none of the three flags is set, for example when every item is pending,
                    // the user is told no purchase was found.
                    if (!banner && !bannerOnly && !bannerAndCatalogs) {
                        requireActivity().runOnUiThread {
                            Toast.makeText(
                                activity,
                                R.string.purchase_not_found,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }

                else -> {
                    // Any response code other than OK shows a try-again-later dialog on the UI
                    // thread.
                    requireActivity().runOnUiThread {
                        DialogHelper.showSafeMessageDialog(R.string.try_again_later_error, requireContext())
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Exceptions include those from requireActivity or requireContext if the fragment was
            // detached during the callback.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        val callbacks = this.callbacks ?: return

        // Already acknowledged purchases are skipped; unacknowledged ones are acknowledged without
        // waiting for the result.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // A failed acknowledgement during restore is only logged; the flags computed in
            // processPurchases are saved no matter how acknowledgement turns out.
            billingClient.acknowledge(
                acknowledgePurchaseParams,
                callbacks.createAcknowledgeListener { billingResult ->
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        FirebaseCrashlytics.getInstance().log(
                            "Failed to acknowledge restored purchase: ${billingResult.responseCode} ${billingResult.debugMessage}"
                        )
                    }
                }
            )
        }
    }


    private fun grantEntitlements(
        purchase: Purchase,
        context: Context,
        callbacks: BillingViewCallbacks
    ) {
        // Only the two ids below switch a preference on; other products in the purchase leave
        // preferences unchanged, and no flag is set to false here.
        for (id in purchase.products) {
            if (id == "hide_banner_ads_at_bottom_of_screen_2") {
                AppPreferences.getInstance(context)
                    .setBoolean("subscription_hide_banner_ads_only", true)
                continue
            }

            // This matches the product that subscribe buys, so a successful purchase from this
            // screen sets the banner-and-catalogs flag.
            if (id == "hide_banner_ads_and_catalogs_1") {
                AppPreferences.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads_and_catalogs",
                    true
                )
            }
        }

        logPurchased()
        // The UI part runs through callbacks.runIfAlive, while the preference writes above and the
        // analytics event run directly.
        callbacks.runIfAlive {
            val context = requireContext()
            val binding = this.getBinding

            binding.progressBar.visibility = View.GONE
            // The stored theme is dereferenced with !!, so a missing theme throws here.
            val theme = AppPreferences.getInstance(context).theme!!
            // The restart dialog cannot be cancelled, so the user must confirm it; confirmation
            // runs RestartCallback.onDone, and trackDialog gets the dialog.
            callbacks
                .trackDialog(
                    DialogHelper.showThemedOkDialog(
                        R.string.restart,
                        context,
                        theme,
                        RestartCallback(callbacks, context, this)
                    )
                )
                .setCancelable(false)
        }
    }

    private fun logAcknowledgeFailure(
        billingResult: BillingResult,
        callbacks: BillingViewCallbacks
    ) {
        // The response code and debug message go into the Crashlytics log, so the failure reason
        // can be seen in later crash reports.
        FirebaseCrashlytics.getInstance().log(
            "Failed to acknowledge purchase: ${billingResult.responseCode} ${billingResult.debugMessage}"
        )

        // Uses the nullable binding with safe calls, so nothing is shown when the view no longer
        // exists.
        callbacks.runIfAlive {
            binding
                ?.progressBar
                ?.visibility = View.GONE

            binding?.root?.let { root ->
                Snackbar.make(root, R.string.try_again_later_error, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun logPurchasePending() {
        // This event and the two below share the category "Hide Ads"; the action text tells them
        // apart.
        Analytics.getInstance()?.sendEvent("Hide Ads", "purchase pending")
    }

    private fun logPurchaseCancelled() {
        Analytics.getInstance()?.sendEvent("Hide Ads", "purchase cancelled")
    }

    private fun logPurchased() {
        Analytics.getInstance()?.sendEvent("Hide Ads", "purchased")
    }

    /**
     * Holds the fragment so that onDone can post its retryRunnable onto its mainHandler.
     */
    private class RestartCallback(
        private val callbacks: BillingViewCallbacks,
        private val context: Context,
        private val fragment: FrgHideAdsBannerAndCatalogsWeekly
    ) : DoneCallback {

        override fun onDone() {
            // Does nothing unless callbacks.runIfAlive runs the block; when it does, it shows the
            // restart message and then starts the shutdown.
            callbacks.runIfAlive {
                val theme = AppPreferences.getInstance(context).theme!!
                val dialog = DialogHelper.showThemedMessageDialog(
                    R.string.restart,
                    R.string.lister_will_be_restarted,
                    theme,
                    context
                )
                // The message dialog is handed to callbacks.trackDialog before the shutdown is
                // posted.
                callbacks.trackDialog(dialog)
                // Posting instead of calling directly lets the dialog appear before initDatabase
                // stops the database and restarts the process.
                fragment.mainHandler.post(fragment.retryRunnable)
            }
        }
    }

    private class BillingSetupListener(
        private val callbacks: BillingViewCallbacks,
        private val fragment: FrgHideAdsBannerAndCatalogsWeekly
    ) : BillingClientStateListener {

        /**
         * Runs when the connection attempt ends; only an OK result goes on to load data.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            callbacks.runIfAlive {
                // Any other setup result leaves the screen with its default texts and loads no
                // price.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    try {
                        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()

                        // The purchase query result is ignored; its completion only triggers
                        // queryCatalog to fill in the offer price.
                        fragment.billingClient.queryPurchasesAsync(
                            queryPurchasesParams,
                            callbacks.createPurchasesListener { _, _ ->
                                fragment.queryCatalog()
                            }
                        )
                    } catch (e: Exception) {
                        // Exceptions thrown while starting the query are recorded and printed, so
                        // setup completion never crashes the app.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Left empty; the client was built with enableAutoServiceReconnection, and this listener
         * does not reconnect or update the UI.
         */
        override fun onBillingServiceDisconnected() {
        }
    }
}
