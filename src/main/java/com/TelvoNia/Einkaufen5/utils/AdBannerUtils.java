/*
 * The ad-free days: while a finished survey's cooldown runs, the banner stays hidden, and the
 * main screen tells the user so.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.main.activities.NoBlinkingAdBannersTodayActivity;

public class AdBannerUtils {

    public static boolean isBannerHiddenToday(Context context) {
        return PollfishHelper.isPollfishCooldownActive(context);
    }

    public static void openAdBannerInfo(Activity activity) {
        activity.startActivity(new Intent(activity, NoBlinkingAdBannersTodayActivity.class));
    }
}
