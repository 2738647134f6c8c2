/*
 * Lets the user pick a toolbar color theme and a list design separately for each list type, and
 * previews the result with the views and helpers of EditThemeSuper. The current list type lives in
 * selectedListType. Every tab click or saved choice calls recreate(), and onSaveInstanceState and
 * onCreate carry the type and the restart-hint flag across that recreation, so the matching theme
 * can be applied before the layout is inflated. Dialog choices arrive through
 * DesignChangeListener, are written as an int under the preference key for the current list type,
 * and then trigger a recreate so the preview rereads preferences. In onCreate the order is fixed:
 * theme, layout, category flag, view setup, then toolbar, tabs and colors.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ThemeStyle;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.settings.colorpicker.DesignChangeListener;
import com.TelvoNia.Einkaufen5.settings.dialogs.ColorChooserDialog;
import com.TelvoNia.Einkaufen5.settings.dialogs.ThemeBackgroundDialog;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

/**
 * Activity for editing the app design.
 */
public class EditThemeDesign extends EditThemeSuper implements DesignChangeListener {

    /**
     * Keys for restoring the state after the activity is recreated.
     */
    private final static String BUNDLE_LIST_TYPE = "bundle_selected_list_type";
    /**
     * Both keys are written in onSaveInstanceState and read back in onCreate. The list type is
     * stored as its ordinal, so reordering the ListType constants changes which tab a saved state
     * restores.
     */
    private final static String BUNDLE_SHOW_HINT = "bundle_show_hint";

    /**
     * List type of TAB.
     */
    private ListType selectedListType = ListType.SHOPPING_LISTS;

    /**
     * Determine if hint for restarting is shown.
     */
    private boolean showHint = false;

    /**
     * Rebuilds the whole screen for selectedListType; every tab switch and saved change comes back
     * through here after recreate().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Restore state after recreation
        if (savedInstanceState != null) {
            // A missing key falls back to ordinal 0, and a stored ordinal outside
            // ListType.values() would throw ArrayIndexOutOfBoundsException.
            selectedListType = ListType.values()[savedInstanceState.getInt(BUNDLE_LIST_TYPE, 0)];
            showHint = savedInstanceState.getBoolean(BUNDLE_SHOW_HINT, false);
        }
        // The theme has to be set before setContentView so the inflated views take the colors of
        // the selected list type; set later, they would keep the previous theme's styling.
        initThemer();
        setContentView(R.layout.activity_settings_edit_theme);
        // Must run before applyTextColors, which reads hasCategory to decide whether the category
        // row gets the stored category color.
        super.updateCategoryFlag(selectedListType);
        super.setupViews();
        setupToolbar();
        // Runs after setupViews because the tab views it touches are only bound there.
        setupTabs();

        super.applyTextColors();
        // True after a design or toolbar change has set it and the activity was recreated; because
        // it is saved again on every later recreation, the hint also reappears after tab switches.
        if (showHint) {
            showHint();
        }

        //Check and apply xmas info
        if (AppPreferences.getInstance(this).isXmasTheme()) {
            showXmasThemeInfo();
        }
    }

    /**
     * Shows info for edit theme screen. When xmas design is active.
     */
    private void showXmasThemeInfo() {
        SnackbarHelper.showIndefiniteSnackbar(getString(R.string.settings_xmas_theme_snackbar_info), snackbarContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, so a background color chosen in the ColorChooser activity
        // shows when this screen returns to the front.
        super.applyBackground(selectedListType);
    }

    /**
     * Set up tabs.
     */
    private void setupTabs() {
        // Each tab only stores its list type and recreates; the new instance restores that type
        // from the saved state, applies its theme and marks its tab.
        tvTabShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedListType = ListType.SHOPPING_LISTS;
                recreate();
            }
        });

        tvTabRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedListType = ListType.RECIPES;
                recreate();
            }
        });

        tvTabTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedListType = ListType.TODO_LISTS;
                recreate();
            }
        });

        switch (selectedListType.ordinal()) {
            case 0:
                tvTabRecipeImageView.setVisibility(View.INVISIBLE);
                tvTabTodoImageView.setVisibility(View.INVISIBLE);
                tvTabRecipe.setTextColor(getResources().getColor(R.color.text_color_54_white));
                tvTabTodo.setTextColor(getResources().getColor(R.color.text_color_54_white));
                break;
            case 1:
                tvTabShoppingListImageView.setVisibility(View.INVISIBLE);
                tvTabTodoImageView.setVisibility(View.INVISIBLE);
                tvTabShoppingList.setTextColor(getResources().getColor(R.color.text_color_54_white));
                tvTabTodo.setTextColor(getResources().getColor(R.color.text_color_54_white));
                break;
            case 2:
                tvTabRecipeImageView.setVisibility(View.INVISIBLE);
                tvTabShoppingListImageView.setVisibility(View.INVISIBLE);
                tvTabShoppingList.setTextColor(getResources().getColor(R.color.text_color_54_white));
                tvTabRecipe.setTextColor(getResources().getColor(R.color.text_color_54_white));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate; recreate() passes through here, which is how tab and
        // design changes keep the selected type.
        outState.putInt(BUNDLE_LIST_TYPE, selectedListType.ordinal());
        outState.putBoolean(BUNDLE_SHOW_HINT, showHint);
        super.onSaveInstanceState(outState);
    }

    private void initThemer() {
        // Chooses the primary, secondary or tertiary theme by list type; any unlisted constant
        // gets the primary theme.
        switch (selectedListType) {
            case SHOPPING_LISTS:
                ThemeHelper.applyPrimaryTheme(this);
                break;
            case RECIPES:
                ThemeHelper.applySecondaryTheme(this);
                break;
            case TODO_LISTS:
                ThemeHelper.applyTertiaryTheme(this);
                break;
            default:
                //Shouldn't reach here.
                ThemeHelper.applyPrimaryTheme(this);
                break;
        }
    }

    /**
     * Setup toolbar.
     */
    private void setupToolbar() {
        // Only the top toolbar becomes the action bar, so its home arrow is delivered to
        // onOptionsItemSelected.
        setSupportActionBar(mToolbarTop);

        //Add back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_design_edit_design_title);

        //Add menu
        mToolbarBottom.setOnMenuItemClickListener(getClickListener());
        // The bottom toolbar is not the action bar, so its items reach getClickListener instead of
        // onOptionsItemSelected.
        mToolbarBottom.inflateMenu(R.menu.menu_edit_design_theme);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, so unhandled items are consumed as well.
        return true;
    }

    /**
     * Getter click listener for menu.
     */
    private Toolbar.OnMenuItemClickListener getClickListener() {
        return new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Handles home here too, in case a home item arrives through the bottom
                    // toolbar's listener.
                    case android.R.id.home:
                        onBackPressed();
                        break;
                    case R.id.menu_edit_design_theme_help:
                        new HelpDialogFragment().withLayout(R.layout.dialog_info_edit_design)
                                .show(getSupportFragmentManager(), "dialog_info");
                        break;
                    case R.id.menu_edit_design_theme_toolbar:
                        // Passes the color values with their matching descriptions and the current
                        // list type, so the dialog's result applies to that type.
                        new ColorChooserDialog().newInstance(getString(R.string.edit_theme_design_dialog_toolbar_styles_title),
                                getResources().getIntArray(R.array.array_toolbar_colors),
                                getResources().getStringArray(R.array.array_toolbar_colors_desc),
                                selectedListType).show(getSupportFragmentManager(), "dialog_toolbar_theme");
                        break;
                    case R.id.menu_edit_design_theme_background:
                        // The tag "dialog_background" must match the one onDesignChanged passes to
                        // dismissDialogByTag, or the dialog stays open across the recreate.
                        ThemeBackgroundDialog.newInstance(getString(R.string.edit_theme_background_title))
                                .show(getSupportFragmentManager(), "dialog_background");
                        break;
                }

                return true;
            }
        };
    }

    @Override
    public void onToolbarAppearanceChanged(int which) {
        // Set before saveToolbarTheme, because that recreates and the flag has to be saved with
        // the state.
        showHint = true;
        saveToolbarTheme(which);
    }

    @Override
    public void onDesignChanged(int which) {
        //Close dialog
        super.dismissDialogByTag("dialog_background");
        // The dialog is dismissed first because saveDesign recreates the activity right
        // afterwards.
        showHint = true;

        //Save new design
        switch (ThemeStyle.values()[which]) {
            case WOOD_DESIGN:
                saveDesign(ThemeStyle.WOOD_DESIGN.ordinal());
                break;
            case HOLO_DESIGN:
                saveDesign(ThemeStyle.HOLO_DESIGN.ordinal());
                break;
            case COLOR_DESIGN:
                // Launches ColorChooser with whichOne 6 and the current list type, then saves
                // COLOR_DESIGN, and saveDesign recreates this screen behind the new activity.
                super.startColorChooser(this, 6, selectedListType);
                saveDesign(ThemeStyle.COLOR_DESIGN.ordinal());
                break;
            case MATERIAL_DESIGN:
                saveDesign(ThemeStyle.MATERIAL_DESIGN.ordinal());
                break;
            default:
                break;
        }
    }

    private void showHint() {
        SnackbarHelper.showIndefiniteSnackbar(getString(R.string.edit_theme_design_restart_hint), snackbarContainer);
    }

    /**
     * Save new design.
     *
     * @param design which design selected.
     */
    private void saveDesign(int design) {
        // Each list type has its own key. apply() updates the in-memory preferences at once and
        // writes to disk later, so the recreated activity already reads the new value.
        switch (selectedListType) {
            case SHOPPING_LISTS:
                prefs.edit().putInt("pref_selected_design_general", design).apply();
                break;
            case RECIPES:
                prefs.edit().putInt("pref_selected_design_recipe", design).apply();
                break;
            case TODO_LISTS:
                prefs.edit().putInt("pref_selected_design_todo", design).apply();
                break;
        }

        //Save it and recreate activity
        recreate();
    }

    /**
     * Saves new theme for toolbar.
     *
     * @param theme The theme to be saved
     */
    private void saveToolbarTheme(int theme) {
        // Uses separate keys from saveDesign, so toolbar theme and list design are stored
        // independently for each list type.
        switch (selectedListType) {
            case SHOPPING_LISTS:
                prefs.edit().putInt("pref_select_theme_general", theme).apply();
                break;
            case RECIPES:
                prefs.edit().putInt("pref_selected_theme_recipe", theme).apply();
                break;
            case TODO_LISTS:
                prefs.edit().putInt("pref_selected_theme_todo", theme).apply();
                break;
        }

        //Save it and recreate activity
        recreate();
    }
}
