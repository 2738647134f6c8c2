/*
 * Screen that edits an existing recipe's name, servings, preparation time and cooking time.
 * onCreate reads the recipe id and cloud id from the intent. Only if that did not finish the
 * activity does it bind the views, load the recipe through an ingredient loader, fill the fields
 * and start the reveal animation. Confirming passes the trimmed inputs and the loaded ingredients
 * to a recipe list controller's saveRecipe. The result either shows an empty-input message or
 * closes the screen with RESULT_OK, while Cancel closes it with RESULT_CANCELED.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListControllerFactory;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.recipe.controller.loader2.BaseIngredientLoader;
import com.TelvoNia.Einkaufen5.recipe.controller.loader2.IngredientLoaderFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.ImageTint;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class EditRecipe extends EditListActivity {

    @BindView(R.id.add_recipe_scroll_view)
    ScrollView mScrollView;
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

    /**
     * Id pair read from the intent; both go to the loader factory, so they must be set before
     * populateFields runs.
     */
    private long recipeId;
    private String cloudId;
    /**
     * Loader for the edited recipe, created once and then reused; the save step also passes its
     * loaded ingredients back.
     */
    private BaseIngredientLoader controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applySecondaryTheme(this);
        setContentView(R.layout.activity_add_recipe);

        // Extras are read before the views are bound, because a missing bundle finishes the
        // activity and the isFinishing check below then skips all view setup.
        readIntentExtras();

        if (!isFinishing()) {
            setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

            initViews();

            populateFields();

            final int[] startingLocation = getIntent().getIntArrayExtra("reveal_start_location");
            new RevealActivityHelper().initViews(savedInstanceState, startingLocation, mRevealView, mScrollView, mToolbar, mTopLayout, mFloatLabelName);

        }
    }

    @Override
    void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If a key is absent, getLong gives 0 and getString gives null, and these defaults are
            // passed on to the loader as they are.
            recipeId = bundle.getLong(getString(R.string.general_bundle_item_id));
            cloudId = bundle.getString(getString(R.string.general_bundle_item_cloud_id));
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }

    }

    private void initViews() {
        // Views must be bound before the title, listeners and tints touch them.
        ButterKnife.bind(this);

        setTitles();

        setListeners();

        setFocusListeners();

        ImageTint.tintViews(this, new ImageView[]{ivPortions, ivCookTime, ivPrepTime});
    }

    @Override
    void populateFields() {

        // Load recipe
        if (controller == null) {
            // Created only when null, so later calls reuse the recipe already loaded instead of
            // querying again.
            controller = IngredientLoaderFactory.create(recipeId, cloudId, this, SingletonApp.getInstance().getUserId());
            controller.load();
        }

        editText.setText(controller.getIngredients().name);
        // Places the cursor after the name's last character; for the name "Soup" the selection
        // index is 4.
        editText.setSelection(controller.getIngredients().name.length());

        // Servings is an int that is turned into text, so 4 becomes "4".
        editTextServings.setText(Integer.toString(controller.getIngredients().amountOfServings));
        editTextPrepTime.setText(controller.getIngredients().prepTime);
        editTextCookTime.setText(controller.getIngredients().cookTime);

    }

    private void setTitles() {
        mToolbarTitle.setText(getString(R.string.edit_recipe_title));
        viewCreate.setText(getString(R.string.list_update));
    }


    @Override
    void setListeners() {
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so "  Soup " is saved as "Soup" and a name of only spaces
                // reaches the controller as an empty string.
                String recipeName = editText.getText().toString().trim();
                String prepTime = editTextPrepTime.getText().toString().trim();
                String cookTime = editTextCookTime.getText().toString().trim();
                String portions = editTextServings.getText().toString().trim();
                // A new list controller is built on every click, using the current recipe sort
                // order and user id.
                ResultCode result = ListControllerFactory.createList(AppPreferences.getInstance(EditRecipe.this).getSortOrderRecipe(), EditRecipe.this, SingletonApp.getInstance().getUserId())
                        .saveRecipe(recipeName, portions, prepTime, cookTime, controller.getIngredients());

                // Only EMPTY_INPUT keeps the screen open; any other result code closes it as a
                // success.
                if (result.equals(ResultCode.EMPTY_INPUT)) {
                    showError(ResultCode.EMPTY_INPUT);
                } else {

                    setResult(Activity.RESULT_OK);
                    finish();
                }


            }
        });
    }

    private void setFocusListeners() {
        editTextCookTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each icon shows as activated only while its field has focus, and returns to
                // normal when focus leaves.
                ivCookTime.setActivated(hasFocus);
            }
        });

        editTextPrepTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPrepTime.setActivated(hasFocus);
            }
        });

        editTextServings.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPortions.setActivated(hasFocus);

            }
        });
    }

    @Override
    void showError(ResultCode code) {
        // Other result codes produce no message.
        if (code.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        }
    }
}
