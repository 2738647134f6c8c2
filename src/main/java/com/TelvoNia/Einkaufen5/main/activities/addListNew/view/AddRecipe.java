/*
 * Screen for adding a recipe: besides the inherited name field it collects servings, preparation
 * time and cooking time, and stores them through a ListController when the create button is
 * pressed. onCreate applies theme and orientation, inflates the layout, binds views, wires
 * listeners and connects the billing controller, then starts the reveal animation. Save outcomes
 * go from createList to onSaveResult, which either shows a Snackbar and keeps the screen open or
 * finishes with RESULT_OK and the new list. Whether ads appear is decided in onAction from the
 * billing state and PollfishHelper's cooldown.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListController;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListControllerFactory;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ImageTint;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

public class AddRecipe extends AddListActivity implements QuantityListener {

    @BindView(R.id.add_recipe_et_portions)
    EditText editTextServings;

    @BindView(R.id.add_recipe_et_prep_time)
    EditText editTextPrepTime;

    @BindView(R.id.add_recipe_et_cook_time)
    EditText editTextCookTime;

    @BindView(R.id.add_recipe_icon_portions)
    ImageView ivPortions;

    @BindView(R.id.add_recipe_icon_prep_time)
    ImageView ivPrepTime;

    @BindView(R.id.add_recipe_icon_cook_time)
    ImageView ivCookTime;

    @BindView(R.id.add_recipe_fl_prep_time)
    TextInputLayout mFloatLabelLayoutPrepTime;

    @BindView(R.id.add_recipe_fl_cook_time)
    TextInputLayout mFloatLabelLayoutCookTime;

    @BindView(R.id.add_recipe_fl_portions)
    TextInputLayout mFloatLabelLayoutPortions;

    @BindView(R.id.add_recipe_scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.ad_banner_layout)
    LinearLayout adBannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Theme
        ThemeHelper.applySecondaryTheme(this);


        // The theme is applied before this call so the inflated views pick it up, and the layout
        // must be set before initialize binds against the decor view.
        setContentView(R.layout.activity_add_recipe);

        // Orientation from the preferences
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

        initialize();

        // Set Animation
        RevealActivityHelper revealHelper = new RevealActivityHelper();
        // The start point is read from the launching intent's reveal_start_location extra, and
        // savedInstanceState is handed over unchanged.
        revealHelper.initViews(savedInstanceState, this.getIntent().getIntArrayExtra("reveal_start_location"), mRevealView, mScrollView, mToolbar, mTopLayout, mFloatLabelName);
    }

    private void initialize() {
        // Binding has to come first, because every following step touches the bound views.
        ButterKnife.bind(this);
        setLabels();
        setButtonListeners();
        setFocusListeners();
        ImageTint.tintViews(this, new ImageView[]{ivPortions, ivCookTime, ivPrepTime});
        // Billing is connected last; onAction reads this controller.
        super.createController();
    }

    private void setLabels() {
        this.mToolbarTitle.setText(getString(R.string.add_recipe_title));
        this.viewCreate.setText(getString(R.string.list_create));
    }

    private void setButtonListeners() {
        this.viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel saves nothing and reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        this.viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped, so "  Soup " is stored as "Soup" and a
                // name made only of spaces reaches the controller as an empty string.
                String name = editText.getText().toString().trim();
                createList(name);
            }
        });
    }

    private void setFocusListeners() {
        editTextServings.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The icon beside each field is activated only while that field has focus.
                ivPortions.setActivated(focus);
            }
        });

        editTextCookTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                ivCookTime.setActivated(focus);
            }
        });

        editTextPrepTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                ivPrepTime.setActivated(focus);
            }
        });
    }

    /**
     * Create list.
     *
     * @param name list name
     */
    @Override
    void createList(String name) {
        String servings = editTextServings.getText().toString().trim();
        String prepTime = editTextPrepTime.getText().toString().trim();
        String cookTime = editTextCookTime.getText().toString().trim();

        // Built with the recipe sort order and the current user id; addItem's ResultCode is the
        // only outcome passed on, and the extra fields go in trimmed like the name.
        ListController conController = ListControllerFactory.createList(AppPreferences.getInstance(this).getSortOrderRecipe(), this, SingletonApp.getInstance().getUserId());

        ResultCode result = conController.addItem(name, servings, prepTime, cookTime);

        onSaveResult(result, name);
    }

    /**
     * Show Hint depending on result.
     *
     * @param result ResultCode
     * @param name   name on list
     */
    @Override
    void onSaveResult(ResultCode result, String name) {
        // Any code other than the three handled here leaves the screen open with no message.
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.showMessage(editText, getString(R.string.info_empty_input));
        } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.showMessage(editText, getString(R.string.info_list_name_exists_already));
        } else if (result.equals(ResultCode.SUCCESS)) {
            // A fresh controller rebuilds the item from the name alone to produce the result
            // bundle; the caller reads the list type from the extra keyed by
            // general_bundle_list_type.
            ListController conController = ListControllerFactory.createList(AppPreferences.getInstance(this).getSortOrderRecipe(), this, SingletonApp.getInstance().getUserId());
            Bundle bundle = conController.createIntent(conController.createItem(name));

            //Adding Type to bundle
            bundle.putInt(getString(R.string.general_bundle_list_type), ListType.RECIPES.ordinal());
            setResult(RESULT_OK, new Intent().putExtras(bundle));

            finish();
        }
    }

    @Override
    public void onIncrement(int quantity) {

    }

    @Override
    public void onDecrement(int quantity) {

    }

    @Override
    public void onRemove(int quantity) {

    }

    /**
     * Check if user has an Ad-Free state. If not show ads.
     */
    @Override
    public void onAction() {
        // Both checks must pass. Because of short-circuiting, shouldShowAds is not consulted when
        // updateAdsState returns false, and in that case the banner's visibility is left
        // unchanged.
        if (AppodealAds.updateAdsState(controller, this) && AppodealAds.shouldShowAds(this)) {

            // Check if pollfish was open in between. If thats the case show no ads.
            if (PollfishHelper.isPollfishCooldownActive(this)) {
                hideAdBanner();
            } else {
                AppodealAds.showAds(this);

                // Guarded against a null layout, whereas hideAdBanner relies on its try block
                // instead.
                if (adBannerLayout != null) {
                    adBannerLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void hideAdBanner() {
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, 64);
        } catch (Exception e) {
            // A failure while hiding is logged and printed but not rethrown, so the screen keeps
            // running.
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }
}
