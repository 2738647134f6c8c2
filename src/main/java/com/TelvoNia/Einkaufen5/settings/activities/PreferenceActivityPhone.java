/*
 * Hosts the main settings screen: the activity binds its toolbar with ButterKnife and puts a
 * PreferenceFragment built from R.xml.pref_main into its container. Three entries open
 * PreferenceDynamic with an XML resource id and a title as extras, so one activity renders each of
 * those sub-screens. Other entries open a price/quantity multiplier dialog, clear the stored
 * design keys after confirmation, or toggle the xmas theme, restarting the process when it is
 * turned on. The multiplier dialog is kept in a static field that the fragment sets and the
 * activity's onPause reads.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.settings.dialogs.PriceMultiplierDialog;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.jakewharton.processphoenix.ProcessPhoenix;

public class PreferenceActivityPhone extends BaseActivity {
    /**
     * Extra keys on the intents the fragment sends to PreferenceDynamic: an XML preference
     * resource id and a title string.
     */
    public static final String EXTRA_PREFERENCE = "preference";
    public static final String EXTRA_TITLE      = "title";

    @BindView(R.id.activity_settings_toolbar)
    Toolbar mToolbar;

    /**
     * Static, so the static nested fragment can assign it and the activity's onPause can reach it.
     * It holds only the most recently created dialog.
     */
    private static PriceMultiplierDialog dialogPriceQtyMultiplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the inflated layout uses the primary theme.
        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_settings);

        init();
    }

    private void init() {
        // Binding has to run after setContentView and before initToolbar, which uses mToolbar.
        ButterKnife.bind(this);
        // replace keeps a single fragment in the container. A fresh fragment is committed on every
        // onCreate, including when the activity is recreated.
        getFragmentManager().beginTransaction().replace(R.id.activity_settings_container,
                                                        new FragmentPreferences())
                .commit();

        initToolbar();
    }

    private void initToolbar() {
        // Set toolbar and return-button
        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle(getString(R.string.settings_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hide the multiplier dialog if it is still showing.
        if (dialogPriceQtyMultiplier != null && dialogPriceQtyMultiplier.isShowing()) {
            dialogPriceQtyMultiplier.hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drop the static reference so the dialog and this activity can be collected.
        dialogPriceQtyMultiplier = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back button
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class, so the framework can recreate it without an outer instance. It reaches
     * the activity only through getActivity().
     */
    public static class FragmentPreferences extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The settings style is set on the activity before the preferences are inflated from
            // pref_main.
            getActivity().setTheme(R.style.AppThemeSettings);
            addPreferencesFromResource(R.xml.pref_main);
            // Listeners are attached after addPreferencesFromResource because findPreference only
            // finds loaded keys. Every key used below must exist in pref_main.
            setupPreferenceListener();
        }

        /**
         * Adds listeners to specific preferences
         */
        private void setupPreferenceListener() {
            findPreference("pref_system").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The intent carries the XML resource id and title, so PreferenceDynamic can
                    // render this sub-screen.
                    Intent intent = new Intent(getActivity(), PreferenceDynamic.class);
                    intent.putExtra(EXTRA_PREFERENCE, R.xml.pref_system_settings);
                    intent.putExtra(EXTRA_TITLE, getString(R.string.settings_system_title));
                    startActivity(intent);
                    // Called right after startActivity so that the switch to the new screen runs
                    // without animation.
                    disableTransition();
                    return false;
                }
            });
            findPreference("pref_sort_order").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), PreferenceDynamic.class);
                    intent.putExtra(EXTRA_PREFERENCE, R.xml.pref_sort_order);
                    intent.putExtra(EXTRA_TITLE, getString(R.string.settings_sort_order_title));
                    startActivity(intent);
                    disableTransition();
                    return false;
                }
            });
            findPreference("pref_action_bar_visual_elements").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), PreferenceDynamic.class);
                    intent.putExtra(EXTRA_PREFERENCE, R.xml.pref_action_bar_visual_elements);
                    intent.putExtra(EXTRA_TITLE, getString(R.string.settings_action_bar_visual_elements_title));
                    startActivity(intent);
                    disableTransition();
                    return false;
                }
            });
            findPreference("pref_general_price_quantity_multiplier")
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // A new dialog is built on every click and replaces the static
                            // reference, so onPause only ever hides the latest one.
                            dialogPriceQtyMultiplier = new PriceMultiplierDialog(getActivity(), getString(R.string.settings_general_price_quantity_multiplier_title));
                            dialogPriceQtyMultiplier.display();
                            return false;
                        }
                    });
            findPreference("pref_design_reset").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.settings_design_confirm_dialog_title));
                    builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button resets. Cancel has no listener and just
                            // closes the dialog.
                            resetDesignPreferences();
                        }
                    });
                    builder.setNegativeButton(getString(android.R.string.cancel), null);
                    builder.show();
                    return false;
                }
            });
            ((CheckBoxPreference) findPreference("pref_xmas_theme")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference,
                                                  Object newValue) {
                    // The listener always returns false, which rejects the automatic save. The
                    // checkbox and the stored flag change only through the setChecked and
                    // setXmasTheme calls here.
                    if (newValue instanceof Boolean) {
                        DebugLog.logString("New value: " + newValue);
                        if ((Boolean) newValue == true) {
                            // Turning the theme on waits for confirmation in showXmasInfoDialog.
                            // Cancelling there leaves the box unchecked and nothing saved.
                            showXmasInfoDialog(preference);
                        } else {
                            AppPreferences.getInstance(getActivity()).setXmasTheme(false);
                            ((CheckBoxPreference) preference).setChecked(false);

                            // Turning it off is saved at once but takes effect only after a
                            // restart, so an indefinite snackbar tells the user to restart.
                            SnackbarHelper.showIndefiniteSnackbar(getString(R.string.edit_theme_design_restart_hint),
                                                                  getView());
                        }
                    }

                    return false;
                }
            });
        }

        /**
         * Shows information about xmas theme.
         *
         * @param preference the xmas theme checkbox preference
         */
        private void showXmasInfoDialog(final Preference preference) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                                                                  R.style.XmasAlertDialogStyle);
            builder.setTitle(getString(R.string.settings_xmas_theme_title));
            builder.setMessage(getString(R.string.settings_xmas_dialog_message));

            builder.setPositiveButton(android.R.string.ok,
                                      new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog,
                                                              int which) {
                                              // The flag is saved and the box checked before
                                              // triggerRebirth restarts the process, so the new
                                              // process starts with the theme on.
                                              AppPreferences.getInstance(getActivity())
                                                      .setXmasTheme(true);
                                              ((CheckBoxPreference) preference).setChecked(true);

                                              // Relaunch app
                                              ProcessPhoenix.triggerRebirth(getActivity());
                                          }
                                      });

            builder.setNegativeButton(android.R.string.cancel, null);

            builder.show();
        }

        /**
         * Disables the transition.
         */
        private void disableTransition() {
            // Zero for both enter and exit animation means the pending activity switch shows no
            // transition.
            getActivity().overridePendingTransition(0, 0);
        }

        /**
         * Resets all design-preferences
         */
        private void resetDesignPreferences() {
            // Removing keys, rather than writing values, makes later reads fall back to their
            // defaults. The list covers the theme and design choices plus the font size, font
            // colour, font_type and color_background keys written by the theme editor.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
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

            // The reset is only stored and not applied to the running screens, hence the restart
            // hint.
            SnackbarHelper.showIndefiniteSnackbar(getString(R.string.edit_theme_design_restart_hint),
                                                  getView());
        }
    }
}
