/*
 * Lets the user name a scanned barcode before it is saved. onCreate restores saved state and reads
 * the barcode, its format, an optional list name and a document id from the launching intent. It
 * then binds views, wires the toolbar buttons and starts a BarcodeLookupTask that reports back
 * through onValue. onValue retries once when the answer is unusable, then fills and enables the
 * name field and unlocks rotation. The create button saves through a BarcodePresenter and returns
 * the trimmed name as the "productName" extra with RESULT_OK, while cancel returns
 * RESULT_CANCELED.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.StringListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.feedback.InputErrorHelper;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenter;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.barcode.BarcodeLookupTask;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.NetworkUtils;
import com.TelvoNia.Einkaufen5.utils.ScreenOrientation;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;

public class AddBarcode extends BaseActivity implements StringListener, QuantityListener,
        CategoriesListener {

    /**
     * Keys under which onSaveInstanceState stores the lookup flag and the fetched name for
     * restoreState.
     */
    private final static String KEY_PRODUCT_NAME_FETCHED = "productNameWasFetched";
    private final static String KEY_PRODUCT_NAME = "productName";

    private String barcode;
    private String barcodeFormat;
    private String listName;
    private String docId;
    private boolean networkAvailable;
    /**
     * Counts onValue calls; only the first call may start a retry.
     */
    private int fetchAttempts;
    private boolean productNameFetched = false;
    private String fetchedProductName = null;

    // Layout
    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.done_discard_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;
    private ProgressBar progressBar;
    private TextView progressText;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        // Restored before the lookup starts so startProductLookup can tell a recreated screen from
        // a new one.
        restoreState(savedInstanceState);
        setContentView(R.layout.activity_add_barcode);
        readIntentExtras();

        // readIntentExtras() calls finish() when extras are missing
        if (!isFinishing()) {
            bindViews();
            setupListeners();
            startProductLookup();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            productNameFetched = savedInstanceState.getBoolean(KEY_PRODUCT_NAME_FETCHED);
            fetchedProductName = savedInstanceState.getString(KEY_PRODUCT_NAME);
        }
    }

    /**
     * Read intent extras
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            barcode = extras.getString("barcode");
            barcodeFormat = extras.getString("barcodeFormat");
            listName = extras.getString(getString(R.string.general_bundle_list_name));
            docId = extras.getString("docId");
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    /**
     * Bind views
     */
    private void bindViews() {
        ButterKnife.bind(this);
        nameEdit = (EditText) findViewById(R.id.add_barcode_edt);
        progressBar = (ProgressBar) findViewById(R.id.add_barcode_pb);
        progressText = (TextView) findViewById(R.id.add_barcode_tv_progress);

        // The name field stays disabled until a lookup result arrives in onValue or a finished
        // lookup is restored.
        setInputEnabled(false);
    }

    /**
     * Setup listeners
     */
    private void setupListeners() {
        // Toolbar
        setSupportActionBar(mToolbar);
        tvTitle.setText(getString(R.string.all_barcodes_new_barcode_title));
        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodePresenter actions = BarcodePresenterFactory.createNew(AddBarcode.this,
                        SingletonApp.getInstance().getUserId());
                ResultCode result;

                // Which function should be called depends if an active session exists or not
                if (listName == null) {
                    // Without a list name the barcode is saved on its own. With one it is added to
                    // that list, addressed by listName when there is no session and by docId when
                    // there is.
                    result = actions.addBarcode(nameEdit.getText().toString().trim(), barcode);
                } else if (!AppPreferences.getInstance(AddBarcode.this).hasSession()) {
                    result = actions.addBarcodeToList(nameEdit.getText().toString().trim(), barcode, listName);

                } else {
                    result = actions.addBarcodeToList(nameEdit.getText().toString().trim(), barcode, docId);
                }

                // Check result for errors or finish
                if (result.equals(ResultCode.EMPTY_INPUT)) {
                    // Only EMPTY_INPUT keeps the screen open. Every other result code closes it
                    // with RESULT_OK and the trimmed name, which AllBarcodes reads to find and
                    // scroll to the entry.
                    showEmptyInputError();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("productName", nameEdit.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
                // overridePendingTransition must come right after finish() to replace the default
                // exit animation.
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
            }
        });
    }

    /**
     * Start fetching of the product name. Sets field productNameFetched true.
     */
    private void startProductLookup() {
        // Product name gets only fetched if activity is created for the first time
        if (!productNameFetched) {
            // Rotation is locked while the lookup runs so the activity is not recreated
            // mid-request; onValue unlocks it once the final result is in.
            hideKeyboard();

            networkAvailable = isNetworkAvailable();

            // Start fetching
            new BarcodeLookupTask(barcode, barcodeFormat, networkAvailable, this).execute();
            // Set as soon as the task starts, so a recreated activity skips a new lookup even
            // before a result has arrived. In that case fetchedProductName is still null, and the
            // field is only enabled and left empty.
            productNameFetched = true;

        } else {
            // Recreated after a lookup: the saved name is shown instead of fetching again.
            hideProgress();
            setInputEnabled(true);
            restoreInputText();
        }
    }

    /**
     * Activate/Deactivate Input text
     *
     * @param activate Activaet or Deactivate
     */
    private void setInputEnabled(boolean activate) {
        nameEdit.setEnabled(activate);
    }

    /**
     * Shows an error when users tries to create an empty entry.
     */
    protected void showEmptyInputError() {
        InputErrorHelper.showError(nameEdit,
                getString(R.string.info_empty_input));
    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        ScreenOrientation.lockRotation(this);
    }

    /**
     * Determine if network is available
     *
     * @return If network is available or not
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    /**
     * Hide Progress circle and progress text
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        setInputEnabled(true);
    }

    /**
     * Restore input text value
     */
    private void restoreInputText() {
        if (fetchedProductName != null) {
            nameEdit.setText(fetchedProductName);
            // Puts the cursor after the last character so typing continues the fetched name.
            nameEdit.setSelection(fetchedProductName.length());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values go into the bundle so restoreState can skip the lookup after recreation.
        outState.putBoolean(KEY_PRODUCT_NAME_FETCHED, productNameFetched);
        outState.putString(KEY_PRODUCT_NAME, fetchedProductName);
    }

    /**
     * Receive fetched value. If no value could be found, tries to fetch one more time.
     *
     * @param result Result or null
     */
    @Override
    public void onValue(String result) {
        // Example: the first call raises fetchAttempts to 1, and a null, empty or
        // barcode-containing result starts one more task with the network flag inverted. The
        // second call raises it to 2 and always takes the else branch.
        fetchAttempts++;

        // If no usable result was returned, try to fetch again
        if (fetchAttempts < 2 && (result == null || result.length() < 1 || result.contains(barcode))) {
            new BarcodeLookupTask(barcode, barcodeFormat, !networkAvailable, this).execute();

        } else {
            // After the last attempt the result is used as it stands. The snackbar appears only
            // for null or empty text, and a result that still contains the barcode is put into the
            // field.
            showProductNotFound(result);
            hideProgress();
            setInputEnabled(true);

            fetchedProductName = result;
            restoreInputText();
            unlockOrientation();
            productNameFetched = true;
        }
    }

    /**
     * Shows info snnackbar to user if no product could be found on the server
     *
     * @param result Value of server
     */
    private void showProductNotFound(String result) {
        if (result == null || result.length() < 1) {
            SnackbarHelper.showShortSnackbar(
                    getString(R.string.info_product_not_found),
                    mToolbar);
        }
    }

    /**
     * Unlock screen orientation
     */
    private void unlockOrientation() {
        // Releases the lock taken in hideKeyboard through ScreenOrientation.lockRotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /******************** UNUSED METHODS ****************/
    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {
    }

    @Override
    public void onIncrement(int quantity) {
    }

    @Override
    public void onDecrement(int quantity) {
    }

    @Override
    public void onRemove(int quantity) {
    }
}
