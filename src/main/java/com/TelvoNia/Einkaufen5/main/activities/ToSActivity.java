/*
 * Shows a terms screen with an app-name heading drawn in a bundled font. Tapping the continue
 * button stores acceptance and replaces this screen with MainActivity. Tapping the terms text
 * opens a privacy policy page in a custom tab, and which of two pages opens depends on whether the
 * device language is German. Both click handlers are attached from their @OnClick annotations when
 * setupViews binds the activity.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

public class ToSActivity extends BaseActivity {

    @BindView(R.id.tos_lister_tv)
    TextView textViewLister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so that the layout is inflated with this style.
        setTheme(R.style.AppThemeToS);
        setContentView(R.layout.activity_tos);

        setupViews();
    }

    private void setupViews() {
        ButterKnife.bind(this);
        // The heading can only be styled here because the bind call just before it filled
        // textViewLister.
        TypefaceCache.applyTypefaceFromAsset(textViewLister, "RobotoSlab-Bold.ttf");
    }


    @OnClick(R.id.tos_button)
    void onContinueClicked() {
        // Acceptance is saved before MainActivity is started.
        acceptTerms();
        openMainActivity();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so pressing back in MainActivity does not return here.
        finish();
    }

    private void acceptTerms() {
        AppPreferences.getInstance(this).setTosAccepted();
    }

    @OnClick(R.id.tos_tv)
    void onToSTextClicked() {
        if (LanguageChecker.INSTANCE.isGerman()) {
            CustomTabsHelper.openUrl(this, "https://www.iubenda.com/privacy-policy/7923566",
                    ContextCompat.getColor(this, R.color.primary_color));
        } else {
            CustomTabsHelper.openUrl(this, "https://www.iubenda.com/privacy-policy/7928571",
                    ContextCompat.getColor(this, R.color.primary_color));
        }
    }
}
