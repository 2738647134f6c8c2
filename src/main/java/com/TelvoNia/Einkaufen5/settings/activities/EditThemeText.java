/*
 * Shows a preview of a shopping-list row and lets the user change its font type, text sizes and
 * text colours from a bottom toolbar. onCreate applies the theme and layout, runs the
 * EditThemeSuper setup, then wires the two toolbars. onResume reapplies the stored colours and
 * background. The public setters take a colour or size plus an int target code: 0 item, 1
 * category, 2 unit/price/quantity, 3 all, and for colours also 4 bought items and 5 input line.
 * Each setter updates the preview views and writes the matching key in prefs.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.settings.colorpicker.ColorChangeListener;
import com.TelvoNia.Einkaufen5.settings.dialogs.FontColorDialog;
import com.TelvoNia.Einkaufen5.settings.dialogs.FontSizeDialog;
import com.TelvoNia.Einkaufen5.settings.dialogs.FontTypeDialog;
import com.TelvoNia.Einkaufen5.settings.dialogs.SelectionDialog;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class EditThemeText extends EditThemeSuper implements ColorChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView, so the inflated layout picks up its
        // attributes.
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_settings_edit_theme);

        // Every list type passed to the superclass in this activity is ListType.SHOPPING_LISTS:
        // here, in onResume and in onColorChanged, so this editor only ever works on the
        // shopping-list design.
        super.updateCategoryFlag(ListType.SHOPPING_LISTS);
        super.setupViews();
        setupToolbar();
    }

    /**
     * Sets up toolbar.
     */
    private void setupToolbar() {
        // Once the top toolbar is the action bar, its home arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbarTop);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings_design_edit_text_title));

        // Keep the background between the two toolbars.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT in both directions, the BELOW and ABOVE rules stretch the background
        // across exactly the gap between the toolbars, so it never draws under either of them.
        layoutParams.addRule(RelativeLayout.BELOW, mToolbarTop.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, mToolbarBottom.getId());
        relLayoutBackground.setLayoutParams(layoutParams);

        // Set on item click listener for bottom menu.
        Toolbar.OnMenuItemClickListener onMenuItemClickListener = getClickListener();
        // The bottom toolbar is not the action bar, so its item clicks reach only this listener
        // and never onOptionsItemSelected.
        mToolbarBottom.setOnMenuItemClickListener(onMenuItemClickListener);
        mToolbarBottom.inflateMenu(R.menu.menu_edit_design_text);
    }

    /**
     * Gets click listener.
     *
     * @return click listener.
     */
    private Toolbar.OnMenuItemClickListener getClickListener() {
        // Each menu id opens one dialog. The tag strings name the fragments in the support
        // fragment manager, and the size and colour choosers share the tag dialog_selection.
        return new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Back button
                    case android.R.id.home:
                        onBackPressed();
                        break;

                    case R.id.menu_edit_design_text_font_type:
                        FontTypeDialog fontTypeDialog = new FontTypeDialog();
                        // Show
                        fontTypeDialog.newInstance(getString(R.string.edit_theme_font_type_title))
                                .show(getSupportFragmentManager(), "dialog_font_type");
                        break;

                    case R.id.menu_edit_design_text_font_size:
                        // Start dialog font size
                        SelectionDialog.newInstance(getString(R.string.edit_theme_font_size_title), 0)
                                .show(getSupportFragmentManager(), "dialog_selection");
                        break;

                    case R.id.menu_edit_design_text_font_color:
                        // Start dialog font color
                        SelectionDialog.newInstance(getString(R.string.edit_theme_font_color_title), 1)
                                .show(getSupportFragmentManager(), "dialog_selection");
                        break;

                    case R.id.menu_edit_design_theme_help:
                        new HelpDialogFragment()
                                .withLayout(R.layout.dialog_info_edit_design_text)
                                .show(getSupportFragmentManager(), "dialog_info");
                        break;
                }

                // Returning true marks every click as handled, including ids that match no case.
                return true;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stored colours and background are reapplied on every resume, not only on create, so the
        // preview matches prefs whenever the activity comes back to the foreground.
        super.applyTextColors();
        super.applyBackground(ListType.SHOPPING_LISTS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back button
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // After home has been handled here, the superclass still receives every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets color to different views and saves to prefs.
     *
     * @param color  integer representing color to set to view.
     * @param target integer representing what is set.
     */
    public void setColor(int color, int target) {
        // Each case recolours the preview and stores the colour under its own key with apply().
        // For example, target 2 with some colour int sets the unit, price and quantity text and
        // saves font_color_sub_items. A target outside 0 to 5 changes nothing.
        switch (target) {
            case 0:
                // Item
                tvItem.setTextColor(color);
                prefs.edit().putInt("font_color_item", color).apply();
                break;
            case 1:
                // Category
                if (!hasCategory) {
                    tvCategory.setTextColor(color);
                    if (viewDivider != null) {
                        viewDivider.setBackgroundColor(color);
                    }
                    imgViewIndicator.setColorFilter(color);
                }
                prefs.edit().putInt("font_color_category", color).apply();
                break;
            case 2:
                // Unit, price, quantity
                tvUnit.setTextColor(color);
                tvPrice.setTextColor(color);
                tvQuantity.setTextColor(color);
                prefs.edit().putInt("font_color_sub_items", color).apply();
                break;

            // Target 3 also colours tvBoughtItem, and the category views when hasCategory is
            // false, and writes the item, category, sub_items and bought_items keys.
            case 3:
                // All
                tvItem.setTextColor(color);
                if (!hasCategory) {
                    tvCategory.setTextColor(color);
                    if (viewDivider != null) {
                        viewDivider.setBackgroundColor(color);
                    }
                    imgViewIndicator.setColorFilter(color);
                }
                tvUnit.setTextColor(color);
                tvPrice.setTextColor(color);
                tvQuantity.setTextColor(color);
                tvBoughtItem.setTextColor(color);

                prefs.edit().putInt("font_color_item", color).apply();
                prefs.edit().putInt("font_color_category", color).apply();
                prefs.edit().putInt("font_color_sub_items", color).apply();
                prefs.edit().putInt("font_color_bought_items", color).apply();
                break;

            case 4:
                // Bought items
                tvBoughtItem.setTextColor(color);
                prefs.edit().putInt("font_color_bought_items", color).apply();

                break;

            case 5:
                // Input line
                // Prefs only.
                prefs.edit().putInt("font_color_input_line", color).apply();
                break;
        }
    }

    /**
     * Saves selected font type to prefs and applies it.
     *
     * @param position integer representing selected font type.
     */
    public void saveFontType(int position) {
        DebugLog.logString("Select font-type: " + position);

        // font_type stores the chosen list position. apply() updates the in-memory prefs at once,
        // so applyFonts, called after the write, already sees the new value.
        prefs.edit().putInt("font_type", position).apply();

        super.applyFonts();
    }

    /**
     * Sets text size to different views.
     *
     * @param size   integer representing size of font.
     * @param target integer representing where the size should be applied to.
     */
    public void setTextSize(int size, int target) {
        // This only changes the preview. saveTextSize stores the value under the same target
        // codes, so callers need both calls to keep the preview and prefs in step.
        // TextView.setTextSize treats the int as scaled pixels (sp).
        switch (target) {
            case 0:
                // Item
                tvItem.setTextSize(size);
                tvBoughtItem.setTextSize(size);
                break;

            case 1:
                // category
                tvCategory.setTextSize(size);
                break;

            case 2:
                // Sub items
                tvUnit.setTextSize(size);
                tvPrice.setTextSize(size);
                tvQuantity.setTextSize(size);
                break;

            case 3:
                // All
                tvItem.setTextSize(size);
                tvCategory.setTextSize(size);
                tvUnit.setTextSize(size);
                tvPrice.setTextSize(size);
                tvQuantity.setTextSize(size);
                tvBoughtItem.setTextSize(size);
                break;
        }
    }

    /**
     * Saves font size to prefs.
     *
     * @param size   integer representing size of font.
     * @param target integer representing where the size should be saved to.
     */
    public void saveTextSize(int size, int target) {
        // Keys mirror setTextSize. Target 0 covers both item and bought-item text. The size key is
        // font_size_sub_item (singular), unlike the colour key font_color_sub_items. A target
        // outside 0 to 3 writes nothing.
        switch (target) {
            case 0:
                // Font size item / bought items
                prefs.edit().putInt("font_size_item", size).apply();
                break;

            case 1:
                // Font size category
                prefs.edit().putInt("font_size_category", size).apply();
                break;

            case 2:
                // font size sub items
                prefs.edit().putInt("font_size_sub_item", size).apply();
                break;

            case 3:
                // All
                prefs.edit().putInt("font_size_item", size).apply();
                prefs.edit().putInt("font_size_category", size).apply();
                prefs.edit().putInt("font_size_sub_item", size).apply();
                break;


        }
    }


    /**
     * Starts font color dialog.
     *
     * @param target integer representing where picked color should be saved to.
     */
    public void startDialogFontColor(int target) {
        // Material theme. Category cannot be colored.
        if (target == 1 && hasCategory) {
            // A snackbar is shown instead of the dialog, so when hasCategory is true no colour
            // dialog ever opens for target 1.
            SnackbarHelper.showShortSnackbar(getString(R.string.info_edit_theme_material_text_color_category),
                    snackbarContainer);
        } else {
            FontColorDialog dialogColor = new FontColorDialog();

            // The target code goes with the dialog instance, so the picked colour is tied to the
            // same codes setColor uses.
            dialogColor.newInstance(getString(R.string.edit_theme_colors_title), target)
                    .show(getSupportFragmentManager(), "dialog_font_color");
        }
    }

    /**
     * Starts font size dialog.
     *
     * @param target integer representing where picked text-size should be saved to.
     */
    public void startDialogFontSize(int target) {
        FontSizeDialog dialogFontSize = new FontSizeDialog();
        // The size dialog also carries the target code, so it uses the same codes as setTextSize
        // and saveTextSize.
        dialogFontSize.newInstance(getString(R.string.edit_theme_font_title), target)
                .show(getSupportFragmentManager(), "dialog_font_size");
    }

    @Override
    public void onColorChanged(int color) {
        // A changed colour is passed on to the superclass colour chooser, with this activity as
        // context and the shopping-list type.
        super.startColorChooser(this, color, ListType.SHOPPING_LISTS);
    }
}
