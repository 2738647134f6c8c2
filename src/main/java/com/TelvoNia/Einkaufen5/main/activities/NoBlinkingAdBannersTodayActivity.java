/*
 * Shows a screen that offers four share icons for a fixed text, a support-email link and an exit
 * text. onCreate applies the theme, inflates and binds the layout, sets the toolbar title,
 * attaches every click handler and underlines the support-email text. Each share handler builds
 * its own intent, starts it, and only then records an Analytics event named after the channel, so
 * an event is logged only when the start call returns normally. The support-email link hands off
 * to SupportEmailSender with a subject that names this screen.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NoBlinkingAdBannersTodayActivity extends AppCompatActivity {
    @BindView(R.id.activity_no_blinking_ad_banners_today_toolbar) Toolbar toolbar;
    @BindView(R.id.activity_no_blinking_ad_banners_today_tv_exit) TextView tvExit;
    @BindView(R.id.activity_no_blinking_ad_banners_today_iv_whatsapp) ImageView ivWhatsApp;
    @BindView(R.id.activity_no_blinking_ad_banners_today_iv_facebook_messenger) ImageView ivFacebookMessenger;
    @BindView(R.id.activity_no_blinking_ad_banners_today_iv_twitter) ImageView ivTwitter;
    @BindView(R.id.activity_no_blinking_ad_banners_today_iv_email) ImageView ivEmail;
    @BindView(R.id.activity_no_blinking_ad_banners_today_tv_email)
    TextView tvEmail;

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.activity_no_blinking_ad_banners_today_toolbar));
    }
    private void setupShareButtons(){
        ivFacebookMessenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_no_blinking_ad_banners_today_shared_text));
                    shareIntent.setType("text/plain");
                    // Pinning the intent to one package makes startActivity throw when that app is
                    // not installed. The catch block then logs the exception to Crashlytics and
                    // the Analytics call is skipped.
                    shareIntent.setPackage("com.facebook.orca");
                    startActivity(shareIntent);

                    AnalyticsTracker.getInstance((Context) NoBlinkingAdBannersTodayActivity.this).trackEvent("NoBlinkingAdBannersTodayActivity", "Facebook messenger", null);
                }catch (Exception e){
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }
            }
        });
        ivWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_no_blinking_ad_banners_today_shared_text));
                    shareIntent.setType("text/plain");
                    // This handler follows the same pattern as the one above with a different
                    // package. A missing app ends in the catch block without an Analytics event.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);

                    AnalyticsTracker.getInstance((Context) NoBlinkingAdBannersTodayActivity.this).trackEvent("NoBlinkingAdBannersTodayActivity", "WhatsApp", null);
                }catch (Exception e){
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }
            }
        });
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            // Returns the UTF-8 form-encoded value. For example, "a b&c" becomes "a+b%26c". If the
            // encoding fails, it returns the empty string it started with, so the tweet text would
            // be blank.
            String urlEncode(String value) {
                String encoded = "";
                try {
                    encoded = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }
                return encoded;
            }
            @Override
            public void onClick(View v) {
                // The encoded shared text fills the text query parameter of the web intent URL, so
                // characters such as & or # cannot break the query.
                String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s",
                        urlEncode(getString(R.string.activity_no_blinking_ad_banners_today_shared_text)));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

                // Narrow down to official Twitter app, if available:
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                // Any handler whose package, compared in lower case, starts with com.twitter pins
                // the intent to that package. With several matches the last one wins. With none,
                // the intent stays open to any app that can view the URL.
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                        intent.setPackage(info.activityInfo.packageName);
                    }
                }

                startActivity(intent);

                AnalyticsTracker.getInstance((Context) NoBlinkingAdBannersTodayActivity.this).trackEvent("NoBlinkingAdBannersTodayActivity", "Twitter", null);
                }
        });
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle
                // mailto links. No recipient is set and the subject is empty, so the user fills
                // them in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_no_blinking_ad_banners_today_shared_text));

                // resolveActivity returns null when no app handles the intent. In that case the
                // click does nothing and no event is tracked.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);

                    AnalyticsTracker.getInstance((Context) NoBlinkingAdBannersTodayActivity.this).trackEvent("NoBlinkingAdBannersTodayActivity", "Email", null);
                }
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackEmailSender emailSender = new FeedbackEmailSender(NoBlinkingAdBannersTodayActivity.this);

                // The subject is the unhappy-email string followed by this class's simple name in
                // parentheses, for example "<subject> (NoBlinkingAdBannersTodayActivity)", which
                // shows which screen the mail was sent from.
                String subject = getString(R.string.activity_no_blinking_ad_banners_today_unhappy_email_subject) + " (" + NoBlinkingAdBannersTodayActivity.class.getSimpleName() + ")";

                emailSender.sendFeedbackWithSubject(subject);

                AnalyticsTracker.getInstance((Context) NoBlinkingAdBannersTodayActivity.this).trackEvent("NoBlinkingAdBannersTodayActivity", "unhappy-email", null);
            }
        });
    }
    private void underlineEmailLink(){
        // OR-ing the flag keeps any paint flags already set on the text and only adds underlining.
        tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_no_blinking_ad_banners_today);
        // Binding must come before setupShareButtons and underlineEmailLink, because both
        // dereference the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setupShareButtons();
        underlineEmailLink();
    }
}
