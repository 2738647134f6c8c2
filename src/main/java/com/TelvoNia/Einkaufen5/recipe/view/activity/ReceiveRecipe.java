/*
 * Receives shared text, finds the first web address in it and, if that address matches a supported
 * recipe page format, downloads the recipe with RecipeDownloadTask. loadRecipe binds the views and
 * sets up the toolbar. It then checks, in order, for shared text, a URL and a supported site,
 * showing a toast and finishing at the first check that fails. The download reports back through
 * onEmpty, which animates the UI into a done state, reveals the finish and invite controls, and
 * sends a local "recipe downloaded" broadcast.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.EmptyListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RecipeDownloadTask;
import com.TelvoNia.Einkaufen5.utils.ActivityUtils;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppInviteSender;
import com.crashlytics.android.Crashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReceiveRecipe extends BaseActivity implements QuantityListener, EmptyListener {

    /*region >>>>>>>>>>>>>>>>>>>>>> Variables <<<<<<<<<<<<<<<<<<<<<<*/
    @BindView(R.id.receive_recipe_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.receive_recipe_button1)
    Button btnFinish;
    @BindView(R.id.receive_recipe_textView1)
    TextView tvTitle;
    @BindView(R.id.receive_recipe_textView2)
    TextView tvDesc;
    @BindView(R.id.receive_recipe_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.receive_recipe_content_container)
    ViewGroup mContentContainer;
    /**
     * Container for all App Invite content.
     */
    @BindView(R.id.app_invite_container)
    ViewGroup mAppInviteContainer;
    /**
     * Button for App Invite.
     */
    @BindView(R.id.app_invite_button)
    Button mButtonInvite;
    /**
     * URL found in the shared text. It is set in loadRecipe and read by isSupportedWebsite and
     * startDownload, so it must be assigned before either of those runs.
     */
    private String recipeUrl;
    /*endregion*/

    /*region >>>>>>>>>>>>>>>>>>>>>>> Methods <<<<<<<<<<<<<<<<<<<<<<*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepare(this);
        setContentView(R.layout.activity_receive_recipe);

        loadRecipe();
    }

    /**
     * Main method, loads the recipe.
     */
    private void loadRecipe() {
        // Binding must follow setContentView, which onCreate calls just before this method, or the
        // views could not be found.
        ButterKnife.bind(this);

        setupToolbar();

        // Each failure ends the activity with its own message. The buttons are wired only once
        // shared text exists.
        if (hasNoSharedText()) {
            showErrorAndFinish(getString(R.string.info_import_recipe_no_link));
        } else {
            setupButtons();
            recipeUrl = extractUrl();
            if (recipeUrl == null) {
                showErrorAndFinish(getString(R.string.info_import_recipe_no_valid_url));
            } else {
                // Any exception from checking the site or starting the download is logged to
                // Crashlytics and swallowed, so the activity stays on its current screen.
                try {
                    importIfSupported();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.receive_recipe_title));
    }

    /**
     * Checks whether no text was shared.
     *
     * @return true if there is no shared text.
     */
    private boolean hasNoSharedText() {
        // The checks short-circuit, so each getter runs only when the one before it returned
        // non-null. A share without EXTRA_TEXT counts as having no text.
        return this.getIntent() == null || this.getIntent().getExtras() == null
                || this.getIntent().getExtras().getString(Intent.EXTRA_TEXT) == null;
    }

    /**
     * Show error toast and finish activity.
     *
     * @param msg Error message.
     */
    private void showErrorAndFinish(String msg) {
        Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        t.show();
        finish();
    }

    private void setupButtons() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mButtonInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.with((Context) ReceiveRecipe.this).trackEvent("App invite", "ReceiveRecipe", null);
                new AppInviteSender(ReceiveRecipe.this).send();
            }
        });
    }

    /**
     * Extracts url as string from the text passed.
     *
     * @return Extracted url.
     */
    private String extractUrl() {
        Pattern urlPattern = Pattern.compile("(http|ftp|https):\\/\\/([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:\\/~+#-]*[\\w@?^=%&\\/~+#-])?");

        String text = this.getIntent().getExtras().getString(Intent.EXTRA_TEXT);
        String url = null;
        if (text != null) {
            Matcher urlMatcher = urlPattern.matcher(text);
            if (urlMatcher.find()) {
                // Only the first address in the text is used; any later ones are ignored.
                url = urlMatcher.group(0);
            }
        }
        return url;
    }

    /**
     * Starts import of recipe if supported website.
     */
    private void importIfSupported() {
        if (isSupportedWebsite()) {
            startDownload();
        } else {
            showErrorAndFinish(getString(R.string.info_import_recipe_unsupported_website));
        }
    }

    /**
     * Test if url is from supported website.
     *
     * @return True or false.
     */
    private boolean isSupportedWebsite() {
        // Accepts three URL shapes on one host: /rezepte/ followed by digits, a slug and .html;
        // rezept-anzeige.php?ID= followed by digits; and the first shape followed by ?ID= and
        // digits.
        Pattern patternOld = Pattern.compile("https?://www.chefkoch.de/rezepte/[0-9]*/[A-z0-9-]*\\.html");
        Pattern patternNew = Pattern.compile("https?://www.chefkoch.de/rezept-anzeige.php\\?ID=[0-9]*");
        Pattern patternNewUpdated = Pattern.compile("https?://www.chefkoch.de/rezepte/[0-9]*/[A-z0-9-]*\\.html\\?ID=[0-9]*");

        Matcher matcherOld = patternOld.matcher(recipeUrl);
        Matcher matcherNew = patternNew.matcher(recipeUrl);
        Matcher matcherNewUp = patternNewUpdated.matcher(recipeUrl);
        // find searches anywhere in the URL, so extra characters before or after the matching part
        // do not cause a rejection.
        return matcherOld.find() || matcherNew.find() || matcherNewUp.find();
    }

    /**
     * Starts download.
     */
    private void startDownload() {
        // The task gets the URL and this activity as its listener, and its results come back
        // through the EmptyListener callbacks.
        new RecipeDownloadTask(recipeUrl, this).execute();
    }
    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/

    /*region >>>>>>>>>>>>>>>>>>>>>> Callbacks <<<<<<<<<<<<<<<<<<<<<<*/
    @Override
    public void onEmpty() {
        // View changes are posted with runOnUiThread, so this callback works even if the task
        // calls it from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(getString(R.string.receive_recipe_text_done));

                animateDone();
                // Components listening locally for the "recipe downloaded" action learn that an
                // import finished. Their action string must match this one exactly.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("recipe downloaded"));
            }
        });
    }

    @Override
    public void onDecrement(int position) {
    }

    @Override
    public void onIncrement(int position) {
    }

    @Override
    public void onRemove(int position) {
    }
    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*/

    // region animations
    private void animateDone() {
        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        // Moves the title up by twice its own height. For example, a 60 px tall title ends 120 px
        // above its laid-out position.
        tvTitle.animate()
                .translationY(-2 * tvTitle.getHeight())
                .setDuration(1000)
                .setInterpolator(interpolator);

        tvDesc.animate()
                .alpha(0f)
                .setDuration(500);

        progressBar.animate()
                .alpha(0f)
                .setDuration(500);

        // The button is made visible before its fade to full opacity starts, so the fade can be
        // seen.
        btnFinish.setVisibility(View.VISIBLE);
        btnFinish.animate()
                .alpha(1f)
                .setDuration(500);

        mAppInviteContainer.setVisibility(View.VISIBLE);
        // Scaled to zero first so the container grows from nothing. The 500 ms start delay lets
        // the description and progress bar finish their 500 ms fade-out first.
        mAppInviteContainer.setScaleX(0f);
        mAppInviteContainer.setScaleY(0f);
        mAppInviteContainer.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(500)
                .setDuration(1000)
                .setInterpolator(interpolator);
    }
    // endregion
}
