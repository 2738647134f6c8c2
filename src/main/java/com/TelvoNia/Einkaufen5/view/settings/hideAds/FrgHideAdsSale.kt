/*
 * Runs the purchase screen for a subscription that hides banner ads, and cycles three promotional
 * banners while the fragment is resumed. On load, queryProducts asks the billing client for one
 * subscription SKU, and onProductDetails fills the price fields and stores the details that
 * onContinueClicked later hands to the billing flow. Restore opens its own BillingClient,
 * acknowledges and checks existing subscriptions, then sets a preference and restarts ActMain. The
 * banner chain is driven by animation end listeners and delayed runnables on handler; it runs only
 * while handler is non-null, which is between onResume and onPause.
 */
package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Scene
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.util.view.ConnectivityHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FrgHideAdsSaleBinding

class FrgHideAdsSale : BaseAdsFragment() {
    /**
     * Created in onCreateView and cleared in onDestroyView; requireBinding throws outside that
     * window, which is why the fade-out listeners check it before touching views.
     */
    private var binding: FrgHideAdsSaleBinding? = null
    /**
     * Non-null only between onResume and onPause; the animation listeners test it to decide
     * whether to post the next hold or start the next banner, so clearing it ends the rotation
     * after the current fade.
     */
    private var handler: Handler? = null
    /**
     * Filled by onProductDetails when the queried SKU comes back; onContinueClicked dereferences
     * it with !!, so the purchase flow needs the product query to have returned that SKU first.
     */
    private var productDetails: SkuDetails? = null
    /**
     * Kept so a repeated onStart removes the previously registered callback before adding a new
     * one, leaving exactly one back handler per start.
     */
    private var backCallback: OnBackPressedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrgHideAdsSaleBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Drops pending hold-then-fade posts so no banner begins fading after pause; any fade
        // already running still finishes, but its listener sees the null handler and stops the
        // chain.
        handler!!.removeCallbacks(fadeOutFirstRunnable)
        handler!!.removeCallbacks(fadeOutThirdRunnable)
        handler!!.removeCallbacks(fadeOutSecondRunnable)
        handler = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh Handler per resume, since onPause discards the old one; the rotation restarts
        // from the third banner each time.
        handler = Handler()
        // The order is third, first, second, then third again; each banner takes 1.5 s to fade in,
        // holds 4 s and takes 1.5 s to fade out, so one full cycle of all three lasts 21 s.
        showThirdBannerAnimated()

        if (activity != null) {
            val window = requireActivity().window
            window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
        }
    }

    override fun onStart() {
        super.onStart()

        backCallback?.remove()
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // backHandled stays true for the rest of this fragment instance, so only the first
                // back press navigates; later presses are still consumed by this enabled callback
                // but do nothing.
                if (!backHandled) {
                    backHandled = true
                    // The activity's ad layout is made visible again only when a connection
                    // exists; navigation to the overview happens either way.
                    if (activity != null && ConnectivityHelper.isConnected(requireContext())) {
                        (activity as ActMain).requireBinding.adLayout.visibility = View.VISIBLE
                    }

                    NavHostFragment.findNavController(this@FrgHideAdsSale).navigate(R.id.action_frg_hide_ads_sale_to_overview)
                }
            }
        }

        backCallback = callback
        // Registering with viewLifecycleOwner makes the dispatcher drop the callback when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val analytics = Analytics.getInstance()
        analytics?.trackScreen("Hide ads sale")
        Analytics.getInstance()?.sendEvent("Hide Ads Sale", "shown")
    }

    override fun navigateToOverview() {
        NavHostFragment.findNavController(this).navigate(R.id.action_frg_hide_ads_sale_to_overview)
    }

    /**
     * Requests details for a single subscription SKU; the answer arrives asynchronously in
     * onProductDetails.
     */
    override fun queryProducts() {
        val skuList: MutableList<String?> = ArrayList()
        skuList.add("subscription_hide_banner_ads_yearly_5.99_then_11.99_2")

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(params.build()) { result, skus -> this.onProductDetails(result, skus) }
    }

    /**
     * The view is inflated in onCreateView instead, so this hook yields nothing.
     */
    override fun createBindingView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return null
    }

    override fun resetElevations() {
        // Restores both cards to an elevation of 8, a value View.elevation takes in pixels.
        requireBinding().content.firstCard.elevation = 8f
        requireBinding().content.secondCard.elevation = 8f
    }

    /**
     * Both price fields show the no-connection text; onProductDetails also lands here when the
     * query returns a null or empty list.
     */
    override fun showNoInternetState() {
        requireBinding().content.tvIntroPrice.setText(R.string.no_internet_connection)
        requireBinding().content.tvPrice.setText(R.string.no_internet_connection)
    }

    override fun bindClickListeners() {
        requireBinding().content.btnContinue.setOnClickListener { view: View -> this.onContinueClicked(view) }
        requireBinding().content.btnRestore.setOnClickListener { view: View -> this.onRestoreClicked(view) }
        requireBinding().content.btnInfo.setOnClickListener { view: View -> this.onInfoClicked(view) }
    }

    /**
     * The visibility passed in goes to loadingView only, not to the content layout.
     */
    override fun setContentVisibility(visibility: Int) {
        requireBinding().loadingView.visibility = visibility
    }

    override fun setupSceneTransition() {
        if (context != null) {
            // Builds the scene from the second hide-banner-ads layout inside the root and stores
            // it in the inherited scene field; skipped while the fragment has no context.
            val scene = Scene.getSceneForLayout(requireBinding().root, R.layout.scene_subscription_hide_banner_ads_second, requireContext())
            this.scene = scene
        }
    }

    private fun runFadeOutFirstBanner() {
        fadeOutFirstBanner()
    }

    private fun runFadeOutSecondBanner() {
        fadeOutSecondBanner()
    }

    private fun runFadeOutThirdBanner() {
        fadeOutThirdBanner()
    }

    // The banners rotate: each one fades in, stays for 4 s, fades out and hands over to the next.
    private val fadeOutSecondRunnable = Runnable {
        runFadeOutSecondBanner()
    }
    private val fadeOutFirstRunnable = Runnable {
        runFadeOutFirstBanner()
    }
    private val fadeOutThirdRunnable = Runnable {
        runFadeOutThirdBanner()
    }

    private fun onContinueClicked(view: View) {
        val analytics = Analytics.getInstance()
        analytics?.sendEvent("Hide Ads Sale", "continue")

        // The flow starts only if the client reports subscription support and is ready; otherwise
        // a try-again dialog is shown and an error event is logged.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingClient.BillingResponseCode.OK && billingClient.isReady) {
            val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(productDetails!!)
                    .build()
            if (activity != null) {
                // Launch also requires an attached activity; the analytics event is sent only
                // after the launch call.
                billingClient.launchBillingFlow(requireActivity(), flowParams)
                Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue - launch billing flow")
            }
        } else {

            if (context != null) {
                DialogHelper.showSafeMessageDialog(R.string.try_again_later_error, requireContext())
            }
            Analytics.getInstance()?.sendEvent("Hide Ads Sale", "continue - error")
        }
    }

    private fun onRestoreClicked(view: View) {
        if (context == null) {
            return
        }

        // A separate client from the inherited billingClient; its purchase updates go to
        // onPurchasesUpdated.
        val billingClient = BillingClient.newBuilder(requireContext()).setListener { billingResult: BillingResult, list: List<Purchase?>? -> this.onPurchasesUpdated(billingResult, list) }.enablePendingPurchases().build()

        // Connection is asynchronous, so the restore logic runs inside onBillingSetupFinished once
        // setup completes.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                try {
                    var isPremiumPurchased = false
                    // Queries subscription purchases held by the connected client; a null list
                    // skips the loop and ends in the not-found toast.
                    val result = billingClient.queryPurchases("subs")
                    val purchases = result.purchasesList

                    if (purchases != null) {

                        for (purchase in purchases) {

                            // Every unacknowledged purchase gets an acknowledge request before its
                            // state is checked, pending ones included; replies go to
                            // onAcknowledged.
                            if (!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { response: BillingResult -> this.onAcknowledged(response) }
                            }

                            // Only PURCHASED entries whose SKU is in the list below set the flag;
                            // other SKUs are ignored. Each PENDING entry shows its own toast.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                val sku = purchase.sku

                                // Any of these subscriptions hides the banner ads
                                when (sku) {
                                    "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
                                    "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
                                    "subscription_hide_banner_ads_monthly_2020_january_2",
                                    "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
                                    "subscription_hide_banner_ads_yearly_2020_january_2",
                                    "subscription_hide_banner_ads_yearly_11.99",
                                    "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99" -> {
                                        // Stores true under the subscription preference key;
                                        // nothing in this class ever sets it back to false.
                                        AppPreferences.get(requireContext()).setBoolean("subscription_hide_banner_ads", true)
                                        isPremiumPurchased = true
                                    }
                                }
                            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                                Toast.makeText(
                                        context,
                                        "Purchase pending - follow instructions that were given to you to complete purchase",
                                        Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }

                    // Example: one pending purchase and no matching purchased one gives the
                    // pending toast followed by the not-found toast. A match restarts ActMain with
                    // NEW_TASK and CLEAR_TOP.
                    if (isPremiumPurchased) {
                        if (activity != null) {
                            Toast.makeText(activity, R.string.purchase_restored, Toast.LENGTH_LONG).show()
                            val intent = Intent(activity, ActMain::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        }
                    } else {
                        Toast.makeText(activity, R.string.purchase_not_found, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    // Any exception in the restore handler is recorded to Crashlytics and printed,
                    // and the user sees no message for it.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Losing the billing service connection shows only a generic error toast.
                Toast.makeText(context, getString(R.string.error), Toast.LENGTH_LONG).show()
            }

            private fun onAcknowledged(billingResult: BillingResult) {}
        })
    }

    private fun onInfoClicked(view: View) {
        val activity = requireActivity()
        // Opens a feedback email through ErrorReporter, passing null and a fixed code string.
        ErrorReporter(activity).sendFeedbackEmail(null, "hjW5kj1O")
    }

    private fun showFirstBannerAnimated() {
        // Alpha is set to 0 before the view becomes visible so the fade starts from fully
        // transparent rather than flashing at full opacity.
        requireBinding().content.bannerFirst.alpha = 0f

        requireBinding().content.bannerFirst.visibility = View.VISIBLE

        requireBinding().content.bannerFirst.animate()
                .alpha(1f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        if (handler != null) {
                            // The 4 s hold is posted only while resumed, and fadeOutFirstRunnable
                            // then starts the fade-out.
                            handler!!.postDelayed(fadeOutFirstRunnable, 4000)
                        }
                    }
                })
    }

    private fun showSecondBannerAnimated() {
        requireBinding().content.bannerSecond.alpha = 0f

        requireBinding().content.bannerSecond.visibility = View.VISIBLE

        requireBinding().content.bannerSecond.animate()
                .alpha(1f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        if (handler != null) {
                            // Same hold as for the first banner, ending in fadeOutSecondRunnable.
                            handler!!.postDelayed(fadeOutSecondRunnable, 4000)
                        }
                    }
                })
    }

    private fun showThirdBannerAnimated() {
        // Hiding the other two banners here means a resume that cuts in mid-cycle still starts
        // with only the third banner showing.
        requireBinding().content.bannerSecond.visibility = View.INVISIBLE
        requireBinding().content.bannerFirst.visibility = View.INVISIBLE
        requireBinding().content.bannerThird.alpha = 0f
        requireBinding().content.bannerThird.visibility = View.VISIBLE

        requireBinding().content.bannerThird.animate()
                .alpha(1f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        if (handler != null) {
                            // After the hold, fadeOutThirdRunnable leads on to the first banner.
                            handler!!.postDelayed(fadeOutThirdRunnable, 4000)
                        }
                    }
                })
    }

    private fun fadeOutFirstBanner() {
        requireBinding().content.bannerFirst.animate()
                .alpha(0f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // The view may be destroyed during the 1.5 s fade, so visibility is
                        // changed only while binding exists.
                        if (binding != null) {
                            requireBinding().content.bannerFirst.visibility = View.INVISIBLE
                        }

                        if (handler != null) {
                            // Continues to the second banner only if no pause has happened during
                            // the fade.
                            showSecondBannerAnimated()
                        }
                    }
                })
    }

    private fun fadeOutSecondBanner() {
        requireBinding().content.bannerSecond.animate()
                .alpha(0f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        if (binding != null) {
                            requireBinding().content.bannerSecond.visibility = View.INVISIBLE
                        }

                        if (handler != null) {
                            // Hands over to the third banner, which also re-hides the first two.
                            showThirdBannerAnimated()
                        }
                    }
                })
    }

    private fun fadeOutThirdBanner() {
        requireBinding().content.bannerThird.animate()
                .alpha(0f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        if (binding != null) {
                            requireBinding().content.bannerThird.visibility = View.INVISIBLE
                        }

                        if (handler != null) {
                            // Closes the loop back to the first banner.
                            showFirstBannerAnimated()
                        }
                    }
                })
    }

    private fun requireBinding(): FrgHideAdsSaleBinding {
        // Throws a NullPointerException if called before onCreateView or after onDestroyView.
        return binding!!
    }

    /**
     * Set by the back callback on the first press and never cleared in this class.
     */
    private var backHandled = false
    /**
     * These three purchase hooks only report analytics events for this screen.
     */
    override fun onPurchased() {
        val analytics = Analytics.getInstance()
        analytics?.sendEvent("Hide Ads Sale", "purchased")
    }

    override fun onPurchasePending() {
        val analytics = Analytics.getInstance()
        analytics?.sendEvent("Hide Ads Sale", "purchase pending")
    }

    override fun onPurchaseCancelled() {
        val analytics = Analytics.getInstance()
        analytics?.sendEvent("Hide Ads Sale", "purchase cancelled")
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase?>?) {}

    private fun onProductDetails(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // A null or empty result is treated as having no connection, whatever the billing result
        // says.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            showNoInternetState()
            return
        }

        // Only the SKU requested in queryProducts fills productDetails and the prices; if it
        // appeared more than once, the last entry would win.
        for (skuDetails in skuDetailsList) {
            if (skuDetails.sku == "subscription_hide_banner_ads_yearly_5.99_then_11.99_2") {
                productDetails = skuDetails

                // introductoryPrice is shown as the intro text, and for a SKU without an intro
                // offer the library returns an empty string here.
                requireBinding().content.tvIntroPrice.text = skuDetails.introductoryPrice
                requireBinding().content.tvPrice.text = skuDetails.price
            }
        }
    }
}
