/*
 * Carries a maintenance notice flag and an optional UTC time string, which is null when absent.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsServerMaintenanceHeadsUpMessage(
    @field:JsonProperty("enabled") val enabled: Boolean,
    @field:JsonProperty("utcDateTime") val utcDateTime: String? = null)
