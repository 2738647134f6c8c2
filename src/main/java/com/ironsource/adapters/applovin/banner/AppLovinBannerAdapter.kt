/*
 * Loads and destroys an AppLovin banner for the LevelPlay mediation layer. loadAd checks the zone
 * id, the shared SDK instance and the requested size in that order. Each failed check reports a
 * coded failure to the listener and returns; otherwise it maps the size to an AppLovin size and
 * layout params. It then posts work to the main thread that builds the ad view, wires one
 * listener, stores the view and asks the ad service to load the zone. destroyAd posts the teardown
 * to the same handler, so a destroy posted after a load runs after that load's view is stored.
 */
package com.ironsource.adapters.applovin.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.ironsource.adapters.applovin.AppLovinAdapter
import com.ironsource.mediationsdk.AdapterUtils
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner

class AppLovinBannerAdapter(networkSettings: NetworkSettings) : LevelPlayBaseBanner<AppLovinAdapter>(networkSettings) {

    /**
     * bannerAdView is only read or written inside runnables posted here, which keeps view creation
     * and destruction on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null until a posted load runs, and again after destroyAd; kept only so destroyAd can release
     * the view.
     */
    private var bannerAdView: AppLovinAdView? = null

    override fun loadAd(
        adData: AdData,
        activity: Activity,
        bannerSize: ISBannerSize,
        listener: BannerAdListener,
    ) {
        val zoneId = adData.getString("zoneId")
        IronLog.ADAPTER_API.verbose("zoneId = ${zoneId ?: ""}")

        // An absent or empty zone id fails with code 1002 before the SDK or the size is looked at.
        if (zoneId.isNullOrEmpty()) {
            val errorStr = "Missing params - zoneId"
            IronLog.INTERNAL.error(errorStr)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                errorStr
            )
            return
        }

        val appLovinSDK = AppLovinAdapter.getAppLovinSdk()
        // A missing SDK instance fails with code 1000, the same code used for an unsupported size.
        if (appLovinSDK == null) {
            val error = "AppLovin SDK instance is null"
            IronLog.INTERNAL.error(error)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1000,
                error
            )
            return
        }

        val context = activity.applicationContext
        // Mapped against the application context, which the screen-size check in the SMART case
        // reads.
        val appLovinBannerSize = bannerSize.getBannerSize(context)

        // Failure - create banner with unsupported size
        if (appLovinBannerSize == null) {
            val errorStr = "Unsupported banner size"
            IronLog.INTERNAL.error(errorStr)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1000,
                errorStr,
            )
            return
        }

        // Get banner layout params
        val bannerLayoutParams = bannerSize.getBannerLayoutParams(context)

        // Create the ad view and load the ad on the main thread
        mainHandler.post {
            val appLovinBannerAdView = AppLovinAdView(appLovinBannerSize)
            // One listener object serves as the display, click and view-event listener and also as
            // the load callback.
            val adListener = AppLovinBannerListener(
                listener,
                appLovinBannerAdView,
                bannerLayoutParams
            )
            appLovinBannerAdView.apply {
                setAdDisplayListener(adListener)
                setAdClickListener(adListener)
                setAdViewEventListener(adListener)
            }
            bannerAdView = appLovinBannerAdView

            // zoneId was proven non-empty above, so the lambda captures a non-null value.
            appLovinSDK.adService.loadNextAdForZoneId(zoneId, adListener)
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()

        // Destroy the ad view on the main thread
        mainHandler.post {
            // The safe call makes a destroy before any load has run, or a second destroy, do
            // nothing.
            bannerAdView?.destroy()
            bannerAdView = null
        }
    }

    /**
     * Returns null for any size AppLovin cannot serve, which makes loadAd fail. For example,
     * CUSTOM with height 50 maps to BANNER, but height 61 or 39 gives null; SMART becomes LEADER
     * only on large screens.
     */
    private fun ISBannerSize.getBannerSize(context: Context): AppLovinAdSize? =
        when (this.description) {
            "BANNER",
            "LARGE",
            -> AppLovinAdSize.BANNER

            "RECTANGLE" -> AppLovinAdSize.MREC
            "SMART" -> if (AdapterUtils.isLargeScreen(context)) AppLovinAdSize.LEADER else AppLovinAdSize.BANNER
            "CUSTOM" -> if (this.height >= 40 && this.height < 61) AppLovinAdSize.BANNER else null
            else -> null
        }

    /**
     * Mirrors getBannerSize case by case, in dp converted to pixels: 320x50 for BANNER-sized
     * results, 300x250 for MREC and 728x90 for LEADER. The 0x0 fallbacks match the cases where
     * getBannerSize returns null, so loadAd returns before using them.
     */
    private fun ISBannerSize.getBannerLayoutParams(context: Context): FrameLayout.LayoutParams {
        var layoutParams: FrameLayout.LayoutParams
        when (this.description) {
            "BANNER",
            "LARGE",
            -> {
                layoutParams = FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 320),
                    AdapterUtils.dpToPixels(context, 50)
                )
            }

            "RECTANGLE" -> {
                layoutParams = FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 300),
                    AdapterUtils.dpToPixels(context, 250)
                )
            }

            "SMART" -> {
                layoutParams =
                    if (AdapterUtils.isLargeScreen(context)) {
                        FrameLayout.LayoutParams(
                            AdapterUtils.dpToPixels(context, 728),
                            AdapterUtils.dpToPixels(context, 90)
                        )
                    } else {
                        FrameLayout.LayoutParams(
                            AdapterUtils.dpToPixels(context, 320),
                            AdapterUtils.dpToPixels(context, 50)
                        )
                    }
            }

            "CUSTOM" -> {
                val height = this.height
                layoutParams =
                    if (height in 40..60) {
                        FrameLayout.LayoutParams(
                            AdapterUtils.dpToPixels(context, 320),
                            AdapterUtils.dpToPixels(context, 50)
                        )
                    } else {
                        FrameLayout.LayoutParams(
                            0,
                            0
                        )
                    }
            }

            else -> layoutParams = FrameLayout.LayoutParams(
                0,
                0
            )
        }

        // Centers the fixed-size view inside whatever FrameLayout it is placed in.
        layoutParams.gravity = Gravity.CENTER
        return layoutParams
    }
}
