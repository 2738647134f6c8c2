/*
 * Holds one brochure-page view tracking event whose constructor parameters Jackson binds to the
 * quoted JSON keys. The caller supplies the user, client, location, object id and page number, and
 * defaults fill every other field.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID

/**
 * Defaults are evaluated at each construction, so createdAt takes the current timestamp and
 * trackUuid a fresh random UUID, giving two otherwise identical events different ids.
 */
data class DsOfferistaTrackBrochurePageView(
    @param:JsonProperty("additional") val additional: Map<String, Any> = emptyMap(),
    @param:JsonProperty("createdAt") val createdAt: String = AlarmTimeCalculator.getInstance()
        .nowIsoTimestamp(),
    @param:JsonProperty("trackUuid") val trackUuid: String = UUID.randomUUID().toString(),
    @param:JsonProperty("type") val type: String = "BROCHUREPAGE_VIEW",
    @param:JsonProperty("userUuid") val userUuid: String,
    @param:JsonProperty("client") val client: String,
    @param:JsonProperty("location") val location: DsOfferistaTrackingLocation,
    @param:JsonProperty("objectId") val objectId: Int,
    @param:JsonProperty("referrer") val referrer: String = "lister_app",
    @param:JsonProperty("source") val source: String = "lister_app",
    @param:JsonProperty("brochurePage") val brochurePage: Int,
)
