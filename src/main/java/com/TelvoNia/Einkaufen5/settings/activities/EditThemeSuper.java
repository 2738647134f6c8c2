/*
 * Serves as the base for theme-editing screens: it holds the bound preview views (a sample list
 * row with category, item, unit, price, quantity and a struck-through bought item, plus imitation
 * tabs and two toolbars) and styles them from AppPreferences. A subclass sets its content view and
 * then calls updateCategoryFlag, setupViews and applyTextColors in that order. setupViews inflates
 * the category stub and binds the views, and applyTextColors depends on the hasCategory flag set
 * earlier. The class also opens the ColorChooser activity and dismisses dialog fragments by tag.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

/**
 * Preset methods for {@link BaseActivity} with design features. Purpose editing and previewing design.
 */
public class EditThemeSuper extends BaseActivity {

    //region Butterknife
    @BindView(R.id.row_shopping_list_category_view_divider)
    @Nullable
    View viewDivider;
    /**
     * This field and all the ones below are required bindings, so binding fails if the layout
     * lacks any of them; viewDivider above may stay null.
     */
    @BindView(R.id.row_shopping_list_category_iv_indicator)
    ImageView imgViewIndicator;
    @BindView(R.id.row_shopping_list_tv_category)
    TextView tvCategory;
    @BindView(R.id.row_shopping_list_tv_name)
    TextView tvItem;
    @BindView(R.id.row_shopping_list_tv_unit)
    TextView tvUnit;
    @BindView(R.id.row_shopping_list_tv_price)
    TextView tvPrice;
    @BindView(R.id.row_shopping_list_tv_qty)
    TextView tvQuantity;
    @BindView(R.id.edit_theme_tvBoughtItem)
    TextView tvBoughtItem;
    @BindView(R.id.fragment_shopping_list_layout_content)
    RelativeLayout relLayoutBackground;
    @BindView(R.id.toolbar_tab_imitation_tab_recipe)
    TextView tvTabRecipe;
    @BindView(R.id.toolbar_tab_imitation_tab_shopping_list)
    TextView tvTabShoppingList;
    @BindView(R.id.toolbar_tab_imitation_tab_todo)
    TextView tvTabTodo;
    @BindView(R.id.toolbar_tab_imitation_tab_recipe_iv)
    ImageView tvTabRecipeImageView;
    @BindView(R.id.toolbar_tab_imitation_tab_shopping_list_iv)
    ImageView tvTabShoppingListImageView;
    @BindView(R.id.toolbar_tab_imitation_tab_todo_iv)
    ImageView tvTabTodoImageView;
    @BindView(R.id.activity_edit_theme_toolbar_bottom)
    Toolbar mToolbarBottom;
    @BindView(R.id.activity_edit_theme_toolbar_top)
    Toolbar mToolbarTop;
    @BindView(R.id.edit_theme_snackbar_container)
    CoordinatorLayout snackbarContainer;
    //endregion

    //Class vars
    boolean hasCategory;

    //Prefs
    SharedPreferences prefs;


    /**
     * Sets up styles and colors.
     */
    void setupViews() {
        // Default shared preferences, which are where the subclass later writes design and toolbar
        // choices through this field.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //Inflate stub
        inflateViewStub();

        // Binding happens after the stub is inflated so that the views the stub adds can be found;
        // a required view missing at this point makes binding throw.
        ButterKnife.bind(this);

        // Sizes and fonts are set only here, once per creation; colors are left to
        // applyTextColors, which the subclass calls after this.
        setTextSize();
        applyFonts();

        //Add strike through text
        tvBoughtItem.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Inflates category part to view.
     */
    private void inflateViewStub() {
        ((ViewStub) findViewById(R.id.edit_theme_view_stub_category)).inflate();
    }

    /**
     * Update category flag; {@link EditThemeSuper#hasCategory}.
     *
     * @param selectedListType Type of list {@link ListType}.
     */
    void updateCategoryFlag(ListType selectedListType) {
        //Flag stays unchanged while the xmas theme is used
        if (!AppPreferences.getInstance(this).isXmasTheme()) {
            // True in material design and false otherwise. While the xmas theme is active the flag
            // keeps its previous value, which is false on a fresh instance.
            hasCategory = AppPreferences.getInstance(this).isMaterialDesign(selectedListType);
        }
    }

    /**
     * Applies selected background (if any) to list.
     */
    void applyBackground(ListType selectedListType) {
        // Only the color design gets the stored background color; every other design keeps the
        // layout's own background.
        if (AppPreferences.getInstance(this).isColorDesign(selectedListType)) {
            relLayoutBackground.setBackgroundColor(AppPreferences.getInstance(this).getBackgroundColor());
        }
    }

    /**
     * Apply font and format texts.
     */
    void applyFonts() {
        String fontName = AppPreferences.getInstance(this).getFontTypeName();

        //Apply or reset font
        if (fontName.trim().length() > 0) {
            TypefaceCache.applyTypefaceFromAsset(tvItem, fontName);
            TypefaceCache.applyTypefaceFromAsset(tvUnit, fontName);
            TypefaceCache.applyTypefaceFromAsset(tvPrice, fontName);
            TypefaceCache.applyTypefaceFromAsset(tvQuantity, fontName);
            TypefaceCache.applyTypefaceFromAsset(tvBoughtItem, fontName);
        } else { //Reset font back to default
            tvItem.setTypeface(Typeface.DEFAULT);
            tvUnit.setTypeface(Typeface.DEFAULT);
            tvPrice.setTypeface(Typeface.DEFAULT);
            tvQuantity.setTypeface(Typeface.DEFAULT);
            tvBoughtItem.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Change color of texts.
     */
    void applyTextColors() {
        // Unit, price and quantity share the sub-item color, while the item and the bought item
        // each have their own.
        tvItem.setTextColor(AppPreferences.getInstance(this).getItemFontColor());
        tvUnit.setTextColor(AppPreferences.getInstance(this).getSubItemFontColor());
        tvPrice.setTextColor(AppPreferences.getInstance(this).getSubItemFontColor());
        tvQuantity.setTextColor(AppPreferences.getInstance(this).getSubItemFontColor());
        tvBoughtItem.setTextColor(AppPreferences.getInstance(this).getBoughtItemFontColor());
        //Only colorize category when the flag is not set
        if (!hasCategory) {
            // Skipped when hasCategory is true, so the category text, divider and indicator then
            // keep their layout colors.
            tvCategory.setTextColor(AppPreferences.getInstance(this).getCategoryFontColor());
            //Color divider and indicator image
            if (viewDivider != null) {
                viewDivider.setBackgroundColor(AppPreferences.getInstance(this).getCategoryFontColor());
            }
            imgViewIndicator.setColorFilter(AppPreferences.getInstance(this).getCategoryFontColor());
        }
    }

    /**
     * Set the text size of items, sub items and category.
     */
    private void setTextSize() {
        // The bought item uses the item font size, so both sample rows match.
        tvItem.setTextSize(AppPreferences.getInstance(this).getItemFontSize());
        tvCategory.setTextSize(AppPreferences.getInstance(this).getCategoryFontSize());
        tvUnit.setTextSize(AppPreferences.getInstance(this).getSubItemFontSize());
        tvPrice.setTextSize(AppPreferences.getInstance(this).getSubItemFontSize());
        tvQuantity.setTextSize(AppPreferences.getInstance(this).getSubItemFontSize());
        tvBoughtItem.setTextSize(AppPreferences.getInstance(this).getItemFontSize());
    }

    /**
     * Opens color chooser to change color.
     *
     * @param whichOne Which one was pressed. Each color has its own number.
     */
    public void startColorChooser(Activity activity, int whichOne, ListType selectedListType) {
        Intent startColorActivity;
        startColorActivity = new Intent(activity, ColorChooser.class);
        // The receiver gets whichOne and the list type as an ordinal, the same encoding used for
        // this activity's saved state.
        startColorActivity.putExtra("whichOne", whichOne);
        startColorActivity.putExtra("selected_list_type", selectedListType.ordinal());

        // ActivityOptions.makeCustomAnimation exists from API 16 on, so older devices start the
        // activity without the slide animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left,
                    R.anim.slide_out_left);
            startActivity(startColorActivity, options.toBundle());
        } else {
            startActivity(startColorActivity);
        }
    }

    /**
     * Dismisses current visible dialog by tag.
     *
     * @param tag tag of fragment
     */
    public void dismissDialogByTag(String tag) {
        // Does nothing when no fragment has this tag; a fragment under the tag that is not a
        // DialogFragment makes the cast throw ClassCastException.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag != null) {
            DialogFragment thisFrag = (DialogFragment) frag;
            thisFrag.dismiss();
        }
    }
}
