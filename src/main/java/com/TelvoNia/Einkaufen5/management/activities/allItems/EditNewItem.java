/*
 * Creation screen for a new item. It sets up the shared views, presenters and adapters from
 * EditItemSuper, hides the price-history row and its icon, and preselects default positions in the
 * unit and category spinners. Unlike the edit screen, no intent extras are read and no item is
 * loaded before the adapters are built. Saving goes through addItemWithDetails, and any result
 * other than an empty or already-used name closes the screen with RESULT_OK.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.os.Bundle;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class EditNewItem extends EditItemSuper implements CategoriesListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_edit_item_management);

        initViews();
        setupButtons();
        super.setupClickListeners();
        // Must come before setupAdapters, which reads the unit and category lists from the
        // presenters created here.
        super.initPresenters();
        super.setupAdapters();
        // Runs after the adapters are set, since setSelection needs each spinner's adapter in
        // place.
        selectDefaults();
    }


    private void initViews() {
        super.bindViews();

        // GONE removes the row from the layout entirely. No click listener is attached to it on
        // this screen.
        priceHistoryView.setVisibility(View.GONE);
        ivPrice.setVisibility(View.GONE);
    }


    private void setupButtons() {
        mToolbarTitle.setText(getString(R.string.edit_item_new_title));
        viewCreate.setText(getString(R.string.edit_item_create));

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before validation, so " Milk " reaches the presenter as "Milk". An empty
                // or already-used name keeps the screen open with a snackbar on the name field.
                String itemName = nameEditText.getText().toString().trim();
                Unit unit = (Unit) unitSpinner.getSelectedItem();
                CategoryRecord category = (CategoryRecord) categorySpinner.getSelectedItem();

                ResultCode result = itemPresenter.addItemWithDetails(itemName, category, unit);

                if (result.equals(ResultCode.EMPTY_INPUT)) {
                    showNameError(ResultCode.EMPTY_INPUT);
                } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
                    showNameError(ResultCode.EXISTS_ALREADY);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
            }
        });
    }


    private void selectDefaults() {
        selectUnitDefault();
        selectCategoryDefault();
    }

    @Override
    public void showNameError(ResultCode resultCode) {
        super.showNameError(resultCode);
    }

    private void selectUnitDefault() {

        // The selected position is the unit count the presenter reports, e.g. 5 when it holds five
        // units.
        int index = unitPresenter.getUnitCount();

        unitSpinner.setSelection(index);
    }

    private void selectCategoryDefault() {

        // The default selection is the position of the no-category entry, as reported by the
        // category presenter.
        int index = categoryPresenter.getNoCategoryIndex();
        categorySpinner.setSelection(index);
    }

    @Override
    public void onIncrement(int listIndex) {
        // not used
    }

    @Override
    public void onDecrement(int listIndex) {
        // not used
    }

    @Override
    public void onRemove(int listIndex) {
        // not used
    }


    @Override
    public void onViewAction(View view, ResultCode result) {
        // Only EMPTY_INPUT produces a snackbar, anchored to the view the caller passes in.
        super.showItemError(view, result);
    }


    @Override
    public ResultCode validateCategory(String input) {
        return super.createCategory(input);
    }

    @Override
    public void refreshCategories() {
        super.reloadCategories();
    }

    @Override
    public void selectCategory(String text) {
        super.selectCategoryByName(text);
    }


    @Override
    public ResultCode validateUnit(String input) {
        return super.createUnit(input);
    }


    @Override
    public void refreshUnits() {
        super.reloadUnits();
    }

    @Override
    public void selectUnit(String input) {
        super.selectUnitByName(input);
    }

}
