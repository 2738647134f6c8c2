/*
 * A four-button screen offering to rate the app, open Amazon, read a news page or simply close.
 * The rate, Amazon and finish buttons each act and then close the activity, while the website
 * button opens the page in a Custom Tab and leaves the activity open behind it. Most actions log
 * an analytics event under ChristmasRequestsActivity, and so does the back key. When Amazon is not
 * available, its card is hidden and two views are recolored.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AmazonUtils;
import com.TelvoNia.Einkaufen5.util.StoreOpener;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AmazonLauncher;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;

public class ChristmasRequestsActivity extends Activity {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, which finishes the activity; the method still runs to
        // its end, so the event is sent.
        AnalyticsTracker.getInstance((Context) this).trackEvent("ChristmasRequestsActivity", "back button", null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_christmas_requests);


        findViewById(R.id.activity_christmas_requests_btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StoreOpener.INSTANCE.openAppInStore(ChristmasRequestsActivity.this);

                AnalyticsTracker.getInstance((Context) ChristmasRequestsActivity.this).trackEvent("ChristmasRequestsActivity", "rate", null);

                finish();
            }
        });


        findViewById(R.id.activity_christmas_requests_btn_amazon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no AnalyticsTracker call here; AmazonLauncher receives the screen name
                // as its first argument instead.
                new AmazonLauncher("ChristmasRequestsActivity", ChristmasRequestsActivity.this).open();

                finish();
            }
        });


        findViewById(R.id.activity_christmas_requests_btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance((Context) ChristmasRequestsActivity.this).trackEvent("ChristmasRequestsActivity", "finish clicked", null);

                finish();
            }
        });


        findViewById(R.id.activity_christmas_requests_btn_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the same category and action as the finish button; the In-app-updates event
                // below carries the page URL as its label.
                AnalyticsTracker.getInstance((Context) ChristmasRequestsActivity.this).trackEvent("ChristmasRequestsActivity", "finish clicked", null);


                Toast.makeText(ChristmasRequestsActivity.this,
                        getString(R.string.activity_loading_website),
                        Toast.LENGTH_LONG)
                        .show();

                AnalyticsTracker.getInstance((Context) ChristmasRequestsActivity.this).trackEvent(
                        "In-app-updates",
                        "opened (ChristmasRequestsActivity",
                        "http://studio.example/html/news/version-6.html"
                );


                // The tab is tinted with primary_color, and prepare is called before openUrl.
                CustomTabsHelper customTabs = new CustomTabsHelper(ResourcesCompat.getColor(getResources(), R.color.primary_color, null), ChristmasRequestsActivity.this);
                customTabs.prepare();
                customTabs.openUrl("http://studio.example/html/news/version-6.html");


            }
        });


        // Hide the Amazon card and change the background colors
        if (!AmazonUtils.isAmazonAvailable()) {
            // With the card gone, two views take fixed colors from these literals in place of
            // their layout colors.
            findViewById(R.id.activity_christmas_requests_card_amazon).setVisibility(View.GONE);
            findViewById(R.id.activity_christmas_requests_view_1).setBackgroundColor(0xFFF50B01);
            findViewById(R.id.activity_christmas_requests_view_2).setBackgroundColor(0xFF588703);

        }


    }
}
