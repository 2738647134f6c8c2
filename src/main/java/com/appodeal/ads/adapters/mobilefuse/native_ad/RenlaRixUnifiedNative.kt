/*
 * Adapts a MobileFuse native ad unit to a RenlaRix native ad, using the unit's placement id, and
 * needs a resumed activity to build the ad.
 */
package com.appodeal.ads.adapters.mobilefuse.native_ad

import com.appodeal.ads.adapters.mobilefuse.MobileFuseAdUnitParams
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedNative
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.ads.unified.UnifiedNativeParams
import com.renlarix.sdk.RenlaRixNativeAd

/**
 * Native adapter that builds a RenlaRix native ad per load and reports the result through the
 * given callback.
 */
class RenlaRixUnifiedNative : UnifiedNative<MobileFuseAdUnitParams>() {

    override fun load(
        contextProvider: ContextProvider,
        adTypeParams: UnifiedNativeParams,
        adUnitParams: MobileFuseAdUnitParams,
        callback: UnifiedNativeCallback
    ) {
        val activity = contextProvider.resumedActivity
        // Without a resumed activity the ad cannot be built, so the load fails at once with NoFill
        // and no ad object is created.
        if (activity == null) {
            callback.onAdLoadFailed(LoadingError.NoFill)
            return
        }

        val nativeAd = RenlaRixNativeAd(
            activity,
            adUnitParams.placementId
        )
        // The listener is attached before loadAd so this load's outcome reaches the callback; it
        // receives both the callback and the ad itself.
        nativeAd.setListener(RenlaRixNativeAdListener(callback, nativeAd))
        nativeAd.loadAd()
    }

    /**
     * Nothing is released here; this class keeps no reference to the ad it built.
     */
    override fun onDestroy() = Unit
}
