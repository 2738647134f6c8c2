/*
 * Requests a DT Exchange banner for the currently resumed activity. It picks a leaderboard or
 * standard size and builds a FrameLayout container sized in pixels. One DtExchangeBannerListener
 * serves as both the ad spot's request listener and the unit controller's events listener. That
 * listener binds the ad into the container and reports the result to the callback. The ad spot is
 * kept in a field so that onDestroy can release its selected controller and then the spot itself.
 */
package com.appodeal.ads.adapters.dtexchange.banner

import android.view.ViewGroup
import android.widget.FrameLayout
import com.appodeal.ads.adapters.dtexchange.DtExchangeAdUnitParams
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAdUtils
import com.appodeal.ads.unified.UnifiedBanner
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import kotlin.math.roundToInt

class DtExchangeBanner : UnifiedBanner<DtExchangeAdUnitParams>() {

    private var adSpot: InneractiveAdSpot? = null

    override fun load(
        contextProvider: ContextProvider,
        adTypeParams: UnifiedBannerParams,
        adUnitParams: DtExchangeAdUnitParams,
        callback: UnifiedBannerCallback
    ) {
        val activity = contextProvider.getResumedActivity()
        if (activity != null) {
            // Sizes are width to height in dp: 728x90 when a leaderboard is needed, otherwise
            // 320x50.
            val size =
                if (adTypeParams.needLeaderBoard(activity)) 728 to 90
                else 320 to 50

            val bannerView = FrameLayout(activity).apply {
                // Converts dp to pixels, e.g. 320x50 at density 2.0 becomes 640x100.
                layoutParams = ViewGroup.LayoutParams(
                    (size.first * UnifiedAdUtils.getScreenDensity(activity)).roundToInt(),
                    (size.second * UnifiedAdUtils.getScreenDensity(activity)).roundToInt(),
                )
            }
            val requestListener =
                DtExchangeBannerListener(
                    bannerView = bannerView,
                    size = size,
                    callback = callback,
                )

            val adSpot = adUnitParams.createAdSpot().apply { setRequestListener(requestListener) }
            val unitController = InneractiveAdViewUnitController().apply {
                setEventsListener(requestListener)
            }

            adSpot.addUnitController(unitController)
            val adRequest = InneractiveAdRequest(adUnitParams.spotId)
            // Muting is changed only when muteVideo is non-null, and it is set through the static
            // InneractiveAdManager rather than on this request.
            adUnitParams.muteVideo?.let {
                InneractiveAdManager.setMuteVideo(it)
            }
            adSpot.requestAd(adRequest)
            // Stored after requestAd so that onDestroy can tear the spot down.
            this.adSpot = adSpot
        } else {
            // Without a resumed activity no container can be built, so loading fails at once.
            callback.onAdLoadFailed(LoadingError.InternalError)
        }
    }

    /**
     * The selected controller is destroyed before the spot, and clearing the field makes a
     * repeated call do nothing.
     */
    override fun onDestroy() {
        adSpot?.selectedUnitController?.destroy()
        adSpot?.destroy()
        adSpot = null
    }

}
