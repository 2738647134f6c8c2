/*
 * Shared screen logic for editing a shopping-list item: it reads the launch extras, binds the
 * name, note, quantity, unit, price and category widgets, wires their listeners, and builds the
 * unit, category and list presenters and the spinner adapters. Call order matters. readExtras must
 * run before initPresenters, because the presenters are built from listName, docId and
 * channelNameDocPrefix. bindViews must run before setClickListeners or initAdapters, which
 * dereference the views. pricesPresenter is not assigned in this class, so it must be set before
 * initAdapters, validatePrice or selectPrice run. Dialog callbacks feed new values back through
 * the validate, refresh and select methods.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.contracts.callbacks.ValueStore;
import com.TelvoNia.Einkaufen5.contracts.input.ValueLookup;
import com.TelvoNia.Einkaufen5.contracts.callbacks.ValueHolder;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AddCategoryDialog;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AddUnitDialog;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.dialogs.AddPriceDialog;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters.CategoryAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters.QuantityAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters.UnitAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.AbstractEditItemSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.FloatParser;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.ImageTint;
import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Implements the dialog and loader callback interfaces so that the add-price, add-category and
 * add-unit dialogs can be given this activity as their receiver.
 */
public abstract class EditItemSuper extends BaseActivity implements ValueStore, ValueLookup, ValueHolder, QuantityListener, ItemResultListener, CategoriesListener {
    @BindView(R.id.edit_item_icon_cat)
    ImageView ivCat;

    @BindView(R.id.edit_item_icon_qty)
    ImageView ivQty;

    @BindView(R.id.edit_item_icon_price)
    ImageView ivPrice;

    @BindView(R.id.edit_item_icon_note)
    ImageView ivNote;

    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;

    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;

    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;

    /**
     * The fields from here down are filled by findViewById in bindViews, not by ButterKnife, so
     * they stay null until bindViews runs.
     */
    EditText nameEditText;

    Spinner unitSpinner;

    Spinner priceSpinner;

    Spinner categorySpinner;

    EditText noteEditText;

    EditText quantityEditText;

    private View addPriceView;

    private View addCategoryView;

    private View addUnitView;

    View priceHistoryView;

    private View addQuantityView;

    private View subtractQuantityView;

    CheckBox dealCheckBox;

    private QuantityAdapter priceAdapter;

    private CategoryAdapter categoryAdapter;

    private UnitAdapter unitAdapter;

    /**
     * Supplies the price list for the price spinner and the index lookup for selectPrice; nothing
     * in this class assigns it.
     */
    AbstractEditItemSource pricesPresenter;

    UnitListAdapter unitsPresenter;

    CategoryManagerBase categoriesPresenter;

    /**
     * Built in initPresenters from listName and docId; loadDetails is only called on it if
     * validateList did not finish the activity.
     */
    ListSource shoppingListPresenter;

    String listName;

    /**
     * Defaults to INVALID_APPWIDGET_ID when the extras lack a widget id.
     */
    int appWidgetId;

    String docId;

    String channelNameDocPrefix;

    /**
     * Missing extras are treated as a broken launch: a notice is shown and the activity finishes,
     * leaving the string fields null and appWidgetId at 0. Later setup steps must therefore check
     * isFinishing before relying on these values.
     */
    void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            listName = bundle.getString(getString(R.string.general_bundle_list_name));
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            docId = bundle.getString("docId");
            channelNameDocPrefix = bundle.getString("channelNameDocPrefix");
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    /**
     * Init and load views.
     */
    void bindViews() {
        // Fills the @BindView icon and toolbar fields first. setFocusListeners and the tint call
        // below need both those icons and the manually looked-up fields to be set.
        ButterKnife.bind(this);

        nameEditText = findViewById(R.id.edit_item_et_name);
        noteEditText = findViewById(R.id.edit_item_et_note);
        priceSpinner = findViewById(R.id.edit_item_spinner_price);
        categorySpinner = findViewById(R.id.edit_item_spinner_category);
        unitSpinner = findViewById(R.id.edit_item_spinner_unit);
        quantityEditText = findViewById(R.id.edit_item_et_quantity);
        addPriceView = findViewById(R.id.edit_item_view_add_price);
        priceHistoryView = findViewById(R.id.edit_item_view_price_history);
        addCategoryView = findViewById(R.id.edit_item_view_add_category);
        addUnitView = findViewById(R.id.edit_item_view_add_unit);
        dealCheckBox = findViewById(R.id.edit_item_checkbox_deal);
        subtractQuantityView = findViewById(R.id.edit_item_view_subtract);
        addQuantityView = findViewById(R.id.edit_item_view_add);

        setFocusListeners();

        // Tint icons
        ImageTint.tintViews(this, new ImageView[]{ivCat, ivNote, ivPrice, ivQty});
    }

    /**
     * Focus on the quantity and note fields drives the activated state of their icons, so the tint
     * follows the cursor. The spinners are tinted by the touch listeners in setClickListeners
     * instead.
     */
    private void setFocusListeners() {
        quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Tint icon
                ivQty.setActivated(hasFocus);
            }
        });

        noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Tint icon
                ivNote.setActivated(hasFocus);
            }
        });
    }

    /**
     * Init and set listeners.
     */
    void setClickListeners() {
        /* Add price. */
        addPriceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddPriceDialog dialog = AddPriceDialog.newInstance(getString(R.string.dialog_add_price_add_price),
                                                                   EditItemSuper.this);
                dialog.show(getSupportFragmentManager(), "dialog");

                // Clears the window flags that would block input focus and asks for the soft
                // keyboard to be shown, so a price can be typed into the dialog.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });

        /* Add category. */
        addCategoryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddCategoryDialog dialog = AddCategoryDialog.newInstance(getString(R.string.dialog_add_category_add_category),
                                                                         EditItemSuper.this);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        /* Add unit. */
        addUnitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddUnitDialog dialog = AddUnitDialog.newInstance(getString(R.string.dialog_add_unit_add_unit),
                                                                 EditItemSuper.this);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        /* Add quantity. */
        addQuantityView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both buttons share adjustQuantity; the sign of the argument picks adding or
                // subtracting one unit.
                adjustQuantity(1);
            }
        });

        /* Subtract quantity. */
        subtractQuantityView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adjustQuantity(-1);
            }
        });

        /* Tint category icon on touch. */
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Only the initial press tints the icon. resetIconStates clears it again when the
                // window regains focus after the dropdown closes.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivCat.setActivated(true);
                }

                // Returning false leaves the event unconsumed, so the spinner still opens its
                // dropdown as usual.
                return false;
            }
        });

        /* Tint price icon on touch. */
        priceSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivPrice.setActivated(true);
                }

                return false;
            }
        });

        /* Tint quantity icon on touch. */
        unitSpinner.setOnTouchListener(new View.OnTouchListener() {
            // The unit spinner activates ivQty, the same icon the quantity field's focus listener
            // uses.
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivQty.setActivated(true);
                }

                return false;
            }
        });
    }

    /**
     * Choose between adding or subtracting.
     *
     * @param action 1 to add, -1 to subtract
     */
    private void adjustQuantity(final int action) {
        // no value set
        if (quantityEditText.getText().toString().length() < 1) {
            // add without base value is allowed
            // subtract on the other hand is useless
            if (action == 1) {
                // An empty field counts as no quantity: adding starts it at 1, and subtracting
                // leaves it empty.
                quantityEditText.setText("1");
            }
        } else {
            try {
                final float base = Float.parseFloat(quantityEditText.getText().toString());
                // Subtraction only applies when base exceeds 1, so 2 becomes 1 and 1.5 becomes
                // 0.5, while 1 and 0.5 stay unchanged. Addition is always applied.
                if ((base > 1) || ((base <= 1 || base >= 0) && action == 1)) {
                    quantityEditText.setText(formatQuantity(base, action));
                }
            } catch (final Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        // Moves the cursor to the end after every change, so further typing appends to the number.
        quantityEditText.setSelection(quantityEditText.getText().length());
    }

    /**
     * Works through a BigDecimal built from the float's string form, which avoids float drift. For
     * example, base 1.23456 is rounded to 1.235, and action 1 gives 2.235 before formatting.
     */
    private CharSequence formatQuantity(final float base, final int action) {
        // three decimal places, rounded half up
        final BigDecimal baseBigDecimal = new BigDecimal(String.valueOf(base)).setScale(3,
                                                                                        RoundingMode.HALF_UP);

        final float result = baseBigDecimal.add(new BigDecimal(action)).floatValue();

        return FloatFormatter.formatThreeDecimalsNoGrouping(result);
    }

    /**
     * The error is anchored on the name field. Result codes other than EMPTY_INPUT and
     * EXISTS_ALREADY show nothing.
     */
    void showInputError(ResultCode resultCode) {
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(nameEditText, getString(R.string.info_empty_input));
        } else if (resultCode.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.show(nameEditText, getString(R.string.info_item_exists_already));
        }
    }

    /**
     * @return the selected price, or 0 when none is selected.
     */
    float getSelectedPrice() {
        // Stays 0 if the cast fails. An empty spinner returns a null item, and unboxing that
        // throws the caught NullPointerException.
        float selectedPrice = 0;
        try {
            //noinspection ConstantConditions
            selectedPrice = (float) priceSpinner.getSelectedItem();
        } catch (NullPointerException | NumberFormatException e) {
            //no price selected
        }
        return selectedPrice;
    }

    /**
     * Init presenters.
     */
    void initPresenters() {
        /*unit manager*/
        unitsPresenter = UnitsPresenterFactory.create(this, channelNameDocPrefix);
        // The unit list must be loaded here because initAdapters hands
        // unitsPresenter.getUnitList() straight to the unit adapter.
        unitsPresenter.saveChanges();// init unit list

        /*categories manager*/
        categoriesPresenter = CategoryManagerFactory.create(this, channelNameDocPrefix);
        categoriesPresenter.loadCategoryList();

        /*Write to list*/
        shoppingListPresenter = ListSourceFactory.createForList(listName, this, docId, channelNameDocPrefix);

        // validateList may finish the activity. The isFinishing check below then skips loading
        // list details for a list that failed validation.
        validateList();

        if (!isFinishing()) {
            shoppingListPresenter.loadDetails();
        }
    }

    /**
     * With a session, the repository check on docId decides. Without one, the local database must
     * hold listName as a list of type SHOPPING_LISTS. Either failure tells the user to recreate
     * the widget and finishes the activity.
     */
    private void validateList() {
        if (AppPreferences.getInstance(this).hasSession()) {
            if (!DatabaseHolder.getRepository(this).hasDocument(docId)) {
                Toast.makeText(this, getString(R.string.info_recreate_widget), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // Both branches close this database before leaving, whether the list passed or not.
            ShoppingDatabase shoppingDatabase = DatabaseUtils.getDatabase(this, null);

            // A null listName, for example from missing extras, fails validation without querying
            // the database.
            if (listName == null || !shoppingDatabase.isListOfType(this.listName, ListType.SHOPPING_LISTS.ordinal())) {
                shoppingDatabase.close();
                Toast.makeText(this, getString(R.string.info_recreate_widget), Toast.LENGTH_LONG).show();
                finish();
            } else {
                shoppingDatabase.close();
            }
        }
    }

    /**
     * Initiate adapters.
     */
    void initAdapters() {
        /*price*/
        priceAdapter = new QuantityAdapter(this, R.layout.row_spinner, R.layout.row_spinner_dropdown, R.id.row_spinner_tv, pricesPresenter.getPrices());
        priceSpinner.setAdapter(priceAdapter);
        /*category*/
        categoryAdapter = new CategoryAdapter(this,
                                              R.layout.row_spinner,
                                              R.layout.row_spinner_dropdown,
                                              R.id.row_spinner_tv,
                                              categoriesPresenter.loadCategoryRecords());
        categorySpinner.setAdapter(categoryAdapter);
        /*unit*/
        unitAdapter = new UnitAdapter(this, R.layout.row_spinner, R.layout.row_spinner_dropdown, R.id.row_spinner_tv, unitsPresenter.getUnitList());
        unitSpinner.setAdapter(unitAdapter);
    }

    public ResultCode validateUnit(String unit) {
        // Returns the presenter's result code unchanged, so the caller can pass it to
        // showInputError or showEmptyInputError.
        return unitsPresenter.addUnit(unit);
    }

    public void refreshUnits() {
        // Reloads units before notifying the adapter, so the spinner redraws with any newly added
        // unit. selectUnit should follow, since its lookup uses the reloaded list.
        unitsPresenter.saveChanges();// init unit list
        unitAdapter.notifyDataSetChanged();
    }

    public void selectUnit(String unit) {
        // The index from the presenter is used directly as the spinner position.
        int position = unitsPresenter.findUnitIndex(unit);
        unitSpinner.setSelection(position);
    }

    void showEmptyInputError(View view, ResultCode resultCode) {
        // Only EMPTY_INPUT produces a message here; EXISTS_ALREADY stays silent, unlike in
        // showInputError.
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(nameEditText, getString(R.string.info_empty_input));
        }
    }

    public ResultCode validateCategory(String category) {
        return categoriesPresenter.addCategory(category);
    }

    public void refreshCategories() {
        // Same order as refreshUnits: reload the category list first, then notify the adapter so
        // the spinner shows the change.
        categoriesPresenter.loadCategoryList();
        categoryAdapter.notifyDataSetChanged();
    }

    public void selectCategory(String category) {
        // The presenter's index is used directly as the category spinner position.
        int position = categoriesPresenter.indexOfCategory(category);
        categorySpinner.setSelection(position);
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> systemTables) {

    }

    ResultCode validatePrice(String price) {
        // The adapter is notified right after adding, whatever the result code, so the price
        // spinner shows the presenter's current list at once.
        ResultCode result = pricesPresenter.addPrice(price);
        priceAdapter.notifyDataSetChanged();
        return result;
    }

    void selectPrice(String price) {
        // Text that does not parse becomes 0 through parseFloatOrZero, so the lookup then searches
        // for a price of 0.
        int spinnerIndex = pricesPresenter.indexOfPrice(FloatParser.parseFloatOrZero(price));
        priceSpinner.setSelection(spinnerIndex);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only gaining focus resets the icons, for example after a spinner dropdown or a dialog
        // closes. Losing focus keeps their current state.
        if (hasFocus) {
            resetIconStates();
        }
    }

    /**
     * ivNote is left alone because its state follows the note field's focus listener.
     */
    private void resetIconStates() {
        ivCat.setActivated(false);
        ivPrice.setActivated(false);
        ivQty.setActivated(false);
    }

    /**
     * Finishes with the given result when a session exists and the document is not available.
     *
     * @param resultCode result to set before finishing
     * @return true when the activity was finished.
     */
    public boolean finishWithResult(final int resultCode) {
        boolean finished;
        // Finishes only when a session exists and the repository no longer has docId. Without a
        // session it always returns false and leaves the activity open.
        if (AppPreferences.getInstance(this).hasSession() && !DatabaseHolder.getRepository(this).hasDocument(docId)) {
            setResult(resultCode);
            finish();
            finished = true;
        } else {
            finished = false;
        }
        return finished;
    }
}
