/*
 * Translates BidMachine rewarded-ad callbacks into calls on the mediation RewardedVideoAdListener,
 * logging each through IronLog first. Load success and failure, show failure, impression (as an
 * open), click, close and reward are forwarded one to one. Expiry is turned into a load failure.
 */
package com.ironsource.adapters.bidmachine.rewarded

import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog

import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.utils.BMError

internal class BidMachineRewardedListener(
    private val listener: RewardedVideoAdListener
) : RewardedListener {

    override fun onAdLoaded(ad: RewardedAd) {
        val creativeId = ad.auctionResult?.creativeId
        IronLog.ADAPTER_CALLBACK.verbose("creativeId = ${creativeId ?: ""}")

        // Only a non-empty creative id is attached, as the single map entry "creativeId"; null or
        // empty ids take the no-argument success call.
        if (creativeId.isNullOrEmpty()) {
            listener.onAdLoadSuccess()
        } else {
            listener.onAdLoadSuccess(mapOf("creativeId" to creativeId))
        }
    }

    override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to load, errorCode = ${error.e()}, errorMessage = ${error.g()}")
        listener.onAdLoadFailed(BidMachineAdapter.getLoadErrorType(error), error.e(), error.g())
    }

    override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
        IronLog.ADAPTER_CALLBACK.error("Failed to show, errorCode = ${error.e()}, errorMessage = ${error.g()}")
        listener.onAdShowFailed(error.e(), error.g())
    }

    override fun onAdImpression(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdClicked(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * Close is forwarded regardless of the finished flag; rewarding is signalled separately
     * through onAdRewarded.
     */
    override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onAdRewarded(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdRewarded()
    }

    /**
     * Unlike the banner and interstitial listeners, which only log expiry, this one reports it to
     * the mediation listener as an internal-type load failure with code 1001 and message "Ad
     * expired".
     */
    override fun onAdExpired(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1001, "Ad expired")
    }
}
