/*
 * Maps each AdType to the uppercase label stored under "ad_type" in event parameters; Rewarded
 * maps to "REWARDED_VIDEO".
 */
package com.appodeal.ads.analytics.impl

import com.appodeal.ads.modules.common.internal.adtype.AdType

internal fun AdType.toName(): String {
    return when (this) {
        AdType.Banner -> "BANNER"
        AdType.Mrec -> "MREC"
        AdType.Interstitial -> "INTERSTITIAL"
        AdType.Rewarded -> "REWARDED_VIDEO"
        AdType.Native -> "NATIVE"
    }
}
