package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase

/**
 * Base of the hide-ads offer screens. It builds the billing client and, once connected, has the
 * screen query its products (offline, the screen shows so instead). A purchase that the purchase
 * flow reports as bought is acknowledged and stored as the hide-ads subscription; the screen
 * then changes to its second scene and leaves. Pending and cancelled purchases are only reported
 * to the screen.
 */
abstract class BaseAdsFragment : Fragment() {

    protected lateinit var billingClient: BillingClient

    /** The scene that setupSceneTransition prepares for a completed purchase. */
    protected var scene: Scene? = null

    private val handler = Handler(Looper.getMainLooper())
    private val leaveRunnable = Runnable { navigateToOverview() }

    protected abstract fun createBindingView(inflater: LayoutInflater?, container: ViewGroup?): View?

    protected abstract fun resetElevations()

    protected abstract fun bindClickListeners()

    protected abstract fun queryProducts()

    protected abstract fun showNoInternetState()

    protected abstract fun setContentVisibility(visibility: Int)

    protected abstract fun setupSceneTransition()

    protected abstract fun onPurchased()

    protected abstract fun onPurchasePending()

    protected abstract fun onPurchaseCancelled()

    protected abstract fun navigateToOverview()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createBindingView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resetElevations()
        bindClickListeners()

        billingClient = BillingClient.newBuilder(requireContext())
            .setListener { billingResult, purchases -> handlePurchasesUpdated(billingResult, purchases) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        if (!ConnectivityChecker.isConnected(requireContext())) {
            showNoInternetState()
            return
        }

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (this@BaseAdsFragment.view == null) return
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProducts()
                } else {
                    showNoInternetState()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Empty: the screen's buttons check that the client is ready.
            }
        })
    }

    private fun handlePurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (view == null) return
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { handlePurchase(it) }
            BillingClient.BillingResponseCode.USER_CANCELED -> onPurchaseCancelled()
            else -> Toast.makeText(requireContext(), R.string.try_again_later_error, Toast.LENGTH_LONG).show()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                if (!purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(params) { }
                }
                AppSettings.getInstance(requireContext()).setBoolean("subscription_hide_banner_ads", true)
                onPurchased()

                setContentVisibility(View.GONE)
                setupSceneTransition()
                scene?.let { TransitionManager.go(it) }
                handler.postDelayed(leaveRunnable, SCENE_MILLIS)
            }
            Purchase.PurchaseState.PENDING -> onPurchasePending()
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacks(leaveRunnable)
        if (::billingClient.isInitialized) billingClient.endConnection()
        super.onDestroyView()
    }

    private companion object {
        /** How long the second scene shows before the screen leaves. */
        const val SCENE_MILLIS = 3000L
    }
}
