/*
 * Carries the Unity Ads app id and mediator name used to start the SDK; toString shows both.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.InitializeParams

internal class UnityAdsInitializeParams(
    val appId: String,
    val mediatorName: String,
) : InitializeParams {
    override fun toString(): String {
        return "UnityAdsInitializeParams(appId='$appId', mediatorName='$mediatorName')"
    }
}
