/*
 * Lets the user rename one barcode entry. The current text arrives in the launching intent under
 * "product" and is shown in an editable field. The done button passes the trimmed new text and the
 * old text to a BarcodePresenter, which the factory chooses by session state. The same presenter
 * loads the entries for that text into a BarcodeEditAdapter list, and row edits come back through
 * onItemChanged. On success the new text goes back to the caller as the "productName" extra with
 * RESULT_OK; cancel returns RESULT_CANCELED.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.toolbar.BarcodeListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenter;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.adapter.BarcodeEditAdapter;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;

/**
 * Activity to edit barcode
 */
public class AllBarcodesEdit extends BaseActivity
        implements BarcodeListener, QuantityListener, CategoriesListener {

    /**
     * Toolbar views filled in by ButterKnife.bind in initViews; the edit field and the list below
     * are looked up with findViewById instead.
     */
    @BindView(R.id.done_discard_toolbar)    Toolbar mToolbar;
    @BindView(R.id.done_discard_toolbar_title)  TextView tvTitle;
    @BindView(R.id.done_discard_toolbar_cancel)    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_create)    Button viewCreate;

    private EditText barcodeEdit;
    private ListView listView;

    /**
     * Text received under "product". It fills the edit field, selects which entries loadBarcodes
     * fetches, and is passed as the old name when saving. It stays null when the activity was
     * started without extras.
     */
    private String productName;

    //MVP
    private BarcodePresenter presenter;
    private BarcodeEditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_all_barcodes_edit);

        initViews();
        setupToolbarAndButtons();
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

        // readIntentExtras calls finish() when there are no extras. The isFinishing() check then
        // skips every step that needs productName, because fillBarcodeInput would otherwise call
        // length() on null.
        readIntentExtras();
        if (!isFinishing()) {
            fillBarcodeInput();
            // initPresenter must run before initAdapter. loadBarcodes replaces the presenter's
            // barcodes list, and the adapter has to receive that loaded list from getBarcodes().
            initPresenter();
            initAdapter();
        }
    }

    private void initViews() {
        ButterKnife.bind(this);
        barcodeEdit = (EditText) findViewById(R.id.all_barcodes_edit_edt);
        listView = (ListView) findViewById(android.R.id.list);
    }

    private void setupToolbarAndButtons() {
        setSupportActionBar(mToolbar);
        tvTitle.setText(getString(R.string.all_barcodes_edit_barcode_title));
        viewCreate.setText(getString(R.string.edit_item_done));
        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed field text is the new name and productName is the old one. For
                // example, a field reading "abd " with productName "abc" calls
                // updateBarcode("abd", "abc").
                ResultCode result = saveBarcode(barcodeEdit.getText().toString().trim(), productName);

                // Only SUCCESS closes the screen; any other code keeps it open for correction.
                if (!result.equals(ResultCode.SUCCESS)) showError(result);
                else {
                    Intent i = new Intent();
                    // The caller reads the saved text under "productName", trimmed the same way as
                    // the value that was saved.
                    i.putExtra("productName", barcodeEdit.getText().toString().trim());
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
                // The transition is set right after finish() so it applies to this activity's
                // closing animation.
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
            }
        });
    }

    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) productName = b.getString("product");
        else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    private void fillBarcodeInput() {
        barcodeEdit.setText(productName);
        // Moves the cursor to the end of the prefilled text.
        barcodeEdit.setSelection(productName.length());
    }

    /**
     * Initializes the presenter for barcode.
     */
    private void initPresenter() {
        // The presenter is created only once; the factory picks the database or local variant
        // depending on whether a session exists.
        if (presenter == null) presenter =
                BarcodePresenterFactory.createNew(this,
                        SingletonApp.getInstance().getUserId());
        presenter.loadBarcodes(productName);
    }

    /**
     * Initializes the adapter for the barcodes of the product.
     */
    private void initAdapter() {
        adapter = new BarcodeEditAdapter(this, R.layout.row_all_barcodes_edit,
                R.id.row_all_barcodes_edit_tv, presenter.getBarcodes());
        listView.setAdapter(adapter);
    }

    /**
     * Updates the barcode through the presenter.
     *
     * @return ResultCode
     */
    protected ResultCode saveBarcode(String name, String oldName) {
        return presenter.updateBarcode(name, oldName);
    }

    /**
     * Shows error to user at the bottom of the activity.
     *
     * @param error ResultCode
     */
    protected void showError(ResultCode error) {
        // Only these two codes produce a snackbar; any other failure code leaves the screen open
        // without a message.
        if (error.equals(ResultCode.EMPTY_INPUT))
            SnackbarHelper.showMessage(barcodeEdit,
                    getString(R.string.info_empty_input));
        else if (error.equals(ResultCode.EXISTS_ALREADY))
            SnackbarHelper.showMessage(barcodeEdit,
                    getString(R.string.info_item_exists_already));
    }

    @Override
    public void onItemChanged(Barcode item) {
        // The presenter drops the changed entry from its list and stores it again; the adapter is
        // then told to redraw.
        presenter.onItemChanged(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> cat) {

    }

    /**
     * BarcodePresenter casts its context to QuantityListener in its constructor, so this activity
     * must implement the interface; the selection callbacks it sends have no effect on this
     * screen.
     */
    @Override
    public void onIncrement(int pos) {

    }

    @Override
    public void onDecrement(int pos) {

    }

    @Override
    public void onRemove(int pos) {

    }
}
