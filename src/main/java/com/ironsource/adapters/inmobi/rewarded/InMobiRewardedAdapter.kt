/*
 * Connects a LevelPlay rewarded video slot to an InMobi interstitial. loadAd checks the server
 * data and a numeric placement id. It then builds an InMobiInterstitial on the main thread, wired
 * to an InMobiRewardedListener, and loads it with the server data as UTF-8 bytes. The single
 * rewardedAd field is shared by loadAd, isAdAvailable, showAd and destroyAd, so a show only
 * proceeds after a load has made it ready. Load and show outcomes reach the caller through the
 * listener, not through return values.
 */
package com.ironsource.adapters.inmobi.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.inmobi.ads.InMobiInterstitial
import com.ironsource.adapters.inmobi.InMobiAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseRewardedVideo

internal class InMobiRewardedAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseRewardedVideo<InMobiAdapter>(networkSettings) {
    /**
     * Assigned inside loadAd's posted block, so it is still null for a short time after loadAd
     * returns; a new load replaces it and destroyAd clears it.
     */
    private var rewardedAd: InMobiInterstitial? = null
    /**
     * The InMobi create, load and show calls are posted here, so they run on the main thread
     * whatever thread calls the adapter.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback,
    ) {
        // When networkAdapter is null, the callback is answered with onFailure instead of being
        // left waiting.
        networkAdapter?.collectBiddingData(biddingDataCallback) ?: run {
            IronLog.INTERNAL.error("Network adapter is null")
            biddingDataCallback.onFailure("Network adapter is null")
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        rewardedAd = null
    }

    /**
     * False when no ad exists, including before loadAd's posted block has run and after destroyAd;
     * otherwise it follows InMobi's isReady.
     */
    override fun isAdAvailable(adData: AdData): Boolean = rewardedAd?.isReady == true

    override fun loadAd(
        adData: AdData,
        context: Context,
        listener: RewardedVideoAdListener,
    ) {
        val placementId = adData.getString("placementId")
        IronLog.ADAPTER_API.verbose(String.format("placementId = %s", placementId.orEmpty()))

        val serverData = adData.getServerData()
        // Both null and empty server data fail the load at once with code 1002, before any InMobi
        // object is made.
        if (serverData.isNullOrEmpty()) {
            val errorMessage =
                String.format(
                    "Missing params - %s",
                    "serverData",
                )
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                errorMessage,
            )
            return
        }

        // A placement id of "12345" becomes 12345L; a missing id or text like "abc" gives null and
        // fails with code 1002.
        val parsedPlacementId = placementId?.toLongOrNull()
        if (parsedPlacementId == null) {
            val errorMessage =
                String.format(
                    "Missing params - %s",
                    "placementId",
                )
            IronLog.INTERNAL.error(errorMessage)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                errorMessage,
            )
            return
        }

        mainHandler.post {
            rewardedAd =
                InMobiInterstitial(
                    context.applicationContext,
                    parsedPlacementId,
                    InMobiRewardedListener(listener),
                )
            rewardedAd?.load(adData.getServerData().toByteArray(Charsets.UTF_8))
        }
    }

    override fun showAd(
        adData: AdData,
        activity: Activity,
        listener: RewardedVideoAdListener,
    ) {
        IronLog.ADAPTER_API.verbose()

        // Code 1000 is sent both when no ad is held and when InMobi does not report it ready.
        if (!isAdAvailable(adData)) {
            IronLog.INTERNAL.error("InMobi rewarded video ad is not ready")
            listener.onAdShowFailed(
                1000,
                "InMobi rewarded video ad is not ready",
            )
            return
        }

        // The ad is captured before posting, so a destroyAd that runs before the posted block does
        // not stop this show.
        rewardedAd?.let { ad ->
            mainHandler.post {
                ad.show()
            }
        }
    }
}
