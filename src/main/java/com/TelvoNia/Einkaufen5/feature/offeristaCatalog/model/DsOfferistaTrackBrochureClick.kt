/*
 * Jackson-serialized BROCHURE_CLICK event; callers must pass userUuid, client, location and
 * objectId, while every other field has a default.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.UUID

data class DsOfferistaTrackBrochureClick(
    @JsonProperty("additional") val additional: Map<String, Any> = mapOf(),
    @JsonProperty("createdAt") val createdAt: String = AlarmTimeCalculator.getInstance().nowIsoTimestamp(),
    @JsonProperty("trackUuid") val trackUuid: String = UUID.randomUUID().toString(),
    @JsonProperty("type") val type: String = "BROCHURE_CLICK",
    @JsonProperty("userUuid") val userUuid: String,
    @JsonProperty("client") val client: String,
    @JsonProperty("location") val location: DsOfferistaTrackingLocation,
    @JsonProperty("objectId") val objectId: Int,
    @JsonProperty("referrer") val referrer: String = "lister_app",
    @JsonProperty("source") val source: String = "lister_app"
)
