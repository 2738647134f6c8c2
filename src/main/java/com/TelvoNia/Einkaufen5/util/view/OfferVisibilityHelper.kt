package com.TelvoNia.Einkaufen5.util.view

import android.content.Context
import com.TelvoNia.Einkaufen5.util.LanguageChecker

/** Whether an item's offers may show: not hidden by the subscription, in a supported region and language. */
object OfferVisibilityHelper {

    fun isOffersDisabled(context: Context): Boolean = BannerAdsHelper.isBannerAdsAndCatalogsHidden(context)

    fun isRegionUnsupported(@Suppress("UNUSED_PARAMETER") context: Context): Boolean = !LanguageChecker.isSupportedRegion()

    fun isLanguageUnsupported(@Suppress("UNUSED_PARAMETER") context: Context): Boolean = !LanguageChecker.isGerman()
}
