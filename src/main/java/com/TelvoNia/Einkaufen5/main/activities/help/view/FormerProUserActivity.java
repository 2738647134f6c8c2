/*
 * Screen where the user submits the text from the input field to the server through RecipeApi; a
 * reply body of exactly "1" sets the former-pro-user flag in AppPreferences and shows a
 * confirmation dialog, anything else shows an error dialog. Two more buttons open a guide page in
 * a custom tab with a WebView fallback, and start a support e-mail through FeedbackEmailSender
 * with a fixed subject label. Views are injected by ButterKnife in onCreate, so all listeners
 * depend on that binding having run first.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RecipeApi;
import com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.RetrofitClient;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver;
import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Help->Former Pro user.
 */
public class FormerProUserActivity extends AppCompatActivity {

    /**
     * These fields are filled by the generated FormerProUserActivity_ViewBinding and must stay
     * non-private so it can assign them.
     */
    @BindView(R.id.former_pro_user_toolbar)
    Toolbar toolbar;

    @BindView(R.id.former_pro_user_edt)
    EditText edt;

    @BindView(R.id.former_pro_user_button_send)
    Button bSend;

    @BindView(R.id.former_pro_user_button_help)
    Button bHelp;

    @BindView(R.id.former_pro_user_button_send_support_email)
    Button bEmail;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up, and
        // binding comes after inflation because it looks the views up in the content.
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_former_pro_user);
        ButterKnife.bind(this);

        setupToolbar();
        setupClickListeners();
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // two lines must stay in this order.
        getSupportActionBar().setTitle(R.string.help_former_pro_user);
    }

    private void setupClickListeners() {

        bSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A new API proxy is created on every click; the entered text is trimmed so
                // leading or trailing spaces are not sent.
                final RecipeApi recipeApi = RetrofitClient.getClient().create(RecipeApi.class);

                recipeApi.postFormerProUser(edt.getText().toString().trim())
                        .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit leaves the body null for unsuccessful HTTP responses, so a
                        // server error also lands in the error branch, since "1".equals(null) is
                        // false.
                        final String s = response.body();
                        if ("1".equals(s)){
                            // Ok
                            AppPreferences.getInstance(FormerProUserActivity.this).setFormerProUser(true);
                            DialogHelper.showAlertWithOkButton(FormerProUserActivity.this, "OK",
                                    getString(R.string.former_pro_user_ads_removed), true);
                        } else {
                            // Error
                            DialogHelper.showAlertWithOkButton(FormerProUserActivity.this, "",
                                    getString(R.string.former_pro_user_purchase_no_not_found), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Reached on network or conversion failures rather than HTTP error codes;
                        // the preference flag is left untouched here.
                        Crashlytics.getInstance().core.logException(t);
                        t.printStackTrace();
                        DialogHelper.showAlertWithOkButton(FormerProUserActivity.this, "Error",
                                getString(R.string.former_pro_user_send_email), true);
                    }
                });
            }
        });

        bHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toolbar colour is resolved from the current theme's colorPrimary at click
                // time.
                final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

                intentBuilder.setToolbarColor(ThemeAttributeResolver.INSTANCE.resolveColorAttribute(FormerProUserActivity.this, R.attr.colorPrimary));
                intentBuilder.setShowTitle(true);

                final CustomTabsIntent customTabsIntent = intentBuilder.build();

                CustomTabsHelper.open(FormerProUserActivity.this, customTabsIntent,
                        Uri.parse("http://app-maker.example/html/guides/former-pro-user.html"),
                        new WebviewFallbackLauncher());
            }
        });

        bEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the support mail without a device report; the subject becomes
                // "Former-Pro-User (...)" wrapped around version and addendum.
                final FeedbackEmailSender f = new FeedbackEmailSender(FormerProUserActivity.this);
                f.sendFeedbackWithSubject("Former-Pro-User");
            }
        });
    }
}
