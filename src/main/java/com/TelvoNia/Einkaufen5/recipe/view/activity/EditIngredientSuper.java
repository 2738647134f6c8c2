/*
 * Base activity for the ingredient form: it binds the unit, name, quantity and toolbar views and
 * supplies the shared steps that subclasses call from onCreate. After setContentView, a subclass
 * runs initViews, setupClickListeners, loadUnitsPresenter and setupUnitSpinner in that order,
 * because the listeners use bound views and the spinner reads unitsPresenter. The plus and minus
 * buttons step the quantity text by 1, and the unit button opens AddUnitDialog with this activity
 * as its callback. The quantity icon's activated state follows the quantity field's focus and a
 * spinner touch, and it is cleared when the window regains focus.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
import com.TelvoNia.Einkaufen5.contracts.value.ValueHolder;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AddUnitDialog;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters.UnitAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.components.dictionary.AdapterDictionary;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.ImageTint;
import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;

/**
 * Super class.
 */
public abstract class EditIngredientSuper extends BaseActivity implements ValueHolder,
        QuantityListener, ItemResultListener, CategoriesListener {

    // Liste mit allen Units und Unitsystemen
    UnitListAdapter unitsPresenter;
    // Liste und Dictionary der eingespeicherten Ingredients
    ItemListPresenter itemDictionary;

    // Adapter und adapterbezogene Views
    // Unit
    @BindView(R.id.add_ingredient_imgBtn_unit)
    ImageView bAddUnit;
    @BindView(R.id.add_ingredient_spinner_unit)
    Spinner sUnit;
    /**
     * Created in setupUnitSpinner; refreshAdapters notifies it after the units change.
     */
    UnitAdapter unitAdapter;

    // Name
    @BindView(R.id.add_ingredient_edt_name)
    AutoCompleteTextView edtName;

    // Quantity
    @BindView(R.id.add_ingredient_edt_quantity)
    EditText edtQty;
    @BindView(R.id.add_ingredient_view_add)
    ImageView bAddQty;
    @BindView(R.id.add_ingredient_view_subtract)
    ImageView bSubtractQty;
    // Wegen der Behandlung des Fokus und den entsprechenden Verhalten nötig.
    @BindView(R.id.add_ingredient_icon_quantity)
    ImageView ivQty;
    @BindView(R.id.add_ingredient_fl_quantity)
    TextInputLayout mFloatLabelLayoutQty;

    // Senden/Verwerfen
    @BindView(R.id.add_ingredient_btn_next)
    Button btnNext;
    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;


    /**
     * Bindet die Views, setzt den Fokus-Listener der Menge und färbt das Mengen-Icon ein.
     */
    void initViews() {

        // Needs the layout to be set already, because every @BindView field is looked up in it.
        ButterKnife.bind(this);

        setupQtyFocusListener();

        ImageTint.tintViews(this, new ImageView[]{ivQty});
    }

    private void setupQtyFocusListener() {

        // Only the icon's activated state changes; the text itself is untouched.
        edtQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivQty.setActivated(true);
                } else {
                    ivQty.setActivated(false);
                }
            }
        });

    }

    /**
     * Setup Dictionary Adapter
     */
    void setupDictionaryAdapter() {

        // Passes the user id for both id arguments; the name field then suggests entries taken
        // from getCategoryNames.
        itemDictionary = ItemListPresenterFactory.createPresenter(this,
                SingletonApp.getInstance().getUserId(),
                SingletonApp.getInstance().getUserId());

        AdapterDictionary mDictAdapter =
                new AdapterDictionary(this, R.layout.row_shopping_list_dictionary,
                        R.id.row_shopping_list_dictionary_tv,
                        itemDictionary.getCategoryNames());

        edtName.setAdapter(mDictAdapter);
    }

    void setupUnitSpinner() {

        unitAdapter = new UnitAdapter(this, R.layout.row_spinner,
                R.layout.row_spinner_dropdown, R.id.row_spinner_tv,
                unitsPresenter.getUnitList());
        sUnit.setAdapter(unitAdapter);
    }

    void loadUnitsPresenter() {
        unitsPresenter = UnitsPresenterFactory.create(this,
                SingletonApp.getInstance().getUserId());
        // saveChanges runs right after creation, before setupUnitSpinner reads getUnitList.
        unitsPresenter.saveChanges();
    }


    void setupClickListeners() {

        bAddUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUnitDialog dialog = AddUnitDialog.newInstance(
                        getString(R.string.dialog_add_unit_add_unit), EditIngredientSuper.this);

                // Show dialog
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        bAddQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQtyBy(1);
            }
        });

        bSubtractQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQtyBy(-1);
            }
        });

        sUnit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Activates the icon on touch down and returns false, so the spinner still
                // receives the touch and opens.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivQty.setActivated(true);
                }
                return false;
            }
        });

    }

    private void changeQtyBy(int value) {

        // Behandelt das Löschen des Textfeldes, sodass bei Klick auf + '1' als Wert
        // erscheint.
        if (edtQty.getText().toString().length() < 1) {
            // On an empty field only plus writes 1; minus leaves the field empty.
            if (value == 1) {
                edtQty.setText("1");
            }
        } else {
            try {
                float old = Float.parseFloat(edtQty.getText().toString());

                // The part in parentheses holds for every number except NaN, so plus applies to
                // any parsed value while minus applies only when the old value exceeds 1. For
                // example, 1.5 becomes 0.5, but 0.8 stays 0.8.
                if (old > 1 || (old <= 1 || old >= 0) && value == 1) {
                    edtQty.setText(formatQtyAdjusted(old, value));
                }
            } catch (Exception e) {
                // Text that cannot be parsed, such as a lone dot, is logged to the stack trace and
                // to Crashlytics, and the field keeps its text.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        // Moves the cursor to the end after every press, whichever branch ran.
        edtQty.setSelection(edtQty.getText().length());
    }

    private CharSequence formatQtyAdjusted(float oldValue, int adjustment){

        // Building from String.valueOf keeps the float's short decimal form, for example 0.1
        // rather than the binary expansion that new BigDecimal(0.1f) would give. Rounding to three
        // places half up then turns 2.3456 into 2.346, and adding 1 gives 3.346.
        BigDecimal number = new BigDecimal(String.valueOf(oldValue))
                .setScale(3, BigDecimal.ROUND_HALF_UP);

        BigDecimal adjusted = number.add(new BigDecimal(adjustment));

        // The result is converted back to float for FloatFormatter, so the three-place value
        // passes through float once more.
        return FloatFormatter.formatThreeDecimalsNoGrouping(adjusted.floatValue());
    }


    @Override
    public ResultCode validateName(String unitName) {
        // Delegates to unitsPresenter and returns its ResultCode unchanged.
        return unitsPresenter.addUnit(unitName);
    }

    @Override
    public void refreshAdapters() {
        // Saves the presenter's changes before unitAdapter is told to redraw.
        unitsPresenter.saveChanges();
        unitAdapter.notifyDataSetChanged();

    }

    @Override
    public void selectUnit(String unitName) {
        // The index is looked up by name in unitsPresenter, whose list the spinner adapter was
        // built from.
        int index = unitsPresenter.findUnitIndex(unitName);
        sUnit.setSelection(index);
    }

    @Override
    public void showError(View view, ResultCode result) {
        // Only EMPTY_INPUT produces a message; other codes are ignored here.
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(view, getString(R.string.info_empty_input));
        }
    }

    /**
     * A refused input, shown as showError shows it.
     */
    @Override
    public void onViewAction(View view, ResultCode result) {
        showError(view, result);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clears the icon every time the window regains focus, for example after a dialog closes,
        // even if the quantity field still has focus.
        if (hasFocus) {
            resetQtyActivation();
        }
    }

    private void resetQtyActivation() {
        ivQty.setActivated(false);
    }

}
