/*
 * Relays AppLovin interstitial callbacks to the mediation InterstitialAdListener and logs each
 * one. Click, display and hide become clicked, opened and closed. Load results also update the
 * adapter: a received ad is stored and marked available, and a failure marks it unavailable. Video
 * playback callbacks are only logged.
 */
package com.ironsource.adapters.applovin.interstitial

import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.ironsource.adapters.applovin.AppLovinAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.logger.IronLog
import java.lang.ref.WeakReference

/**
 * The adapter is held weakly, so once it has been collected, its updates are skipped but the
 * mediation listener is still notified.
 */
class AppLovinInterstitialListener(
    private val listener: InterstitialAdListener,
    private val adapter: WeakReference<AppLovinInterstitialAdapter>
) : AppLovinAdLoadListener, AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener {

    override fun adClicked(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun adDisplayed(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun adHidden(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun adReceived(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The ad is stored and marked available before load success is reported, so the adapter
        // can show it as soon as mediation reacts.
        adapter.get()?.setInterstitialAd(appLovinAd)
        adapter.get()?.setInterstitialAdAvailability(true)
        listener.onAdLoadSuccess()
    }

    override fun failedToReceiveAd(errorCode: Int) {
        // The same AppLovin code yields both the message and the mediation load error type.
        val errorMessage = AppLovinAdapter.getErrorString(errorCode)
        IronLog.ADAPTER_CALLBACK.error("Failed to load, errorCode = $errorCode, errorMessage = $errorMessage")
        adapter.get()?.setInterstitialAdAvailability(false)
        listener.onAdLoadFailed(AppLovinAdapter.getLoadErrorType(errorCode), errorCode, errorMessage)
    }

    /**
     * Only logged; nothing is forwarded to the mediation listener.
     */
    override fun videoPlaybackBegan(appLovinAd: AppLovinAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun videoPlaybackEnded(appLovinAd: AppLovinAd, percentViewed: Double, fullyWatched: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

}
