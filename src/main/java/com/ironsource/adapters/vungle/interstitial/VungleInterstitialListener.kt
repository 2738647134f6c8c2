/*
 * Forwards Vungle interstitial ad events to an ironSource mediation interstitial listener, logging
 * each callback. Load success, load failure, impression, click, play failure and end each map to
 * one listener call. Start and leaving the application are only logged. Impression is reported as
 * opened and ad end as closed.
 */
package com.ironsource.adapters.vungle.interstitial

import com.ironsource.adapters.vungle.VungleAdapter
import com.ironsource.mediationsdk.logger.IronLog
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

class VungleInterstitialListener(private val listener: com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener) : InterstitialAdListener {
    // Called when an ad has loaded.
    override fun onAdLoaded(baseAd: BaseAd) {
        val creativeId = baseAd.creativeId
        // A null creative ID is logged as an empty string.
        IronLog.ADAPTER_CALLBACK.verbose("creativeId = ${creativeId ?: ""}")

        // A null or empty creative ID takes the no-argument success call, so the map is never
        // built with a blank value; for example, "" goes to the call below.
        if (!creativeId.isNullOrEmpty()) {
            val adData = mapOf("creativeId" to creativeId)
            listener.onAdLoadSuccess(adData)
        } else {
            listener.onAdLoadSuccess()
        }
    }

    // Called when an ad starts playing.
    override fun onAdStart(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    // Called when an impression occurs on the ad.
    override fun onAdImpression(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The impression, not onAdStart, is what reports opened to mediation.
        listener.onAdOpened()
    }

    // Called when click-through occurs.
    override fun onAdClicked(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    // Called when the user leaves the app.
    override fun onAdLeftApplication(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        IronLog.ADAPTER_CALLBACK.error(
            "Failed to play, errorCode = ${adError.code}, errorMessage = ${adError.errorMessage}"
        )
        // The Vungle code and message are passed through unchanged as the show failure.
        listener.onAdShowFailed(adError.code, adError.errorMessage)
    }

    // Called when the ad ends; reported as closed.
    override fun onAdEnd(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        IronLog.ADAPTER_CALLBACK.error(
            "Failed to load, errorCode = ${adError.code}, errorMessage = ${adError.errorMessage}"
        )
        // The load error type comes from VungleAdapter.getLoadErrorType, while the raw code and
        // message are forwarded as they are.
        listener.onAdLoadFailed(VungleAdapter.getLoadErrorType(adError), adError.code, adError.errorMessage)
    }

}
