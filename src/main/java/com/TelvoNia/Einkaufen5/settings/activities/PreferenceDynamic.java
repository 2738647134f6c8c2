/*
 * Shows a settings screen whose preference XML and toolbar title come from the launching intent's
 * extras ("preference" and "title"). The whole layout slides in from the right on a fresh start,
 * and slides out again before the activity finishes. onCreate applies the theme, inflates the
 * layout, binds views and puts a FragmentPreferences built from those extras into the container.
 * The fragment then attaches click and change listeners to whichever known keys the loaded XML
 * contains. The price-multiplier dialog sits in a static field so that the fragment's click
 * listener and the activity's onPause share it. Back and the toolbar home button both run the
 * outro animation, which finishes the activity only when the slide ends.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.settings.dialogs.PriceMultiplierDialog;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.ScreenUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.jakewharton.processphoenix.ProcessPhoenix;

public class PreferenceDynamic extends BaseActivity {
    /**
     * Durations are in milliseconds, as ViewPropertyAnimator.setDuration takes them; leaving the
     * screen is quicker than entering it.
     */
    private static final int           ENTER_DURATION               = 300;

    private static final int           EXIT_DURATION                = 200;

    public static final Interpolator   DECELERATE_INTERPOLATOR      = new DecelerateInterpolator();

    public static final Interpolator   ACCELERATE_INTERPOLATOR      = new AccelerateInterpolator();


    /**
     * Static so the fragment's click listener can set it and the activity's onPause can reach it;
     * it holds the most recently created dialog until the next onPause.
     */
    private static PriceMultiplierDialog dialogPriceQtyMultiplier;


    @BindView(R.id.activity_settings_toolbar)
    Toolbar      mToolbar;

    @BindView(R.id.activity_settings_root)
    View         rootView;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated views pick it up.
        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_settings);

        init();

        // A non-null bundle means the activity is being restored, for example after a rotation, so
        // the screen appears in place without sliding in.
        if (savedInstanceState == null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // The listener removes itself first so the intro runs only once, just before
                    // the first frame after layout, when rootView exists and can be moved.
                    // Returning true lets that frame draw.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);

                    startIntroAnimation();

                    return true;
                }
            });
        }
    }


    private void startIntroAnimation() {
        // Puts the root one full screen width to the right (on a 1080 px wide screen, translationX
        // 1080), then animates it back to 0 with deceleration.
        rootView.setTranslationX(ScreenUtils.getScreenWidth(this));

        rootView.animate()
                .translationX(0)
                .setInterpolator(DECELERATE_INTERPOLATOR)
                .setDuration(ENTER_DURATION)
                .start();
    }


    private void startOutroAnimation() {
        // finish runs only in onAnimationEnd, so the activity stays until the slide completes.
        // overridePendingTransition(0, 0) turns off the system window transition, so the slide is
        // the only motion.
        rootView.animate()
                .translationX(ScreenUtils.getScreenWidth(this))
                .setDuration(EXIT_DURATION)
                .setInterpolator(ACCELERATE_INTERPOLATOR)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                })
                .start();
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The null check covers a session in which the price multiplier was not clicked since the
        // last pause, because the field is set only by that click and cleared here.
        if (dialogPriceQtyMultiplier != null && dialogPriceQtyMultiplier.isShowing()) {
            dialogPriceQtyMultiplier.hideDialog();
        }

        dialogPriceQtyMultiplier = null;
    }


    private void init() {
        // Binding has to come before initToolbar, which reads mToolbar.
        ButterKnife.bind(this);

        // This runs on every onCreate, restores included, and replace swaps out any fragment
        // already in the container. The full extras bundle becomes the fragment's arguments, so it
        // must carry an int resource id under "preference".
        getFragmentManager().beginTransaction()
                            .replace(R.id.activity_settings_container, FragmentPreferences.newInstance(getIntent().getExtras()))
                            .commit();

        initToolbar();
    }


    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // Both getExtras() and getSupportActionBar() are dereferenced directly, so the launching
        // intent must have extras, and the action bar must be set on the line before.
        getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed so the up arrow plays the same outro; super's
                // result is still returned.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so Back never finishes at once; finishing happens only in the outro
        // listener.
        startOutroAnimation();
    }



    //	### FRAGMENT ###
    public static class FragmentPreferences extends PreferenceFragment {
        /**
         * The framework needs a public no-argument constructor to re-create the fragment;
         * newInstance supplies the data through setArguments, which survives that re-creation.
         */
        public FragmentPreferences() {
        }

        public static FragmentPreferences newInstance(Bundle bundle) {
            FragmentPreferences fragment = new FragmentPreferences();

            fragment.setArguments(bundle);

            return fragment;
        }


        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Sets the settings theme on the host activity before the preferences are inflated.
            getActivity().setTheme(R.style.AppThemeSettings);

            // Loads the XML whose resource id was passed under "preference". Each screen's XML may
            // hold only some of the keys used below, which is why every findPreference result is
            // null-checked.
            addPreferencesFromResource(getArguments().getInt("preference"));

            setupPreferencesListener();
        }


        private void setupPreferencesListener() {
            // ### Price Multiplier ###

            Preference prefPriceMultiplier = findPreference("pref_general_price_quantity_multiplier");

            if (prefPriceMultiplier != null) {
                prefPriceMultiplier.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // A new dialog is built on each click and replaces whatever the static
                        // field held. Returning false leaves the click unconsumed, so the default
                        // handling still runs.
                        dialogPriceQtyMultiplier = new PriceMultiplierDialog(getActivity(), getString(R.string.settings_general_price_quantity_multiplier_title));

                        dialogPriceQtyMultiplier.display();

                        return false;
                    }
                });
            }


            // ### THEMES ###

            Preference prefDesignReset = findPreference("pref_design_reset");

            if (prefDesignReset != null) {
                prefDesignReset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.settings_design_confirm_dialog_title));

                        // Only the positive button triggers the reset. The null cancel listener
                        // just dismisses the dialog.
                        builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetDesignPreferences();
                            }
                        });

                        builder.setNegativeButton(getString(android.R.string.cancel), null);

                        builder.show();

                        return false;
                    }
                });
            }


            // ### ALTERNATE THEME (Xmas Dialog info prompt) ###

            final CheckBoxPreference checkBoxPref = (CheckBoxPreference) findPreference("pref_xmas_theme");

            if (checkBoxPref != null) {
                checkBoxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(final Preference preference, Object newValue) {
                        // This listener always returns false, so the framework never stores the
                        // value itself and the code sets the box by hand. Unchecking stores false
                        // at once, clears the box and shows a restart hint. Checking is left to
                        // showXmasInfoDialog, so the box stays unchecked unless the user confirms.
                        if (newValue instanceof Boolean) {
                            DebugLog.logString("New value: " + newValue);

                            if ((boolean) newValue) {
                                showXmasInfoDialog(preference);
                            } else {
                                AppPreferences.getInstance(getActivity()).setXmasTheme(false);

                                ((CheckBoxPreference) preference).setChecked(false);

                                SnackbarHelper.showIndefiniteSnackbar(getString(R.string.edit_theme_design_restart_hint), getView());
                            }
                        }

                        return false;
                    }
                });
            }


            // ### Pro-Preferences ###

            final SwitchPreference bannersSwitchPref = (SwitchPreference) findPreference("pref_deals_and_advertisements_blinking_banners");

            if (bannersSwitchPref != null) {
                bannersSwitchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // A user who is not a former pro user cannot switch this off. The attempt
                        // shows a toast, returns false so the change is not saved, and forces the
                        // switch back on. Switching on, and any change by a former pro user,
                        // returns true and is saved.
                        boolean setValue = true;

                        if (! AppPreferences.getInstance(getActivity())
                                            .isFormerProUser()) {
                            if (! (boolean) newValue) {
                                Toast.makeText(getActivity(), getString(R.string.only_pro_users), Toast.LENGTH_LONG)
                                     .show();

                                setValue = false;
                                bannersSwitchPref.setChecked(true);
                            }
                        }

                        return setValue;
                    }
                });
            }


            // Follows the same pro-only rule as the banners switch above.
            final SwitchPreference shoppingListSwitchPref = (SwitchPreference) findPreference("pref_deals_and_advertisements_overview_shopping_list");

            if (shoppingListSwitchPref != null) {
                shoppingListSwitchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean setValue = true;

                        if (! AppPreferences.getInstance(getActivity())
                                            .isFormerProUser()) {
                            if (! (boolean) newValue) {
                                Toast.makeText(getActivity(), "Nur für Pro-Nutzer", Toast.LENGTH_LONG)
                                     .show();

                                setValue = false;
                                shoppingListSwitchPref.setChecked(true);
                            }
                        }

                        return setValue;
                    }
                });
            }


            // Follows the same pro-only rule as the banners switch above.
            final SwitchPreference amazonSwitchPref = (SwitchPreference) findPreference("pref_deals_and_advertisements_overview_amazon");

            if (amazonSwitchPref != null) {
                amazonSwitchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean setValue = true;

                        if (! AppPreferences.getInstance(getActivity())
                                            .isFormerProUser()) {
                            if (! (boolean) newValue) {
                                Toast.makeText(getActivity(), "Nur für Pro-Nutzer", Toast.LENGTH_LONG)
                                     .show();

                                setValue = false;
                                amazonSwitchPref.setChecked(true);
                            }
                        }

                        return setValue;
                    }
                });
            }
        }


        private void showXmasInfoDialog(final Preference preference) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.XmasAlertDialogStyle);

            dialogBuilder.setTitle(getString(R.string.settings_xmas_theme_title));
            dialogBuilder.setMessage(getString(R.string.settings_xmas_dialog_message));
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On OK, the theme flag is stored and the box is checked by hand, because the
                    // change listener returned false; then the app restarts from the activity.
                    // Cancel leaves the box unchecked.
                    AppPreferences.getInstance(getActivity()).setXmasTheme(true);

                    ((CheckBoxPreference) preference).setChecked(true);

                    ProcessPhoenix.triggerRebirth(getActivity());
                }
            });

            dialogBuilder.setNegativeButton(android.R.string.cancel, null);
            dialogBuilder.show();
        }


        private void resetDesignPreferences() {
            // clear shared preferences
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Removes the theme, design, font size, font color, background and font type keys from
            // the default SharedPreferences, so those settings no longer hold stored values. apply
            // writes asynchronously, and the snackbar tells the user a restart is needed.
            sharedPreferences.edit()
                             .remove("pref_select_theme_general")
                             .remove("pref_selected_theme_recipe")
                             .remove("pref_selected_theme_todo")
                             .remove("pref_selected_design_general")
                             .remove("pref_selected_design_recipe")
                             .remove("pref_selected_design_todo")
                             .remove("font_size_item")
                             .remove("font_size_category")
                             .remove("font_size_sub_item")
                             .remove("font_color_item")
                             .remove("font_color_category")
                             .remove("font_color_sub_items")
                             .remove("font_color_bought_items")
                             .remove("font_color_input_line")
                             .remove("color_background")
                             .remove("font_type")
                             .apply();

            SnackbarHelper.showIndefiniteSnackbar(getString(R.string.edit_theme_design_restart_hint), getView());
        }
    }


}
