package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * No parameter has a default, so all seven values, including the list, must be given.
 */
data class DsCookedLastWeek(
    @z_2("startDateTime") val startDateTime: String,
    @z_2("endDateTime") val endDateTime: String,
    @z_2("text1") val text1: String,
    @z_2("text2") val text2: String,
    @z_2("text3") val text3: String,
    @z_2("pictures") val pictures: List<String>,
    @z_2("tag") val tag: String
) : DsAdapterParentCashbackDealPreview()
