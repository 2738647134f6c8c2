/*
 * A stateless DsAdapterParentCashbackDealPreview subtype, told apart from others only by its
 * class.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsWeatherForecastCardLoading : DsAdapterParentCashbackDealPreview()
