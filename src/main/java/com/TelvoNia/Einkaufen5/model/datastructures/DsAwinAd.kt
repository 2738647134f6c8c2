package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * All fields default to an empty string, so an instance can be built with no arguments, and any
 * field can be left unset. Equality covers only these fields.
 */
data class DsAwinAd(
    @z_2("title") var title: String = "",
    @z_2("tagline") var tagline: String = "",
    @z_2("startDateTime") var startDateTime: String = "",
    @z_2("endDateTime") var endDateTime: String = "",
    @z_2("urlLogo") var urlLogo: String = "",
    @z_2("urlAd") var urlAd: String = "",
    @z_2("urlOffer") var urlOffer: String = ""
) : DsAdapterParentCashbackDealPreview()
