package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * There are no deals in the selected region.
 */
class DsNoDealsInThisRegion() : DsAdapterParentCashbackDealPreview()
