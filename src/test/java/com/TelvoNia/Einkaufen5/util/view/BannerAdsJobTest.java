package com.TelvoNia.Einkaufen5.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.BillingHelper;
import com.appodeal.ads.BannerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ads: the billing stand-in answers unpaid, so the subscription flags are stored as not bought
 * and the main screen's banner container stays visible; a valid promo code hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdsJobTest {

    private static void showBanner(Activity activity, RelativeLayout container) {
        container.setVisibility(View.GONE);
        BannerAdsHelper.INSTANCE.updateBannerVisibility(container, new BannerView(activity), activity);
    }

    @Test
    public void unpaidBillingKeepsTheBanner() {
        Context context = RuntimeEnvironment.getApplication();
        BillingHelper.INSTANCE.startBillingConnection(context, null);
        shadowOf(Looper.getMainLooper()).idle();

        AppSettings settings = AppSettings.getInstance(context);
        assertFalse(settings.getBoolean("subscription_hide_banner_ads", true));
        assertFalse(settings.getBoolean("subscription_hide_banner_ads_and_catalogs", true));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        showBanner(activity, container);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void aPromoCodeHidesTheBannerUntilItsDate() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(context);
        settings.setBoolean("promo_code_hide_banner_ads", true);
        settings.setString("promo_code_hide_banner_ads_date", "2999-12-31");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        showBanner(activity, container);
        assertEquals(View.GONE, container.getVisibility());

        settings.setString("promo_code_hide_banner_ads_date", "2001-01-01");
        showBanner(activity, container);
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
