/*
 * Lists saved barcodes in a RecyclerView backed by a BarcodePresenter, and lets the user scan,
 * add, edit, select and remove them. onCreate builds the views and creates the presenter, and
 * loads its items before the adapter is built on that item list. The floating button opens a scan
 * dialog. Scan, add and edit results all return through onActivityResult, which reloads items and
 * scrolls to the named product. Action mode is driven through the ActivityCallbacks methods,
 * removals show an undo snackbar that calls back into the presenter, and onPause closes action
 * mode, snackbar and scan dialog.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.IntentListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.toolbar.Reloadable;
import com.TelvoNia.Einkaufen5.contracts.view.ActivityCallbacks;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.libs.scanner.BarcodeScannerHelper;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoCallback;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenter;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.ui.BarcodeContextCallback;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.ui.StandardMenuAdapter;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.CameraUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.StatusBarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class AllBarcodes extends BaseActivity implements ActivityCallbacks, IntentListener,
        Reloadable, QuantityListener, CategoriesListener, UndoCallback {
    /**
     * These request codes route results in onActivityResult; REQUEST_CODE_EDIT_BARCODE is used for
     * every intent passed to onIntent.
     */
    public static final int REQUEST_CODE_SCAN = IntentIntegrator.REQUEST_CODE;
    public static final int REQUEST_CODE_ADD_BARCODE = 100;
    public static final int REQUEST_CODE_EDIT_BARCODE = 200;

    // Layout
    @BindView(R.id.all_barcodes_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.all_barcodes_fab)
    FloatingActionButton mFab;
    @BindView(R.id.base_layout_content_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_shopping_list_layout_content)
    RelativeLayout layoutList;

    /**
     * Shows and dismisses the undo snackbar inside layoutList.
     */
    private UndoSnackbar layoutController;
    private BarcodePresenter barcodeActions;
    private StandardMenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private BarcodeContextCallback actionModeCallback;
    /**
     * The last action mode started on the toolbar; setActionModeTitle writes to it.
     */
    private ActionMode actionMode;
    /**
     * Kept so onPause can dismiss a scan dialog that is still open.
     */
    private AlertDialog scanDialog;

    @Override
    public void onUndo(Parcelable parcelable) {
        // The Parcelable is ignored; the presenter restores whatever it last removed.
        barcodeActions.saveSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int position;

        if (requestCode == REQUEST_CODE_SCAN) {
            // Both a parsed scan result and a non-null data intent are required, since the
            // presenter is built from data itself; otherwise the scan result is dropped.
            if (BarcodeScannerHelper.parseResult(requestCode, resultCode, data) != null
                    && data != null) {
                BarcodePresenter presenter = BarcodePresenterFactory.createFromIntent(data, this,
                        SingletonApp.getInstance().getUserId());
                presenter.processScanResult();
            }

        } else if (requestCode == REQUEST_CODE_ADD_BARCODE && resultCode == RESULT_OK) {
            // Items are reloaded first so getPosition searches a list that holds the new barcode.
            // AddBarcode always sets the productName extra when it returns RESULT_OK.
            initBarcodeActions();
            adapter.notifyDataSetChanged();
            String pName = data.getExtras().getString("productName");
            position = barcodeActions.indexOfBarcode(pName);
            recyclerView.smoothScrollToPosition(position);
            int size = barcodeActions.getDictionaryBarcodes().size();
            // Every position gets a change notification rather than a single insertion, because
            // onIncrement maps to notifyItemChanged.
            for (int i = 0; i < size; i++) {
                onIncrement(i);
            }

        } else if (requestCode == REQUEST_CODE_EDIT_BARCODE && resultCode == RESULT_OK) {
            initBarcodeActions();
            // The whole adapter is refreshed before scrolling to the edited name.
            adapter.notifyDataSetChanged();
            String pName = data.getExtras().getString("productName");
            position = barcodeActions.indexOfBarcode(pName);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Initialize barcode action interface
     */
    private void initBarcodeActions() {
        // The presenter is created once per activity; later calls only reload its items.
        if (barcodeActions == null) {
            barcodeActions = BarcodePresenterFactory.createNew(this,
                    SingletonApp.getInstance().getUserId());
        }

        barcodeActions.loadDictionaryBarcodes();
    }

    /**
     * Refresh the item at the given position
     */
    @Override
    public void onIncrement(int position) {
        // The QuantityListener callbacks serve as adapter notifications: increment marks a row
        // changed, decrement marks one inserted, and remove marks one removed.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDecrement(int position) {
        adapter.notifyItemInserted(position);
    }

    @Override
    public void onRemove(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaves no action mode, undo snackbar or scan dialog showing while paused;
        // finishActionMode and dismissScanDialog do nothing when nothing is open.
        finishActionMode();
        onLoadingFinished();
        dismissScanDialog();
    }

    /**
     * Dismiss Scan Dialog
     */
    private void dismissScanDialog() {
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_all_barcodes);

        bindViews();
        setupToolbar();
        applyBackgroundColor();
        // Must run before setupRecyclerView, which builds the adapter on
        // barcodeActions.getDictionaryBarcodes().
        initBarcodeActions();
        setupRecyclerView();
        setupFab();

        // Apply rotation mode
        int rotationMode = AppPreferences.getInstance(this).getRotationMode();
        // The stored rotation mode is passed on unchanged as the requested orientation.
        setRequestedOrientation(rotationMode);
    }

    /**
     * Bind views
     */
    private void bindViews() {
        ButterKnife.bind(this);
        // Created here because it needs layoutList, which ButterKnife has just bound.
        layoutController = new UndoSnackbar(this, layoutList);
    }

    /**
     * Setup Toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.mgmt_all_barcodes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Apply colored background
     */
    private void applyBackgroundColor() {
        AppPreferences pref = AppPreferences.getInstance(this);
        if (pref.isColorDesign(ListType.SHOPPING_LISTS)) {
            layoutList.setBackgroundColor(pref.getBackgroundColor());
        }
    }

    /**
     * Setup recyclerview
     */
    private void setupRecyclerView() {
        // LayoutManager
        layoutManager = new CustomLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Improve performance
        recyclerView.setHasFixedSize(true);

        // Divider
        if (AppPreferences.getInstance(this).isDividerVisible()) {
            recyclerView.addItemDecoration(new DividerDecoration2(this));
        }

        // Adapter
        adapter = new StandardMenuAdapter(barcodeActions.getDictionaryBarcodes(), this);
        adapter.loadPreferences();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Setup FAB
     */
    private void setupFab() {
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a camera only a snackbar is shown. Otherwise the scan dialog is started
                // with the scanner's format set and kept so onPause can dismiss it.
                if (!CameraUtils.hasCamera(AllBarcodes.this)) {
                    SnackbarHelper.showShortSnackbar(
                            getString(R.string.info_no_camera_found),
                            mToolbar);
                } else {
                    BarcodeScannerHelper scanner = new BarcodeScannerHelper(AllBarcodes.this);
                    scanDialog = scanner.startScan(BarcodeScannerHelper.SCAN_FORMATS);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_toolbar_info, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_toolbar_info_help:
                HelpDialogFragment helpDialog = new HelpDialogFragment();
                helpDialog.withLayout(R.layout.dialog_info_all_barcodes)
                        .show(getSupportFragmentManager(), "dialog_info");
                break;
        }

        // Handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns Datasource
     *
     * @return Datasource
     */
    public DictionaryBarcode getDataSource() {
        return barcodeActions.getSelectedBarcode();
    }

    @Override
    public void onSelectAll() {
        barcodeActions.selectAll();
    }

    @Override
    public void onRemoveSelected() {
        barcodeActions.prepareAdapter();
    }

    /**
     * Reset contextual action mode
     */
    @Override
    public void finishActionMode() {
        // Does nothing until openActionMode has created the callback.
        if (actionModeCallback != null) {
            actionModeCallback.finishMode();
        }
    }

    @Override
    public void onSelectionCleared() {
        barcodeActions.clearSelection();
    }

    @Override
    public void onLoadingFinished() {
        // Dismisses the undo snackbar; onPause uses this too.
        layoutController.dismiss();
    }

    @Override
    public void onRefreshRequested() {
    }

    /**
     * Apply status bar color after action mode got dismissed.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActionModeEnded() {
        // Only where a status bar colour is supported, the theme's colorPrimaryDark replaces the
        // colour set in openActionMode.
        if (VersionUtils.supportsStatusBarColor()) {
            // Set default color set
            getWindow().setStatusBarColor(ThemeUtils.resolveThemeColor(this,
                    R.attr.colorPrimaryDark));
        }

        showFab();
    }

    /**
     * Update action mode
     *
     * @param activate Activate?
     */
    @Override
    public void updateActionMode(boolean activate) {
        // Requires openActionMode to have run first, since the callback is created there and is
        // not null-checked here.
        actionModeCallback.setEditVisible(activate);
    }

    @Override
    public void refreshLayout() {
        // Delete with snackbar option
        layoutController.showUndo(barcodeActions.getSelectedCount(), null);
    }

    /**
     * Open Action Mode
     */
    @Override
    public void openActionMode() {
        // The callback is reused across action modes; only the ActionMode itself is started again
        // on each open.
        if (actionModeCallback == null) {
            actionModeCallback = new BarcodeContextCallback(this);
        }

        actionMode = mToolbar.startActionMode(actionModeCallback);

        // Set status bar color for action mode
        StatusBarHelper.applyStatusBarColor(this);

        hideFab();
    }

    /**
     * Hide FAB
     */
    private void hideFab() {
        mFab.hide();
    }

    @Override
    public void setActionModeTitle(int number) {
        // Ignored when no action mode has been started; the number becomes the title text, for
        // example 3 becomes "3".
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(number));
        }
    }

    /**
     * Show FAB
     */
    private void showFab() {
        mFab.show();

    }

    @Override
    public void onIntent(Intent intent) {
        // Every intent passed in is started for an edit result, so it returns through the
        // REQUEST_CODE_EDIT_BARCODE branch.
        startActivityForResult(intent, REQUEST_CODE_EDIT_BARCODE);
    }

    /******************** UNUSED METHODS ********************/
    @Override
    public void reload() {
        initBarcodeActions();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {

    }
}
