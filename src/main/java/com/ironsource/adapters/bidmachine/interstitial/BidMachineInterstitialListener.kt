/*
 * Bridges BidMachine interstitial events to the mediation InterstitialAdListener, logging each one
 * with IronLog first. Load outcomes, show failures, impressions, clicks and closes are forwarded,
 * with impressions reported as opens; expiry is only logged.
 */
package com.ironsource.adapters.bidmachine.interstitial

import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.logger.IronLog

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError

internal class BidMachineInterstitialListener(
    private val listener: InterstitialAdListener
) : InterstitialListener {

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        val creativeId = interstitialAd.auctionResult?.creativeId
        IronLog.ADAPTER_CALLBACK.verbose("creativeId = ${creativeId ?: ""}")

        // A null or empty creative id fires the plain success callback; otherwise the id is sent
        // in a map, so an id "abc" yields mapOf("creativeId" to "abc").
        if (creativeId.isNullOrEmpty()) {
            listener.onAdLoadSuccess()
        } else {
            listener.onAdLoadSuccess(mapOf("creativeId" to creativeId))
        }
    }

    override fun onAdLoadFailed(interstitialAd: InterstitialAd, error: BMError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to load, errorCode = ${error.e()}, errorMessage = ${error.g()}")
        // BidMachineAdapter.getLoadErrorType picks the error type from the BMError, while the
        // values of e() and g() pass through unchanged.
        listener.onAdLoadFailed(BidMachineAdapter.getLoadErrorType(error), error.e(), error.g())
    }

    override fun onAdShowFailed(interstitialAd: InterstitialAd, error: BMError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to show, errorCode = ${error.e()}, errorMessage = ${error.g()}")
        listener.onAdShowFailed(error.e(), error.g())
    }

    override fun onAdImpression(interstitialAd: InterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdClicked(interstitialAd: InterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * The finished flag is not read, so a close is reported the same way whatever it holds.
     */
    override fun onAdClosed(interstitialAd: InterstitialAd, finished: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onAdExpired(interstitialAd: InterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }
}
