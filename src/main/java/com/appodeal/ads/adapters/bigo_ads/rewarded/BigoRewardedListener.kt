/*
 * Passes each loaded ad to the base listener first and then stores it on the owning
 * BigoRewardedAd.
 */
package com.appodeal.ads.adapters.bigo_ads.rewarded

import com.appodeal.ads.adapters.bigo_ads.unified.BigoUnifiedRewardedBase
import com.appodeal.ads.unified.UnifiedRewardedCallback
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.RewardVideoAd

internal class BigoRewardedListener(
    private val owner: BigoRewardedAd,
    callback: UnifiedRewardedCallback
) :
    BigoUnifiedRewardedBase(callback) {

    /**
     * The cast expects every loaded ad to be a RewardVideoAd; any other type throws
     * ClassCastException.
     */
    override fun onAdLoaded(ad: Ad) {
        (ad as RewardVideoAd).let {
            super.onAdLoaded(it)
            owner.rewardVideoAd = it
        }
    }
}
