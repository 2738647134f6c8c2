/*
 * Screen for editing an item already on a shopping list. onCreate sets up the views and listeners,
 * then reads the item's name, id and cloud id from the intent. onResume then builds presenters,
 * loads the item with its category, unit and prices, fills the adapters and populates the form;
 * that order matters because populateFields reads what loadItemData set. Pressing done sends the
 * form through the shopping-list builder and updates the catalog item. It stores a price only when
 * the selection differs from the item's current price, then returns the item name to the caller.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.EditItemSourceFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.data.itemActions.AbstractShoppingList;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.data.itemActions.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.TimeUtils;
import com.TelvoNia.Einkaufen5.utils.check.dictionary.CategoryCheckerBase;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.crashlytics.android.Crashlytics;

public class EditExistingItem extends EditItemSuper {

    // Vars
    private String itemName;
    private DictionaryItem currentItem;
    private String categoryName;
    private String unitName;
    private AbstractShoppingList itemEditor;
    private float originalPrice;
    private String itemCloudId;
    private long itemId;
    private String dealId;
    private boolean fieldsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);     // Set theme


        setContentView(R.layout.activity_edit_item_shopping_list);

        super.bindViews();
        super.setClickListeners();    // Set click listeners

        setFocusListeners();

        super.readExtras();

        // When the activity is already finishing, the item extras are not read and the done and
        // cancel buttons get no handlers.
        if (!this.isFinishing()) {
            validateList();

            resetIconStates();

        }

    }

    private void setFocusListeners() {
        priceHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new presenter on each click and opens the price trend screen for the
                // item found under the current itemName.
                ItemListPresenter itemPresenter = ItemListPresenterFactory.createPresenter(EditExistingItem.this, docId, channelNameDocPrefix);
                DictionaryItem item = itemPresenter.findItemByName(itemName);
                Intent trendIntent = itemPresenter.buildPriceTrendIntent(item, EditExistingItem.this);
                startActivity(trendIntent);
            }
        });
    }


    private void validateList() {
        Bundle intentData = getIntent().getExtras();
        // The keys are string resources, so they must match the ones the calling screen used when
        // building the intent.
        itemName = intentData.getString(getString(R.string.general_bundle_item_name));
        itemId = intentData.getLong(getString(R.string.general_bundle_item_id));
        itemCloudId = intentData.getString(getString(R.string.general_bundle_item_cloud_id));

    }

    private void resetIconStates() {

        mToolbarTitle.setText(getString(R.string.edit_item_existing_title));
        viewCreate.setText(getString(R.string.edit_item_done));


        // Set check box functionality
        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the superclass's finishWithResult returns true, the whole save path below
                // is skipped.
                if (finishWithResult(RESULT_OK)) {
                    return;
                }

                itemName = nameEditText.getText().toString().trim();
                Unit unit = (Unit) unitSpinner.getSelectedItem();
                CategoryRecord category = (CategoryRecord) categorySpinner.getSelectedItem();
                AbstractShoppingList builder = ShoppingListFactory.createFromActivity(shoppingListPresenter, itemName, EditExistingItem.this, docId, channelNameDocPrefix);
                float price = getSelectedPrice();
                String note = noteEditText.getText().toString().trim();
                // The deal flag is stored as an int: 1 when checked, 0 otherwise.
                int deal = 0;
                if (dealCheckBox.isChecked()) {
                    deal = 1;
                }
                String qty = quantityEditText.getText().toString().trim();

                // Build item data
                ResultCode resultCode = builder.addItemWithDeal(itemName, unit, price, qty, note, deal, itemId, itemCloudId, currentItem, dealId);

                // Both input errors go to showInputError. Any result code other than these three
                // does nothing and leaves the screen open.
                if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
                    showInputError(resultCode);
                } else if (resultCode.equals(ResultCode.EXISTS_ALREADY)) {
                    showInputError(resultCode);
                } else if (resultCode.equals(ResultCode.SUCCESS)) {

                    // Got the data now apply
                    ItemListPresenter itemContainer = ItemListPresenterFactory.createPresenter(EditExistingItem.this, docId, channelNameDocPrefix);

                    try {
                        // A failure to update the catalog item is shown and logged, but it does
                        // not stop the price save or the return to the caller.
                        itemContainer.updateItem(itemName, category, unit, currentItem);
                    } catch (Exception e) {
                        DialogHelper.showAlert(EditExistingItem.this, "Error: EditExistingItem", "Please contact support");
                        Crashlytics.getInstance().core.logException(e);
                        e.printStackTrace();
                    }

                    // Save price if user selected it
                    if (priceSpinner.getSelectedItem() != null) {
                        try {
                            // The price is written only when it changed. For an item loaded at 2.5
                            // with 3.0 selected, savePrice stores 3.0 as an amount first, and
                            // addItem then links it to the item. This order matters because
                            // addItem writes only when the amount already exists. An unchanged
                            // price skips both calls.
                            if (originalPrice != (float) priceSpinner.getSelectedItem()) {
                                pricesPresenter.savePrice((Float) priceSpinner.getSelectedItem());
                                pricesPresenter.addItem(itemName, deal, listName, (float) priceSpinner.getSelectedItem(), TimeUtils.currentUnixTime());
                            }
                        } catch (Exception e) {
                            Crashlytics.getInstance().core.logException(e);
                            e.printStackTrace();
                        }
                    }

                    Intent returnIntent = new Intent();
                    // The caller receives the possibly renamed item name under the "item" key.
                    returnIntent.putExtra("item", itemName);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

            }
        });


        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finishWithResult(RESULT_CANCELED)) {
                    return;
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("item", itemName);
                setResult(RESULT_CANCELED, returnIntent);
                finish();

                // Called after finish so the cancel animation replaces the default exit
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);

            }
        });


    }


    @Override
    protected void onResume() {
        // Any failure while loading is logged and a channel dialog from CategoryCheckerBase is
        // shown. The screen then closes instead of showing a partly filled form.
        try {
            super.onResume();
            boolean keepEdits = fieldsLoaded;
            String editedName = nameEditText.getText().toString();
            String editedQty = quantityEditText.getText().toString();
            String editedNote = noteEditText.getText().toString();
            boolean editedDeal = dealCheckBox.isChecked();
            int editedCategory = categorySpinner.getSelectedItemPosition();
            int editedUnit = unitSpinner.getSelectedItemPosition();
            Object editedPrice = priceSpinner.getSelectedItem();
            super.initPresenters();
            loadItemData();
            super.initAdapters();
            populateFields();
            // On a later resume, the form keeps what the user entered before leaving the screen.
            if (keepEdits) {
                nameEditText.setText(editedName);
                nameEditText.setSelection(editedName.length());
                quantityEditText.setText(editedQty);
                noteEditText.setText(editedNote);
                dealCheckBox.setChecked(editedDeal);
                categorySpinner.setSelection(editedCategory);
                unitSpinner.setSelection(editedUnit);
                // The price is found again by value, as the prices may have changed meanwhile;
                // one no longer there leaves the stored price selected.
                int priceIndex = pricesPresenter.getPrices().indexOf(editedPrice);
                if (priceIndex >= 0) {
                    priceSpinner.setSelection(priceIndex);
                }
            }
            fieldsLoaded = true;
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
            CategoryCheckerBase.showChannelDialog(this, CouchHelper.getChannelNames(this));
            finish();
        }

    }

    private void loadItemData() {

        // itemEditor reads the current shopping list from shoppingListPresenter, so initPresenters
        // must have run first.
        itemEditor = ShoppingListFactory.createFromContext(this, shoppingListPresenter.getShoppingList(), docId, channelNameDocPrefix);

        currentItem = itemEditor.getCatalogItem(itemName);

        categoryName = categoriesPresenter.getCategoryName(currentItem);
        unitName = unitsPresenter.getUnitName(currentItem);
        itemEditor.selectItem(itemName);
        // The arguments are positional. listName becomes the cloudId that the local source uses to
        // find the list's shop. docId becomes the list cloud id and channelNameDocPrefix the list
        // id for the Couch source.
        pricesPresenter = EditItemSourceFactory.create(
                false,
                itemName,
                listName,
                this,
                docId,
                channelNameDocPrefix);

        pricesPresenter.loadItems();

        // Holds the item's current price at the list's shop, or 0 when none is stored.
        // populateFields turns it into a spinner position, and the done handler compares the
        // selection against it.
        originalPrice = pricesPresenter.computePrice(currentItem, shoppingListPresenter.getShop());
        dealId = itemEditor.getSelectedItem().scondooDealId;
    }


    /**
     * Populates the UI with data.
     */
    private void populateFields() {


        int index = categoriesPresenter.indexOfCategory(categoryName);
        categorySpinner.setSelection(index);


        index = unitsPresenter.findUnitIndex(unitName);
        unitSpinner.setSelection(index);


        // If originalPrice is not among the loaded prices, indexOfPrice returns 0 and the first
        // price is selected.
        index = pricesPresenter.indexOfPrice(originalPrice);
        priceSpinner.setSelection(index);


        nameEditText.setText(itemName);
        // Put cursor at the end of the text
        nameEditText.setSelection(itemName.length());
        quantityEditText.setText(getQuantityText());
        noteEditText.setText(itemEditor.getSelectedItem().note);
        // Set deal checkbox
        if (itemEditor.getSelectedItem().deal == 1) {
            dealCheckBox.setChecked(true);
        } else {
            dealCheckBox.setChecked(false);
        }


    }

    /**
     * Returns empty text for a quantity of zero or below; otherwise the quantity is formatted with
     * three decimals and no grouping.
     */
    private CharSequence getQuantityText() {
        //Create empty text view if no value
        if (itemEditor.getSelectedItem().qty <= 0) {
            return "";
        } else {
            return FloatFormatter.formatThreeDecimalsNoGrouping(itemEditor.getSelectedItem().qty);
        }
    }


    // Necessary overriders for super class
    @Override
    public ResultCode validateUnit(String userInput) {
        // These superclass callbacks only forward to the matching helpers.
        return super.validateUnit(userInput);
    }

    @Override
    public void refreshUnits() {
        super.refreshUnits();
    }

    @Override
    public void selectUnit(String startUnit) {
        super.selectUnit(startUnit);
    }

    @Override
    public void onViewAction(View view, ResultCode errorCode) {
        super.showEmptyInputError(view, errorCode);
    }

    @Override
    public ResultCode validateCategory(String userInput) {
        return super.validateCategory(userInput);
    }

    @Override
    public void refreshCategories() {
        super.refreshCategories();
    }

    @Override
    public void selectCategory(String startCategory) {
        super.selectCategory(startCategory);
    }

    @Override
    public ResultCode validateInput(String userInput) {
        return super.validatePrice(userInput);
    }

    @Override
    public void saveInput(String startPrice) {
        super.selectPrice(startPrice);
    }

    /**
     * The quantity step and remove callbacks do nothing on this screen.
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
}
