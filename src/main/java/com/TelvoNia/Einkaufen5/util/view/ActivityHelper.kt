package com.TelvoNia.Einkaufen5.util.view

import android.app.Activity
import com.TelvoNia.Einkaufen5.R

object ActivityHelper {

    /** A sale of the hide-ads offer is pitched only to users who still see banner ads. */
    fun shouldShowSale(activity: Activity?): Boolean = BannerAdsHelper.canShowBannerAds(activity)

    /**
     * On phones the overview hides the bottom navigation before it opens a full-screen promo, so
     * a phone is where leaving one brings it back; tablets keep it.
     */
    fun canShowBottomNavigation(activity: Activity?): Boolean =
        activity != null && !activity.resources.getBoolean(R.bool.isTablet)
}
