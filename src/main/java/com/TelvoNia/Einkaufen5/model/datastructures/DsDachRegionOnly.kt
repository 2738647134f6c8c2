/*
 * Declares an empty subclass that inherits everything from DsAdapterParentCashbackDealPreview.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsDachRegionOnly : DsAdapterParentCashbackDealPreview()
