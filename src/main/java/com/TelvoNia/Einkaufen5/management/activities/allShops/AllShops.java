/*
 * Runs the screen that lists all shops and lets the user add, rename, select and undo changes to
 * them. It binds views, creates the controller that owns the shop list, and builds a RecyclerView
 * whose adapter reads that list. Text from the input line goes through the controller's validation
 * and then becomes an adapter notification. The selection callbacks drive a toolbar action mode,
 * and the undo snackbar asks the controller to sync. onIncrement, onDecrement and onRemove map
 * directly to item-changed, item-inserted and item-removed notifications.
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops;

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
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.selection.ShopPresenter;
import com.TelvoNia.Einkaufen5.contracts.toolbar.Reloadable;
import com.TelvoNia.Einkaufen5.contracts.view.ShopHost;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoCallback;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListControllerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.list.ShopActionModeCallback;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.list.ShopAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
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

public class AllShops extends BaseActivity
        implements ShopHost, Reloadable, ShopPresenter, QuantityListener,
        CategoriesListener, UndoCallback {

    @BindView(R.id.all_shops_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.base_layout_input_edt)
    EditText editText;

    @BindView(R.id.base_layout_input_btn_add)
    ImageButton bAdd;

    @BindView(R.id.base_layout_content_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.base_layout_content_center)
    RelativeLayout layoutList;

    @BindView(R.id.fragment_shopping_list_layout_content)
    RelativeLayout layoutBackground;

    @BindView(R.id.base_layout_content_snackbar_container)
    CoordinatorLayout snackbarContainer;

    /**
     * Created in initBinding, after the snackbar container has been bound.
     */
    private UndoSnackbar snackbarHelper;

    /**
     * Holds the shop list; the adapter is built on presenter.getShops(), so this must exist before
     * setupRecyclerView runs.
     */
    private ShopListController presenter;
    private ShopAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created lazily on the first startActionMode and reused after that; it stays null until then.
     */
    private ShopActionModeCallback actionModeCallback;
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyPrimaryTheme(this);

        setContentView(R.layout.activity_all_shops);

        // Views must be bound before the listeners, toolbar, colours and list use them, and
        // loadPresenter must come before setupRecyclerView, which reads the controller's shops.
        initBinding();
        setListeners();
        setupToolbar();
        applyTextColor();
        applyBackgroundColor();
        loadPresenter();
        setupRecyclerView();

        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
    }

    private void initBinding() {
        // The input line lives in a ViewStub, so it is inflated before binding; otherwise the
        // required-view lookup for the input fields would fail.
        inflateInputContainer();
        ButterKnife.bind(this);
        snackbarHelper = new UndoSnackbar(this, snackbarContainer);
    }

    private void setListeners() {
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });

        // Add shop by hardware ENTER press
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Handles only the key-down event, so a single ENTER press submits once instead of
                // twice; returning true consumes it.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Perform action
                    submitInput();
                    return true; // Event handled
                }

                // Event not handled
                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing the input line ends any running selection action mode.
                if (b) {
                    closeActionMode();
                }
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.mgmt_all_shops));
        // show back button on toolbar
        // on back button press, behaves like pressing home button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void applyTextColor() {
        editText.setTextColor(AppPreferences.getInstance(this).getInputLineFontColor());
    }

    private void applyBackgroundColor() {
        // A custom background is applied only when the colour design for shopping lists is
        // enabled; otherwise the layout keeps its theme background.
        if (AppPreferences.getInstance(this).isColorDesign(ListType.SHOPPING_LISTS)) {
            layoutBackground.setBackgroundColor(AppPreferences.getInstance(this).getBackgroundColor());
        }
    }

    private void loadPresenter() {
        // The controller is created only once; every call reloads its data from the database.
        if (presenter == null) {
            presenter = ShopListControllerFactory
                    .createController(this, SingletonApp.getInstance().getUserId());
        }

        presenter.loadFromDatabase();
    }

    private void setupRecyclerView() {
        layoutManager = new CustomLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The item decoration is added only when dividers are enabled in preferences.
        recyclerView.setHasFixedSize(true);

        if (AppPreferences.getInstance(this).isDividerVisible()) {
            recyclerView.addItemDecoration(new DividerDecoration2(this));
        }

        adapter = new ShopAdapter(presenter.getShops(), this);
        adapter.loadSettings();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the stub with the input layout; it must run before ButterKnife.bind.
     */
    private void inflateInputContainer() {
        ViewStub stub = (ViewStub) findViewById(R.id.base_layout_input_container);
        stub.inflate();
    }

    /**
     * Shows only EMPTY_INPUT and EXISTS_ALREADY, in the given parent view; any other code shows
     * nothing.
     */
    public void showError(View parent, ResultCode errorCode) {
        if (errorCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.showErrorSnackbar(parent, getString(R.string.info_empty_input));
        } else if (errorCode.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.showErrorSnackbar(parent, getString(R.string.info_name_exists_already));
        }
    }

    private void submitInput() {
        // The input is trimmed before validation, so "  " counts as empty and " Shop " is checked
        // as "Shop".
        String input = editText.getText().toString().trim();
        ResultCode result = presenter.validateInput(input);
        if (result.equals(ResultCode.EMPTY_INPUT)) {
            showInputError(ResultCode.EMPTY_INPUT);
        } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
            showInputError(ResultCode.EXISTS_ALREADY);
        } else {
            addShop(input);
        }
    }

    /**
     * Unlike showError, this uses the snackbar container and also covers MOVE_ITEM_BUT_NO_LIST;
     * other codes show nothing.
     */
    public void showInputError(ResultCode code) {
        switch (code) {
            case EMPTY_INPUT:
                SnackbarHelper.showShortSnackbar(getString(R.string.info_empty_input), snackbarContainer);
                break;
            case EXISTS_ALREADY:
                SnackbarHelper.showShortSnackbar(getString(R.string.info_name_exists_already), snackbarContainer);
                break;
            case MOVE_ITEM_BUT_NO_LIST:
                SnackbarHelper.showShortSnackbar(getString(R.string.info_no_lists_available), snackbarContainer);
                break;
        }
    }

    protected void addShop(String name) {
        // Reloads the list, finds the exact name's position, and reports an insertion there so the
        // adapter animates the new row before scrolling to it.
        presenter.loadFromDatabase();
        int position = presenter.indexOfShopExact(name);
        onDecrement(position);
        editText.setText("");
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onUndo(Parcelable parcelable) {
        // Undo makes the controller sync its list; the parcelable argument is ignored.
        presenter.syncList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops any pending undo snackbar and ends the selection mode.
        dismissSnackbar();
        closeActionMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back-arrow presses behave like the system back button; the item is still passed
                // on to super.
                this.onBackPressed();
                break;
            case R.id.menu_toolbar_info_help:
                HelpDialogFragment helpDialog = new HelpDialogFragment();
                helpDialog
                        .withLayout(R.layout.dialog_info_all_shops)
                        .show(getSupportFragmentManager(), "dialog_info");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void editShop(long id, String docId, String newName, String channelName) {
        // After renaming, the list is reloaded and every row is marked changed, since the new name
        // may shift positions; the view then scrolls to the renamed shop.
        presenter.editShop(id, docId, newName, channelName);
        presenter.loadFromDatabase();
        int size = presenter.getShops().size();
        for (int i = 0; i < size; i++) {
            onIncrement(i);
        }

        int position = presenter.indexOfShopExact(newName);
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * A renamed shop, reported like a renamed unit: key, document id, new name, channel.
     */
    @Override
    public void onUnitUpdated(long systemId, String couchId, String name, String couchIdRef) {
        editShop(systemId, couchId, name, couchIdRef);
    }

    @Override
    public boolean shopExists(String shop) {
        return presenter.shopExists(shop);
    }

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
    public void prepareShops() {
        presenter.prepareList();
    }

    @Override
    public void unselectAll() {
        presenter.unselectAll();
    }

    /**
     * Does nothing until an action mode has been started.
     */
    @Override
    public void closeActionMode() {
        if (actionModeCallback != null) {
            actionModeCallback.closeActionMode();
        }
    }

    @Override
    public void hideKeyboard() {
        // Checked because the field is cleared when the bindings are released.
        if (editText != null) {
            editText.clearFocus();
            KeyboardUtils.hideSoftInput(editText, this);
        }
    }

    @Override
    public void dismissSnackbar() {
        snackbarHelper.dismiss();
    }

    @SuppressLint("NewApi")
    @Override
    public void updateStatusBarColor() {
        // The runtime version check keeps the Lollipop-only setStatusBarColor call from running on
        // older devices, which is why the NewApi lint is suppressed.
        if (VersionUtils.isLollipopOrLater()) {
            int color;
            color = ThemeUtils.resolveThemeColor(this, R.attr.colorPrimaryDark);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Needs startActionMode to have run first, since actionModeCallback is created there.
     */
    @Override
    public void setEditVisible(boolean state) {
        actionModeCallback.setEditVisible(state);
    }

    @Override
    public void onSelectionReset() {
        // no implementation
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {
        // no implementation
    }

    @Override
    public void showUndoSnackbar() {
        // The shop count goes to the undo snackbar, and null is passed as its parcelable.
        snackbarHelper.showUndo(presenter.getShopCount(), null);
    }

    @Override
    public void startActionMode() {
        if (actionModeCallback == null) {
            actionModeCallback = new ShopActionModeCallback(this);
        }
        // The action mode opens from the toolbar; the status bar colour is then adjusted to it.
        actionMode = mToolbar.startActionMode(actionModeCallback);
        StatusBarHelper.applyStatusBarColor(this);
    }

    @Override
    public void setActionModeTitle(int count) {
        // Ignored while no action mode has been started.
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public void reload() {
        presenter.loadFromDatabase();
        adapter.notifyDataSetChanged();
    }

    @Override
    public Shop getFirstSelectedShop() {
        return presenter.getFirstSelected();
    }
}
