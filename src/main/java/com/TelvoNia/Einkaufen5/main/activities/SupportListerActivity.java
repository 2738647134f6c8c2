/*
 * Handles a notification action without staying on screen. In a single onCreate call it stops the
 * window from taking touches, cancels the notification, reads the action extra, runs the matching
 * step and finishes. The amazon action shows a RatingPrompt labelled with this class's name. The
 * info action logs an Analytics event and opens a reading-list page in a Custom Tab colored from
 * the theme's colorPrimary.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.view.WindowManager;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver;
import com.TelvoNia.Einkaufen5.utils.RatingPrompt;

/*
 * Handles the actions of the support notification and finishes right away.
 */
public class SupportListerActivity extends Activity {
    public final static String EXTRA_ACTION = "action";
    public final static String ACTION_AMAZON = "amazon";
    public final static String ACTION_INFO = "info";

    /**
     * At most one of these flags becomes true, since readIntentAction tests the two actions in an
     * if/else chain.
     */
    private boolean amazonRequested = false;
    private boolean infoRequested = false;

    /*
     * Make the window ignore touch events.
     */
    private void applyWindowFlags(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    /*
     * Cancel the support notification.
     */
    private void cancelNotification(){
        String s = NOTIFICATION_SERVICE;
        NotificationManager nm = (NotificationManager)getSystemService(s);
        nm.cancel(2);
    }
    /*
     * Read which action was requested.
     */
    private void readIntentAction(){
        Bundle e = getIntent().getExtras();
        if(e != null){
            // Missing extras or a missing action key leave both flags false. getString falls back
            // to the empty string, which matches neither action, so onCreate only cancels the
            // notification and finishes.
            if(e.getString(EXTRA_ACTION, "").equals(ACTION_AMAZON)){
                amazonRequested = true;
            }else if(e.getString(EXTRA_ACTION, "").equals(ACTION_INFO)){
                infoRequested = true;
            }
        }
    }
    /*
     * Show the rating prompt.
     */
    private void showRatingPrompt(){
        RatingPrompt p = new RatingPrompt("SupportListerActivity", this);
        p.show();
    }
    /*
     * Open the info website.
     */
    private void openInfoWebsite(){
        String url = "http://shopping-app.example/html/reading-list/reading-list.html";

        AnalyticsTracker.getInstance((Context) this).trackEvent("SupportListerActivity", "openInfoWebsite", null);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ThemeAttributeResolver.INSTANCE.resolveColorAttribute(this, R.attr.colorPrimary));
        builder.setShowTitle(true);

        CustomTabsHelper.open(
                this,
                builder.build(),
                Uri.parse(url),
                new WebviewFallbackLauncher()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowFlags();
        cancelNotification();
        readIntentAction();
        if(amazonRequested)showRatingPrompt();
        if(infoRequested)openInfoWebsite();
        // finish runs on every path, including when no action was recognised, right after the
        // chosen step has been started.
        finish();
    }
}
