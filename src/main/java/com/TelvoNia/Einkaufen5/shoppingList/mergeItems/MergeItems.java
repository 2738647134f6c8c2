/*
 * Activity that lets the user settle quantity and unit for items that appear in both a target list
 * and an origin list. Two JSON-encoded item lists arrive in the extras and are index-aligned, so
 * row i shows items[i] next to originItems[i]. Each row's OK button writes the entered quantity
 * and chosen unit to the target-list item, using the repository when a session exists and the
 * local database otherwise. Unless in copy mode, it then marks the origin item merged, removes the
 * row and broadcasts an overview refresh. Removing the last row closes the screen. The result is
 * OK when any origin item was marked merged, and CANCELED otherwise.
 */
package com.TelvoNia.Einkaufen5.shoppingList.mergeItems;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.sorting.UnitSort;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garratro.app_wear.DsShoppingListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the items to merge and lets the user set quantity and unit for each of them.
 */
public class MergeItems extends BaseActivity implements QuantityListener {
    /**
     * Assigned by ButterKnife.bind in bindViews through MergeItems_ViewBinding.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    // Layout objects
    private LinearLayout rowContainer;

    private String listName;

    // List item objects
    private ArrayList<DsShoppingListItem> items = new ArrayList<>();

    private ArrayList<Unit> units = new ArrayList<>();

    /**
     * These parallel lists are indexed by row number and appended in item order by addRowViews.
     * Removing a row only detaches its view, so each index stays valid for the row's click
     * listener.
     */
    private ArrayList<FrameLayout> rowLayouts = new ArrayList<>();
    private ArrayList<TextView> nameViews = new ArrayList<>();
    private ArrayList<TextView> firstQtyViews = new ArrayList<>();
    private ArrayList<TextView> secondQtyViews = new ArrayList<>();
    private ArrayList<EditText> qtyInputs = new ArrayList<>();
    private ArrayList<Spinner> unitSpinners = new ArrayList<>();
    private ArrayList<TextView> okButtons = new ArrayList<>();

    //DB
    private ShoppingDatabase editor;

    /**
     * Set only in markItemMerged, and read by finishWithResult to choose the activity result.
     */
    private boolean hasChanges = false;

    // Set when the copy button was clicked; origin items are then not marked as merged.
    private boolean isCopyClicked;

    // Origin list
    private String originListName;
    /**
     * Must hold at least as many entries as items, because fillRow reads originItems.get(i) for
     * every row.
     */
    private ArrayList<DsShoppingListItem> originItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set theme
        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_merge_items);
        readIntentExtras();
        // readIntentExtras may already have called finish(); the setup is then skipped.
        if (!isFinishing()) {
            loadUnits();
            bindViews();
            setupToolbar();
            populateRows();
        }
    }

    /** Get information from the intent.*/
    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The bundle keys are string resources, so the sender must use the same resources.
            listName = b.getString(getString(R.string.general_bundle_list_name));
            originListName = b.getString(getString(R.string.general_bundle_merge_origin_list_name));
            items.clear();

            // parse the item lists from their JSON form
            Gson gson = new Gson();
            Type type = new TypeToken<List<DsShoppingListItem>>() {
            }.getType();
            b.getSerializable("a");
            // Each list extra is turned into a string and parsed as a JSON list of
            // DsShoppingListItem. Both list extras must be present, because toString is called on
            // what getSerializable returns.
            items = gson.fromJson(b.getSerializable(getString(R.string.general_bundle_array_list_1)).toString(), type);

            originItems.clear();
            originItems = gson.fromJson(b.getSerializable(getString(R.string.general_bundle_array_list_2)).toString(), type);

            // Bundle.getBoolean returns false when the key is missing, which means merge mode
            // rather than copy mode.
            isCopyClicked = b.getBoolean("isCopyButtonClicked");
        } else {
            // Without extras, the user sees a notice and the activity closes.
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    /** Load the units and sort them by name.*/
    private void loadUnits() {
        units.clear();
        // Units are loaded for the current user id.
        UnitListAdapter unitListPresenter = UnitsPresenterFactory.create(this, SingletonApp.getInstance().getUserId());

        unitListPresenter.saveChanges();

        units.addAll(unitListPresenter.getUnitList());

        // Sorted ascending by name; every row's spinner lists the units in this order.
        Collections.sort(units, UnitSort.ascending(UnitSort.chain(new UnitSort[]{UnitSort.OBJECT_UNIT_NAME_SORT})));
    }

    /** Get references to all the views in the layout.*/
    private void bindViews() {
        ButterKnife.bind(this);
        rowContainer = (LinearLayout) findViewById(R.id.merge_items_linear_layout);

        //animation for row removal
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition transition = new LayoutTransition();
            rowContainer.setLayoutTransition(transition);
        }
    }

    /** Set toolbar parameters etc.*/
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.merge_title));
    }

    /** Inflate and fill a row for each item.*/
    private void populateRows() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final int size = items.size();
        for (int i = 0; i < size; i++) {

            // Inflated with a null parent; the row is attached later by addRowToLayout.
            FrameLayout rowLayout = (FrameLayout) inflater.inflate(R.layout.row_merge_items, null);

            addRowViews(rowLayout,
                    (TextView) rowLayout.findViewById(R.id.row_merge_items_tv_name),
                    (TextView) rowLayout.findViewById(R.id.row_merge_items_tv_1),
                    (TextView) rowLayout.findViewById(R.id.row_merge_items_tv_2),
                    (Spinner) rowLayout.findViewById(R.id.row_merge_items_sp_unit),
                    (EditText) rowLayout.findViewById(R.id.row_merge_items_edt_qty),
                    (TextView) rowLayout.findViewById(R.id.row_merge_items_tv_ok));

            // fillRow and bindRowButton read the parallel lists by index i, so addRowViews must
            // run first.
            fillRow(i);

            bindRowButton(i);

            addRowToLayout(rowLayout);
        }
    }

    private void addRowViews(FrameLayout rowLayout, TextView nameView, TextView firstQtyView, TextView secondQtyView, Spinner unitSpinner, EditText qtyInput, TextView okButton) {
        rowLayouts.add(rowLayout);
        nameViews.add(nameView);
        firstQtyViews.add(firstQtyView);
        secondQtyViews.add(secondQtyView);
        qtyInputs.add(qtyInput);
        unitSpinners.add(unitSpinner);
        okButtons.add(okButton);
    }

    private void fillRow(int i) {
        nameViews.get(i).setText(items.get(i).name);

        String sep = " ";
        // Shows the target item's quantity, a space and its unit.
        firstQtyViews.get(i).setText(FloatFormatter.formatOptionalDecimals(items.get(i).qty) + sep + items.get(i).unit);

        // set quantity and unit of the origin list item into view
        secondQtyViews.get(i).setText(FloatFormatter.formatOptionalDecimals(originItems.get(i).qty) + sep + originItems.get(i).unit);

        setupUnitSpinner(i);
    }

    private void bindRowButton(final int currentRowNumber) {
        okButtons.get(currentRowNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtyString = qtyInputs.get(currentRowNumber).getText().toString().trim();
                // The input is trimmed first, so whitespace alone counts as blank and only shows a
                // hint.
                if (isBlank(qtyString)) {
                    showQuantityHint(currentRowNumber);
                } else {
                    //Can save because all input are filled
                    itemOkClicked(items.get(currentRowNumber).name, qtyString, (String) unitSpinners.get(currentRowNumber).getSelectedItem());

                    // In copy mode the origin list is left untouched and hasChanges stays false.
                    if (!isCopyClicked)
                        markItemMerged(items.get(currentRowNumber));

                    // Remove current row.
                    removeRow(currentRowNumber);

                    // Refresh the shopping list overview.
                    LocalBroadcastManager.getInstance(MergeItems.this).sendBroadcast(new Intent("refresh overview shopping lists"));
                }
            }
        });
    }

    private void markItemMerged(final DsShoppingListItem singleItem) {
        // Nothing is marked when no origin list name was passed. hasChanges is set before the
        // write.
        if (originListName != null) {
            hasChanges = true;
            if (AppPreferences.getInstance(this).hasSession()) {
                // With a session the repository marks the item; otherwise the local database is
                // opened, used and closed on every call.
                DatabaseHolder.getRepository(MergeItems.this).markMerged(singleItem.name, originListName);
            } else {
                // Mark origin item as merged.
                editor = DatabaseUtils.getDatabase(MergeItems.this, editor);
                editor.renameShoppingListItem(originListName, singleItem.name);
                editor.close();
            }
        }
    }

    private void addRowToLayout(final FrameLayout rowLayout) {
        rowContainer.addView(rowLayout);
    }

    /** Fill the unit spinner with data from the unit list.
     *
     * @param listItemPosition Position of the list item and unit in the unit spinner.
     */
    private void setupUnitSpinner(int listItemPosition) {
        // Each row gets its own adapter holding the sorted unit names.
        ArrayAdapter unitSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner);
        final int size = units.size();
        for (int i = 0; i < size; i++) {
            unitSpinnerAdapter.add(units.get(i).name);
        }
        unitSpinnerAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
        unitSpinners.get(listItemPosition).setAdapter(unitSpinnerAdapter);

        // Selects the first unit whose name equals the item's unit. With units [kg, l, pcs] and
        // unit "l" the selection is 1; with no match the spinner stays at position 0. The item's
        // unit must be non-null for compareTo.
        for (int i = 0; i < size; i++) {

            if (items.get(listItemPosition).unit.compareTo((String) unitSpinners.get(listItemPosition).getItemAtPosition(i)) == 0) {
                unitSpinners.get(listItemPosition).setSelection(i);
                break;
            }
        }
    }

    /** Check if user input is blank. */
    protected boolean isBlank(String qtyString) {
        return qtyString.length() < 1;
    }

    /** Show hint to enter quantity into the inputs. */
    protected void showQuantityHint(final int rowNumber) {
        SnackbarHelper.showHint(qtyInputs.get(rowNumber), getString(R.string.merge_hint));
    }

    /** Save user input.
     *
     * @param nameString Entered name.
     * @param qtyString  Entered quantity.
     * @param unitString Chosen unit.
     */
    public void itemOkClicked(String nameString, String qtyString, String unitString) {
        // The no-unit label is stored as an empty unit string.
        if (isNoUnit(unitString)) {
            unitString = "";
        }

        if (AppPreferences.getInstance(this).hasSession()) {
            DatabaseHolder.getRepository(MergeItems.this).updateShoppingListItemFields(nameString, qtyString, unitString, listName);
        } else {
            editor = DatabaseUtils.getDatabase(MergeItems.this, editor);
            editor.updateShoppingListItemFields(nameString, qtyString, unitString, listName);
            editor.close();
        }
    }

    /** Remove the current row from view.
     * If its the last row finish activity.
     *
     * @param rowNumber Number of the row which will be removed.
     */
    protected void removeRow(final int rowNumber) {
        // Checks the visible child count before removing anything. When one row remains, the
        // result is set and the activity finishes instead of removing that row.
        if (hasSingleRow()) {
            finishWithResult();
            finish();
        } else {
            rowContainer.removeView(rowLayouts.get(rowNumber));
        }
    }

    private boolean isNoUnit(String u) {
        return u.compareTo(getString(R.string.unit_no_unit)) == 0;
    }

    protected boolean hasSingleRow() {
        // Counts the rows still in the container, not the size of the parallel lists.
        return rowContainer.getChildCount() == 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_toolbar_info_help:
                // Opens the help dialog with the merge-items info layout.
                new HelpDialogFragment().withLayout(R.layout.dialog_info_merge_items).show(getSupportFragmentManager(), "dialog_info");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes
        finishWithResult();

        super.onBackPressed();
    }

    /** Set the result of this activity. */
    private void finishWithResult() {
        // Only sets the result; the callers call finish() or super.onBackPressed() afterwards.
        if (hasChanges)
            setResult(RESULT_OK);
        else
            setResult(RESULT_CANCELED);
    }

    @Override
    public void onIncrement(int position) { }

    @Override
    public void onDecrement(int position) { }

    @Override
    public void onRemove(int position) { }
}
