/*
 * Starts Unity Ads for the adapter. It rejects an empty app id and saves mediation data on the IO
 * dispatcher. If the network is already initialized, it reports success at once. Otherwise it
 * records the missed-impression ordinal, subscribes to impression events and calls
 * UnityAds.initialize, whose outcome reaches the listener through
 * UnityadsNetworkInitializeListener.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.unity3d.ads.UnityAds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UnityAdsInitializer(
    private val unityParams: UnityAdsInitializeParams,
    private val listener: AdNetworkInitializationListener,
    private val contextProvider: ContextProvider,
    private val unityadsNetwork: UnityadsNetwork,
    private val mediationParams: AdNetworkMediationParams,
) {
    suspend fun initialize() {
        val appId = unityParams.appId
        // An empty app id fails with IncorrectAdunit before any mediation data is written.
        if (appId.isEmpty()) {
            listener.onInitializationFailed(LoadingError.IncorrectAdunit)
            return
        }
        val applicationContext = contextProvider.applicationContext
        val mediatorName = unityParams.mediatorName
        val restrictedData = mediationParams.restrictedData
        withContext(Dispatchers.IO) {
            MediationDataSaver(restrictedData, applicationContext, mediatorName)
        }
        // When already initialized, the mediation data is still refreshed above, but the SDK is
        // not initialized a second time.
        if (unityadsNetwork.isInitialized) {
            listener.onInitializationFinished()
        } else {
            // Metadata is written off the main thread before the SDK starts
            withContext(Dispatchers.IO) {
                MissedImpressionOrdinalUpdater(applicationContext).update()
            }
            unityadsNetwork.subscribeOnImpressionEvents(applicationContext)
            val context = contextProvider.applicationContext
            val initializeListener = UnityadsNetworkInitializeListener(listener)
            UnityAds.initialize(
                context,
                appId,
                mediationParams.isTestMode,
                initializeListener
            )
        }
    }
}
