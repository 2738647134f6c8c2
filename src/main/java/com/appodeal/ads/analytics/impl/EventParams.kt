/*
 * Turns an analytics Event into a flat map of named parameters. The outer when picks the event
 * family and an inner when picks the concrete subtype, which decides the key set. Ad types go
 * through toName, and result, precision and waterfall-type objects are reduced to their code.
 * Branches without parameters yield null, which the trailing orEmpty turns into an empty map, so
 * the caller never gets null. Outcome flags are written as the strings "TRUE" or "FALSE", while
 * is_final_ild stays a Boolean.
 */
package com.appodeal.ads.analytics.impl

import com.appodeal.ads.analytics.models.AdImpressionEvent
import com.appodeal.ads.analytics.models.AdUnitsEvent
import com.appodeal.ads.analytics.models.AppEvent
import com.appodeal.ads.analytics.models.Event
import com.appodeal.ads.analytics.models.MediationEvent
import com.appodeal.ads.analytics.models.PublicApiEvent
import com.appodeal.ads.analytics.models.SdkInternalEvent
import com.appodeal.ads.analytics.models.WaterfallResult
import org.json.JSONObject

/**
 * Values in the map may themselves be null, for example "precision" for a revenue event without
 * precision; such keys are kept with a null value rather than dropped.
 */
internal fun Event.toParams(): Map<String, Any?> {
    // Binding this to event lets each nested when smart-cast event to the subtype it matched, so
    // fields like adType and result read directly.
    return when (val event = this) {
        is PublicApiEvent -> when (event) {
            // No parameters for initialization; the null becomes an empty map through orEmpty
            // below.
            PublicApiEvent.SdkApiInitialized -> null
            is PublicApiEvent.SdkApiIsLoaded -> buildMap {
                put("ad_type", event.adType.toName())
                put("result", if (event.isLoaded) "TRUE" else "FALSE")
            }
            is PublicApiEvent.SdkApiShow -> buildMap {
                put("ad_type", event.adType.toName())
                put("result", event.result.code)
            }
            is PublicApiEvent.SdkApiHide -> buildMap {
                put("ad_type", event.adType.toName())
            }
            is PublicApiEvent.SdkApiCanShow -> buildMap {
                put("ad_type", event.adType.toName())
                put("result", event.result.code)
            }
            is PublicApiEvent.SdkApiCache -> buildMap {
                put("ad_type", event.adType.toName())
            }
        }
        is AppEvent -> null
        is MediationEvent -> when (event) {
            is MediationEvent.WaterfallStart -> buildMap {
                put("ad_type", event.adType.toName())
                put("impid", event.impressionId)
                put("main_id", event.mainId)
            }
            is MediationEvent.WaterfallFinish -> buildMap {
                put("ad_type", event.adType.toName())
                put("impid", event.impressionId)
                put("main_id", event.mainId)
                // Loaded adds result "TRUE" and its ecpm, and NoFill adds only result "FALSE", so
                // a no-fill map has no "ecpm" key. Example: Loaded with ecpm 2.5 yields result
                // "TRUE" and ecpm 2.5 next to ad_type, impid and main_id.
                when (event.result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", event.result.ecpm)
                    }
                    WaterfallResult.NoFill -> {
                        put("result", "FALSE")
                    }
                }
            }
            is MediationEvent.WaterfallCancel -> buildMap {
                put("ad_type", event.adType.toName())
                put("impid", event.impressionId)
                put("main_id", event.mainId)
                // A cancelled waterfall reports its result the same way as a finished one, so it
                // can still carry a loaded ecpm.
                when (event.result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", event.result.ecpm)
                    }
                    WaterfallResult.NoFill -> {
                        put("result", "FALSE")
                    }
                }
            }
            is MediationEvent.WaterfallRoundStart -> buildMap {
                // Round events carry waterfall_type in addition to the keys used by
                // whole-waterfall events.
                put("waterfall_type", event.waterfallType.code)
                put("ad_type", event.adType.toName())
                put("impid", event.impressionId)
                put("main_id", event.mainId)
            }
            is MediationEvent.WaterfallRoundFinish -> buildMap {
                put("waterfall_type", event.waterfallType.code)
                put("ad_type", event.adType.toName())
                put("impid", event.impressionId)
                put("main_id", event.mainId)
                // Same rule as for the whole waterfall: ecpm appears only when the round loaded.
                when (event.result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", event.result.ecpm)
                    }
                    WaterfallResult.NoFill -> {
                        put("result", "FALSE")
                    }
                }
            }
        }
        is AdUnitsEvent -> {
            // Subtype-only keys: start and expired add none, finish adds its result code, and
            // revenue adds revenue, the precision code (null when precision is null), currency and
            // demand source.
            val commonParams = when (event) {
                is AdUnitsEvent.AdUnitStart,
                is AdUnitsEvent.AdUnitExpired -> emptyMap()
                is AdUnitsEvent.AdUnitFinish -> mapOf(
                    "result" to event.result.code
                )
                is AdUnitsEvent.AdUnitRevenue -> mapOf(
                    "revenue" to event.revenue,
                    "precision" to event.precision?.code,
                    "currency" to event.currency,
                    "demand_source" to event.demandSource
                )
            }
            // The shared ad-unit keys come first and commonParams is appended with +, where the
            // right map wins on a clash; the key sets shown don't overlap, so every shared key
            // survives. Example: an AdUnitFinish yields the six shared keys plus result.
            with(event.adUnitParams) {
                mapOf(
                    "waterfall_type" to waterfallType.code,
                    "ad_type" to adType.toName(),
                    "impid" to impressionId,
                    "adunit_name" to adUnitName,
                    "ecpm" to ecpm,
                    "network" to adNetwork
                )
            } + commonParams
        }
        is AdImpressionEvent -> {
            // Only a failed show adds extra keys, the network error and the SDK error; every other
            // impression event sends just the shared keys.
            val commonParams = when (event) {
                is AdImpressionEvent.AdClosed,
                is AdImpressionEvent.AdRewarded,
                is AdImpressionEvent.AdShown,
                is AdImpressionEvent.AdViewRender,
                is AdImpressionEvent.AdClicked -> emptyMap()
                is AdImpressionEvent.AdShowFailed -> mapOf(
                    "network_error" to event.networkError,
                    "appodeal_sdk_error" to event.appodealSdkError
                )
            }
            // Shared impression keys merged with commonParams; "network" and "network_error" are
            // distinct keys, so nothing is overwritten.
            with(event.adImpressionParams) {
                mapOf(
                    "ad_type" to adType.toName(),
                    "impid" to impressionId,
                    "placement_id" to placementId,
                    "network" to adNetwork,
                    "adunit_name" to adUnitName,
                    "demand_source" to demandSource,
                    "ecpm" to ecpm
                )
            } + commonParams
        }
        is SdkInternalEvent -> {
            // Each internal event builds its own map: ad_type appears only for get, post-bid,
            // render and ILD events, render has no timestamp_finish, and config, init, get and
            // post-bid add result as "TRUE" or "FALSE".
            when (event) {
                is SdkInternalEvent.SdkInternalCmp -> mapOf(
                    "timestamp_start" to event.timestampStartMs,
                    "timestamp_finish" to event.timestampFinishMs
                )
                is SdkInternalEvent.SdkInternalConfig -> mapOf(
                    "timestamp_start" to event.timestampStartMs,
                    "timestamp_finish" to event.timestampFinishMs,
                    "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE"
                )
                is SdkInternalEvent.SdkInternalInit -> mapOf(
                    "timestamp_start" to event.timestampStartMs,
                    "timestamp_finish" to event.timestampFinishMs,
                    "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE"
                )
                is SdkInternalEvent.SdkInternalGet -> mapOf(
                    "ad_type" to event.adType.toName(),
                    "timestamp_start" to event.timestampStartMs,
                    "timestamp_finish" to event.timestampFinishMs,
                    "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE"
                )
                is SdkInternalEvent.SdkInternalPostBid -> mapOf(
                    "ad_type" to event.adType.toName(),
                    "timestamp_start" to event.timestampStartMs,
                    "timestamp_finish" to event.timestampFinishMs,
                    "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE"
                )
                is SdkInternalEvent.SdkRender -> mapOf(
                    "ad_type" to event.adType.toName(),
                    "timestamp_start" to event.timestampStartMs,
                    "result" to event.result.code
                )
                is SdkInternalEvent.SdkInitializationFinished -> mapOf(
                    "timestamp_start" to event.timestampStartMs,
                    "timestamp_finish" to event.timestampFinishMs
                )
                is SdkInternalEvent.SdkIldReceived -> buildMap {
                    // When impressionLevelData is null, each ILD field falls back to a default:
                    // 0.0 for ecpm and revenue, an empty string for currency and demand source,
                    // false for is_final_ild and a new empty JSONObject for extra, so the key set
                    // is the same either way.
                    put("ad_type", event.adType.toName())
                    // Key is "timestamp", not "timestamp_start", though the value is the start
                    // time.
                    put("timestamp", event.timestampStartMs)
                    put("ecpm", event.impressionLevelData?.ecpm ?: 0.0)
                    put("revenue", event.impressionLevelData?.revenue ?: 0.0)
                    put("currency", event.impressionLevelData?.currency ?: "")
                    put("demand_source", event.impressionLevelData?.demandSource ?: "")
                    put("is_final_ild", event.impressionLevelData?.isFinalIld ?: false)
                    // extra is stored as a JSONObject value, not flattened into separate keys.
                    put("extra", event.impressionLevelData?.extraData ?: JSONObject())
                }
            }
        }
    }.orEmpty()
}
