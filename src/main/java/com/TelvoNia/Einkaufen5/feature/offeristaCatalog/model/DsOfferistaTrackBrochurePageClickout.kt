/*
 * Models a brochure-page clickout tracking event for Jackson. It has the same keys and defaults as
 * the impression event, plus two more required fields, brochurePage and target.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID

/**
 * type defaults to BROCHUREPAGE_CLICKOUT. createdAt comes from AlarmTimeCalculator and trackUuid
 * is a fresh random UUID, both at construction. A copy() of one event keeps the same trackUuid
 * unless a new one is given.
 */
data class DsOfferistaTrackBrochurePageClickout(
    @JsonProperty("additional")
    val additional: Map<String, Any> = emptyMap(), //empty map!

    @JsonProperty("createdAt")
    val createdAt: String = AlarmTimeCalculator.getInstance().nowIsoTimestamp(),

    @JsonProperty("trackUuid")
    val trackUuid: String = UUID.randomUUID().toString(),

    @JsonProperty("type")
    val type: String = "BROCHUREPAGE_CLICKOUT",

    @JsonProperty("userUuid")
    val userUuid: String,

    @JsonProperty("client")
    val client: String, // YOUR_CLIENT_ID

    @JsonProperty("location")
    val location: DsOfferistaTrackingLocation,

    @JsonProperty("objectId")
    val objectId: Int,

    @JsonProperty("referrer")
    val referrer: String = "lister_app",

    @JsonProperty("source")
    val source: String = "lister_app",

    @JsonProperty("brochurePage")
    val brochurePage: Int,

    @JsonProperty("target")
    val target: String,
)
