package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Loading item for a native ad in the deals list.
 */
class DsDealsListoAdsNativeAdLoading : DsAdapterParentCashbackDealPreview()
