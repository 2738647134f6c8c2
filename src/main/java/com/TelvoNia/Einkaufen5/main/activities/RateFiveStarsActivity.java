/*
 * Shows a screen asking the user to rate the app. It contains the device usage count, two links to
 * explanation pages, a support-email link, and exit and rate buttons. onCreate applies the theme,
 * inflates and binds the layout, then sets the title, fills in the usage text, underlines the
 * three link texts and attaches the click handlers, all of which need the bound views. The link
 * texts open pages through CustomTabsLauncher with a shared CustomTabsIntent. The exit and rate
 * buttons record an Analytics event and close the screen.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver;
import com.TelvoNia.Einkaufen5.util.StoreOpener;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class RateFiveStarsActivity extends AppCompatActivity {
    @BindView(R.id.rate_five_stars_toolbar) Toolbar mToolbar;
    @BindView(R.id.rate_five_stars_button_exit) Button bExit;
    @BindView(R.id.rate_five_stars_button_rate) Button bRate;
    @BindView(R.id.rate_five_stars_tv_title) TextView tvTitle;
    @BindView(R.id.rate_five_stars_tv_link1) TextView tvLink1;
    @BindView(R.id.rate_five_stars_tv_link2) TextView tvLink2;
    @BindView(R.id.rate_five_stars_tv_email) TextView tvEmail;

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Bewerten Sie Lister");
    }
    private void showRatingCount(){
        AppPreferences prefs = AppPreferences.getInstance(this);
        // The count comes from AppPreferences. For example, a count of 12 gives "Sie haben Lister
        // 12x auf diesem Gerät benutzt."
        String t = "Sie haben Lister " + prefs.getUsageCount() + "x auf diesem Gerät benutzt.";
        tvTitle.setText(t);
    }
    private void underlineLinks(){
        // OR-ing keeps each view's existing paint flags and only adds underlining.
        int flag = Paint.UNDERLINE_TEXT_FLAG;
        tvLink1.setPaintFlags(tvLink1.getPaintFlags() | flag);
        tvLink2.setPaintFlags(tvLink2.getPaintFlags() | flag);
        tvEmail.setPaintFlags(tvEmail.getPaintFlags() | flag);
    }
    private void setupClickListeners(){
        // Prepare opening Weblink in browser
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // One CustomTabsIntent is built once and shared by both link listeners. Its toolbar color
        // comes from the colorPrimary theme attribute and it shows the page title.
        builder.setToolbarColor(ThemeAttributeResolver.INSTANCE.resolveColorAttribute(this, R.attr.colorPrimary));
        builder.setShowTitle(true);
        final CustomTabsIntent customTabsIntent = builder.build();

        tvLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both link handlers open the same page at different anchors and differ only in
                // the Analytics label they log, link1 or link2.
                CustomTabsHelper.open(
                        RateFiveStarsActivity.this,
                        customTabsIntent,
                        Uri.parse("http://shopping-app.example/five-star-rating.html#heading-1"),
                        new WebviewFallbackLauncher()
                );
                AnalyticsTracker.getInstance((Context) RateFiveStarsActivity.this).trackEvent("RateFiveStarsActivity", "link1", null);
            }
        });
        tvLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTabsHelper.open(
                        RateFiveStarsActivity.this,
                        customTabsIntent,
                        Uri.parse("http://shopping-app.example/five-star-rating.html#heading-2"),
                        new WebviewFallbackLauncher()
                );
                AnalyticsTracker.getInstance((Context) RateFiveStarsActivity.this).trackEvent("RateFiveStarsActivity", "link2", null);
            }
        });
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackEmailSender emailSender = new FeedbackEmailSender(RateFiveStarsActivity.this);

                // The subject reuses the unhappy-email string resource of
                // NoBlinkingAdBannersTodayActivity and appends this class's simple name, for
                // example "<subject> (RateFiveStarsActivity)".
                String subject = getString(R.string.activity_no_blinking_ad_banners_today_unhappy_email_subject) + " (" + RateFiveStarsActivity.class.getSimpleName() + ")";

                emailSender.sendFeedbackWithSubject(subject);

                AnalyticsTracker.getInstance((Context) RateFiveStarsActivity.this).trackEvent("RateFiveStarsActivity", "unhappy-email", null);
            }
        });
        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance((Context) RateFiveStarsActivity.this).trackEvent("RateFiveStarsActivity", "exit", null);
                finish();
            }
        });
        bRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is opened first, then the event is logged, then finish runs. The
                // rating screen is therefore already closed when the user comes back from the
                // store.
                StoreOpener.INSTANCE.openAppInStore(RateFiveStarsActivity.this);
                AnalyticsTracker.getInstance((Context) RateFiveStarsActivity.this).trackEvent("RateFiveStarsActivity", "rate", null);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_rate_five_stars);
        ButterKnife.bind(this);
        setupToolbar();
        showRatingCount();
        underlineLinks();
        setupClickListeners();
    }
}
