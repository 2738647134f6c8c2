/*
 * Refreshes Unity Ads mediation data for one ad unit. It reads the application context, the
 * mediator name and the restricted data on the caller's thread, then constructs a
 * MediationDataSaver on the IO dispatcher.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.AdUnit
import com.appodeal.ads.modules.common.internal.context.ContextProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MediationMetaDataUpdater(
    private val contextProvider: ContextProvider,
    private val adUnit: AdUnit,
    private val unityadsNetwork: UnityadsNetwork,
    private val adNetworkParams: AdNetworkMediationParams,
) {

    suspend fun update() {
        val applicationContext = contextProvider.applicationContext
        val mediatorName = adUnit.mediatorName
        val restrictedData = adNetworkParams.restrictedData
        // update suspends until the saver has been constructed, so the caller resumes only after
        // that work finishes.
        withContext(Dispatchers.IO) {
            MediationDataSaver(restrictedData, applicationContext, mediatorName)
        }
    }
}
