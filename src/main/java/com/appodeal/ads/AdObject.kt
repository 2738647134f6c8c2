/*
 * Represents one ad network's candidate ad for an ad request and drives it from a campaign
 * frequency check through network initialization to the adapter's load call. In load, a "freq"
 * block in the request JSON can cancel the ad before any network work is done. The network's own
 * availability check comes next, then initialization if the network is not yet initialized.
 * loadAdUnit builds the unified ad, its params and its callback, and posts loadUnifiedAd to the
 * main thread. Every failure is sent to the callback's loadingErrorReporter as a LoadingError.
 * Click and impression hooks update the stored frequency data, notify the unified ad and record
 * the first click and impression times.
 */
package com.appodeal.ads

import com.appodeal.ads.analytics.AppodealAnalytics
import com.appodeal.ads.analytics.models.SdkInternalEvent
import com.appodeal.ads.context.AppContextHolder
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAd
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.campaign_frequency.CampaignFrequencyLimiter
import com.appodeal.ads.utils.campaign_frequency.CampaignFrequencyStore
import com.appodeal.ads.utils.session.SessionTracker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * The type parameters only fix the return types of the three abstract factories, while the stored
 * fields use the base types. Most getters read through to adRequestInfo, so the id and ecpm
 * written by handleImpressionLevelData show up in getId and getEcpm.
 */
abstract class AdObject<AdRequestType : AdRequest, UnifiedAdType : UnifiedAd, UnifiedAdParamsType : UnifiedAdParams, UnifiedAdCallbackType : UnifiedAdCallback> :
    AdObjectData {

    var unifiedAd: UnifiedAd? = null
    var unifiedAdParams: UnifiedAdParams? = null
    var unifiedAdCallback: UnifiedAdCallback? = null

    /**
     * Only its emptiness is read here, through hasPendingCallbacks.
     */
    val pendingCallbacks: ArrayList<Any> = ArrayList()

    /**
     * Zero means the event has not happened yet. onAdClicked and onAdImpression only set these
     * while they are still zero, so they keep the first occurrence.
     */
    var clickTime: Long = 0
    var impressionTime: Long = 0
    var requestTime: Long = 0
    var loadStartTime: Long = 0
    var impressionLevelData: ImpressionLevelData? = null
    var campaignFrequency: CampaignFrequencyLimiter? = null
    val adRequest: AdRequest
    val adRequestInfo: AdRequestInfo
    @JvmField
    val adNetwork: AdNetwork
    /**
     * Used by getLoadingTimeout only when the server value is not positive.
     */
    val defaultLoadingTimeout: Int
    var priority: Int = 1
    /**
     * Starts as the network's name and can later be replaced by the demand source reported in
     * impression-level data.
     */
    var networkName: String
    var isFinished: Boolean = false

    constructor(
        adRequest: AdRequest,
        adNetwork: AdNetwork,
        adRequestInfo: AdRequestInfo,
        loadingTimeout: Int,
    ) {
        this.adRequest = adRequest
        this.adNetwork = adNetwork
        this.adRequestInfo = adRequestInfo
        this.networkName = adNetwork.getName()
        defaultLoadingTimeout = loadingTimeout
    }

    /**
     * The analytics event is sent on every call, even when the data is null. Only data marked
     * final is stored, so a non-final update never replaces a stored final one.
     */
    fun handleImpressionLevelData(impressionLevelData: ImpressionLevelData?) {
        AppodealAnalytics.internalEvent {
            SdkInternalEvent.SdkIldReceived(
                adRequest.adUnit(),
                impressionLevelData
            )
        }
        impressionLevelData?.run {
            if (isFinalIld) {
                this@AdObject.impressionLevelData = this
            }
        }
        // These overwrites happen for final and non-final data alike. Each field is copied only
        // when usable: an empty id, an empty demand source or an ecpm of 0.0 leaves the earlier
        // value in place.
        if (adRequestInfo.useExactEcpm) {
            impressionLevelData?.apply {
                val id = id
                if (!id.isNullOrEmpty()) {
                    adRequestInfo.id = id
                }
                val demandSource = demandSource
                if (!demandSource.isNullOrEmpty()) {
                    networkName = demandSource
                }
                val ecpm = ecpm
                if (ecpm != null && ecpm > 0.0) {
                    adRequestInfo.ecpm = ecpm
                }
            }
        }
    }

    /**
     * The campaign cap check comes first, then the network's availability check, then either
     * initialization or a direct loadAdUnit. Each step that fails reports one error and returns.
     */
    fun load(contextHolder: AppContextHolder, adRequest: AdRequest, callback: AdLoadCallbackImpl) {
        val campaignFrequencyJson = adRequestInfo.jsonData.optJSONObject("freq")
        if (campaignFrequencyJson != null) {
            val name = adRequestInfo.jsonData.optString("package")
            // campaign_id, image_id, cap_type, impressions and period are read with get* calls,
            // which throw JSONException when a key is missing. session defaults to -1 and interval
            // to 0. Any cap_type other than "image" becomes APP. If safe yields null, the cap
            // check below is skipped and loading continues.
            campaignFrequency = safe {
                CampaignFrequencyLimiter(
                    name,
                    campaignFrequencyJson.getInt("campaign_id").toString(),
                    campaignFrequencyJson.getInt("image_id").toString(),
                    if (campaignFrequencyJson.getString("cap_type") == "image") FrequencyCapType.IMAGE else FrequencyCapType.APP,
                    campaignFrequencyJson.getInt("impressions"),
                    campaignFrequencyJson.getInt("period"),
                    campaignFrequencyJson.optInt("session", -1),
                    campaignFrequencyJson.optInt("interval", 0),
                    campaignFrequencyJson.optBoolean("stop_after_install", false),
                    campaignFrequencyJson.optBoolean("stop_after_click", false)
                )
            }
            val campaignFrequency = campaignFrequency
            if (campaignFrequency != null) {
                val applicationContext = contextHolder.context.applicationContext
                // An exception from the check counts as allowed, so a failing check never blocks
                // the load.
                val canLoadCampaign = try {
                    campaignFrequency.canLoadCampaign(
                        applicationContext,
                        applicationContext.packageManager
                    )
                } catch (e: Exception) {
                    Log.log(e)
                    true
                }
                if (!canLoadCampaign) {
                    val error = LoadingError.Canceled
                    // The ad object leaves the pending list if it is there, otherwise the loaded list
                    run {
                        // Entries are matched by adRequestInfo.id, not by identity. The loop
                        // returns right after the removal, so iteration never continues over the
                        // changed list.
                        adRequest.pendingAdObjects.forEach {
                            if ((it as AdObject<*, *, *, *>).adRequestInfo.id == this.adRequestInfo.id) {
                                adRequest.pendingAdObjects.remove(it)
                                return@run
                            }
                        }
                        adRequest.adObjects.remove(this)
                    }
                    callback.loadingErrorReporter.report(error)
                    return
                }
            }
        }
        // A non-null error from the network ends the load before any callback objects are built.
        adNetwork.verifyLoadAvailability(adRequest.adUnit())?.let {
            callback.loadingErrorReporter.report(it)
            return
        }
        val networkCallback =
            AdNetworkCallback(AdNetworkNameInfo(adNetwork.getName()), SessionTracker.instance)
        // When the network is not initialized, control passes to InitializeCallbackImpl, which
        // receives everything needed to continue the load.
        if (!adNetwork.isInitialized()) {
            val initializeCallback =
                InitializeCallbackImpl(this, contextHolder, adRequest, callback, networkCallback)
            val initializeParams = adNetwork.getInitializeParams(adRequestInfo.jsonData)
            // Without initialize params the ad unit is treated as malformed. The report is made on
            // the main thread.
            if (initializeParams == null) {
                MainThreadHandler.run { reportIncorrectAdunit(callback, adRequest) }
                return
            }
            adNetwork.initialize(contextHolder, initializeParams, networkCallback, initializeCallback)
        } else {
            loadAdUnit(contextHolder, adRequest, callback, networkCallback)
        }
    }

    /**
     * Called directly from load, or after initialization with the callbacks built in load.
     */
    fun loadAdUnit(
        contextHolder: AppContextHolder,
        adRequest: AdRequest,
        callback: AdLoadCallbackImpl,
        networkCallback: AdNetworkCallback,
    ) {
        // A request that already has a result is not loaded again, so a repeated call does
        // nothing.
        if (adRequestInfo.requestResult != null) {
            return
        }
        unifiedAd = createUnifiedAd(adNetwork)
        if (unifiedAd == null) {
            MainThreadHandler.run { reportAdTypeNotSupported(callback, adRequest) }
            return
        }
        // The params and the callback must exist before getAdUnitParams is called, because it
        // receives this object.
        unifiedAdParams = createUnifiedAdParams()
        unifiedAdCallback = createUnifiedAdCallback()
        try {
            val adUnitParams = adNetwork.getAdUnitParams(contextHolder, this, networkCallback)
            MainThreadHandler.run {
                loadUnifiedAd(contextHolder, adUnitParams, callback, adRequest)
            }
        } catch (t: Throwable) {
            Log.log(t)
            // A JSONException means the ad unit JSON was malformed and is reported as
            // IncorrectAdunit. Every other throwable is reported as InternalError.
            val error: LoadingError = if (t is JSONException) {
                LoadingError.IncorrectAdunit
            } else {
                LoadingError.InternalError
            }
            callback.loadingErrorReporter.report(error)
        }
    }

    /**
     * Expects loadAdUnit to have set unifiedAd and a callback that is an AdLoadCallbackImpl. If
     * unifiedAd is null, the resulting NullPointerException is caught and reported as
     * InternalError.
     */
    fun loadUnifiedAd(
        contextHolder: ContextProvider,
        adUnitParams: AdUnitParams,
        callback: AdLoadCallback,
        adRequest: AdRequest,
    ) {
        try {
            unifiedAd!!.load(contextHolder, unifiedAdParams, adUnitParams, unifiedAdCallback)
        } catch (t: Throwable) {
            Log.log(t)
            val error: LoadingError = if (t is JSONException) {
                LoadingError.IncorrectAdunit
            } else {
                LoadingError.InternalError
            }
            (callback as AdLoadCallbackImpl).loadingErrorReporter.report(error)
        }
    }

    override fun getAdUnitName() = adRequestInfo.adUnitName

    override fun getEcpm() = adRequestInfo.ecpm

    override fun getExpTime() = adRequestInfo.expTime

    override fun getId() = adRequestInfo.id

    fun getAdNetwork() = adNetwork

    open fun getImpressionId(): String = adRequest.impressionId()

    override fun getImpressionInterval() = adRequestInfo.impressionInterval

    override fun isAsync() = adRequestInfo.async

    override fun getJsonData() = adRequestInfo.jsonData

    /**
     * The server value wins only when it is positive. For example, 15000 is returned as is, while
     * 0 or -1 falls back to defaultLoadingTimeout.
     */
    override fun getLoadingTimeout(): Int {
        val serverLoadingTimeout = adRequestInfo.loadingTimeout
        if (serverLoadingTimeout > 0) {
            return serverLoadingTimeout
        }
        return defaultLoadingTimeout
    }

    override fun getMediatorName(): String = adRequestInfo.mediatorName

    override fun getRequestResult() = adRequestInfo.requestResult

    override fun getStatus() = adRequestInfo.status

    override fun isMuted(): Boolean? = adRequestInfo.muted

    override fun shouldUseExactEcpm(): Boolean = adRequestInfo.useExactEcpm

    override fun isPrecache() = adRequestInfo.precache

    override fun shouldGetNetworkEcpm(): Boolean = adRequestInfo.getNetworkEcpm

    fun hasPendingCallbacks() = pendingCallbacks.isNotEmpty()

    /**
     * The click time is saved under the campaign id, and any failure there is contained by safe.
     * The unified ad is notified afterwards in every case.
     */
    fun onAdClicked() {
        campaignFrequency?.let {
            safe {
                CampaignFrequencyStore.storage.saveCampaignClick(
                    it.frequencyStore.campaignId,
                    System.currentTimeMillis()
                )
            }
        }
        unifiedAd?.onClicked()
        if (clickTime == 0L) clickTime = System.currentTimeMillis()
    }

    open fun destroyUnifiedAd() {
        unifiedAd?.onDestroy()
    }

    /**
     * Appends the current time in whole minutes (7,200,000 ms becomes 120) to this placement's
     * array in the stored campaign JSON, saves the JSON, and adds one to the placement's counter
     * in the shared session cache.
     */
    fun onAdImpression() {
        campaignFrequency?.let {
            safe {
                val campaign = it.frequencyStore.loadCampaign() ?: JSONObject()
                // Each inner safe block fails on its own. If the array cannot be built, the save
                // below still runs with whatever the campaign object holds.
                safe {
                    val placementAttempts = if (campaign.has(it.placement)) {
                        campaign.getJSONArray(it.placement)
                    } else {
                        JSONArray()
                    }
                    placementAttempts.put(System.currentTimeMillis() / 1000 / 60)
                    campaign.put(it.placement, placementAttempts)
                }
                safe {
                    CampaignFrequencyStore.storage.saveCampaignData(
                        it.frequencyStore.campaignId,
                        campaign.toString(),
                    )
                }
                // A new map is put into the cache before it is used, so the increment below
                // changes the shared entry and not a throwaway copy.
                val sessionCap = if (CampaignFrequencyLimiter.cache.containsKey(it.campaignId)) {
                    CampaignFrequencyLimiter.cache[it.campaignId] ?: HashMap()
                } else {
                    HashMap<String, Int>().also { map ->
                        CampaignFrequencyLimiter.cache[it.campaignId] = map
                    }
                }
                // A missing counter starts at 0, so the first impression stores 1. An existing
                // count of 3 becomes 4.
                sessionCap[it.placement] = (if (sessionCap.containsKey(it.placement)) {
                    sessionCap[it.placement] ?: 0
                } else {
                    0
                }) + 1
            }
        }
        unifiedAd?.onImpression()
        if (impressionTime == 0L) impressionTime = System.currentTimeMillis()
    }

    /**
     * Posts the destroy to the main thread instead of running it on the caller's thread.
     */
    fun scheduleDestroy() {
        MainThreadHandler.run {
            destroyUnifiedAd()
        }
    }

    /**
     * Returning null makes loadAdUnit report AdTypeNotSupportedInAdapter.
     */
    abstract fun createUnifiedAd(adNetwork: AdNetwork): UnifiedAdType?

    abstract fun createUnifiedAdParams(): UnifiedAdParamsType

    /**
     * Called by loadAdUnit right after createUnifiedAdParams, and the result is passed to the
     * unified ad's load call.
     */
    abstract fun createUnifiedAdCallback(): UnifiedAdCallbackType

    /**
     * These helpers cast the callback to AdLoadCallbackImpl and report a fixed error, so callers
     * must pass that implementation.
     */
    companion object {
        @JvmStatic
        fun reportIncorrectAdunit(callback: AdLoadCallback, adRequest: AdRequest) {
            (callback as AdLoadCallbackImpl).loadingErrorReporter.report(LoadingError.IncorrectAdunit)
        }

        @JvmStatic
        fun reportAdTypeNotSupported(callback: AdLoadCallback, adRequest: AdRequest) {
            (callback as AdLoadCallbackImpl).loadingErrorReporter.report(LoadingError.AdTypeNotSupportedInAdapter)
        }
    }

}
