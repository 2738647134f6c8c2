/*
 * Edit screen for an item that already exists. It reads the item's id, cloud id and name from the
 * launching intent, builds the shared views and presenters from EditItemSuper, loads the item into
 * the item presenter, and then fills the name field and both spinners with the item's current
 * values. The order in onCreate matters: views must be bound before the buttons are wired,
 * presenters must exist before the adapters read their lists, and the adapters must be set before
 * spinner selections are restored. Saving passes the edited name, unit and category to the item
 * presenter and closes with RESULT_OK unless the name is empty or already taken.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public class EditExistingItem extends EditItemSuper {

    /**
     * Name taken from the intent. The price-history click looks the item up by this value, not by
     * the text currently in the name field.
     */
    private String itemName;
    private String itemCloudId;
    /**
     * Zero when the bundle exists but lacks this extra, because Bundle.getLong falls back to 0.
     */
    private long itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_edit_item_management);
        readIntentExtras();

        // readIntentExtras calls finish() when there are no extras, so this guard stops any view
        // or presenter setup from running against missing values.
        if (!isFinishing()) {
            super.bindViews();
            setupButtons();
            setupNavigation();
            super.setupClickListeners();
            // Must run before setupAdapters, because it creates the unit and category presenters
            // whose lists the adapters are built from.
            loadItem();
            super.setupAdapters();
            // Runs last, since spinner selections can only be applied once the adapters are in
            // place.
            restoreSelections();
        }
    }


    private void readIntentExtras() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            itemId = extras.getLong(this.getString(R.string.general_bundle_item_id));
            itemCloudId = extras.getString(this.getString(R.string.general_bundle_item_cloud_id));
            itemName = extras.getString(this.getString(R.string.general_bundle_item_name));
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    private void setupButtons() {

        mToolbarTitle.setText(getString(R.string.edit_item_existing_title));
        viewCreate.setText(getString(R.string.edit_item_done));

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before it reaches the presenter, so "  Milk " is passed as "Milk".
                String itemName = nameEditText.getText().toString().trim();
                Unit unit = (Unit) unitSpinner.getSelectedItem();
                CategoryRecord category = (CategoryRecord) categorySpinner.getSelectedItem();

                ResultCode result = itemPresenter.addItem(itemName, category, unit);

                // Only the two name errors keep the screen open. Every other result code is
                // treated as success and ends the activity with RESULT_OK.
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
                // Called after finish() so that this pair of animations is used for the exit
                // instead of the default transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
            }
        });
    }

    private void setupNavigation() {
        super.setupClickListeners();

        priceHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh presenter is built on each click instead of reusing itemPresenter. The
                // item is looked up by the name the screen was opened with, and the returned
                // intent opens the price trend screen.
                ItemListPresenter itemPresenter = ItemListPresenterFactory.createPresenter
                        (EditExistingItem.this, SingletonApp.getInstance().getUserId(), SingletonApp.getInstance().getUserId());

                Intent intent = itemPresenter.buildPriceTrendIntent(itemPresenter.findItemByName(itemName), EditExistingItem.this);
                startActivity(intent);
            }
        });
    }

    private void loadItem() {
        super.initPresenters();
        // Hands both ids to the item presenter. fillItemName and the index lookups below later
        // read the loaded item back through that presenter.
        itemPresenter.editItem(itemId, itemCloudId);
    }

    private void restoreSelections() {
        fillItemName();
        selectUnitPosition();
        selectCategoryPosition();
    }

    @Override
    public void showNameError(ResultCode resultCode) {
        super.showNameError(resultCode);
    }

    private void fillItemName() {
        nameEditText.setText(itemPresenter.getEditedItem().name);
        // Places the cursor after the last character; for "Milk" the selection is set to position
        // 4.
        nameEditText.setSelection(itemPresenter.getEditedItem().name.length());
    }

    private void selectUnitPosition() {

        // The item presenter maps the loaded item's unit to a position in the same unit list the
        // spinner adapter was built from.
        int index = itemPresenter.getSelectedUnitIndex(unitPresenter.getUnitList());

        unitSpinner.setSelection(index);
    }


    private void selectCategoryPosition() {

        // Same approach as for units: the item presenter finds the item's category within the
        // category records that back the spinner.
        int index = itemPresenter.getCategoryIndex(categoryPresenter.loadCategoryRecords());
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
    public ResultCode validateUnit(String userInput) {
        return super.createUnit(userInput);
    }

    @Override
    public void refreshUnits() {
        super.reloadUnits();
    }

    @Override
    public void selectUnit(String input) {
        super.selectUnitByName(input);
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
    public void onViewAction(View view, ResultCode result) {
        super.showItemError(view, result);
    }
}
