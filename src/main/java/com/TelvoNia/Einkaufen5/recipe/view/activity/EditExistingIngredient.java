/*
 * Edits one saved recipe ingredient in the form provided by EditIngredientSuper. onCreate reads
 * the ingredient from the intent extras, sets up the views, listeners and unit spinner in order,
 * then fills the form with the ingredient's quantity, name and unit. The create button builds a
 * new Ingredient from the form and has IngredientListController validate it against the original.
 * The result either shows a snackbar or finishes with RESULT_OK; cancel finishes without setting a
 * result.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.IngredientListController;
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.IngredientListControllerFactory;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.IngredientFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;

public class EditExistingIngredient extends EditIngredientSuper implements QuantityListener {

    private Ingredient ingredient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set theme color
        ThemeHelper.applySecondaryTheme(this);
        // The layout must be set before initViews, because ButterKnife binds the views from it.
        super.setContentView(R.layout.activity_add_or_edit_ingredient);

        loadIngredient();

        // loadIngredient calls finish when the extras are missing; returning here avoids binding
        // views and reading a null ingredient.
        if (isFinishing()){
            return;
        } else {
            super.initViews();
        }

        setupToolbar();
        super.setupClickListeners();
        // unitsPresenter must exist before setupUnitSpinner and populateFields run, because both
        // read it.
        super.loadUnitsPresenter();
        super.setupUnitSpinner();

        populateFields();
    }

    private void loadIngredient() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            ingredient = IngredientFactory.fromBundle(bundle, this);
        } else {

            BundleNotifier.showBundleNotice(EditExistingIngredient.this);

            finish();
        }
    }

    private void setupToolbar() {
        mToolbarTitle.setText(getString(R.string.recipe_ingredient_edit));

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new controller is created on each click, using the current user id.
                IngredientListController controller =
                        IngredientListControllerFactory.create(null,
                                EditExistingIngredient.this, SingletonApp.getInstance().
                                        getUserId());

                Ingredient newIngredient = controller.createFromInput(
                        edtName.getText().toString().trim(),
                        edtQty.getText().toString().trim(),
                        ((Unit) sUnit.getSelectedItem()).name,
                        ingredient);

                // The new ingredient built from the trimmed name, quantity text and selected unit
                // name is validated against the original ingredient.
                ResultCode resultCode = controller.validateEdit(newIngredient,
                        ingredient);
                handleSaveResult(resultCode);

            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The exit animation is set right after finish, so the closing transition uses it.
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
            }
        });

        // Hidden: only create and cancel act on this screen.
        btnNext.setVisibility(View.GONE);
    }


    private void populateFields() {

        // Fillup the edit text with the right amounts
        if (ingredient.qty > 0f) {
            // A quantity of 0 or less leaves the field empty rather than showing 0.
            edtQty.setText(FloatFormatter.formatThreeDecimalsNoGrouping(ingredient.qty));
        }

        // fillup ingredient name

        edtName.setText(ingredient.name);
        // Puts the cursor after the name, so editing starts at its end.
        edtName.setSelection(ingredient.name.length());

        // select current unit
        int index = unitsPresenter.findUnitIndex(ingredient.unit);
        // Relies on setupUnitSpinner having already set the adapter built from unitsPresenter's
        // unit list, which this index refers to.
        sUnit.setSelection(index);
    }

    /**
     * Only SUCCESS finishes the activity; EMPTY_INPUT and EXISTS_ALREADY show a snackbar, and any
     * other code leaves the screen as it is.
     */
    private void handleSaveResult(ResultCode resultCode) {
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            showValidationError(ResultCode.EMPTY_INPUT);
        } else if (resultCode.equals(ResultCode.EXISTS_ALREADY)) {
            showValidationError(ResultCode.EXISTS_ALREADY);
        } else if (resultCode.equals(ResultCode.SUCCESS)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Any code other than EMPTY_INPUT shows the already-exists message.
     */
    public void showValidationError(ResultCode result) {
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(edtName, getString(R.string.info_empty_input));
        } else {
            SnackbarHelper.show(edtName, getString(R.string.info_ingredient_exists_already));
        }
    }


    /**
     * These callbacks are empty and do nothing on this screen.
     */
    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {
    }


    @Override
    public void onIncrement(int viewId) {
    }

    @Override
    public void onDecrement(int viewId) {
    }

    @Override
    public void onRemove(int labelId) {
    }


}
