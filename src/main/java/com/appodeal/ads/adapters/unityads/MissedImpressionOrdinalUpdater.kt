/*
 * Writes the Unity Ads missed-impression ordinal as the combined impression count of banner,
 * interstitial and rewarded ads.
 */
package com.appodeal.ads.adapters.unityads

import android.content.Context

import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.utils.EventsTracker
import com.unity3d.ads.metadata.MediationMetaData

internal class MissedImpressionOrdinalUpdater(
    private val context: Context,
) {
    fun update() {
        MediationMetaData(context).apply {
            setMissedImpressionOrdinal(
                EventsTracker.get().getEventCount(
                    EventsTracker.EventType.Impression,
                    AdType.Banner, AdType.Interstitial, AdType.Rewarded
                )
            )
            // The ordinal set above is stored only once commit is called.
            commit()
        }
    }
}
