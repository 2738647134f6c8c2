package com.TelvoNia.Einkaufen5.util

/** The offers feature switch; on, as the offer tracker's own switch is. */
object OffersFeature {

    fun isEnabled(): Boolean = true
}
