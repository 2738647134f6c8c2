package com.TelvoNia.Einkaufen5.util.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.appodeal.ads.utils.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Banner ad setup and the settings flags that decide whether banners appear.
 */
object BannerAdsHelper {

    const val appodealKey = "YOUR_APPODEAL_APP_KEY"

    /**
     * Show the banner ad.
     * */
    private fun showBannerAd(activity: Activity) {
        // Ad SDK failures are recorded and swallowed so they never crash the screen.
        try {
            Appodeal.show(activity, Appodeal.BANNER_VIEW)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Show or hide the banner depending on whether banner ads can be shown.
     *
     * @param containerBannerView Reference to banner container
     * @param bannerView Reference to banner ad element
     * @param activity Reference to an activity instance.
     * */
    fun updateBannerVisibility(
        containerBannerView: RelativeLayout,
        bannerView: BannerView,
        activity: Activity
    ) {
        // When banners cannot be shown only the container is hidden; it takes the banner with it.
        if (canShowBannerAds(activity)) {
            containerBannerView.visibility = View.VISIBLE
            bannerView.visibility = View.VISIBLE
            showBannerAd(activity)
        } else {
            containerBannerView.visibility = View.GONE
        }
    }

    /**
     * Setup banner ads.
     *
     * @param activity
     * @param containerBannerView Reference to banner container
     * */
    fun initAppodeal(
        activity: Activity,
        containerBannerView: RelativeLayout
    ) {
        // SDK setup runs only when banners may be shown; otherwise the container is hidden and the
        // SDK is never initialized.
        if (canShowBannerAds(activity)) {
            Appodeal.setTesting(false)
            Appodeal.setLogLevel(Log.LogLevel.none)
            Appodeal.setAutoCache(Appodeal.BANNER_VIEW, true)

            // The banner view id must be set before initialize so the SDK finds the layout's
            // banner.
            Appodeal.setBannerViewId(R.id.appodealBannerView)
            Appodeal.initialize(
                activity,
                appodealKey,
                Appodeal.BANNER_VIEW
            )

        } else {
            containerBannerView.visibility = View.GONE
        }
    }

    /**
     * Check if banner ads and catalogs should be disabled by the subscription
     *
     * @return TRUE == hide advertisements
     *
     */
    fun isBannerAdsAndCatalogsHidden(context: Context): Boolean {
        // Defaults to false, so ads are shown unless the flag has been stored.
        return AppSettings.getInstance(context)
            .getBoolean("subscription_hide_banner_ads_and_catalogs", false)
    }

    /**
     * Check if only banner ads are disabled by the subscription
     *
     * @param context
     * @return TRUE == hide advertisements
     *
     */
    fun isBannerAdsOnlyHidden(context: Context): Boolean {
        return AppSettings.getInstance(context)
            .getBoolean("subscription_hide_banner_ads_only", false)
    }


    /**
     * Check if banner ads are disabled by the subscription
     *
     * @param context
     * @return TRUE == hide advertisements
     *
     */
    fun isBannerAdsHiddenBySubscription(context: Context): Boolean {
        return AppSettings.getInstance(context)
            .getBoolean("subscription_hide_banner_ads", false)
    }

    /**
     * Check if banner ads are disabled by a promo code
     *
     * @param context
     * @return TRUE == hide advertisements
     *
     */
    fun isBannerAdsHiddenByPromo(context: Context): Boolean {
        val appSettings = AppSettings.getInstance(context)

        val hideBannersPromo =
            appSettings.getBoolean("promo_code_hide_banner_ads", false)
        // The date is the code's expiry; an absent date defaults to 2000-01-01, long expired.
        val hideBannersPromoDate =
            appSettings.getString("promo_code_hide_banner_ads_date", "2000-01-01")

        val isValid = AlarmTimeCalculator.getInstance().isValidUntil(hideBannersPromoDate)

        // Both the promo flag and the date check must hold.
        return hideBannersPromo && isValid
    }

    /**
     * Checks if banner ads should be shown
     *
     * @param context
     * @return TRUE == show banner ads
     *
     */
    fun canShowBannerAds(context: Context?): Boolean {
        return context != null && !(isBannerAdsHiddenByPromo(context) || isBannerAdsHiddenBySubscription(context) || isBannerAdsOnlyHidden(context) || isBannerAdsAndCatalogsHidden(context))
    }
}
