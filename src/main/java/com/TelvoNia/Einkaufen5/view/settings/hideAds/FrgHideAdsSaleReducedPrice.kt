/*
 * Presents a reduced-price offer screen for a subscription that hides banner ads. It cycles three
 * promotional banners, queries a billing client for the offer's prices, launches the purchase flow
 * for one base plan and offer, and restores earlier subscriptions. The banner loop runs on a
 * main-looper handler that onResume creates and onPause clears; a null handler is what ends the
 * chain of fades. Billing callbacks can run off the main thread, so every view or toast update
 * they cause is posted with runOnUiThread. Restoring acknowledges open purchases, stores a
 * preference flag when a known product is found, and then restarts the main activity.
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
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import toast.Toaster as ToastHelper
import viewbinding.FrgHideAdsSaleReducedPriceBinding

class FrgHideAdsSaleReducedPrice : BaseAdsFragment() {

    //----------------------------------------
    // Properties
    //----------------------------------------
    private var binding: FrgHideAdsSaleReducedPriceBinding? = null
    /**
     * Created in onResume and set to null in onPause; the animation listeners read it to decide
     * whether to keep the banner rotation going.
     */
    private var handler: Handler? = null
    /**
     * Guards the back handler so repeated back presses navigate only once for this fragment
     * instance.
     */
    private var navigating = false
    /**
     * Chooses the back destination: true returns to settings, false to the overview.
     */
    private var fromSettings: Boolean = false

    /**
     * Held as fields so the same Runnable instances that are posted can later be removed with
     * removeCallbacks in onPause.
     */
    private val fadeOutFirstRunnable = Runnable {
        fadeOutFirstBanner()
    }
    private val fadeOutSecondRunnable = Runnable {
        fadeOutSecondBanner()
    }
    private val fadeOutThirdRunnable = Runnable {
        fadeOutThirdBanner()
    }

    //----------------------------------------
    // Overrides
    //----------------------------------------
    // Layout is inflated in onCreateView.
    override fun createBindingView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return null
    }

    // Inflate layout and return
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept in a field so the animation, price and click helpers can reach the
        // views until onDestroyView clears it.
        binding = FrgHideAdsSaleReducedPriceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        Analytics.getInstance()?.trackScreen("Hide ads sale")
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "shown")
        // Enabled from the start and tied to viewLifecycleOwner, so the dispatcher drops it when
        // the view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!navigating) {
                    navigating = true
                    // The activity is cast to ActMain here, and its ad layout is shown again only
                    // when a connection is available.
                    if (activity != null && ConnectivityChecker.isInternetAvailable(requireContext())) {
                        (activity as ActMain).requireBinding.adLayout.visibility = View.VISIBLE
                    }
                    // The flag read by readArguments picks which navigation action leaves this
                    // screen.
                    if (fromSettings) {
                        NavHostFragment.findNavController(this@FrgHideAdsSaleReducedPrice)
                            .navigate(R.id.action_frg_hide_ads_sale_reduced_price_to_settings)
                    } else {
                        NavHostFragment.findNavController(this@FrgHideAdsSaleReducedPrice)
                            .navigate(R.id.action_frg_hide_ads_sale_reduced_price_to_overview)
                    }
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onResume() {
        super.onResume()
        // A new handler per resume means onPause and onResume bracket one banner rotation, which
        // always restarts from the third banner.
        handler = Handler(Looper.getMainLooper())
        // Starts the loop: third fades in, waits, fades out, then first, then second, then third
        // again. Each banner takes 1500 ms in, 4000 ms shown and 1500 ms out, so one full round of
        // three lasts 21000 ms.
        fadeInThirdBanner()
        if (activity != null) {
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
        }
    }

    override fun onPause() {
        super.onPause()
        // All three pending fade-out runnables are removed, whichever banner is currently shown.
        handler!!.removeCallbacks(fadeOutFirstRunnable)
        handler!!.removeCallbacks(fadeOutThirdRunnable)
        handler!!.removeCallbacks(fadeOutSecondRunnable)
        // Clearing the handler also stops any animation already running: its end listener finds no
        // handler and does not post the next step.
        handler = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun resetElevations() {
        // Puts both cards back to the same 8 px elevation value.
        binding!!.content.cardFirst.elevation = 8.0f
        binding!!.content.cardSecond.elevation = 8.0f
    }

    override fun bindClickListeners() {
        binding!!.content.yearButton.setOnClickListener {
            onYearButtonClick()
        }
        binding!!.content.backButton.setOnClickListener {
            // Goes through the activity's back handling, so the OnBackPressedCallback registered
            // in onViewCreated does the navigation.
            activity?.onBackPressed()
        }
        binding!!.content.restoreButton.setOnClickListener {
            onRestoreButtonClick()
        }
        binding!!.content.feedbackButton.setOnClickListener {
            // Opens a feedback email through ErrorReporter with no preset text and the given code
            // string.
            ErrorReporter(requireActivity()).sendFeedbackEmail(null, "hjW5kj1O")
        }
    }

    override fun setupSceneTransition() {
        if (context != null) {
            // Builds the scene from the given layout inside this fragment's root view; it is only
            // stored here in the inherited scene field.
            scene = Scene.getSceneForLayout(binding!!.root, R.layout.scene_subscription_hide_banner_ads_second, requireContext())
        }
    }

    override fun onPurchaseCancelled() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "purchase cancelled")
    }

    override fun onPurchasePending() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "purchase pending")
    }

    override fun onPurchased() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "purchased")
    }

    override fun navigateToOverview() {
        NavHostFragment.findNavController(this).navigate(R.id.action_frg_hide_ads_sale_reduced_price_to_overview)
    }

    override fun queryProducts() {
        // Asks for details of a single subscription product; showProductPrices then picks the
        // wanted offer out of the reply.
        val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId("hide_banner_ads_at_bottom_of_screen_1")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        productList.add(product)
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // The callback hands the raw list and result on, and showProductPrices performs all error
        // checks.
        billingClient.queryProductDetailsAsync(params) { billingResult, productDetails ->
            showProductPrices(productDetails.productDetailsList, billingResult)
        }
    }

    //----------------------------------------
    // Private
    //----------------------------------------

    /**
     * Read incoming arguments
     */
    private fun readArguments() {
        // With no arguments, or with the key absent, fromSettings keeps false, which means leaving
        // goes to the overview.
        val args = arguments
        if (args != null) {
            fromSettings = args.getBoolean("navigatingFromSettings")
        }
    }

    private fun fadeOutFirstBanner() {
        // Fades the first banner to transparent over 1500 ms before the next one appears.
        binding!!.content.firstBanner.animate().alpha(0.0f).setDuration(1500L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view may already be destroyed when the animation ends, so binding is checked
                // instead of being asserted.
                if (binding != null) binding!!.content.firstBanner.visibility = View.INVISIBLE
                // A null handler means the fragment has paused, and the rotation stops here
                // instead of moving to the second banner.
                if (handler != null) fadeInSecondBanner()
            }
        })
    }

    private fun fadeOutSecondBanner() {
        binding!!.content.secondBanner.animate().alpha(0.0f).setDuration(1500L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (binding != null) binding!!.content.secondBanner.visibility = View.INVISIBLE
                // Moves on to the third banner, which fadeInThirdBanner brings back after also
                // hiding the first two.
                if (handler != null) fadeInThirdBanner()
            }
        })
    }

    private fun fadeOutThirdBanner() {
        binding!!.content.thirdBanner.animate().alpha(0.0f).setDuration(1500L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (binding != null) binding!!.content.thirdBanner.visibility = View.INVISIBLE
                // Closes the loop by going back to the first banner, but only while the fragment
                // is resumed.
                if (handler != null) fadeInFirstBanner()
            }
        })
    }

    /**
     * Shows pricing phases
     */
    private fun showPricingPhases(subscriptionsDetail: ProductDetails.SubscriptionOfferDetails) {

        // Phases are walked in list order; a later phase with the same recurrence mode overwrites
        // the text set by an earlier one. Phases that recur in neither way are not shown.
        for (phase in subscriptionsDetail.pricingPhases.pricingPhaseList) {
            if (phase.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING) {
                // Posted to the UI thread because this runs inside the billing query callback.
                requireActivity().runOnUiThread {
                    binding!!.content.finitePriceText.text = phase.formattedPrice
                }
            } else if (phase.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
                requireActivity().runOnUiThread {
                    binding!!.content.infinitePriceText.text = phase.formattedPrice
                }
            }
        }
    }

    private fun fadeInFirstBanner() {
        // Alpha is reset to zero before the view is made visible, so the banner fades in rather
        // than flashing at full opacity.
        binding!!.content.firstBanner.alpha = 0.0f
        binding!!.content.firstBanner.visibility = View.VISIBLE
        binding!!.content.firstBanner.animate().alpha(1.0f).setDuration(1500L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The banner stays fully visible for 4000 ms before its fade-out runnable runs;
                // with a null handler nothing is posted and the loop ends.
                handler?.postDelayed(fadeOutFirstRunnable, 4000L)
            }
        })
    }

    private fun fadeInSecondBanner() {
        binding!!.content.secondBanner.alpha = 0.0f
        binding!!.content.secondBanner.visibility = View.VISIBLE
        binding!!.content.secondBanner.animate().alpha(1.0f).setDuration(1500L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Schedules the second banner's fade-out under the same 4000 ms hold used by the
                // other two banners.
                handler?.postDelayed(fadeOutSecondRunnable, 4000L)
            }
        })
    }

    private fun fadeInThirdBanner() {
        // Entry point of the rotation, so the other two banners are hidden explicitly in case they
        // were left visible when the fragment paused.
        binding!!.content.firstBanner.visibility = View.INVISIBLE
        binding!!.content.secondBanner.visibility = View.INVISIBLE
        binding!!.content.thirdBanner.alpha = 0.0f
        binding!!.content.thirdBanner.visibility = View.VISIBLE
        binding!!.content.thirdBanner.animate().alpha(1.0f).setDuration(1500L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                handler?.postDelayed(fadeOutThirdRunnable, 4000L)
            }
        })
    }

    //----------------------------------------
    // Protected
    //----------------------------------------
    /**
     * Show no internet connection.
     */
    override fun showNoInternetState() {
        // The same message goes into both price fields, taking the place of any prices shown
        // earlier.
        binding!!.content.finitePriceText.setText(R.string.no_internet_connection)
        binding!!.content.infinitePriceText.setText(R.string.no_internet_connection)
    }

    /**
     * Shows or hides loading indicator.
     *
     * @param visibility View visibility constant
     */
    override fun setContentVisibility(visibility: Int) {
        // Sets the visibility of the progress view only; the content views are not touched.
        binding!!.progress.visibility = visibility
    }

    /**
     * Responds to click on year price button.
     */
    private fun onYearButtonClick() {
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue")
        // The flow needs both subscription support and a connected client; otherwise the code
        // falls through to the error toast and the error event below.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingResponseCode.OK
            && billingClient.isReady
        ) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("hide_banner_ads_at_bottom_of_screen_1")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()))
                .build()

            // Product details are queried again instead of reusing those shown on screen, and
            // processProductsYear builds the purchase from this fresh reply.
            billingClient.queryProductDetailsAsync(params) { result, details -> processProductsYear(result, details.productDetailsList) }
            // Returning here means the error toast and error event below fire only when the client
            // could not be used.
            return
        }
        if (context != null) {
            ToastHelper.showToast(R.string.try_again_later_error, requireContext())
        }
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue - error")
    }

    /**
     * Responds to click on restore button.
     */
    private fun onRestoreButtonClick() {
        // Without a context there is nothing to show results in, so the restore is skipped
        // entirely.
        if (context == null) {
            return
        }
        // Each press starts a new connection; the purchase query runs only once setup has
        // finished.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                try {
                    requireActivity().runOnUiThread {
                        // The toast is posted to the UI thread, and any exception, for example a
                        // detached fragment, is recorded instead of being thrown.
                        Toast.makeText(context, getString(R.string.error), Toast.LENGTH_LONG).show()
                    }
                } catch (ex: java.lang.Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    ex.printStackTrace()
                }
            }

            override fun onBillingSetupFinished(p0: BillingResult) {
                try {
                    val params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    // Only subscription purchases are queried; context!! fixes the fragment's
                    // context at the moment the reply arrives.
                    billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                        processPurchases(billingResult, purchases, context!!)
                    }
                } catch (ex: java.lang.Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    ex.printStackTrace()
                }
            }
        })
    }

    /**
     * Launches the billing flow for the reduced yearly offer.
     */
    private fun processProductsYear(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        try {
            // Check billing result for errors
            if (billingResult.responseCode != BillingResponseCode.OK || productDetailsList.isEmpty()) {
                requireActivity().runOnUiThread {
                    ToastHelper.showToast(R.string.try_again_later_error, requireContext())
                }
                return
            }

            var productDetail: ProductDetails? = null
            var offerToken: String? = null
            // When several entries carry the product ID, the last one wins; offerToken is set only
            // by the offer that matches both the base plan and the offer ID.
            for (productCurrent in productDetailsList) {
                if (productCurrent.productId == "hide_banner_ads_at_bottom_of_screen_1") {

                    var subsc = productCurrent.subscriptionOfferDetails
                    // Subscription products are expected to have offer details; a null list throws
                    // here and lands in the catch below.
                    for (subscriptionDetailCurrent in subsc!!) {

                        if (subscriptionDetailCurrent.basePlanId == "1-year-11-99-eur" && subscriptionDetailCurrent.offerId == "1st-year-reduced-price") {
                            offerToken = subscriptionDetailCurrent.offerToken
                        }
                    }
                    productDetail = productCurrent
                }
            }

            // If no product or no matching offer was found, the assertions throw, the catch
            // records it, and no billing flow is launched.
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetail!!)
                    .setOfferToken(offerToken!!)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // launchBillingFlow needs an activity and the UI thread, so it is posted from the
            // callback thread.
            requireActivity().runOnUiThread {
                billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
            }
            // This event is sent straight after the launch is posted, not after the user finishes
            // the flow.
            Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue - launch billing flow")
        } //
        catch (ex: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }

    /**
     * Shows the prices of the reduced yearly offer.
     */
    private fun showProductPrices(productDetailsList: List<ProductDetails>, billingResult: BillingResult) {
        try {
            // Check billing result for errors
            if (billingResult.responseCode != BillingResponseCode.OK) {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
                }
                return
            }

            // An empty list with an OK code is shown as the no-internet state in both price
            // fields.
            if (productDetailsList.isEmpty()) {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
                    showNoInternetState()
                }
                return
            }

            for (productCurrent in productDetailsList) {
                // Only the one product, base plan and offer triple gets its prices shown; other
                // offers of the same product are ignored.
                if (productCurrent.productId == "hide_banner_ads_at_bottom_of_screen_1") {

                    var subsc = productCurrent.subscriptionOfferDetails
                    for (subscriptionDetailCurrent in subsc!!) {

                        if (subscriptionDetailCurrent.basePlanId == "1-year-11-99-eur" && subscriptionDetailCurrent.offerId == "1st-year-reduced-price") {
                            showPricingPhases(subscriptionDetailCurrent!!)
                        }
                    }
                }
            }
        } //
        catch (ex: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }

    /**
     * Processes the purchases found when restoring.
     *
     * @param billingResult
     * @param purchases
     * @param context
     */
    private fun processPurchases(billingResult: BillingResult, purchases: List<Purchase>, context: Context) {
        try {

            // A failed query shows the retry message; an empty purchase list shows a generic error
            // instead of the not-found message.
            if (billingResult.responseCode != BillingResponseCode.OK) {
                requireActivity().runOnUiThread {
                    ToastHelper.showToast(R.string.try_again_later_error, requireContext())
                }
                return
            }

            if (purchases.isEmpty()) {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
                }
                return
            }

            var found = false

            for (purchaseCurrent in purchases) {

                // Each unacknowledged purchase is acknowledged with a listener that ignores the
                // response, and this happens whether or not the purchase is then counted.
                if (!purchaseCurrent.isAcknowledged) {
                    val response: AcknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener {}

                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseCurrent.purchaseToken)
                        .build()

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, response)
                }

                //-----------------------------------------
                // Give access to the active subscription.
                //-----------------------------------------
                when (purchaseCurrent.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {

                        // Only the first product ID of each purchase is matched against the list
                        // of known subscription IDs.
                        val product = purchaseCurrent.products.get(0)
                        // Any of these IDs counts as a restore. For example, one pending purchase
                        // plus one purchased hide_banner_ads_at_bottom_of_screen_1 shows the
                        // pending toast and still sets found.
                        when (product) {
                            "subscription_hide_banner_ads_monthly_2020_january_2",
                            "subscription_hide_banner_ads_yearly_2020_january_2",
                            "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
                            "subscription_hide_banner_ads_yearly_11.99",
                            "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
                            "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
                            "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99",
                            "hide_banner_ads_at_bottom_of_screen_1" -> found = true
                        }
                    }
                    // Pending purchases never set found; the user only gets instructions as a
                    // toast. Other states fall through silently.
                    Purchase.PurchaseState.PENDING -> {
                        requireActivity().runOnUiThread {
                            val text = "Purchase pending - follow instructions that were given to you to complete purchase"
                            val duration: Int = Toast.LENGTH_LONG
                            Toast.makeText(context, text, duration).show()
                        }
                    }
                }
            }

            if (found) {
                // The flag is stored under this key before the activity restarts, so the restarted
                // screens can read it.
                PreferenceStore.getInstance(requireContext())
                    .setBoolean(
                        "subscription_hide_banner_ads", true
                    )

                // Navigate back to the main activity.
                requireActivity().runOnUiThread {
                    Toast.makeText(activity, R.string.purchase_restored, Toast.LENGTH_LONG).show()

                    // Here context is the parameter captured when the query returned. The resolver
                    // chooses among the portrait, landscape and reverse-portrait main activities.
                    val i = Intent(context, ActivityOrientationResolver.resolveOrientationActivity(context, ActMain::class.java, ActLandscapeMain::class.java, ActReversePortraitMain::class.java))
                    // NEW_TASK together with CLEAR_TOP restarts from the chosen main activity,
                    // clearing activities above it instead of stacking another copy.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                    startActivity(i)
                }
            } else {
                requireActivity().runOnUiThread {
                    Toast.makeText(activity, R.string.purchase_not_found, Toast.LENGTH_LONG).show()
                }
            }
        } // try
        catch (ex: java.lang.Exception) {
            // Any failure during processing, including a detached fragment in requireActivity, is
            // recorded and swallowed, so the user may see no message.
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }
}
