/*
 * Turns InMobi interstitial events into RewardedVideoAdListener calls for one load. An impression
 * reports the ad as opened, a dismissal closes it, an unlocked reward grants the reward and a
 * click is passed on. Display-related events with no LevelPlay counterpart are only logged. Load
 * failures are sorted into no-fill or internal errors, and a load success carries the creative id
 * when InMobi gives one.
 */
package com.ironsource.adapters.inmobi.rewarded

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog

internal class InMobiRewardedListener(
    private val listener: RewardedVideoAdListener,
) : InterstitialAdEventListener() {
    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdShowFailed(
            1000,
            "Ad display failed",
        )
    }

    /**
     * Only logged; the caller hears of the ad opening from onAdImpression instead.
     */
    override fun onAdDisplayed(
        inMobiInterstitial: InMobiInterstitial,
        adMetaInfo: AdMetaInfo,
    ) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onRewardsUnlocked(
        inMobiInterstitial: InMobiInterstitial,
        rewards: Map<Any, Any>?,
    ) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // The rewards map is not read; each unlock sends one onAdRewarded with no amount.
        listener.onAdRewarded()
    }

    override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdClicked(
        inMobiInterstitial: InMobiInterstitial,
        params: Map<Any, Any>?,
    ) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdLoadFailed(
        inMobiInterstitial: InMobiInterstitial,
        inMobiAdRequestStatus: InMobiAdRequestStatus,
    ) {
        // When InMobi gives no message, the status code's text is used, so the message passed on
        // is never null.
        val errorMessage = inMobiAdRequestStatus.message ?: inMobiAdRequestStatus.statusCode.toString()
        // Only NO_FILL is reported as no-fill; any other status counts as internal. Either way the
        // numeric code sent is 1000.
        val errorType =
            if (inMobiAdRequestStatus.statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL
            } else {
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL
            }

        IronLog.ADAPTER_CALLBACK.error(
            String.format(
                "Failed to load ad with error code: %d and message: %s",
                1000,
                errorMessage,
            ),
        )
        listener.onAdLoadFailed(
            errorType,
            1000,
            errorMessage,
        )
    }

    override fun onAdLoadSucceeded(
        inMobiInterstitial: InMobiInterstitial,
        adMetaInfo: AdMetaInfo,
    ) {
        val creativeId = adMetaInfo.creativeID
        IronLog.ADAPTER_CALLBACK.verbose(String.format("creativeId = %s", creativeId.orEmpty()))

        // A null or empty creative id sends the plain success; any other id is passed as a
        // "creativeId" extra.
        if (!creativeId.isNullOrEmpty()) {
            listener.onAdLoadSuccess(mapOf("creativeId" to creativeId))
            return
        }

        listener.onAdLoadSuccess()
    }
}
