/*
 * Maps a forecast card from JSON and is typed as a DsAdapterParentCashbackDealPreview.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * partner is read-only; the other three fields stay mutable.
 */
data class DsWeatherForecastCard (
    @JsonProperty("temp") var temp : Double,
    @JsonProperty("icon") var icon : String,
    @JsonProperty("totalPrecipitation") var totalPrecipitation : Double,
    @JsonProperty("partner") val partner : String,
): DsAdapterParentCashbackDealPreview()
