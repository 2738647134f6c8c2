/*
 * Shows a screen that lists units in a RecyclerView, with an input line for adding new units,
 * backed by a presenter that UnitsPresenterFactory creates for the current user id. onCreate binds
 * the views, wires the listeners, styles the toolbar and colours, and loads the units. Only then
 * does it build the adapter over the presenter's list, so initPresenter must run before
 * setupRecyclerView. Typed names go through submitInput, where the presenter checks and stores
 * them. The presenter and the action-mode callback call back through the listener methods here to
 * notify row changes, run the selection action mode and show the undo snackbar.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.selection.ShopPresenter;
import com.TelvoNia.Einkaufen5.contracts.toolbar.Reloadable;
import com.TelvoNia.Einkaufen5.contracts.view.UnitBundler;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoCallback;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.adapter.UnitActionModeCallback;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.adapter.UnitsAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.KeyboardUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.StatusBarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;

import java.util.ArrayList;

public class AllUnits extends BaseActivity implements UnitBundler, Reloadable, ShopPresenter, QuantityListener, CategoriesListener, UndoCallback {
    // VIEWS
    @BindView(R.id.all_units_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.base_layout_content_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.base_layout_input_edt)
    EditText editText;
    @BindView(R.id.base_layout_input_btn_add)
    ImageButton bAdd;
    @BindView(R.id.base_layout_content_center)
    RelativeLayout layoutList;
    @BindView(R.id.fragment_shopping_list_layout_content)
    RelativeLayout layoutBackground;
    @BindView(R.id.base_layout_content_snackbar_container)
    CoordinatorLayout snackbarContainer;

    // VIEW HELPER
    private ActionMode mActionMode;
    /**
     * Created on the first startActionMode and reused after that; it stays null until then, which
     * is why clearSelection checks it.
     */
    private UnitActionModeCallback callback;
    private UndoSnackbar snackbar;
    private LinearLayoutManager layoutManager;

    // DATA
    private UnitListAdapter presenter;
    /**
     * Built in setupRecyclerView from presenter.getUnits(); the notify methods below tell it which
     * rows changed after the presenter changes its units.
     */
    private UnitsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so that the inflated layout picks up its
        // attributes.
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_all_units);

        // Logic
        bindViews();
        setListeners();
        setupToolbar();
        applyTextColor();
        applyBackgroundColor();
        initPresenter();
        setupRecyclerView();

        // Apply orientation if set.
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
    }

    private void bindViews() {
        // The input row sits inside a ViewStub and must be inflated before ButterKnife.bind,
        // because editText and bAdd are required views that live inside it.
        inflateInputContainer();

        // INIT VIEWS
        ButterKnife.bind(this);
        // The snackbar needs snackbarContainer, so it can only be created after binding.
        snackbar = new UndoSnackbar(this, snackbarContainer);
    }

    private void inflateInputContainer() {
        ViewStub constructionStube = (ViewStub) findViewById(R.id.base_layout_input_container);
        constructionStube.inflate();
    }

    private void setListeners() {
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });

        // Submit if enter is pressed
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed; every other key, and the key-up of
                // Enter, falls through to the EditText's own handling.
                boolean rv = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitInput();
                    rv = true;
                }
                return rv;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Giving focus to the input line finishes any running selection action mode
                // through clearSelection.
                if (hasFocus) {
                    clearSelection();
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.mgmt_all_units));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void applyTextColor() {
        editText.setTextColor(AppPreferences.getInstance(this).getInputLineFontColor());
    }

    private void applyBackgroundColor() {
        // The custom background is applied only when the colour design is on for
        // ListType.SHOPPING_LISTS; otherwise the layout keeps its default.
        if (AppPreferences.getInstance(this).isColorDesign(ListType.SHOPPING_LISTS)) {
            layoutBackground.setBackgroundColor(AppPreferences.getInstance(this).getBackgroundColor());
        }
    }

    private void initPresenter() {
        // The presenter is created only once; later calls only reload the units.
        if (presenter == null) {
            presenter = UnitsPresenterFactory.create(this, SingletonApp.getInstance().getUserId());
        }
        presenter.loadUnits();
    }

    /**
     * Context aware layout manager and fixed size recyclerView
     */
    private void setupRecyclerView() {
        layoutManager = new CustomLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Marks the RecyclerView's own size as independent of item changes, so those changes don't
        // force a full relayout.
        recyclerView.setHasFixedSize(true);

        // Show divider if set in settings.
        if (AppPreferences.getInstance(this).isDividerVisible()) {
            recyclerView.addItemDecoration(new DividerDecoration2(this));
        }

        // loadUnits has already run in initPresenter, so the adapter starts with the loaded units.
        adapter = new UnitsAdapter(presenter.getUnits(), this);
        adapter.applyPreferences();
        recyclerView.setAdapter(adapter);
    }

    private void submitInput() {
        // The name is trimmed before the presenter checks it. EMPTY_INPUT and EXISTS_ALREADY each
        // show a short snackbar, and every other result is treated as a successful add.
        String name = editText.getText().toString().trim();
        ResultCode result = presenter.addUnit(name);

        if (result.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.showShortSnackbar(getString(R.string.info_empty_input), snackbarContainer);
        } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.showShortSnackbar(getString(R.string.info_name_exists_already), snackbarContainer);
        } else {
            addItem(name);
        }
    }

    protected void addItem(String name) {
        // Reloads so that the new unit is in the list, then looks up its index. onDecrement tells
        // the adapter a row was inserted there. For example, if "kg" lands at index 3, row 3 is
        // inserted, the input is cleared and the list scrolls to row 3.
        presenter.loadUnits();
        int position = presenter.indexOfUnitName(name);
        onDecrement(position);
        editText.setText("");
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen dismisses any pending undo snackbar and ends the selection action
        // mode.
        dismissSnackbar();
        clearSelection();
    }

    /**
     * Menu inflation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu items selection logic.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_toolbar_info_help:
                // Opens the shared help dialog with this screen's help layout, under the fragment
                // tag "dialog_info".
                HelpDialogFragment dialog = new HelpDialogFragment()
                        .withLayout(R.layout.dialog_info_all_units);
                dialog.show(getSupportFragmentManager(), "dialog_info");
                break;
        }
        // Both handled items break out of the switch and still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the same two messages as submitInput, but through SnackbarHelper on the given view; any
     * other result code shows nothing.
     */
    public void showInputError(View v, ResultCode resultCode) {
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(v, getString(R.string.info_empty_input));
        } else if (resultCode.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.show(v, getString(R.string.info_name_exists_already));
        }
    }

    @Override
    public void onUnitUpdated(long systemId, String couchId, String name, String couchIdRef) {
        // The unit is handed to the presenter and the list reloaded. sizeBeforeAdding holds the
        // count read after that reload, and every row from 0 to that count minus 1 is notified as
        // changed, because the edited unit may have moved. With 5 units, rows 0 to 4 are rebound
        // before the list scrolls to the name.
        presenter.addUnitToList(systemId, couchId, name, couchIdRef);
        presenter.loadUnits();
        final int sizeBeforeAdding = presenter.getUnits().size();

        for (int i = 0; i < sizeBeforeAdding; i++) {
            onIncrement(i);
        }

        int position = presenter.indexOfUnitName(name);
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public boolean containsName(String name) {
        return presenter.isDuplicate(name);
    }

    /**
     * onIncrement, onDecrement and onRemove map to the adapter's changed, inserted and removed
     * notifications for one row.
     */
    @Override
    public void onIncrement(int position) {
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
    public Bundle exportState(Unit unitUpdt) {
        return presenter.createBundle(unitUpdt);
    }

    @Override
    public Unit getState() {
        // Gives the presenter's first selected unit as the state to work on.
        return presenter.getFirstSelected();
    }

    @Override
    public void refresh() {
        presenter.refreshUnits();
    }

    @Override
    public void saveData() {
        // Saving here only deselects all units in the presenter.
        presenter.deselectAll();
    }

    @Override
    public void clearSelection() {
        // A null callback means no action mode was ever started, so there is nothing to finish.
        if (callback != null) {
            callback.finishActionMode();
        }
    }

    @Override
    public void hideKeyboard() {
        // Checked because unbind sets editText back to null.
        if (editText != null) {
            editText.clearFocus();
            KeyboardUtils.runInputTask(editText, this);
        }
    }

    @Override
    public void dismissSnackbar() {
        snackbar.dismiss();
    }

    @Override
    public void onEmpty() {
        // ignore.
    }

    @SuppressLint("NewApi")
    @Override
    public void applyStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, and the version check guards the call
        // that the NewApi suppression covers.
        if (VersionUtils.isLollipopOrHigher()) {
            getWindow().setStatusBarColor(ThemeUtils.resolveThemeColor(this, R.attr.colorPrimaryDark));
        }
    }

    @Override
    public void setAllSelected(boolean isAllSelected) {
        // Relies on startActionMode having run, since that is the only place callback is created.
        callback.setEditVisible(isAllSelected);
    }

    @Override
    public void showItems() {
        // Shows the undo snackbar with the selected count and a null token; onUndo ignores the
        // token and calls presenter.updateUnits.
        snackbar.showUndo(presenter.getSelectedCount(), null);
    }

    @Override
    public void startActionMode() {
        if (callback == null) {
            callback = new UnitActionModeCallback(this);
        }
        // The action mode runs on the toolbar, and the status bar is recoloured right after it
        // starts.
        mActionMode = mToolbar.startActionMode(callback);
        StatusBarHelper.applyStatusBarColor(this);
    }

    @Override
    public void setSelectedCount(int selectedCount) {
        // The title is set to the selected count only while an action mode exists.
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(selectedCount));
        }
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {
        // ignore.
    }

    @Override
    public void reload() {
        presenter.loadUnits();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUndo(Parcelable token) {
        presenter.updateUnits();
    }
}
