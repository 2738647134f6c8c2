/*
 * Activity that creates a new shopping-list entry from the name, unit, category, price, quantity,
 * note and deal inputs of the shared edit layout. onCreate binds views through EditItemSuper,
 * reads the extras and wires the create and cancel buttons. onResume rebuilds the presenters, the
 * prices source and the adapters each time it runs. On create, the item is first added to the
 * shopping list. Only when that succeeds is it also written to the dictionary, reconciled with an
 * existing dictionary entry's category and unit, given a price-history entry and returned to the
 * caller. The remaining overrides forward interface callbacks to superclass helpers for units,
 * categories and prices.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.CouchUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.EditItemSourceFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions.AbstractShoppingList;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.TimeUtils;
import com.TelvoNia.Einkaufen5.util.WidgetUpdater;

public class EditNewItem extends EditItemSuper {
    /**
     * Set on every create click that reaches the input step. Cancel also returns it, so it is null
     * if create was never pressed, and holds the last entered name if create was pressed but
     * failed validation.
     */
    private String newItemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyPrimaryTheme(this);
        // The layout must be inflated before bindViews, because the view lookups need it.
        setContentView(R.layout.activity_edit_item_shopping_list);
        super.bindViews();
        setFocusListeners();
        super.setClickListeners();

        // The click listeners registered next read fields such as docId, listName and appWidgetId
        // when clicked, not when registered.
        super.readExtras();
        validateList();
    }

    /**
     * Hides the price history view.
     */
    private void setFocusListeners() {
        priceHistoryView.setVisibility(View.GONE);
    }


    /**
     * Sets the toolbar and button texts and the create/cancel listeners.
     */
    private void validateList() {
        // Set Strings
        mToolbarTitle.setText(getString(R.string.edit_item_new_title));
        viewCreate.setText(getString(R.string.edit_item_create));

        // Onclick listener
        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the superclass finishWithResult returns true, the click does nothing more
                // here.
                if (!finishWithResult(RESULT_OK)) {
                    // Get Values from views
                    newItemName = nameEditText.getText().toString().trim();
                    Unit selectedUnit = (Unit) unitSpinner.getSelectedItem();
                    CategoryRecord selectedCategory = (CategoryRecord) categorySpinner.getSelectedItem();

                    //add to SL
                    AbstractShoppingList al = ShoppingListFactory.createFromActivity(shoppingListPresenter, newItemName, EditNewItem.this, docId, channelNameDocPrefix);
                    float price = getSelectedPrice();
                    String note = noteEditText.getText().toString().trim();
                    // The deal checkbox is encoded as 1 or 0, the same convention as
                    // PriceBase.deal.
                    int deal = dealCheckBox.isChecked() ? 1 : 0;
                    String qty = quantityEditText.getText().toString().trim();
                    // The shopping-list insert decides everything that follows. EMPTY_INPUT and
                    // EXISTS_ALREADY keep the activity open with an error, and any result other
                    // than SUCCESS ends the click silently.
                    ResultCode result = al.addItemWithDetails(newItemName, selectedUnit, price, qty, note, deal);

                    if (result.equals(ResultCode.EMPTY_INPUT)) {
                        showInputError(result);
                    } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
                        showInputError(result);
                    } else if (result.equals(ResultCode.SUCCESS)) {
                        ItemListPresenter itemListPresenter = ItemListPresenterFactory.createPresenter(EditNewItem.this, docId, channelNameDocPrefix);
                        // The same name is then added to the dictionary with the selected category
                        // and unit.
                        ResultCode itemResult = itemListPresenter.addItemWithDetails(newItemName, selectedCategory, selectedUnit);
                        // Only EXISTS_ALREADY triggers reconciliation with the stored dictionary
                        // entry; other results go straight to the price step.
                        if (itemResult.equals(ResultCode.EXISTS_ALREADY)) {
                            // the item is already in the dictionary: compare its category and unit with the selected ones
                            DictionaryItem dv = itemListPresenter.findItemByName(newItemName);
                            boolean isCategory = matchesCategory(dv, selectedCategory);
                            boolean isUnit = matchesUnit(dv, selectedUnit);

                            // couchId stays null for local dictionary items.
                            String couchId = null;
                            if (dv instanceof CouchDictionaryItem) {
                                couchId = ((CouchDictionaryItem) dv).couchId;
                            }
                            // Exactly one identifier is meaningful here. A local item with localId
                            // 7 gives editItem(7, null), and a Couch item gives editItem(0, its
                            // couchId).
                            itemListPresenter.editItem((dv instanceof LocalDictionaryItem) ? ((LocalDictionaryItem) dv).localId : 0, couchId);

                            // both match: save with the selected category and unit
                            if (isCategory && isUnit) {
                                itemListPresenter.addItem(newItemName, selectedCategory, selectedUnit);
                            }

                            // only the category matches: save with the dictionary item's unit
                            else if (isCategory) {
                                unitsPresenter.saveChanges();
                                // The unit is looked up by the name the units presenter reports
                                // for the dictionary item, so the dictionary's unit replaces the
                                // selected one.
                                Unit u = unitsPresenter.findUnit(unitsPresenter.getUnitName(dv));
                                itemListPresenter.addItem(newItemName, selectedCategory, u);
                            }
                            // only the unit matches: save with the dictionary item's category
                            else if (isUnit) {
                                categoriesPresenter.loadCategoryList();
                                // Likewise, the dictionary item's category replaces the selected
                                // category.
                                CategoryRecord cRecord = categoriesPresenter.findCategory(categoriesPresenter.getCategoryName(dv));
                                itemListPresenter.addItem(newItemName, cRecord, selectedUnit);
                            }
                        }

                        // Add price to price list if supplied.
                        if (priceSpinner.getSelectedItem() != null) {
                            pricesPresenter.savePrice((Float) priceSpinner.getSelectedItem());
                            // The entry is stamped with the current Unix time and the same deal
                            // flag as the shopping-list item.
                            pricesPresenter.addItem(newItemName, deal, listName, (Float) priceSpinner.getSelectedItem(), TimeUtils.currentUnixTime());
                        }

                        // Widgets are refreshed only when the activity was started with a valid
                        // widget id.
                        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                            WidgetUpdater.INSTANCE.refreshWidgetList(EditNewItem.this);
                        }
                        Intent resultIntent = new Intent();
                        // The caller reads the created name from the "item" extra.
                        resultIntent.putExtra("item", newItemName);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finishWithResult(RESULT_CANCELED)) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("item", newItemName);
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                    // Called after finish() so the closing uses the slide and cancel animations.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
                }
            }
        });
    }

    /**
     * Dispatches on the dictionary item's storage kind and requires the selected unit to be a real
     * unit. The casts inside assume the selected Unit has the same kind, Couch or local, as the
     * dictionary item. Any other DictionaryItem subtype gives false.
     */
    private boolean matchesUnit(DictionaryItem dv, Unit sUnit) {
        boolean isUnit = false;
        if (dv instanceof CouchDictionaryItem) {
            isUnit = sameDictionaryId(dv, sUnit) && hasRealUnit(sUnit);
        } else if (dv instanceof LocalDictionaryItem) {
            isUnit = sameUnitId(dv, sUnit) && hasRealUnit(sUnit);
        }
        return isUnit;
    }

    private boolean sameUnitId(DictionaryItem dv, Unit sUnit) {
        return (((LocalDictionaryItem) dv).fkUnit == ((LocalUnit) sUnit).localId);
    }

    private boolean hasRealUnit(Unit sUnit) {
        // Rejects both the localized no-unit label and an empty name; for example, a unit named ""
        // gives false.
        return (!sUnit.name.equals(getString(R.string.unit_no_unit)) && !sUnit.name.equals(""));
    }

    private boolean sameDictionaryId(DictionaryItem dv, Unit sUnit) {
        // equals is called on the dictionary item's unitId, so that field must be non-null.
        return (((CouchDictionaryItem) dv).unitId.equals(((CouchUnit) sUnit).couchId));
    }

    /**
     * Same dispatch as matchesUnit, but hasRealCategory rejects only the no-category label, not an
     * empty name.
     */
    private boolean matchesCategory(DictionaryItem dv, CategoryRecord sCategory) {
        boolean isCategory = false;
        if (dv instanceof CouchDictionaryItem) {
            isCategory = sameCategoryKey(dv, sCategory) && hasRealCategory(sCategory);
        } else if (dv instanceof LocalDictionaryItem) {
            isCategory = sameCategoryId(dv, sCategory) && hasRealCategory(sCategory);
        }
        return isCategory;
    }

    private boolean sameCategoryId(DictionaryItem dv, CategoryRecord sCategory) {
        return (((LocalDictionaryItem) dv).fkCategory == sCategory.id);
    }

    private boolean hasRealCategory(CategoryRecord sCategory) {
        return (!sCategory.name.equals(getString(R.string.category_no_category)));
    }

    private boolean sameCategoryKey(DictionaryItem dv, CategoryRecord sCategory) {
        // equals is called on the dictionary item's categoryId, so that field must be non-null.
        return (((CouchDictionaryItem) dv).categoryId.equals(sCategory.couchId));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenters are recreated on every resume, even when the activity is finishing. The
        // view setup below is then skipped.
        super.initPresenters();

        if (!isFinishing()) {
            resetIconStates();
            super.initAdapters();
            restoreSpinners();
        }
    }

    /**
     * Creates the prices presenter and loads its data.
     */
    private void resetIconStates() {
        // A fresh prices source replaces any earlier one on each resume. loadPrices runs before
        // initAdapters, so the prices are already loaded when the adapters are built.
        pricesPresenter = EditItemSourceFactory.create(true, null, listName, this, docId, channelNameDocPrefix);
        pricesPresenter.loadItems();
    }

    /**
     * Restores the category and unit spinner selections.
     */
    private void restoreSpinners() {
        // set current category selection in spinner
        int pos = categoriesPresenter.getNoCategoryIndex();
        // The category spinner is moved to the position the categories presenter reports.
        categorySpinner.setSelection(pos);

        pos = unitsPresenter.getUnitCount();
        // The unit spinner is set to the index returned by getUnitCount.
        unitSpinner.setSelection(pos);
    }

    @Override
    public ResultCode validateUnit(String content) {
        // Name validation for this callback is delegated to the superclass unit validation.
        return super.validateUnit(content);
    }

    @Override
    public void refreshUnits() {
        // Refreshes the unit list in the superclass.
        super.refreshUnits();
    }

    @Override
    public void selectUnit(String unitName) {
        // Selects the given unit name in the unit spinner through the superclass.
        super.selectUnit(unitName);
    }

    @Override
    public void onViewAction(View V, ResultCode re) {
        // Shows the superclass empty-input error on the given view.
        super.showEmptyInputError(V, re);
    }

    @Override
    public ResultCode validateCategory(String categoryName) {
        // Delegated to the superclass category validation.
        return super.validateCategory(categoryName);
    }

    @Override
    public void refreshCategories() {
        // Refreshes the category list in the superclass.
        super.refreshCategories();
    }

    @Override
    public void selectCategory(String categoryName) {
        // Selects the given category through the superclass.
        super.selectCategory(categoryName);
    }

    @Override
    public ResultCode validateInput(String currEntry) {
        // Delegated to the superclass price validation with the given entry.
        return super.validatePrice(currEntry);
    }

    @Override
    public void saveInput(String priceString) {
        // Selects the given price string through the superclass.
        super.selectPrice(priceString);
    }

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
