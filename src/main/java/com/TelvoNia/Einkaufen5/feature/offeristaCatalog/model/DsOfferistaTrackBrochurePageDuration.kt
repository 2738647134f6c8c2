/*
 * Holds one brochure-page duration tracking event whose constructor parameters Jackson binds to
 * the quoted JSON keys. Defaults fill the additional map, the timestamp, the event type, the
 * referrer and the source. The caller supplies the identities, the location, the page and the
 * duration.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the page-view event, trackUuid has no default, so the caller must pass it along with
 * relatedTrackUuid; createdAt is still stamped anew at each construction.
 */
data class DsOfferistaTrackBrochurePageDuration(
    @param:JsonProperty("additional") val additional: Map<String, Any> = emptyMap(),
    @param:JsonProperty("createdAt") val createdAt: String = AlarmTimeCalculator.getInstance().nowIsoTimestamp(),
    @param:JsonProperty("trackUuid") val trackUuid: String,
    @param:JsonProperty("type") val type: String = "BROCHUREPAGE_DURATION",
    @param:JsonProperty("userUuid") val userUuid: String,
    @param:JsonProperty("client") val client: String,
    @param:JsonProperty("location") val location: DsOfferistaTrackingLocation,
    @param:JsonProperty("objectId") val objectId: Int,
    @param:JsonProperty("referrer") val referrer: String = "lister_app",
    @param:JsonProperty("source") val source: String = "lister_app",
    @param:JsonProperty("brochurePage") val brochurePage: Int,
    @param:JsonProperty("duration") val duration: Int,
    @param:JsonProperty("relatedTrackUuid") val relatedTrackUuid: String,
)
