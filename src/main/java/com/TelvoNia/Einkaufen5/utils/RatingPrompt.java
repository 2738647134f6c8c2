package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.StoreOpener;

/**
 * Asks the user to rate the app (the rating dialog's layout): rate opens the store page and
 * counts the app as rated; later and never close the prompt. The screen that shows it is named
 * in the analytics events.
 */
public class RatingPrompt {

    private final String screenName;
    private final Activity activity;

    public RatingPrompt(String screenName, Activity activity) {
        this.screenName = screenName;
        this.activity = activity;
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.dialog_rate_btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(activity).sendEvent(screenName, "Rating", "Rate clicked");
                StoreOpener.INSTANCE.openAppInStore(activity);
                AppPreferences.getInstance(activity).setAppRated(true);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_rate_btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(activity).sendEvent(screenName, "Rating", "Later clicked");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_rate_btn_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(activity).sendEvent(screenName, "Rating", "Never clicked");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
