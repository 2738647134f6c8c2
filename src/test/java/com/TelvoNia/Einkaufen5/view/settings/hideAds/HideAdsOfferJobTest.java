package com.TelvoNia.Einkaufen5.view.settings.hideAds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Hide ads: the offer screen that settings opens talks to the billing stand-in, which knows no
 * product, so buying an offer buys nothing and the banner stays.
 */
@RunWith(RobolectricTestRunner.class)
public class HideAdsOfferJobTest {

    @Test
    public void anOfferBoughtOnTheUnpaidStoreLeavesTheBanner() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrgHideAds2025 fragment = new FrgHideAds2025();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.requireView();
        root.findViewById(R.id.btn_buy_hide_banner_weekly).performClick();
        root.findViewById(R.id.btn_buy_hide_catalog_weekly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BannerAdsHelper.INSTANCE.isBannerAdsOnlyHidden(activity));
        assertFalse(BannerAdsHelper.INSTANCE.isBannerAdsAndCatalogsHidden(activity));
        assertTrue(BannerAdsHelper.INSTANCE.canShowBannerAds(activity));
    }
}
