/*
 * Loads MyTarget banner ads for LevelPlay from bid server data and tears them down.
 * collectBiddingData hands token collection to the shared network adapter. loadAd checks the slot
 * id, the banner size and the server data in that order, failing on the first problem. It then
 * builds a MyTargetView whose listener gets matching layout parameters, and starts a bid load. The
 * view is kept in bannerAdView until destroyAd posts its destruction to the main thread.
 */
package com.ironsource.adapters.mytarget.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout

import com.ironsource.adapters.mytarget.MyTargetAdapter
import com.ironsource.mediationsdk.AdapterUtils
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.my.target.ads.MyTargetView
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner

/**
 * MyTarget Banner Adapter for LevelPlay Mediation.
 *
 * Loads MyTarget banner ads from bidding server data.
 * Supports the banner sizes BANNER, RECTANGLE and SMART.
 */
class MyTargetBannerAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseBanner<MyTargetAdapter>(networkSettings) {

    /**
     * Holds the view from the most recent loadAd that passed all checks; null before any load and
     * after destroyAd.
     */
    private var bannerAdView: MyTargetView? = null
    /**
     * Bound to the main looper, so destroyAd runs view.destroy() on the UI thread whatever thread
     * calls it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback
    ) {
        IronLog.ADAPTER_API.verbose()
        // Copied to a local so the null check below lets Kotlin smart-cast it; without a network
        // adapter the callback gets onFailure and nothing is collected.
        val networkAdapter = networkAdapter
        if (networkAdapter == null) {
            IronLog.INTERNAL.error("Network adapter is null")
            biddingDataCallback.onFailure("Network adapter is null")
            return
        }
        networkAdapter.collectBiddingData(context, biddingDataCallback)
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        bannerAdView?.let { view ->
            mainHandler.post { view.destroy() }
            // The field is cleared at once while destruction runs later; the posted lambda keeps
            // its own reference to the view, so the view is still destroyed.
            bannerAdView = null
        }
    }

    /**
     * Convert IronSource ISBannerSize to MyTarget AdSize.
     * Returns null if the banner size is not supported.
     */
    private fun getBannerSize(
        bannerSize: ISBannerSize,
        context: Context
    ): MyTargetView.AdSize? {
        // Matches on the description string, so only BANNER, RECTANGLE and SMART map to a size;
        // any other description yields null, which loadAd reports with code 1000.
        when (bannerSize.description) {
            "BANNER" -> return MyTargetView.AdSize.ADSIZE_320x50           // Standard Banner 320x50
            "RECTANGLE" -> return MyTargetView.AdSize.ADSIZE_300x250       // Medium Rectangle 300x250
            "SMART" -> {
                // Adaptive banner: 728x90 for tablets, 320x50 for phones
                if (AdapterUtils.isLargeScreen(context)) {
                    return MyTargetView.AdSize.ADSIZE_728x90
                }
                return MyTargetView.AdSize.ADSIZE_320x50
            }
            else -> return null  // Unsupported banner size
        }
    }

    /**
     * Get layout parameters for the banner view based on banner size and screen type.
     */
    private fun getBannerLayoutParams(bannerSize: ISBannerSize, context: Context): FrameLayout.LayoutParams {
        // Uses the same descriptions and the same isLargeScreen test as getBannerSize, so the
        // container size in dp matches the ad size chosen there; for example, SMART on a phone
        // gives 320x50 in both.
        when (bannerSize.description) {
            "BANNER" -> {
                val params = FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 320),
                    AdapterUtils.dpToPixels(context, 50)
                )
                params.gravity = Gravity.CENTER
                return params
            }
            "RECTANGLE" -> {
                val params = FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 300),
                    AdapterUtils.dpToPixels(context, 250)
                )
                params.gravity = Gravity.CENTER
                return params
            }
            "SMART" -> {
                // Adaptive banner: 728x90 for tablets, 320x50 for phones
                val params: FrameLayout.LayoutParams = if (AdapterUtils.isLargeScreen(context)) {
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
                params.gravity = Gravity.CENTER
                return params
            }
            else -> {
                // Zero size for unsupported sizes (should not reach here as we check before)
                val params = FrameLayout.LayoutParams(0, 0)
                // loadAd returns early for any size getBannerSize rejects, so a call from loadAd
                // never reaches this branch.
                params.gravity = Gravity.CENTER
                return params
            }
        }
    }

    override fun loadAd(
        adData: AdData,
        activity: Activity,
        bannerSize: ISBannerSize,
        listener: BannerAdListener
    ) {
        // A missing slotId becomes an empty string, which toIntOrNull turns into null, so it fails
        // like any non-numeric id: "12345" parses to 12345, while "abc" or "" is rejected with
        // code 1002.
        val slotId: String = adData.getString("slotId")
            .let { it ?: "" }
        IronLog.ADAPTER_API.verbose(String.format("slotId = %s", slotId))

        // Parse slotId to int
        val slotIdInt = slotId.toIntOrNull()
        if (slotIdInt == null) {
            IronLog.INTERNAL.error("error parsing placement")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                "error parsing placement"
            )
            return
        }

        // Validate and get banner size
        val context = activity.applicationContext
        // The application context is used for the size choice, the layout parameters and the view
        // itself.
        val adSize = getBannerSize(bannerSize, context)
        if (adSize == null) {
            IronLog.INTERNAL.error("Unsupported banner size")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1000,
                "Unsupported banner size"
            )
            return
        }

        // Check if serverData is available for bidding
        val serverData = adData.serverData
        // Null and empty server data both fail with the same code 1002 used for a bad slot id, so
        // the code alone does not tell the two cases apart.
        if (serverData == null || serverData.isEmpty()) {
            IronLog.INTERNAL.error("serverData is empty")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                "serverData is empty"
            )
            return
        }

        // Computed only after all checks pass and handed to MyTargetBannerListener together with
        // the LevelPlay listener; this adapter does not add the view to any layout itself.
        val layoutParams = getBannerLayoutParams(bannerSize, context)

        val bannerView = MyTargetView(context).apply {
            setSlotId(slotIdInt)
            setAdSize(adSize)
            setListener(MyTargetBannerListener(listener, layoutParams))
        }

        bannerView.loadFromBid(serverData)
        // Stored after the load starts so destroyAd can find it; each successful loadAd overwrites
        // the field.
        bannerAdView = bannerView
    }
}
