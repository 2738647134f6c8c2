package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The nav graph's hide-ads offers, on the billing stand-in, which knows no product and no purchase: each offer
 * shows no price, buying or restoring finds nothing, and the banner ads stay.
 */
@RunWith(RobolectricTestRunner::class)
class HideAdsSalesJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var main: ActivityController<ActMain>? = null

    @Before
    fun online() {
        SettingsTab.forgetSettings()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
    }

    @After
    fun closeMainScreen() {
        SettingsTab.close(main)
        SettingsTab.forgetSettings()
    }

    /** The main screen's navigation shows [destination]; the billing client connects and the store answers. */
    private fun open(destination: Int, args: Bundle? = null): Fragment {
        val activity = SettingsTab.open().also { main = it }.get()
        activity.navController.navigate(destination, args)
        shadowOf(Looper.getMainLooper()).idle()
        return SettingsTab.screen(activity)
    }

    private fun tap(screen: Fragment, id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(screen: Fragment, id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()

    private val noPrice get() = context.getString(R.string.no_internet_connection)

    private val lastToast get() = ShadowToast.getTextOfLatestToast()

    @Test
    fun theHideAdsOfferShowsNoPriceAndBuysNothing() {
        val screen = open(R.id.frg_hide_ads)
        assertTrue(screen is FrgHideAds)
        assertEquals(noPrice, text(screen, R.id.text_yearly_price))
        assertEquals(noPrice, text(screen, R.id.text_monthly_price))

        tap(screen, R.id.button_continue)
        assertEquals(context.getString(R.string.try_again_later_error), lastToast)
        tap(screen, R.id.button_restore_purchase)
        assertEquals(context.getString(R.string.error), lastToast)
        assertTrue(BannerAdsHelper.canShowBannerAds(context))
    }

    @Test
    fun theSaleShowsNoPriceAndRestoresNothing() {
        val screen = open(R.id.frg_hide_ads_sale)
        assertTrue(screen is FrgHideAdsSale)
        assertEquals(noPrice, text(screen, R.id.tv_price))

        tap(screen, R.id.btn_restore)
        assertEquals(context.getString(R.string.purchase_not_found), lastToast)
        assertTrue(BannerAdsHelper.canShowBannerAds(context))
    }

    @Test
    fun theReducedPriceOfferShowsNoPriceAndBuysNothing() {
        val screen = open(R.id.frg_hide_ads_sale_reduced_price)
        assertTrue(screen is FrgHideAdsSaleReducedPrice)
        assertEquals(noPrice, text(screen, R.id.finite_price_text))

        tap(screen, R.id.year_button)
        assertEquals(context.getString(R.string.try_again_later_error), lastToast)
        assertTrue(BannerAdsHelper.canShowBannerAds(context))
    }

    @Test
    fun theTrialOfferShowsNoPriceAndBuysNothing() {
        val screen = open(R.id.frg_hide_ads_sale_trial_period, Bundle().apply { putInt("days", 90) })
        assertTrue(screen is FrgHideAdsSaleTrialPeriod)
        assertEquals(noPrice, text(screen, R.id.price_text))

        tap(screen, R.id.continue_button)
        assertEquals(context.getString(R.string.try_again_later_error), lastToast)
        assertTrue(BannerAdsHelper.canShowBannerAds(context))
    }
}
