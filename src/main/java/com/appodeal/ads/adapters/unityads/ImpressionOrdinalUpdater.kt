/*
 * Writes the Unity Ads mediation ordinal as the combined impression count of banner, interstitial
 * and rewarded ads.
 */
package com.appodeal.ads.adapters.unityads

import android.content.Context

import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.utils.EventsTracker
import com.unity3d.ads.metadata.MediationMetaData

internal class ImpressionOrdinalUpdater(
    private val context: Context,
) {
    fun update() {
        MediationMetaData(context).apply {
            setOrdinal(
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
