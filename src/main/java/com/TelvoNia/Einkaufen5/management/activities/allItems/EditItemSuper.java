/*
 * Shared base for the new-item and edit-item screens. It binds the toolbar, name field, unit and
 * category spinners and icons, creates the unit, category and item presenters for the current
 * user, and backs the spinners with adapters over the presenters' lists. Subclasses call the
 * package-private steps in a fixed order (bindViews, then initPresenters, then setupAdapters),
 * because each step reads fields the previous one sets. It also feeds new units and categories
 * back into the presenters and spinners, shows snackbar errors for item names, and highlights an
 * icon while its spinner is touched until the window regains focus.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.callbacks.ValueHolder;
import com.TelvoNia.Einkaufen5.contracts.callbacks.ValueStore;
import com.TelvoNia.Einkaufen5.enumValues.CategoryScope;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AddCategoryDialog;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AddUnitDialog;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters.CategoryAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters.UnitAdapter;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.ImageTint;

import java.util.ArrayList;

/**
 * Shared setup for the screens that create a new item or edit an existing one.
 */
public abstract class EditItemSuper extends BaseActivity
        implements ValueStore, ValueHolder, QuantityListener, ItemResultListener, CategoriesListener {

    /**
     * Toolbar views filled by ButterKnife.bind in bindViews. The untagged view fields below are
     * looked up by id in the same method.
     */
    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;

    EditText nameEditText;
    Spinner unitSpinner;
    Spinner categorySpinner;
    TextView priceHistoryView;

    ImageView addCategoryButton;
    ImageView addUnitButton;

    @BindView(R.id.edit_item_mgmt_icon_cat)
    ImageView ivCat;
    @BindView(R.id.edit_item_mgmt_icon_price)
    ImageView ivPrice;

    @BindView(R.id.edit_item_mgmt_icon_unit)
    ImageView ivUnit;

    /**
     * Created in initPresenters and null until then, so setupAdapters and the unit methods below
     * must not run earlier.
     */
    UnitListAdapter unitPresenter;
    private UnitAdapter unitAdapter; // Adapter which is used, to populate spinner with units.

    CategoryManagerBase categoryPresenter;
    private CategoryAdapter categoryAdapter; // Adapter which is used, to populate spinner with categories

    /**
     * Also created in initPresenters. Subclasses use it to save the item and, on the edit screen,
     * to hold the loaded item.
     */
    ItemListPresenter itemPresenter;


    // find Views. Common for child and parent.
    void bindViews() {
        // Fills the @BindView fields, including the three icons tinted at the end of this method,
        // so this call must come first.
        ButterKnife.bind(this);

        nameEditText = (EditText) findViewById(R.id.edit_item_mgmt_et_name);
        categorySpinner = (Spinner) findViewById(R.id.edit_item_mgmt_spinner_category);
        unitSpinner = (Spinner) findViewById(R.id.edit_item_mgmt_spinner_unit);
        priceHistoryView = (TextView) findViewById(R.id.edit_item_mgmt_price_history);
        addCategoryButton = (ImageView) findViewById(R.id.edit_item_mgmt_view_add_category);
        addUnitButton = (ImageView) findViewById(R.id.edit_item_mgmt_view_add_unit);

        //Tint icons.
        ImageView[] views = {ivCat, ivPrice, ivUnit};
        // Tinting must follow the bind call, because ivCat, ivPrice and ivUnit stay null until
        // ButterKnife has set them.
        ImageTint.tintViews(this, views);
    }

    void setupAdapters() {
        // Both spinners read their lists from the presenters, so initPresenters must have run. The
        // adapters are kept in fields so reloadUnits and reloadCategories can notify them later.
        unitAdapter = new UnitAdapter(this, R.layout.row_spinner, R.layout.row_spinner_dropdown, R.id.row_spinner_tv, unitPresenter.getUnitList());
        unitSpinner.setAdapter(unitAdapter);

        categoryAdapter = new CategoryAdapter(this, R.layout.row_spinner, R.layout.row_spinner_dropdown, R.id.row_spinner_tv, categoryPresenter.loadCategoryRecords());
        categorySpinner.setAdapter(categoryAdapter);
    }


    void setupClickListeners() {

        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCategoryDialog dialog = AddCategoryDialog.newInstance(getString(R.string.dialog_add_category_add_category), EditItemSuper.this);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        addUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUnitDialog dialog = AddUnitDialog.newInstance(getString(R.string.dialog_add_unit_add_unit), EditItemSuper.this);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the initial press activates the icon. Returning false leaves the event
                // unconsumed, so the spinner still receives the touch and opens as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCat.setActivated(true);
                }

                return false;
            }
        });

        unitSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivUnit.setActivated(true);
                }

                return false;
            }
        });
    }

    /**
     * Init presenters.
     */
    void initPresenters() {
        unitPresenter = UnitsPresenterFactory.create(this, SingletonApp.getInstance().getUserId());
        // reloadUnits makes this same call before refreshing the spinner; running it here prepares
        // the unit list for setupAdapters.
        unitPresenter.saveChanges();

        // Both screens pass the edit-existing scope, because EditNewItem also calls this method.
        categoryPresenter = CategoryManagerFactory.create(this, CategoryScope.EDIT_EXISTING_ITEM, SingletonApp.getInstance().getUserId());
        categoryPresenter.loadCategoryList();

        // The current user id is passed for both user parameters.
        itemPresenter = ItemListPresenterFactory.createPresenter(this, SingletonApp.getInstance().getUserId(), SingletonApp.getInstance().getUserId());
    }

    ResultCode createCategory(String input) {
        // The presenter's result code is returned unchanged; subclasses hand it back from
        // validateCategory.
        return categoryPresenter.addCategory(input);
    }


    void reloadCategories() {
        // Refresh category spinner.
        categoryPresenter.loadCategoryList();
        // The presenter reloads first, so the spinner redraws only after the categories have been
        // refreshed.
        categoryAdapter.notifyDataSetChanged();
    }


    void selectCategoryByName(String text) {

        int index = categoryPresenter.indexOfCategory(text);

        // The index goes straight to the spinner, so it has to follow the same order as the
        // category records the adapter shows.
        categorySpinner.setSelection(index);
    }


    ResultCode createUnit(String unit) {
        return unitPresenter.addUnit(unit);
    }


    void reloadUnits() {
        // Refresh unit spinner.
        unitPresenter.saveChanges();
        unitAdapter.notifyDataSetChanged();
    }

    void selectUnitByName(String unitName) {
        // Same pattern as for categories: the unit presenter's index must line up with the unit
        // adapter's positions.
        int index = unitPresenter.findUnitIndex(unitName);

        unitSpinner.setSelection(index);
    }

    void showItemError(View view, ResultCode result) {
        // Only EMPTY_INPUT shows a message; every other result code leaves the screen without
        // feedback.
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.showSnackbar(view
                    , getString(R.string.info_empty_input));
        }
    }


    void showNameError(ResultCode result) {
        // Both messages are anchored to the name field. Result codes other than these two show
        // nothing.
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.showSnackbar(nameEditText
                    , getString(R.string.info_empty_input));
        } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.showSnackbar(nameEditText
                    , this.getString(R.string.info_item_exists_already));
        }
    }


    /**
     * Callback.
     */
    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> systemTables) {
        // not used
    }

    /**
     * Reset icon states, when activity gets focus again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus returns, for example after a dialog over the screen closes. Losing
        // focus leaves the highlights as they are.
        if (hasFocus) {
            resetIconStates();
        }
    }

    private void resetIconStates() {
        // Clears all three highlights, including ivPrice, which the spinner touch listeners never
        // activate.
        ivCat.setActivated(false);
        ivPrice.setActivated(false);
        ivUnit.setActivated(false);
    }
}
