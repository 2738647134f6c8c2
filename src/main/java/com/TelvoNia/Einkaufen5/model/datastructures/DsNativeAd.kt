/*
 * Wraps one Appodeal NativeAd so it can sit among preview items.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.appodeal.ads.NativeAd

data class DsNativeAd(
    val nativeAd: NativeAd
) : DsAdapterParentCashbackDealPreview()
