/*
 * Holds the Unity Ads placement id for one ad unit; toString shows it quoted.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.AdUnitParams

class UnityAdsAdUnitParams(
    val placementId: String,
) : AdUnitParams {
    override fun toString(): String {
        return "UnityAdsAdUnitParams(placementId='$placementId')"
    }
}
