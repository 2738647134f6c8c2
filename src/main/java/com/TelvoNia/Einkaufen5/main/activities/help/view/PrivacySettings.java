/*
 * Shows a privacy settings screen whose whole root view slides in from the right edge on first
 * creation and slides back out before the activity closes on Back. onCreate applies the theme,
 * inflates the layout, binds rootView and puts PrivacySettingsFragment into the container. The
 * slide-in waits for the first pre-draw pass so that the view is laid out before it moves. The
 * fragment loads its preferences from XML and hooks one preference that resets the usage-data
 * setting through AnalyticsTracker.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.ScreenUtils;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class PrivacySettings extends BaseActivity{

    /**
     * The slide-in lasts 300 ms with deceleration and the slide-out 200 ms with acceleration.
     */
    private static final int SHOW_DURATION_MS = 300;
    private static final int HIDE_DURATION_MS = 200;
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    @BindView(R.id.activity_privacy_settings_root_layout)
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_privacy_settings);

        setUpViews();

        // The slide runs only on a fresh start; after recreation the bundle is non-null and the
        // view appears in place without sliding again.
        if(savedInstanceState == null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so the animation starts once and
                            // not on every later frame; returning true lets this first frame draw.
                            rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                            slideIn();
                            return true;
                        }
                    });
        }
    }

    private void setUpViews() {
        ButterKnife.bind(this);

        // Using replace rather than add keeps exactly one fragment in the container.
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_privacy_settings_container,new PrivacySettingsFragment())
                .commit();
    }

    private void slideIn() {
        // The view starts one full screen width to the right, for example 1080 px on a 1080 px
        // wide screen, and then animates translationX back to 0.
        rootView.setTranslationX(ScreenUtils.getScreenWidth(this));
        rootView.animate()
                .translationX(0f)
                .setInterpolator(DECELERATE_INTERPOLATOR)
                .setDuration(SHOW_DURATION_MS)
                .start();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only when slideOut's animation
        // ends.
        slideOut();
    }

    private void slideOut() {
        rootView.animate()
                .translationX(ScreenUtils.getScreenWidth(this))
                .setDuration(HIDE_DURATION_MS)
                .setInterpolator(ACCELERATE_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // finish runs once the view is already off-screen;
                        // overridePendingTransition(0, 0) right after it suppresses the window
                        // animation so the exit is not animated twice.
                        finish();
                        overridePendingTransition(0, 0);
                    }
                })
                .start();
    }

    public static class PrivacySettingsFragment extends PreferenceFragment{

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The host activity's theme is switched before the preferences are inflated so that
            // they take the settings style.
            getActivity().setTheme(R.style.AppThemeSettings);

            addPreferencesFromResource(R.xml.privacy_settings);

            setUpPreferences();
        }

        private void setUpPreferences() {

            // The key must match a preference in privacy_settings, because the listener is set
            // directly on the result of findPreference.
            findPreference("help_send_usage_data")
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {

                            // Returning true marks the click as handled.
                            AnalyticsTracker.UsageDataSettings.reset(getActivity());
                            return true;
                        }
                     });
        }

    }


}
