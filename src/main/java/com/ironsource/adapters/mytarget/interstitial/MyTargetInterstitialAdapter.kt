/*
 * Loads and shows MyTarget interstitial ads for LevelPlay from bid server data. collectBiddingData
 * delegates to the shared network adapter. loadAd validates the slot id and server data, resets
 * availability, then creates an InterstitialAd whose listener holds this adapter weakly, and
 * starts a bid load. An ad counts as available only when the stored ad exists and
 * isAdAvailableFlag is set; showAd refuses with code 1001 otherwise, and destroyAd drops the ad.
 */
package com.ironsource.adapters.mytarget.interstitial

import android.app.Activity
import android.content.Context

import com.ironsource.adapters.mytarget.MyTargetAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.my.target.ads.InterstitialAd
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseInterstitial

import java.lang.ref.WeakReference

class MyTargetInterstitialAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseInterstitial<MyTargetAdapter>(networkSettings) {

    private var interstitialAd: InterstitialAd? = null
    /**
     * Reset to false by every loadAd that passes validation; nothing in this file sets it true, so
     * a true value can only come through setInterstitialAdAvailability from elsewhere in the
     * module.
     */
    private var isAdAvailableFlag = false

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback
    ) {
        IronLog.ADAPTER_API.verbose()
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
        // The ad object is destroyed and its listener cleared before the reference is dropped.
        interstitialAd?.setListener(null)
        interstitialAd?.destroy()
        interstitialAd = null
    }

    /**
     * After destroyAd the ad is null, so this returns false whatever the flag holds.
     */
    override fun isAdAvailable(adData: AdData): Boolean = interstitialAd != null && isAdAvailableFlag

    internal fun setInterstitialAdAvailability(isAvailable: Boolean) {
        isAdAvailableFlag = isAvailable
    }

    override fun loadAd(
        adData: AdData,
        context: Context,
        listener: InterstitialAdListener
    ) {
        // Extract slotId from adData
        val slotId: String = adData.getString("slotId")
            .let { it ?: "" }
        IronLog.ADAPTER_API.verbose(String.format("slotId = %s", slotId))

        // Parse slotId to int
        val slotIdInt = slotId.toIntOrNull()
        // As in the banner adapter, a missing slotId becomes "" and fails here with code 1002.
        if (slotIdInt == null) {
            IronLog.INTERNAL.error("error parsing placement")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                "error parsing placement"
            )
            return
        }

        // Check if serverData is available for bidding
        val serverData = adData.serverData
        if (serverData == null || serverData.isEmpty()) {
            IronLog.INTERNAL.error("serverData is empty")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                "serverData is empty"
            )
            return
        }

        // Cleared before the new ad is created, so showAd refuses while the new load is pending.
        setInterstitialAdAvailability(false)

        val ad = InterstitialAd(slotIdInt, context.applicationContext)
        // The listener gets only a WeakReference to this adapter, so it does not keep the adapter
        // reachable.
        ad.setListener(MyTargetInterstitialListener(listener, WeakReference(this)))
        // The custom parameter is set before loadFromBid starts the request.
        ad.customParams.setCustomParam("mediation", "8")
        ad.loadFromBid(serverData)
        interstitialAd = ad
    }

    override fun showAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
        IronLog.ADAPTER_API.verbose()
        if (!isAdAvailable(adData)) {
            IronLog.INTERNAL.error("Ad is not available")
            listener.onAdShowFailed(
                1001,
                "Ad is not available"
            )
            return
        }
        // The availability check above already required interstitialAd to be non-null; the flag is
        // not reset here after showing.
        interstitialAd?.show()
    }
}
