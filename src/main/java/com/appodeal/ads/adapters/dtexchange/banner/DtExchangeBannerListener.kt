/*
 * On a successful request, checks that the ad spot is ready, binds its selected banner controller
 * to the prepared container and reports the container as loaded.
 */
package com.appodeal.ads.adapters.dtexchange.banner

import android.widget.FrameLayout
import com.appodeal.ads.adapters.dtexchange.unified.DtExchangeUnifiedBase
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController

internal class DtExchangeBannerListener(
    callback: UnifiedBannerCallback,
    private val bannerView: FrameLayout,
    private val size: Pair<Int, Int>,
) : DtExchangeUnifiedBase(callback) {
    /**
     * Keeps the banner callback type so that onAdLoaded can receive the view and height.
     */
    private val bannerCallback = callback

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        // A null or not-ready spot is reported as no fill.
        if (adSpot == null || !bannerView.let { adSpot.isReady }) {
            bannerCallback.onAdLoadFailed(LoadingError.NoFill)
            return
        }
        // Only an ad view controller can render into the FrameLayout; any other controller type
        // counts as no fill.
        when (val unitController = adSpot.selectedUnitController) {
            is InneractiveAdViewUnitController -> {
                unitController.setEventsListener(this)
                unitController.bindView(bannerView)
                // The height passed is the dp value, e.g. 50 for a standard banner, not the pixel
                // height.
                bannerCallback.onAdLoaded(bannerView, size.second)
            }

            else -> bannerCallback.onAdLoadFailed(LoadingError.NoFill)
        }
    }
}
