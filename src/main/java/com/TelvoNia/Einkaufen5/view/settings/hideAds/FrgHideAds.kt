/*
 * Shows a paid screen for hiding banner ads, where the user can see yearly and monthly
 * subscription prices from Google Play Billing, pick a plan, buy it, or restore an earlier
 * purchase. queryProducts fetches both products, and handleProductDetails writes the prices and a
 * discount into the binding. Continue re-queries the selected product, and
 * onProductDetailsForPurchase launches the billing flow. Restore connects the billing client;
 * BillingStateListener then queries existing subscriptions and passes them through
 * onPurchasesResult into handlePurchases. While the fragment is resumed, a main-looper handler
 * cycles three banners through fade-in, hold and fade-out, and userClickedAd picks the analytics
 * labels and the back-navigation target.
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
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.PreferenceStore
import com.TelvoNia.Einkaufen5.util.view.ConnectivityChecker
import com.TelvoNia.Einkaufen5.view.ActEntry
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
import toast.Toaster
import viewbinding.FragmentHideAdsBinding
import java.math.RoundingMode
import java.text.DecimalFormat

class FrgHideAds : BaseAdsFragment() {

    /**
     * Chooses which card is highlighted and which product ID the Continue button queries.
     */
    enum class SubscriptionPlan {
        YEARLY,
        MONTHLY,
    }

    /**
     * Set in createBindingView and cleared in onDestroyView; animation listeners test it directly
     * because a fade can end after the view is gone.
     */
    private var _binding: FragmentHideAdsBinding? = null

    /**
     * Set on the first back press so the callback's navigation runs once, even if further presses
     * arrive before the fragment leaves.
     */
    private var backPressHandled = false
    /**
     * Remembers the callback registered in onStart so the previous one is removed before a new one
     * is added; onStart runs again whenever the fragment becomes visible.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Throws if read before createBindingView or after onDestroyView, so it belongs only in code
     * that runs while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Filled by handleProductDetails when the matching product ID is returned; both stay null if
     * the query fails or omits that product.
     */
    private var monthlyProductDetails: ProductDetails? = null
    private var yearlyProductDetails: ProductDetails? = null

    /**
     * True only when the arguments carry userClickedAd; it switches analytics labels to the "via
     * house ad click" variants and makes back navigation restart at ActEntry instead of going to
     * settings.
     */
    private var userClickedAd = false

    /**
     * Created in onResume and nulled in onPause; the fade listeners chain to the next step only
     * while it is non-null, so clearing it stops the banner loop once the running fade ends.
     */
    private var handler: Handler? = null

    /**
     * Each of the three runnables is posted 4000 ms after its banner finishes fading in, and
     * starts that banner's fade-out; removing them in onPause cancels a pending hold.
     */
    private val firstBannerRunnable = Runnable {
        fadeOutFirstBanner()
    }

    private val secondBannerRunnable = Runnable {
        fadeOutSecondBanner()
    }

    private val thirdBannerRunnable = Runnable {
        fadeOutThirdBanner()
    }

    /**
     * YEARLY by default, matching resetElevations, which raises the yearly card.
     */
    private var selectedPlan = SubscriptionPlan.YEARLY

    /**
     * Inserts the integer discount from handleProductDetails into the yearly title's format
     * resource; for example, 49 fills its placeholder with 49.
     */
    private fun showDiscountPercent(discountPercent: Int) {
        binding.layoutSubscription.textYearlyTitle.text = String.format(
            getString(R.string.subscription_hide_banner_ads_1),
            discountPercent,
        )
    }

    /**
     * Restore path, invoked from a billing callback, so every UI step is posted with
     * runOnUiThread. An OK result with no purchases shows an error. Otherwise each purchase is
     * acknowledged if needed and checked against the known product IDs. A match sets the
     * subscription preference and restarts the main screen; no match shows "purchase not found". A
     * non-OK result shows a try-again toast. Exceptions, including a detached fragment in
     * requireActivity, go to Crashlytics.
     */
    private fun handlePurchases(
        billingResult: BillingResult,
        purchases: List<Purchase>,
        context: Context,
    ) {
        try {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // OK with an empty list means the account has no subscription purchases, reported
                // with the generic error string.
                if (purchases.isEmpty()) {
                    requireActivity().runOnUiThread {
                        Toast.makeText(
                            requireContext(),
                            R.string.error,
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                } else {
                    var purchaseFound = false
                    for (purchase in purchases) {
                        // Acknowledge purchase
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                            // Fire-and-forget acknowledgement: the lambda ignores its result, and
                            // the loop goes on without waiting for it.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { _ -> }
                        }

                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Only the first product ID of each purchase is compared, so a
                            // multi-product purchase counts only when its first entry is listed.
                            when (purchase.products[0]) {
                                // Has subscriptions

                                "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
                                "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
                                "subscription_hide_banner_ads_monthly_2020_january_2",
                                "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
                                "subscription_hide_banner_ads_yearly_2020_january_2",
                                "hide_banner_ads_at_bottom_of_screen_1",
                                "subscription_hide_banner_ads_yearly_11.99",
                                "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99",
                                -> {
                                    // Any one listed product makes the whole restore succeed;
                                    // other purchases in the list do not change the result.
                                    purchaseFound = true
                                }
                            }
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            // A pending purchase only triggers this toast; it never sets
                            // purchaseFound, so a list with only pending purchases ends in
                            // "purchase not found".
                            requireActivity().runOnUiThread {
                                Toast.makeText(
                                    context,
                                    "Purchase pending - follow instructions that were given to you to complete purchase",
                                    Toast.LENGTH_LONG,
                                ).show()
                            }
                        }
                    }

                    if (purchaseFound) {
                        val preferenceStore = PreferenceStore.get(requireContext())
                        // Persists under the key "subscription_hide_banner_ads" before the
                        // restart, so the relaunched main activity can read it.
                        preferenceStore.setBoolean("subscription_hide_banner_ads", true)
                        requireActivity().runOnUiThread {
                            Toast.makeText(
                                activity,
                                R.string.purchase_restored,
                                Toast.LENGTH_LONG,
                            ).show()

                            // Chooses among the portrait, landscape and reverse-portrait main
                            // activities to match the current orientation.
                            val intentMain = Intent(
                                context,
                                ActivityOrientationResolver.resolveOrientationActivity(
                                    context,
                                    ActMain::class.java,
                                    ActLandscapeMain::class.java,
                                    ActReversePortraitMain::class.java,
                                ),
                            )
                            // NEW_TASK plus CLEAR_TOP brings up the main activity and clears any
                            // instances above an existing one.
                            intentMain.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intentMain)
                        }
                    } else {
                        requireActivity().runOnUiThread {
                            Toast.makeText(
                                activity,
                                R.string.purchase_not_found,
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
                }
            } else {
                // Any non-OK response code, such as a service error or user cancel, shows the same
                // try-again toast.
                requireActivity().runOnUiThread {
                    Toaster.showToast(
                        R.string.try_again_later_error,
                        requireContext(),
                    )
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Bundle.getBoolean returns false for a missing key, and null arguments leave the field false,
     * so normal entry from settings counts as non-house-ad.
     */
    private fun readArguments() {
        arguments?.let {
            userClickedAd = it.getBoolean("userClickedAd")
        }
    }

    /**
     * Created fresh for each restore tap and holds the fragment strongly until the billing client
     * drops it. Setup completion triggers a subscription purchase query whose result
     * handlePurchases judges; a disconnect shows a generic error toast.
     */
    private class BillingStateListener(
        private val ads: FrgHideAds,
    ) : BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            try {
                val queryParams =
                    QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()

                // Asks only for SUBS purchases; in-app one-time products are not returned by this
                // query.
                ads.billingClient.queryPurchasesAsync(queryParams) { result, purchases ->
                    ads.onPurchasesResult(result, purchases)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        override fun onBillingServiceDisconnected() {
            try {
                // requireActivity throws if the fragment is already detached; the catch records
                // that instead of crashing.
                ads.requireActivity().runOnUiThread { ads.showBillingError() }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    // region ----------onCreate
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // readArguments must run before trackEvent, because userClickedAd decides which label is
        // sent.
        super.onViewCreated(view, savedInstanceState)

        // User arrived by clicking on a house ad?
        readArguments()

        trackEvent("shown via house ad click", "shown")

        Analytics.getInstance()?.trackScreen("Hide ads")
    }

    /**
     * Sends the first label when the user came from a house ad, otherwise the second, always under
     * the "Hide Ads" category; a null Analytics instance sends nothing.
     */
    private fun trackEvent(
        actionForHouseAd: String,
        actionForInternalAd: String,
    ) {
        try {
            if (userClickedAd) {
                Analytics.getInstance()?.sendEvent("Hide Ads", actionForHouseAd)
            } else {
                Analytics.getInstance()?.sendEvent("Hide Ads", actionForInternalAd)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Each tap calls startConnection with a new listener; a detached fragment returns early, since
     * later steps need an activity.
     */
    private fun onSubscribeClick(view: View) {
        if (context == null) return
        billingClient.startConnection(BillingStateListener(this))
    }

    /**
     * Reads the first offer's first pricing phase of each returned product. The yearly price is
     * shown as a monthly figure rounded down, the monthly price as is, and a yearly-vs-monthly
     * discount is derived from the raw micros. An empty OK list shows an error and the no-internet
     * state; a non-OK code only shows the error toast.
     */
    private fun handleProductDetails(
        productDetails: MutableList<ProductDetails>,
        billingResult: BillingResult,
    ) {
        try {
            var yearlyProductPrice = 0.0f
            var monthlyProductPrice = 0.0f

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (productDetails.isEmpty()) {
                    requireActivity().runOnUiThread {
                        Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
                        showNoInternetState()
                    }
                } else {
                    // Only the two IDs requested in queryProducts are recognised; any other
                    // returned product is ignored and adds nothing to either price.
                    productDetails.forEach { details ->
                        if (details.productId == "subscription_hide_banner_ads_yearly_11.99") {
                            yearlyProductDetails = details
                            val df = DecimalFormat("0.00")
                            df.roundingMode = RoundingMode.DOWN
                            // Example: 11,990,000 micros / 12 / 1,000,000 = 0.99916…, cut by
                            // RoundingMode.DOWN to "0.99", then "* " and the currency code, giving
                            // "0.99* EUR". The separator follows the default locale.
                            val yearlyPriceCalculatedMonthly =
                                df.format(
                                    details.subscriptionOfferDetails!![0].pricingPhases
                                        .pricingPhaseList[0]
                                        .priceAmountMicros / 12.0f / 1000000f,
                                ) + "* " + details.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode
                            activity?.runOnUiThread { showYearlyPrice(yearlyPriceCalculatedMonthly, details) }
                            // Raw micros are kept as a float so the discount compares whole-year
                            // prices in the same unit.
                            yearlyProductPrice =
                                details
                                    .subscriptionOfferDetails!![0]
                                    .pricingPhases.pricingPhaseList[0]
                                    .priceAmountMicros * 1f
                        } else if (details.productId == "subscription_hide_banner_ads_monthly_2020_january_2") {
                            monthlyProductDetails = details
                            val df = DecimalFormat("0.00")
                            // No rounding mode is set here, so DecimalFormat's default HALF_EVEN
                            // applies: 1,990,000 micros gives "1.99".
                            val monthlyPrice =
                                df.format(
                                    details.subscriptionOfferDetails!![0].pricingPhases
                                        .pricingPhaseList[0]
                                        .priceAmountMicros / 1000000f,
                                ) + " " + details.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode
                            activity?.runOnUiThread {
                                showMonthlyPrice(
                                    monthlyPrice,
                                )
                            }

                            monthlyProductPrice =
                                details
                                    .subscriptionOfferDetails!![0]
                                    .pricingPhases.pricingPhaseList[0]
                                    .priceAmountMicros * 1f
                        }
                    }

                    // Compares the yearly price against twelve monthly payments. Example: yearly
                    // 11,990,000 and monthly 1,990,000 micros give 1 − 11.99/23.88 ≈ 0.4979, times
                    // 100 = 49.79, and toInt truncates this to 49.
                    val discountPercent = ((1f - yearlyProductPrice / (monthlyProductPrice * 12)) * 100f).toInt()

                    activity?.runOnUiThread { showDiscountPercent(discountPercent) }
                }
            } else {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * The large price text gets the per-month figure; the total line puts the store's own
     * formatted yearly price into the format resource.
     */
    private fun showYearlyPrice(
        yearlyPriceCalculatedMonthly: String,
        productDetail: ProductDetails,
    ) {
        binding.layoutSubscription.textYearlyPrice.text = yearlyPriceCalculatedMonthly
        binding.layoutSubscription.textYearlyTotalPrice.text =
            String.format(
                getString(R.string.subscription_hide_banner_ads_6),
                productDetail
                    .subscriptionOfferDetails!![0]
                    .pricingPhases
                    .pricingPhaseList[0]
                    .formattedPrice,
            )
    }

    private fun showMonthlyPrice(monthlyPrice: String) {
        binding.layoutSubscription.textMonthlyPrice.text = monthlyPrice
    }

    /**
     * Shown on the UI thread from the disconnect callback.
     */
    private fun showBillingError() {
        Toast.makeText(context, getString(R.string.error), Toast.LENGTH_LONG).show()
    }

    /**
     * Bridges the listener's purchase query into handlePurchases and needs the fragment to be
     * attached at that moment.
     */
    private fun onPurchasesResult(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>,
    ) {
        handlePurchases(billingResult, purchases, context!!)
    }

    /**
     * Restore purchase goes through onSubscribeClick, while Continue starts a new purchase through
     * onHouseAdContinueClick.
     */
    override fun bindClickListeners() {
        binding.layoutSubscription.cardYearly.setOnClickListener {
            selectYearlyPlan(it)
        }

        binding.layoutSubscription.cardMonthly.setOnClickListener {
            selectMonthlyPlan(it)
        }

        binding.layoutSubscription.buttonContinue.setOnClickListener {
            onHouseAdContinueClick(it)
        }

        binding.layoutSubscription.buttonBack.setOnClickListener {
            onBackButtonClick(it)
        }

        binding.layoutSubscription.buttonRestorePurchase.setOnClickListener {
            onSubscribeClick(it)
        }

        binding.layoutSubscription.buttonContact.setOnClickListener {
            onContactClick(it)
        }
    }

    /**
     * Highlights the yearly card (white text on primary colour, elevation 48, check visible) and
     * resets the monthly card to black on grey, elevation 8, check hidden. It then records the
     * plan that Continue will buy.
     */
    private fun selectYearlyPlan(view: View) {
        context?.let {
            binding.layoutSubscription.textYearlyTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        binding.layoutSubscription.textYearlyTitle.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color))
        binding.layoutSubscription.cardYearly.elevation = 48f
        binding.layoutSubscription.checkYearly.visibility = View.VISIBLE

        binding.layoutSubscription.textMonthlyTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        binding.layoutSubscription.textMonthlyTitle.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey_300))
        binding.layoutSubscription.cardMonthly.elevation = 8f
        binding.layoutSubscription.checkMonthly.visibility = View.GONE

        selectedPlan = SubscriptionPlan.YEARLY
    }

    /**
     * Mirror of selectYearlyPlan, with the monthly card highlighted and the yearly card reset.
     */
    private fun selectMonthlyPlan(view: View) {
        context?.let {
            binding.layoutSubscription.textMonthlyTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        binding.layoutSubscription.textMonthlyTitle.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_color))
        binding.layoutSubscription.cardMonthly.elevation = 48f
        binding.layoutSubscription.checkMonthly.visibility = View.VISIBLE

        binding.layoutSubscription.textYearlyTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        binding.layoutSubscription.textYearlyTitle.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey_300))
        binding.layoutSubscription.cardYearly.elevation = 8f
        binding.layoutSubscription.checkYearly.visibility = View.GONE
        selectedPlan = SubscriptionPlan.MONTHLY
    }

    /**
     * Logs the continue event first, then requires subscription support and a connected client. It
     * builds a single-product query for the selected plan and sends the result to
     * onProductDetailsForPurchase; otherwise it shows a try-again toast and logs an error event.
     */
    private fun onHouseAdContinueClick(view: View) {
        trackEvent("continue via house ad click", "continue")

        // isFeatureSupported is checked before isReady, so both must pass; a client that never
        // connected falls into the else branch.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingClient.BillingResponseCode.OK &&
            billingClient.isReady
        ) {
            val queryProductParams =
                when (selectedPlan) {
                    SubscriptionPlan.YEARLY -> {
                        try {
                            trackEvent(
                                "continue - launch billing flow yearly via house ad click",
                                "continue - launch billing flow yearly",
                            )

                            QueryProductDetailsParams
                                .newBuilder()
                                .setProductList(
                                    listOf(
                                        QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("subscription_hide_banner_ads_yearly_11.99")
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    ),
                                ).build()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                            null
                        }
                    }
                    SubscriptionPlan.MONTHLY -> {
                        try {
                            trackEvent(
                                "continue - launch billing flow monthly via house ad click",
                                "continue - launch billing flow monthly",
                            )

                            QueryProductDetailsParams
                                .newBuilder()
                                .setProductList(
                                    listOf(
                                        QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("subscription_hide_banner_ads_monthly_2020_january_2")
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    ),
                                ).build()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                            null
                        }
                    }
                }

            // Re-queries the single chosen product so the billing flow gets fresh ProductDetails
            // and its offer token.
            billingClient.queryProductDetailsAsync(queryProductParams!!) { billingResult, results ->
                onProductDetailsForPurchase(billingResult, results.productDetailsList)
            }
        } else {
            if (context != null) {
                Toaster.showToast(
                    R.string.try_again_later_error,
                    requireContext(),
                )
            }
            trackEvent("continue - error via house ad click", "continue - error")
        }
    }

    /**
     * Needs an OK result and at least one product. It builds flow parameters from the first
     * product and the offer token of its first subscription offer, and launches on the UI thread
     * because the query callback may arrive elsewhere.
     */
    private fun onProductDetailsForPurchase(
        billingResult: BillingResult,
        detailsList: MutableList<ProductDetails>,
    ) {
        try {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                detailsList.isNotEmpty()
            ) {
                val billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(
                                detailsList[0],
                            ).setOfferToken(
                                detailsList[0].subscriptionOfferDetails!![0].offerToken,
                            ).build(),
                        ),
                    ).build()
                requireActivity().runOnUiThread { launchBillingFlow(billingFlowParams) }
            } else {
                // Covers both a failed query and an OK result with no products.
                requireActivity().runOnUiThread {
                    Toaster.showToast(R.string.try_again_later_error, requireContext())
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun launchBillingFlow(billingFlowParams: BillingFlowParams) {
        billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
    }

    /**
     * Restores the default look of the yearly card raised and the monthly card flat; colours and
     * check marks are left unchanged.
     */
    override fun resetElevations() {
        binding.layoutSubscription.cardYearly.elevation = 48f
        binding.layoutSubscription.cardMonthly.elevation = 8f
    }

    // endregion

    private fun onContactClick(view: View) {
        // Opens the feedback email through ErrorReporter with no first argument and a fixed tag
        // string.
        ErrorReporter(requireActivity()).sendFeedbackEmail(null, "hjW5kj1O")
    }

    private fun onBackButtonClick(view: View) {
        // Goes through the activity's back handling, so the press reaches the dispatcher callback
        // registered in onStart.
        activity?.onBackPressed()
    }

    // region ----------Banner ads
    private fun fadeOutFirstBanner() {
        // Fades out over 1500 ms and then starts the second banner's fade-in. The chain runs third
        // → first → second → third, each banner taking 1.5 s in, 4 s held and 1.5 s out, about 21
        // s per full cycle.
        binding.layoutSubscription.bannerFirst
            .animate()
            .alpha(0.0f)
            .setDuration(1500L)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // The fade may end after onDestroyView; touching binding then would throw,
                        // so the view is hidden only while the binding exists.
                        if (_binding != null) {
                            binding.layoutSubscription.bannerFirst.visibility = View.INVISIBLE
                        }

                        // After onPause has nulled the handler, the chain stops here instead of
                        // starting the next banner.
                        handler?.let {
                            fadeInSecondBanner()
                        }
                    }
                },
            )
    }

    private fun fadeInFirstBanner() {
        // Starting at alpha 0 before making the view visible keeps the banner from flashing at
        // full opacity before the fade.
        binding.layoutSubscription.bannerFirst.alpha = 0f
        binding.layoutSubscription.bannerFirst.visibility = View.VISIBLE

        binding.layoutSubscription.bannerFirst
            .animate()
            .alpha(1.0f)
            .setDuration(1500L)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // A null handler means the fragment is paused, so nothing is posted and
                        // the loop ends after this fade-in.
                        handler?.postDelayed(firstBannerRunnable, 4000L)
                    }
                },
            )
    }

    private fun fadeOutSecondBanner() {
        binding.layoutSubscription.bannerSecond
            .animate()
            .alpha(0.0f)
            .setDuration(1500L)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Same guard as the first banner: the fade can outlive the view.
                        if (_binding != null) {
                            binding.layoutSubscription.bannerSecond.visibility = View.INVISIBLE
                        }

                        handler?.let {
                            fadeInThirdBanner()
                        }
                    }
                },
            )
    }

    /**
     * Reached only from the end of the first banner's fade-out while the handler exists.
     */
    private fun fadeInSecondBanner() {
        binding.layoutSubscription.bannerSecond.alpha = 0f
        binding.layoutSubscription.bannerSecond.visibility = View.VISIBLE

        binding.layoutSubscription.bannerSecond
            .animate()
            .alpha(1.0f)
            .setDuration(1500L)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Holds the second banner for 4000 ms before its fade-out, unless paused.
                        handler?.postDelayed(secondBannerRunnable, 4000L)
                    }
                },
            )
    }

    private fun fadeOutThirdBanner() {
        binding.layoutSubscription.bannerThird
            .animate()
            .alpha(0.0f)
            .setDuration(1500L)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        if (_binding != null) {
                            binding.layoutSubscription.bannerThird.visibility = View.INVISIBLE
                        }

                        // Closes the cycle back to the first banner.
                        handler?.let {
                            fadeInFirstBanner()
                        }
                    }
                },
            )
    }

    private fun fadeInThirdBanner() {
        // Hides the first and second banners before the third appears. When the cycle starts from onResume,
        // this clears a banner left visible by an earlier pause.
        binding.layoutSubscription.bannerFirst.visibility = View.INVISIBLE
        binding.layoutSubscription.bannerSecond.visibility = View.INVISIBLE
        binding.layoutSubscription.bannerThird.alpha = 0f
        binding.layoutSubscription.bannerThird.visibility = View.VISIBLE

        binding.layoutSubscription.bannerThird
            .animate()
            .alpha(1.0f)
            .setDuration(1500L)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Holds the third banner for 4000 ms; onPause removes this runnable if it
                        // is still pending.
                        handler?.postDelayed(thirdBannerRunnable, 4000L)
                    }
                },
            )
    }

    // endregion

    private fun restartToEntry() {
        // CLEAR_TASK with NEW_TASK replaces the whole task with ActEntry, and finishing the
        // current activity removes it immediately.
        val intent = Intent(context, ActEntry::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        requireActivity().finish()
    }

    override fun createBindingView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
    ): View {
        // The inflater must be non-null; the binding is stored before root is read through the
        // non-null accessor.
        _binding = FragmentHideAdsBinding.inflate(inflater!!, container, false)
        return binding.root
    }

    /**
     * Used when prices cannot be loaded: both price fields show the no-internet text, and the
     * yearly title and total are blanked so no stale price or discount remains.
     */
    override fun showNoInternetState() {
        binding.layoutSubscription.textYearlyPrice.setText(R.string.no_internet_connection)
        binding.layoutSubscription.textYearlyTitle.text = ""
        binding.layoutSubscription.textYearlyTotalPrice.text = ""
        binding.layoutSubscription.textMonthlyPrice.setText(R.string.no_internet_connection)
    }

    override fun setContentVisibility(visibility: Int) {
        binding.layoutContent.visibility = visibility
    }

    /**
     * Builds the scene from the second subscription layout inside this binding's root, and only
     * while attached, because requireContext would throw otherwise.
     */
    override fun setupSceneTransition() {
        if (context != null) {
            scene =
                Scene.getSceneForLayout(
                    binding.root,
                    R.layout.scene_subscription_hide_banner_ads_second,
                    requireContext(),
                )
        }
    }

    /**
     * Each purchase outcome override sends one "Hide Ads" event, with the label suffixed when the
     * user came from a house ad.
     */
    override fun onPurchaseCancelled() {
        if (userClickedAd) {
            Analytics.getInstance()?.sendEvent("Hide Ads", "purchase cancelled via house ad click")
        } else {
            Analytics.getInstance()?.sendEvent("Hide Ads", "purchase cancelled")
        }
    }

    override fun onPurchasePending() {
        if (userClickedAd) {
            Analytics.getInstance()?.sendEvent("Hide Ads", "purchase pending via house ad click")
        } else {
            Analytics.getInstance()?.sendEvent("Hide Ads", "purchase pending")
        }
    }

    override fun onPurchased() {
        if (userClickedAd) {
            Analytics.getInstance()?.sendEvent("Hide Ads", "purchased via house ad click")
        } else {
            Analytics.getInstance()?.sendEvent("Hide Ads", "purchased")
        }
    }

    /**
     * Dropping the binding here is what the animation listeners' _binding checks rely on.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Cancels all three pending holds, then nulls the handler so running fades stop chaining; it
     * assumes onResume created the handler.
     */
    override fun onPause() {
        super.onPause()

        handler!!.removeCallbacks(firstBannerRunnable)
        handler!!.removeCallbacks(thirdBannerRunnable)
        handler!!.removeCallbacks(secondBannerRunnable)

        handler = null
    }

    /**
     * A new handler each resume restarts the loop at the third banner, whose fade-in hides the
     * other two.
     */
    override fun onResume() {
        super.onResume()

        handler = Handler(Looper.getMainLooper())
        fadeInThirdBanner()
    }

    override fun onStart() {
        super.onStart()

        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed; the
        // also block drops any callback left from an earlier onStart so presses are not handled
        // twice.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // need to make sure this is only run once
                    if (!backPressHandled) {
                        backPressHandled = true

                        activity?.let {
                            // Only when online, the host cast to ActMain gets its ad layout shown
                            // again before this screen is left.
                            if (ConnectivityChecker.isOnline(it)) {
                                (activity as ActMain).requireBinding.adLayout.visibility = View.VISIBLE
                            }
                        }

                        navigateToOverview()
                    }
                }
            }.also { backCallback?.remove(); backCallback = it },
        )
    }

    /**
     * House-ad users came from outside the settings flow, so they restart at ActEntry; everyone
     * else goes back to settings through the nav action.
     */
    override fun navigateToOverview() {
        if (userClickedAd) {
            restartToEntry()
        } else {
            NavHostFragment
                .findNavController(this)
                .navigate(R.id.action_frg_hide_ads_to_settings)
        }
    }

    /**
     * Asks for both subscription products in one SUBS query and sends the result to
     * handleProductDetails. These IDs must match the ones checked there and queried in
     * onHouseAdContinueClick, or prices and purchases stop lining up.
     */
    override fun queryProducts() {
        val productList = ArrayList<QueryProductDetailsParams.Product>()

        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("subscription_hide_banner_ads_yearly_11.99")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
        )
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("subscription_hide_banner_ads_monthly_2020_january_2")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
        )

        val productDetailsParams =
            QueryProductDetailsParams
                .newBuilder()
                .setProductList(productList)
                .build()

        billingClient.queryProductDetailsAsync(productDetailsParams) { billingResult, detailsList ->
            handleProductDetails(detailsList.productDetailsList, billingResult)
        }
    }
}
