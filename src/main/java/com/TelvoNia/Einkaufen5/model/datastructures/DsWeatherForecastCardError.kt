/*
 * Adds no state; only its class sets it apart from sibling subtypes.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsWeatherForecastCardError : DsAdapterParentCashbackDealPreview()
