/*
 * Help screen that slides in from the right on first creation and slides out on back or up,
 * hosting a platform PreferenceFragment built from the help XML. Each preference opens a web page
 * in a custom tab, the store page, another activity, the credits dialog or the import dialog.
 * Because HelpFragment is a static nested class without a reference to its activity, setupContent
 * writes the support FragmentManager and the theme's primary colour into static fields that the
 * fragment reads later, so setupContent must run before any preference is clicked.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog.ImportDataDialog;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.util.StoreOpener;
import com.TelvoNia.Einkaufen5.utils.ScreenUtils;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver;
import com.TelvoNia.Einkaufen5.views.VersionPreference;

import java.util.Calendar;

public class Help extends BaseActivity {

    /**
     * Shared with HelpFragment for showing ImportDataDialog; set in setupContent and cleared in
     * onDestroy.
     */
    private static FragmentManager fragmentManager;

    // Web adresses
    private static final String blogUrl = "http://www.app-maker.example/blog.html";
    private static final String webUrl = "https://goo.gl/chIwZr";
    private static final String gplusUrl = "http://goo.gl/AIYn0a";
    private static final String twitterUrl = "http://goo.gl/7pRQhR";
    private static final String facebookUrl = "http://goo.gl/2zLlvl";
    private static final String suggestionsUrl = "http://shoppinglist.uservoice.com/forums/251084-general/filters/top";

    /**
     * Slide durations in milliseconds: entering is slower and decelerates, leaving is faster and
     * accelerates.
     */
    private static final int enterDuration = 300;
    private static final int exitDuration = 200;
    public static final Interpolator decelerate = new DecelerateInterpolator();
    public static final Interpolator accelerate = new AccelerateInterpolator();

    /**
     * colorPrimary of the most recently created Help activity, read by HelpFragment.openUrl for
     * the tab toolbar.
     */
    private static int primaryColor;

    @BindView(R.id.activity_help_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.activity_help_root)
    View rootView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_help_and_more);

        setupContent();

        // Only a fresh start animates; after recreation with saved state the screen appears in
        // place.
        if (savedInstanceState == null) {
            // The pre-draw hook runs once: it removes itself, moves the root off-screen and starts
            // the slide before the first frame is drawn, so the screen never shows at its final
            // position first. Returning true lets that frame be drawn.
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animateIn();
                    return true;
                }
            });
        }
    }

    private void animateIn() {
        // Starts shifted right by one screen width and animates back to 0, e.g. on a 1080 px wide
        // screen from 1080 to 0 over 300 ms.
        rootView.setTranslationX(ScreenUtils.getScreenWidth(this));
        rootView.animate().translationX(0).setInterpolator(decelerate).setDuration(enterDuration).start();
    }

    private void animateOut() {
        // finish is deferred to the end of the slide, and overridePendingTransition(0, 0) then
        // stops the system adding its own exit animation on top.
        rootView.animate().translationX(ScreenUtils.getScreenWidth(this)).setDuration(exitDuration).setInterpolator(accelerate).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }
        }).start();
    }

    private void setupContent(){
        // Binding must come first because setupToolbar uses mToolbar and the pre-draw hook in
        // onCreate uses rootView.
        ButterKnife.bind(this);

        primaryColor = ThemeAttributeResolver.INSTANCE.resolveColorAttribute(this, R.attr.colorPrimary);

        setupToolbar();

        // PreferenceFragment is a platform fragment, so it goes through getFragmentManager, while
        // the stored manager is the support one that ImportDataDialog is shown with.
        getFragmentManager().beginTransaction().replace(R.id.activity_help_container, new HelpFragment()).commit();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still belongs to this activity, so destroying an older Help instance
        // does not wipe the manager a newer one has set.
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.help_actionbar_title));
    }


    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow routes to onBackPressed so it also slides out instead of finishing
                // at once.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Slides the activity out on "Back" pressed.
     */
    @Override
    public void onBackPressed() {
        // Does not call super; the activity finishes in the end listener of animateOut.
        animateOut();
    }

    /**
     * Static nested fragment, so it reaches activity state only through getActivity and the outer
     * class's static fields.
     */
    public static class HelpFragment extends PreferenceFragment {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The settings theme is set on the activity before the preferences are inflated so
            // they are styled by it.
            getActivity().setTheme(R.style.AppThemeSettings);
            addPreferencesFromResource(R.xml.help);

            // setupPreferences must follow addPreferencesFromResource because findPreference
            // returns null for keys not yet loaded, and each listener is set on that result
            // directly.
            setupPreferences();
        }

        /**
         * Configure preference listeners
         */
        private void setupPreferences() {

            // Listeners that return false leave the click to the default Preference handling after
            // their own action; the privacy-settings and import entries return true to mark it
            // handled.
            findPreference("help_news").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openUrl(blogUrl);
                    return false;
                }
            });

            findPreference("help_tos").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The privacy page depends on language: one address for German, the other for
                    // every other language.
                    if (LanguageChecker.INSTANCE.isGerman()) {
                        openUrl("https://www.iubenda.com/privacy-policy/7923566");
                    } else {
                        openUrl("https://www.iubenda.com/privacy-policy/7928571");
                    }
                    return false;
                }
            });

            findPreference("help_suggestions").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openUrl(suggestionsUrl);
                    return false;
                }
            });

            findPreference("help_former_pro_user").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Intent i = new Intent(getActivity(), FormerProUserActivity.class);
                    getActivity().startActivity(i);
                    return false;
                }
            });

            findPreference("help_web").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openUrl(webUrl);
                    return false;
                }
            });

            findPreference("help_gplay").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    StoreOpener.INSTANCE.openAppInStore(getActivity());
                    return false;
                }
            });

            findPreference("help_gplus").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openUrl(gplusUrl);
                    return false;
                }
            });

            findPreference("help_twitter").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openUrl(twitterUrl);
                    return false;
                }
            });

            findPreference("help_facebook").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openUrl(facebookUrl);
                    return false;
                }
            });

            findPreference("help_privacy_settings").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    final Intent intent = new Intent(getActivity(), PrivacySettings.class);
                    startActivity(intent);
                    // Passing 0, 0 suppresses the window transition into PrivacySettings.
                    getActivity().overridePendingTransition(0, 0);
                    return true;
                }
            });

            findPreference("help_credits").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showCredits();
                    return false;
                }
            });

            ((VersionPreference) findPreference("help_version")).setTitle(buildVersionText());

            final Preference mImportStandardDataset = findPreference("help_import_standard_dataset");

            // For non-German languages the import entry is removed from its category; the listener
            // below is still set on the detached object, which can then no longer be clicked.
            if (!LanguageChecker.INSTANCE.isGerman()) {
                ((PreferenceCategory) findPreference("help_more_info_cat"))
                        .removePreference(mImportStandardDataset);
            }

            mImportStandardDataset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // Uses the static manager set by the hosting Help activity; the tag identifies
                    // the dialog within that manager.
                    ImportDataDialog.newInstance().show(fragmentManager, "DialogImportDataForNewUsers");

                    return true;
                }
            });
        }


        /**
         * Display list of used libraries.
         */
        private void showCredits() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.help_credits));
            builder.setMessage(Html.fromHtml(getString(R.string.help_libraries_used_content)));
            final AlertDialog dialog = builder.create();
            // The message view is looked up only after show, once the dialog has built its views;
            // the link movement method makes the links in the HTML message respond to taps.
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance()); // Make our URLs clickable
        }

        /**
         * @return String containing the app's version name, copyright and translator attribution.
         */
        private String buildVersionText() {
            StringBuilder sb = new StringBuilder();

            sb.append("v");

            try {
                sb.append(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sb.append("\n").append("\u00A9");
            sb.append(Calendar.getInstance().get(Calendar.YEAR));
            sb.append(" ").append(getString(R.string.about_us_name));
            sb.append(getString(R.string.translator_attribution));
            return sb.toString();
        }

        /**
         * Opens a URL in a custom tab.
         * @param toParse URL string.
         */
        private void openUrl(final String toParse) {
            final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            // primaryColor is the static value set by Help.setupContent, not resolved from this
            // fragment's own context.
            intentBuilder.setToolbarColor(primaryColor);
            intentBuilder.setShowTitle(true);

            final CustomTabsIntent customTabsIntent = intentBuilder.build();

            // A WebviewFallbackLauncher is passed as the fallback launcher for the helper.
            CustomTabsHelper.open(getActivity(), customTabsIntent, Uri.parse(toParse),
                    new WebviewFallbackLauncher());
        }
    }
}
