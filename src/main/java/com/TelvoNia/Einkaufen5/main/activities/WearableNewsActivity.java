/*
 * Shows a screen about wearable support with three actions: an underlined email line that opens a
 * feedback mail with a preset subject, an exit button that closes the screen, and a recommend
 * button that starts a friend invitation. onCreate applies the theme, inflates the layout and
 * binds the annotated view fields through ButterKnife. Only after that does it set up the toolbar
 * and the listeners, because both use those fields. Each action also sends an analytics event, and
 * the link text view only gets a click handler when the device language checks as German.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.utils.AmazonLinkOpener;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppInviter;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

/**
 * Displays news about wearable support.
 */

public class WearableNewsActivity extends AppCompatActivity {
    /**
     * These fields are assigned directly by the generated binding class, so they must not be
     * private, and they stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.activity_wearable_news_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.activity_wearable_news_tv_title)
    TextView tvTitle;

    @BindView(R.id.activity_wearable_news_tv_email)
    TextView tvEmail;

    @BindView(R.id.activity_wearable_news_button_exit)
    Button bExit;
    @BindView(R.id.activity_wearable_news_button_recommend)
    Button bRecommend;

    @BindView(R.id.activity_wearable_news_tv_text2)
    TextView tvAmazonLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the views inflated next are styled
        // with it.
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_wearable_news);
        // Binding has to follow setContentView because the views are looked up in the window's
        // content; the setup calls below would otherwise dereference null fields.
        ButterKnife.bind(this);

        setupToolbar();
        underlineEmail();
        setupListeners();
    }

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the bound toolbar here only because setSupportActionBar was
        // called just before.
        getSupportActionBar().setTitle("Wearable news");
    }

    private void underlineEmail(){
        // ORs the underline bit into the current flags, so any paint flags already set on the view
        // are kept.
        tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setupListeners(){

        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackEmailSender feedbackEmailSender = new FeedbackEmailSender(WearableNewsActivity.this);
                feedbackEmailSender.sendFeedbackWithSubject(getString(R.string.activity_wearable_news_unhappy_subject));
                AnalyticsTracker.getInstance(WearableNewsActivity.this).sendEvent("WearableNewsActivity","unhappy-email",null);
            }
        });

        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(WearableNewsActivity.this).sendEvent("WearableNewsActivity","exit",null);
                finish();
            }
        });

        bRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recommend tap sends two events: one under the "App invite" category with this
                // screen as the action, and one under this screen's own category.
                AnalyticsTracker.getInstance(WearableNewsActivity.this).sendEvent("App invite","WearableNewsActivity",null);
                AnalyticsTracker.getInstance(WearableNewsActivity.this).sendEvent("WearableNewsActivity","recommend",null);
                AppInviter appInviter = new AppInviter(WearableNewsActivity.this);
                appInviter.inviteFriends();
            }
        });

        // For any other language the view gets no listener, so tapping it does nothing.
        if(LanguageChecker.INSTANCE.isGerman()){
            tvAmazonLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AmazonLinkOpener linkOpener = new AmazonLinkOpener("WearableNewsActivity", WearableNewsActivity.this);
                    linkOpener.openLink();
                }
            });
        }
    }




}
