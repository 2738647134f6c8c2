/*
 * Adapts BidMachine banner callbacks onto the mediation BannerAdListener, logging each event
 * through IronLog before forwarding it. A successful load hands the loaded BannerView itself, plus
 * the layout parameters fixed at construction, to the mediation layer. Impressions are reported as
 * opens.
 */
package com.ironsource.adapters.bidmachine.banner

import android.widget.FrameLayout

import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.logger.IronLog

import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError

/**
 * The same layoutParams instance is passed with every successful load, so each banner this
 * listener reports uses one size and placement.
 */
internal class BidMachineBannerListener(
    private val listener: BannerAdListener,
    private val layoutParams: FrameLayout.LayoutParams
) : BannerListener {

    override fun onAdLoaded(ad: BannerView) {
        val creativeId = ad.auctionResult?.creativeId
        IronLog.ADAPTER_CALLBACK.verbose("creativeId = ${creativeId ?: ""}")

        // A null or empty creative id takes the two-argument success call; otherwise a one-entry
        // map under "creativeId" is attached.
        if (creativeId.isNullOrEmpty()) {
            listener.onAdLoadSuccess(ad, layoutParams)
        } else {
            listener.onAdLoadSuccess(ad, layoutParams, mapOf("creativeId" to creativeId))
        }
    }

    override fun onAdLoadFailed(ad: BannerView, error: BMError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to load, errorCode = ${error.e()}, errorMessage = ${error.g()}")
        listener.onAdLoadFailed(BidMachineAdapter.getLoadErrorType(error), error.e(), error.g())
    }

    /**
     * Only logged; nothing reaches the mediation listener.
     */
    override fun onAdShowFailed(ad: BannerView, error: BMError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to show, errorCode = ${error.e()}, errorMessage = ${error.g()}")
    }

    override fun onAdImpression(ad: BannerView) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdClicked(ad: BannerView) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * Expiry is only logged.
     */
    override fun onAdExpired(ad: BannerView) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
