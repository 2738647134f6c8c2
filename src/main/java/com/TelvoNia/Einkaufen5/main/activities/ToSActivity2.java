/*
 * Keeps the user on a terms screen until they accept. The back key does nothing, and only the
 * accept button closes the screen, after storing acceptance. onCreate applies the theme, inflates
 * and binds the views, then turns fixed character ranges of the tos_description string into four
 * tappable links. After that it wires the accept button and colors it and the divider with the
 * theme's accent. The two language branches use different offsets and link targets for the same
 * string resource.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver;

/**
 * Activity asking the user to accept the TOS.
 */
public class ToSActivity2 extends AppCompatActivity {

    @BindView(R.id.activity_tos_btn_accept)
    Button btnAccept;
    @BindView(R.id.activity_tos_tv_description)
    TextView tvDescription;
    @BindView(R.id.activity_tos_view_divider)
    View viewDivider;

    // region Constants
    private static final String IUBENDA_POLICY_URL_A =
            "https://www.iubenda.com/privacy-policy/7923566";
    private static final String IUBENDA_POLICY_URL_B =
            "https://www.iubenda.com/privacy-policy/7928571";
    /**
     * These constants are the link targets for the description. Each one is opened through an
     * ACTION_VIEW intent, so whichever app handles that URL shows it.
     */
    private static final String BDSG_SECTION_34_URL =
            "https://www.gesetze-im-internet.de/bdsg_1990/__34.html";
    private static final String BDSG_SECTION_35_URL =
            "https://www.gesetze-im-internet.de/bdsg_1990/__35.html";
    private static final String BDSG_ENGLISH_URL =
            "https://www.gesetze-im-internet.de/englisch_bdsg/englisch_bdsg.html";
    private static final String APPODEAL_POLICY_URL =
            "https://www.appodeal.com/privacy-policy";
    //endregion


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_tos_2);

        ButterKnife.bind(this);

        setupDescriptionLinks();
        setupAcceptButton();
        applyAccentColors();
    }

    /**
     * Overriding without calling super swallows the back key, so the screen can only be left
     * through the accept button.
     */
    @Override
    public void onBackPressed() {
        // Disabled
    }

    /**
     * Update color of button and divider line.
     */
    private void applyAccentColors() {
        // resolveThemeColor reads colorAccent from the theme applied in onCreate, so both colors
        // follow that theme.
        btnAccept.setBackgroundColor(ThemeAttributeResolver.INSTANCE.resolveColorAttribute(this, R.attr.colorAccent));

        viewDivider.setBackgroundColor(ThemeAttributeResolver.INSTANCE.resolveColorAttribute(this, R.attr.colorAccent));
    }

    /**
     * Initializes click listener on accept button. Finishes activity.
     */
    private void setupAcceptButton() {
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences prefs = AppPreferences.getInstance(ToSActivity2.this);
                // Acceptance is stored before finish, since the screen returns no result to its
                // caller.
                prefs.setTosAccepted();

                finish();
            }
        });
    }


    /**
     * Shows the description text and makes its links clickable.
     */
    private void setupDescriptionLinks() {
        // A Spannable copy of the string lets spans be attached to it; the string resource itself
        // stays unchanged.
        Spannable mSpannableDesc = Spannable.Factory.getInstance().newSpannable(
                getString(R.string.tos_description));

        // German branch: the offsets below are counted in the German text of tos_description.
        if (LanguageChecker.INSTANCE.isGerman()) {
            // Link 1
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IUBENDA_POLICY_URL_A));
                    startActivity(intent);
                }
            };
            // Offsets are character indices into the resource text, with the start inclusive and
            // the end exclusive, so 116 to 153 covers 37 characters. setSpan throws if an end is
            // past the text length, so these ranges must be recounted whenever the text changes.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
            mSpannableDesc.setSpan(clickableSpan, 116, 153, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Link 2
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BDSG_SECTION_34_URL));
                    startActivity(intent);
                }
            };
            // Four-character ranges such as 999 to 1003 link a short run of text to its own
            // target.
            mSpannableDesc.setSpan(clickableSpan, 999, 1003, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Link 3
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BDSG_SECTION_35_URL));
                    startActivity(intent);
                }
            };
            mSpannableDesc.setSpan(clickableSpan, 1169, 1173, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Link 4
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APPODEAL_POLICY_URL));
                    startActivity(intent);
                }
            };
            // This is the furthest offset in this branch, so the German text must be at least 2947
            // characters long.
            mSpannableDesc.setSpan(clickableSpan, 2943, 2947, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Link 1
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IUBENDA_POLICY_URL_B));
                    startActivity(intent);
                }
            };
            // Non-German branch: none of these offsets match the German ones, so editing either
            // translation means recounting only its own branch.
            mSpannableDesc.setSpan(clickableSpan, 96, 131, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Link 2
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BDSG_ENGLISH_URL));
                    startActivity(intent);
                }
            };
            // Links 2 and 3 in this branch open the same page.
            mSpannableDesc.setSpan(clickableSpan, 961, 965, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Link 3
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BDSG_ENGLISH_URL));
                    startActivity(intent);
                }
            };
            mSpannableDesc.setSpan(clickableSpan, 1207, 1211, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Link 4
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APPODEAL_POLICY_URL));
                    startActivity(intent);
                }
            };
            // This is the furthest offset in this branch, so the text must be at least 2839
            // characters long.
            mSpannableDesc.setSpan(clickableSpan, 2835, 2839, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        tvDescription.setText(mSpannableDesc);
        // Without LinkMovementMethod, taps on the text are not routed to the spans' onClick.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
