/*
 * Screen for adding ingredients to a recipe item, identified by the item id and cloud id in the
 * launching intent. onCreate reads those extras first and stops if that step finished the
 * activity. It then runs the superclass setup steps and wires the toolbar's create and cancel
 * buttons and the next button. Both save buttons build an ingredient through an
 * IngredientController from the trimmed name, the trimmed quantity and the selected unit id, then
 * pass the result to handleSaveResult. Create closes the screen on success, while next clears the
 * form for another entry.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.os.Bundle;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.IngredientController;
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.IngredientControllerFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.ActivityUtils;
import com.TelvoNia.Einkaufen5.utils.ErrorUtils;

import java.util.ArrayList;

public class EditNewIngredient extends EditIngredientSuper implements QuantityListener {
    /**
     * Recipe item id from the extras. It stays 0 when the key is absent, because Bundle.getLong
     * returns 0 in that case.
     */
    private long itemId;
    private String cloudId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepare(this);
        setContentView(R.layout.activity_add_or_edit_ingredient);

        readExtras();
        // readExtras calls finish when there are no extras; returning here keeps the views from
        // being set up on a screen that is already closing.
        if (isFinishing()) return;

        // These superclass steps run after setContentView, so the views exist before the
        // quantity buttons, unit spinner and name input are configured (setupSaveButtons does the
        // toolbar).
        super.initViews();
        super.setupClickListeners();
        super.loadUnitsPresenter();
        super.setupUnitSpinner();
        super.setupDictionaryAdapter();

        this.setupSaveButtons();
        // setupUnitSpinner must have filled the spinner before a position can be selected here.
        this.selectDefaultUnit();
    }

    private void readExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            ErrorUtils.showError(this);
            finish();
        } else {
            itemId = bundle.getLong(getString(R.string.general_bundle_item_id));
            cloudId = bundle.getString(getString(R.string.general_bundle_item_cloud_id));
        }
    }

    private void setupSaveButtons() {
        mToolbarTitle.setText(getString(R.string.recipe_ingredient_add));

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new controller is created on every click, with null as its first argument and
                // this activity as the second.
                IngredientController controller =
                        IngredientControllerFactory.create(null, EditNewIngredient.this, SingletonApp.getInstance().getDataSource());
                // The selected spinner item is cast to Unit, so the spinner must hold Unit
                // entries. Its name goes into the ingredient together with the item id and cloud id
                // read from the extras.
                ResultCode result = controller.save(controller
                        .buildIngredient(edtName.getText().toString().trim(), edtQty
                                .getText().toString().trim(), ((Unit)
                                sUnit.getSelectedItem()).name, itemId, cloudId));

                handleSaveResult(true, result);
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

        // Performs the same save as create, but passes false to handleSaveResult, so a successful
        // save keeps the screen open for the next ingredient.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IngredientController controller = IngredientControllerFactory.create(null, EditNewIngredient.this, SingletonApp.getInstance().getDataSource());
                ResultCode result = controller.save(controller.buildIngredient(edtName.getText().toString().trim(),
                        edtQty.getText().toString().trim(), ((Unit) sUnit.getSelectedItem()).name, itemId, cloudId));
                handleSaveResult(false, result);
            }
        });
    }

    private void selectDefaultUnit() {
        int index = unitsPresenter.getDefaultUnitPosition();
        sUnit.setSelection(index);
    }

    /**
     * isFinished decides what SUCCESS does: true sets RESULT_OK and finishes, false resets the
     * form. Any result other than the three checked here is ignored without feedback.
     */
    private void handleSaveResult(boolean isFinished, ResultCode result) {
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            showValidationError(ResultCode.EMPTY_INPUT);
        } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
            showValidationError(ResultCode.EXISTS_ALREADY);
        } else if (result.equals(ResultCode.SUCCESS)) {
            if (isFinished) {
                setResult(RESULT_OK);
                finish();
            } else {
                resetForm();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * The message is anchored to the name field. Every status other than EMPTY_INPUT gets the
     * already-exists text.
     */
    private void showValidationError(ResultCode status) {
        if (status.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(edtName, this.getString(R.string.info_empty_input));
        } else {
            SnackbarHelper.show(edtName, this.getString(R.string.info_ingredient_exists_already));
        }
    }

    /**
     * Clears both inputs and puts focus back on the name so the next ingredient can be typed at
     * once. The unit goes back to the default position.
     */
    private void resetForm() {
        edtQty.setText("");
        edtName.setText("");
        edtName.requestFocus();
        resetUnitSpinner();
    }

    private void resetUnitSpinner() {
        int index = unitsPresenter.getDefaultUnitPosition();
        sUnit.setSelection(index);
    }

    /**
     * The QuantityListener callbacks have no work to do on this screen.
     */
    @Override
    public void onIncrement(int position) {

    }

    @Override
    public void onDecrement(int position) {

    }

    @Override
    public void onRemove(int position) {

    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> list) {

    }
}
