/*
 * Launches one coroutine per top-level key of the config, handing that ad type's JSON object to
 * applyTargeting; keys whose value is not a JSON object are skipped.
 */
package com.appodeal.ads.targeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class TargetingLaunchCoroutine(
    private val scope: CoroutineScope,
    private val config: JSONObject,
    private val targeting: TargetingContext,
) {

    fun run() {
        for (adTypeName in config.keys()) {
            val targetingConfig = config.optJSONObject(adTypeName) ?: continue
            scope.launch {
                applyTargeting(targeting, adTypeName, targetingConfig)
            }
        }
    }
}
