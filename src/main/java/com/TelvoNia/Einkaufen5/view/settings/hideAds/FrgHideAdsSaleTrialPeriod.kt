/*
 * Shows a subscription sale screen for a trial length passed in the arguments: it loads the yearly
 * price of the matching trial offer, rotates three banners, and runs either the purchase flow or a
 * restore of existing subscriptions. The price path is queryProducts, then processProductDetails,
 * which filters by base plan and offer id, then processOfferDetails and showPrice on the UI
 * thread. The Continue button queries the product again in onContinueClicked and hands the result
 * to handleProductDetails, which picks the offer token and launches billing. Restore goes through
 * startBillingConnection and queryPurchasesAsync into handlePurchases. trialDays selects the offer
 * in both paths, and handler is non-null only between onResume and onPause, which gates the banner
 * loop.
 */
package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Scene
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.PreferenceStore
import com.TelvoNia.Einkaufen5.util.view.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import viewbinding.FragmentHideAdsSaleBinding
import toast.Toaster as ToastHelper

class FrgHideAdsSaleTrialPeriod: BaseAdsFragment() {
    /**
     * Trial length read from the "days" argument. Only 30, 60 and 90 match an offer id; any other
     * value, including the 0 left when the argument is missing, matches nothing, so no price is
     * shown and no offer token is found.
     */
    private var trialDays = 0
    /**
     * Main-thread handler created in onResume and cleared in onPause. The banner animation
     * listeners post their next step only while it is non-null, so the rotation stops once the
     * fragment pauses.
     */
    private var handler : Handler? = null
    private var _binding: FragmentHideAdsSaleBinding? = null
    /**
     * Throws once _binding is null after onDestroyView; the fade-out listeners check _binding
     * first because an animation can end after the view is gone.
     */
    private val binding get() = _binding!!
    /**
     * Chooses where a back press leads: the settings destination when true, the overview
     * destination otherwise.
     */
    private var fromSettings = false
    /**
     * One-shot guard for the custom back handler. After the first press the enabled callback still
     * consumes later presses but does nothing with them.
     */
    private var backPressHandled = false
    /**
     * Kept so onStart can remove the previous registration before adding a new one, so repeated
     * starts do not stack callbacks.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * The runnables are held as fields so onPause can remove exactly the instances that were
     * posted with postDelayed.
     */
    private val fadeOutThirdRunnable = Runnable { fadeOutThirdBanner() }
    private val fadeOutFirstRunnable = Runnable { fadeOutFirstBanner() }
    private val fadeOutSecondRunnable = Runnable { fadeOutSecondBanner() }

    /**
     * Returns null; the view is inflated in onCreateView instead.
     */
    override fun createBindingView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return null
    }

    override fun resetElevations() {
    }

    /**
     * Requests details for the single subscription product; the answer arrives asynchronously in
     * onProductDetailsLoaded.
     */
    override fun queryProducts() {
        val productListProduct = ArrayList<QueryProductDetailsParams.Product>()

        productListProduct.add(QueryProductDetailsParams.Product.newBuilder()
            .setProductId("hide_banner_ads_at_bottom_of_screen_1")
            .setProductType(BillingClient.ProductType.SUBS)
            .build())

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productListProduct)
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResultProduct, productDetailsList ->
            onProductDetailsLoaded(billingResultProduct, productDetailsList.productDetailsList)
        }
    }

    private fun onProductDetailsLoaded(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        processProductDetails(productDetailsList, billingResult)
    }

    override fun showNoInternetState() {
        // Reuses the price text view to show the no-connection message in place of a price.
        binding.content.priceText.setText(R.string.no_internet_connection)
    }

    override fun setupSceneTransition() {
        // Builds the second scene only while a context is attached and stores it in scene; without
        // a context, scene is left unchanged.
        context?.let {
            val scene2 = Scene.getSceneForLayout(
                binding.root,
                R.layout.scene_subscription_hide_banner_ads_second,
                requireContext()
            )

            scene = scene2
        }
    }

    override fun navigateToOverview() {
        NavHostFragment.findNavController(this).navigate(R.id.action_frg_hide_ads_sale_trial_period_to_overview)
    }

    override fun onPurchaseCancelled() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "purchase cancelled")
    }

    override fun setContentVisibility(visible: Int) {
        // visible is a View visibility constant such as View.VISIBLE or View.GONE, applied to the
        // loading overlay.
        binding.loadingOverlay.visibility = visible
    }

    override fun onPurchasePending() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "purchase pending")
    }

    override fun onPurchased() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "purchased")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        _binding = FragmentHideAdsSaleBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold views between onDestroyView and
        // a later onCreateView.
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // handler!! assumes onResume ran first. Pending fade-outs are removed before handler is
        // nulled, and the null then stops in-flight animation listeners from posting new steps.
        handler!!.removeCallbacks(fadeOutFirstRunnable)
        handler!!.removeCallbacks(fadeOutThirdRunnable)
        handler!!.removeCallbacks(fadeOutSecondRunnable)

        handler = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh handler on each resume. showThirdBanner restarts the rotation from banner 3. The
        // loop runs 3 → 1 → 2 → 3, and each banner takes 1500 ms to fade in, stays for 4000 ms and
        // takes 1500 ms to fade out, so one banner lasts 7 s and a full round 21 s.
        handler = Handler(Looper.getMainLooper())

        showThirdBanner()

        if (activity != null) {
            // Sets the status bar colour only while attached, because requireActivity would throw
            // otherwise.
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times for one view, for example when returning from the
        // background, so the old callback is removed first.
        backCallback?.remove()
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Custom back press behaviour
                if (!backPressHandled) {
                    backPressHandled = true // Prevent further calls
                    // Shows the host's ad layout again only when the device is online, before
                    // leaving this screen.
                    if (activity != null && ConnectivityChecker.isConnected(requireContext())) {
                        (activity as ActMain).requireBinding.adLayout.visibility = View.VISIBLE
                    }

                    if (fromSettings){
                        NavHostFragment.findNavController(this@FrgHideAdsSaleTrialPeriod).navigate(R.id.action_frg_hide_ads_sale_trial_period_to_settings)
                    } else {
                        NavHostFragment.findNavController(this@FrgHideAdsSaleTrialPeriod).navigate(R.id.action_frg_hide_ads_sale_trial_period_to_overview)
                    }
                }
            }
        }

        // Add the callback to the onBackPressedDispatcher
        backCallback = onBackPressedCallback
        // Registering against viewLifecycleOwner removes the callback automatically when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()

        Analytics.getInstance()?.trackScreen("Hide ads sale")
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "shown")
    }

    private fun readArguments(){
        arguments?.let {
            // getInt returns 0 and getBoolean returns false when a key is missing, so trialDays
            // then matches no offer and back leads to the overview.
            trialDays = it.getInt("days")
            fromSettings = it.getBoolean("navigatingFromSettings")
        }
    }

    private fun fadeOutFirstBanner(){
        // Fades banner 1 to transparent over 1500 ms, then hides it and starts banner 2, but only
        // if the fragment has not paused in the meantime.
        binding.content.banner1.animate().alpha(0f).setDuration(1500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(_binding != null){
                    binding.content.banner1.visibility = View.INVISIBLE
                }

                if(handler != null){
                    showSecondBanner()
                }
            }
        })
    }

    private fun fadeOutSecondBanner(){
        // Same step for banner 2: fade out, hide, then continue with banner 3 while handler is
        // set.
        binding.content.banner2.animate().alpha(0f).setDuration(1500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(_binding != null){
                    binding.content.banner2.visibility = View.INVISIBLE
                }

                if(handler != null){
                    showThirdBanner()
                }
            }
        })
    }

    private fun fadeOutThirdBanner(){
        // Same step for banner 3: fade out, hide, then wrap around to banner 1 while handler is
        // set.
        binding.content.banner3.animate().alpha(0f).setDuration(1500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(_binding != null){
                    binding.content.banner3.visibility = View.INVISIBLE
                }

                if(handler != null){
                    showFirstBanner()
                }
            }
        })
    }

    /**
     * Keeps only the offer of the product's "1-year-11-99-eur" base plan whose offer id matches
     * trialDays. For example, trialDays 60 passes only "60-days-trial". A product with null
     * subscriptionOfferDetails throws at the !! and ends in the catch, which leaves the price text
     * unchanged.
     */
    private fun processProductDetails(productDetails : MutableList<ProductDetails>, billingResult: BillingResult){
        try {
            // Ensure the product query was successful
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                if (productDetails.isEmpty()) {
                    // An OK answer with no products shows the error toast and replaces the price
                    // with the no-connection text; runOnUiThread keeps view access on the main
                    // thread.
                    requireActivity().runOnUiThread { showErrorAndClose() }
                    return
                }

                for (product in productDetails) {
                    if (product.productId == "hide_banner_ads_at_bottom_of_screen_1") {
                        for (pricingDetails in product.subscriptionOfferDetails!!) {

                            if (pricingDetails.basePlanId == "1-year-11-99-eur") {

                                if(trialDays == 90 && pricingDetails.offerId == "90-days-trial") {
                                    processOfferDetails(pricingDetails)
                                }
                                else if(trialDays == 60 && pricingDetails.offerId == "60-days-trial") {
                                    processOfferDetails(pricingDetails)
                                }
                                else if(trialDays == 30 && pricingDetails.offerId == "30-days-trial") {
                                    processOfferDetails(pricingDetails)
                                }
                            }
                        }
                    }
                }
            } else {
                // If query fails, display an error toast
                requireActivity().runOnUiThread { showErrorToast() }
            }
        } catch (e: Exception) {
            // Exceptions are recorded to Crashlytics and swallowed, with no UI feedback.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun showErrorToast() {
        Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
    }

    private fun showErrorAndClose(){
        Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
        showNoInternetState()
    }

    private fun showFirstBanner(){
        // Alpha is reset to 0 before making the banner visible, so the fade-in starts from
        // transparent even after an earlier fade-out.
        binding.content.banner1.alpha = 0f
        binding.content.banner1.visibility = View.VISIBLE

        binding.content.banner1.animate().alpha(1f).setDuration(1500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(handler != null){
                    // The fade-out is scheduled 4000 ms after the fade-in ends, and only while the
                    // fragment is resumed.
                    handler!!.postDelayed(fadeOutFirstRunnable, 4000)
                }
            }
        })
    }

    private fun showSecondBanner(){
        binding.content.banner2.alpha = 0f
        binding.content.banner2.visibility = View.VISIBLE

        binding.content.banner2.animate().alpha(1f).setDuration(1500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(handler != null){
                    handler!!.postDelayed(fadeOutSecondRunnable, 4000)
                }
            }
        })
    }

    private fun showThirdBanner(){
        // Hides banners 1 and 2 as well, so a restart from onResume begins cleanly wherever the
        // loop was paused.
        binding.content.banner1.visibility = View.INVISIBLE
        binding.content.banner2.visibility = View.INVISIBLE

        binding.content.banner3.alpha = 0f
        binding.content.banner3.visibility = View.VISIBLE

        binding.content.banner3.animate().alpha(1f).setDuration(1500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(handler != null){
                    handler!!.postDelayed(fadeOutThirdRunnable, 4000)
                }
            }
        })
    }

    /**
     * Shows only pricing phases whose billingPeriod is "P1Y", ISO 8601 for one year; a phase with
     * any other period, such as a trial phase, is skipped. If several phases match, each one
     * overwrites the text and the last one wins.
     */
    private fun processOfferDetails(subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails) {
        for (phase in subscriptionOfferDetails.pricingPhases.pricingPhaseList) {

            if (phase.billingPeriod == "P1Y") {

                requireActivity().runOnUiThread { showPrice(phase) }
            }
        }
    }

    private fun showPrice(phases: ProductDetails.PricingPhase){
        // Combines the store's formatted price with the subscription label string.
        binding.content.priceText.text = phases.formattedPrice + " " + getString(R.string.subscription_hide_banner_ads_2)
        // Inserts the trial length into the call-to-action format string; for trialDays 90 the
        // format argument is 90.
        binding.content.ctaText.text = String.format(getString(R.string.offer_1_cta), trialDays)
    }

    override fun bindClickListeners() {
        binding.content.continueButton.setOnClickListener {
            onContinueClicked()
        }

        binding.content.backButton.setOnClickListener {
            onBackClicked()
        }

        binding.content.restoreButton.setOnClickListener {
            // The restore button runs a fresh connection and purchase query rather than using
            // earlier state.
            startBillingConnection()
        }

        binding.content.helpButton.setOnClickListener {
            onHelpClicked()
        }
    }

    private fun onContinueClicked() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue")

        // Check if billing is supported
        val billingResponseCode =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode
        // Refuses to start when the subscription feature is unsupported or the client is not
        // ready; either case shows a toast if attached and logs an error event.
        if (billingResponseCode != BillingClient.BillingResponseCode.OK || !billingClient.isReady) {
            if(context != null) {
                ToastHelper.showToast(
                    R.string.try_again_later_error,
                    requireContext()
                )
            }

            Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue - error")
        } else {
            // Launch product details query
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("hide_banner_ads_at_bottom_of_screen_1")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                )
                .build()

            // Product details are fetched again here instead of reusing the earlier price query,
            // so the offer token comes from a fresh response.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetails ->
                handleProductDetails(billingResult, productDetails.productDetailsList)
            }
        }
    }

    private fun handleProductDetails(billingResult: BillingResult, productDetails: List<ProductDetails>) {
        try {
            // Requires both an OK code and at least one product; otherwise the user sees the
            // try-again toast.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                productDetails.isNotEmpty()) {
                // Get token from the chosen offer
                var productDetailsParamsList : ProductDetails? = null
                var offerToken : String? = null

                for (product in productDetails) {
                    if(product.productId == "hide_banner_ads_at_bottom_of_screen_1") {
                        for (pricingDetails in product.subscriptionOfferDetails!!) {

                            if (pricingDetails.basePlanId == "1-year-11-99-eur") {

                                // The same base plan and offer filter as processProductDetails;
                                // the last matching offer's token wins.
                                if(trialDays == 90 && pricingDetails.offerId == "90-days-trial") {
                                    offerToken = pricingDetails.offerToken
                                }
                                else if(trialDays == 60 && pricingDetails.offerId == "60-days-trial") {
                                    offerToken = pricingDetails.offerToken
                                }
                                else if(trialDays == 30 && pricingDetails.offerId == "30-days-trial") {
                                    offerToken = pricingDetails.offerToken
                                }
                            }
                        }

                        productDetailsParamsList = product
                    }
                }

                // Prepare the list of ProductDetailsParams
                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsParamsList!!)
                    .setOfferToken(offerToken!!)
                    .build()

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .build()

                // launchBillingFlow is run on the main thread through runOnUiThread.
                requireActivity().runOnUiThread {
                    launchBillingFlow4(
                        billingFlowParams
                    )
                }

                // This event is sent as soon as the launch is posted, whatever the user then does
                // in the billing sheet.
                Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue - launch billing flow")
            } else {
                // Show a toast if the product details query fails
                requireActivity().runOnUiThread {
                    showTryAgainError()
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun showTryAgainError() {
        ToastHelper.showToast(R.string.try_again_later_error, requireContext())
    }

    private fun launchBillingFlow4(billingFlowParams: BillingFlowParams) {
        // The BillingResult returned here is not examined.
        billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
    }

    private fun onBackClicked() {
        activity?.onBackPressed()
    }

    private fun startBillingConnection() {
        // Start the Billing Client connection
        if (context == null) return
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    // requireActivity throws once detached; the catch records that instead of
                    // crashing.
                    try {
                        // Called when the service becomes disconnected
                        requireActivity().runOnUiThread {

                            Toast.makeText(
                                context,
                                getString(R.string.error),
                                Toast.LENGTH_LONG
                            ).show()

                        }
                    } catch (e: Exception){
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }

                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // The setup result code is not checked here; the purchase query's own result
                    // code decides the outcome in handlePurchases.
                    try {
                        // Query existing subscription purchases
                        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()

                        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResultPurchases, purchases ->
                            handlePurchasesResult(billingResultPurchases, purchases)
                        }
                    } catch (e: Exception){
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    private fun handlePurchasesResult(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        // Passes the attached context, which handlePurchases uses for the pending toast and the
        // restart intent.
        handlePurchases(billingResult, purchases, context!!)
    }

    /**
     * Acknowledges every unacknowledged purchase asynchronously, then sets isOneSubribed if any
     * PURCHASED purchase's first product id is in the known list. For example, one PURCHASED
     * "hide_banner_ads_at_bottom_of_screen_1" purchase saves the flag and restarts the main
     * activity. If only PENDING purchases exist, each one shows the pending toast and then
     * "purchase not found" follows. An empty list shows the generic error.
     */
    private fun handlePurchases(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>,
        context : Context
    ) {
        try {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases.isNotEmpty()) {
                    var isOneSubribed = false
                    for(purchase in purchases) {

                        // Acknowledge the purchase
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()

                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                                onAcknowledged(it)
                            }
                        }

                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Only the first product id of each purchase is checked; other ids in
                            // a multi-product purchase are ignored.
                            val sku = purchase.products[0]

                            sku?.let {
                                when (it) {
                                    "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
                                    "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
                                    "subscription_hide_banner_ads_monthly_2020_january_2",
                                    "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
                                    "subscription_hide_banner_ads_yearly_2020_january_2",
                                    "hide_banner_ads_at_bottom_of_screen_1",
                                    "subscription_hide_banner_ads_yearly_11.99",
                                    "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99" -> {
                                        // Any of the listed ids counts, so subscriptions from the
                                        // other product ids listed here also restore.
                                        isOneSubribed = true
                                    }
                                    else -> {

                                    }
                                }
                            }

                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            // One pending toast is shown per pending purchase, independent of the
                            // final found or not-found outcome.
                            requireActivity().runOnUiThread {
                                showPendingToast(context)
                            }
                        }
                    }

                    if(isOneSubribed) {
                        // Persists the subscribed state under "subscription_hide_banner_ads"
                        // before navigating away.
                        PreferenceStore.get(requireContext()).setBoolean(
                            "subscription_hide_banner_ads",
                            true
                        )
                        requireActivity().runOnUiThread {
                            navigateAfterRestore(context)
                        }
                    } else {
                        requireActivity().runOnUiThread {
                            showPurchaseNotFound()
                        }
                    }
                } else {
                    // No items purchased
                    requireActivity().runOnUiThread {
                        showErrorToast()
                    }
                }
            } else {
                requireActivity().runOnUiThread {
                    showTryAgainToast()
                }
            }
        } catch (e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun onAcknowledged(billingResult: BillingResult) {
        // Optionally handle acknowledgment result
    }

    private fun showPendingToast(context : Context) {
        Toast.makeText(
            context,
            "Purchase pending - follow instructions that were given to you to complete purchase",
            Toast.LENGTH_LONG
        ).show()
    }

    private fun showTryAgainToast() {
        ToastHelper.showToast(R.string.try_again_later_error, requireContext())
    }

    private fun showPurchaseNotFound() {
        Toast.makeText(activity, R.string.purchase_not_found, Toast.LENGTH_LONG).show()
    }

    private fun navigateAfterRestore(context: Context) {
        Toast.makeText(
            activity,
            R.string.purchase_restored,
            Toast.LENGTH_LONG
        ).show()

        // The activity class is chosen from the three main activity classes passed in.
        val intent = Intent(
            context,
            ActivityOrientationResolver.resolveOrientationActivity(
                context,
                ActMain::class.java,
                ActLandscapeMain::class.java,
                ActReversePortraitMain::class.java
            )
        )
        // NEW_TASK together with CLEAR_TOP finishes any activities above an existing main
        // instance, so the restored state is loaded over this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun onHelpClicked() {
        // Opens the feedback email with a null first argument and the given string passed through
        // as is.
        ErrorReporter(requireActivity()).sendFeedbackEmail(null, "hjW5kj1O")
    }
}
