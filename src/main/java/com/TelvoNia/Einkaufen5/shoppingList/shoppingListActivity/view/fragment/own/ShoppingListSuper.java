/*
 * Base fragment for one shopping list screen: it binds the list views, checks that the list still
 * exists, loads it through a ListSource, and handles the add-item input, barcode scanning, the
 * edit action mode, the options menu and a forced sync. Concrete subclasses supply the
 * list-specific work through the abstract hooks, and this class calls those hooks in fixed
 * sequences. After another screen returns with changes, the usual sequence is saveListState,
 * updateStatus, onReload and then onStop2. The views are bound in onCreateView, and loadArguments
 * must run before loadList, setupActionBar or any method that reads listName, docId or
 * channelNamePrefix.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.auth.DialogAccountSignIn;
import com.TelvoNia.Einkaufen5.contracts.IntentListener;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.view.ListEditor;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.libs.scanner.BarcodeScannerHelper;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.main.activities.WearInfo;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.BarcodePresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.mergeItems.MergeItems;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.components.dictionary.AdapterDictionary;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.dictionary.ShoppingListActionCallback;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.AddViewSwitcher;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.ProgressBarAnimation;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.ShoppingListLayoutHelper;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.ShoppingModeController;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.shoppingList.wear.WearClient;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.CameraUtils;
import com.TelvoNia.Einkaufen5.utils.ConflictResolver;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.KeyboardUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.SnowOverlay;
import com.TelvoNia.Einkaufen5.utils.StatusBarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.utils.database.ReplicationManager;
import com.TelvoNia.Einkaufen5.utils.database.ServerUrls;
import com.TelvoNia.Einkaufen5.utils.shopcheck.channel.ShopChecker;
import com.couchbase.lite.replicator.Replication;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garratro.app_wear.DsShoppingListItem;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;

public abstract class ShoppingListSuper extends Fragment implements ListEditor, IntentListener, QuantityListener, ItemResultListener {

    /**
     * Application singleton, fetched in onCreateView; forceSync calls SingletonApp.getInstance()
     * directly instead of using this field.
     */
    SingletonApp singletonApp;

    // Views
    @BindView(R.id.fragment_shopping_list_edt)
    AutoCompleteTextView edt;
    @BindView(R.id.fragment_shopping_list_btn_scan)
    ImageButton bScan;
    @BindView(R.id.fragment_shopping_list_view_switcher_add)
    ViewSwitcher bAddSwitcher;
    @BindView(R.id.fragment_shopping_list_progress_bar)
    SeekBar progressBar;
    @BindView(R.id.fragment_shopping_list_tv_price_total)
    TextView tvPriceTotal;
    @BindView(R.id.fragment_shopping_list_tv_price_remaining)
    TextView tvPriceRemaining;
    @BindView(R.id.fragment_shopping_list_layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.fragment_shopping_list_layout_center)
    RelativeLayout layoutList;
    @BindView(R.id.fragment_shopping_list_toolbar)
    Toolbar mToolbar;
    /**
     * Not assigned in this class, so a subclass must set it before the list can scroll or the
     * shopping-mode menu item is used, because both call it without a null check.
     */
    ShoppingModeController shoppingMode;
    /**
     * Created lazily by showLoading and reused on later calls.
     */
    ShoppingListLayoutHelper loadingState;
    String listName;
    /**
     * Null until the first updateProgress call, which creates it and plays the first animation.
     */
    private ProgressBarAnimation progressController;
    @BindView(R.id.fragment_shopping_list_layout_progress)
    RelativeLayout layoutProgress;
    LinearLayoutManager layoutManager;
    @BindView(R.id.fragment_shopping_list_recycler_view)
    RecyclerView recyclerView;
    /**
     * Set by startEditActionMode; updateActionModeTitle does nothing while it is null.
     */
    private ActionMode actionMode;
    /**
     * Created once by startEditActionMode and reused for every later action mode; finishActionMode
     * and showEditButton go through it.
     */
    private ShoppingListActionCallback actionModeCallback;
    @BindView(R.id.fragment_shopping_list_input)
    LinearLayout layoutInput;
    /**
     * Not assigned in this class, so dismissSnackbar checks it for null before dismissing.
     */
    UndoSnackbar dialogHelper;
    @BindView(R.id.fragment_shopping_list_snackbar_container)
    CoordinatorLayout snackbarContainer;
    /**
     * Built by loadList; getItemNames and the barcode branch of onActivityResult read it, so they
     * need loadList to have run first.
     */
    ListSource listPresenter;
    /**
     * Wraps bAddSwitcher and is created on the first showAddSwitcher call.
     */
    private AddViewSwitcher addSwitcherHelper;
    /**
     * Stays null unless initWear runs, and onStart and onStop skip the connection while it is
     * null.
     */
    private WearClient wearSync;
    @BindView(R.id.ad_banner_layout)
    public LinearLayout adBannerLayout;
    @BindView(R.id.fragment_shopping_list_layout_ad)
    RelativeLayout adBanner;
    /**
     * Holds the "item" extra returned for request codes 7 and 8; it is only replaced when that
     * extra is non-null.
     */
    String pendingItem;
    private Unbinder unbinder;
    private SnowOverlay contentHelper;
    /**
     * Tracks whether the input held text after the last edit, so the add button is switched on
     * only when the text goes from empty to non-empty.
     */
    private boolean hasText = false;
    /**
     * Kept so that inflateInput can find the input stub before the views are bound.
     */
    View rootView;
    String channelNamePrefix;
    String docId;
    /**
     * Read from the arguments with Bundle.getInt, so it is 0 when the key is absent; it is passed
     * to the action mode callback.
     */
    private int isSharedList;
    /**
     * Replicator for the current forced sync; the change listener stops it when a replication
     * error is handled.
     */
    private ReplicationManager replication;

    /**
     * Called after each save whenever items may have changed, usually followed by onStop2.
     */
    public abstract void onReload();

    public abstract void onStop2();

    /**
     * Prepares the actual ActionBar menu. Lets subclasses modify the menu.
     *
     * @param menu The menu to modify.
     */
    protected abstract void prepareOptionsMenu(Menu menu);

    /**
     * Declared for subclasses; this class never calls it.
     */
    abstract void refreshItems();

    abstract void handleListChange();

    /**
     * Reached through reloadList, which finishActionMode also calls.
     */
    abstract void reloadItems();

    /**
     * Supplies the words that setupAutoComplete offers as suggestions.
     */
    abstract ArrayList<String> getDictionaryItems();

    /**
     * Always called before onReload in every refresh sequence here.
     */
    public abstract void saveListState();

    /**
     * The returned intent is started with request code 9 from the sort menu item.
     */
    protected abstract Intent createSortIntent();

    protected abstract void addGoods();

    /**
     * Reached only through onClear, which clearCheckedItems calls after hasItemsToClear returns
     * true.
     */
    protected abstract void performClear();


    /**
     * Gets the arguments passed first time the fragment was created.
     */
    void loadArguments() {
        // Requires the fragment to have been created with an arguments Bundle; a null Bundle
        // throws here. Missing string keys leave the matching field null.
        Bundle b = getArguments();

        listName = b.getString("listname");
        channelNamePrefix = b.getString("channelNameDocPrefix");
        docId = b.getString("docId");
        isSharedList = b.getInt("isSharedList");
    }

    /**
     * Builds the presenter before the existence check runs, and loads the details only while the
     * activity is not finishing. Because of this order, a list removed in the meantime ends the
     * screen without a load being attempted.
     */
    void loadList() {
        listPresenter = ListSourceFactory.createForList(listName, getActivity(), docId, channelNamePrefix);
        // Can call finish, which the isFinishing check below then sees.
        onStart2();
        if (!getActivity().isFinishing()) {
            try {
                // Any exception while loading is taken as an unusable list: the channel is
                // checked, a toast is shown and the screen is closed.
                listPresenter.loadDetails();
            } catch (Exception ex) {
                ShopChecker.check(getActivity(), channelNamePrefix);
                Toast.makeText(getActivity(), R.string.receive_recipe_text_error, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }

        }
    }


    /**
     * Finishes the activity if the list is no longer available.
     */
    private void onStart2() {
        // Any exception during the check is treated the same as a missing list, so the screen
        // closes with the recreate-widget message.
        try {
            // With an active session the list is looked up by docId in the repository. Without
            // one, the local database must hold listName as a shopping list, compared by the
            // SHOPPING_LISTS ordinal.
            if (AppPreferences.getInstance(getActivity()).hasSession()) {
                //Check if list is still available
                if (!DatabaseHolder.getRepository(getActivity()).hasList(docId)) {
                    Toast.makeText(getActivity(), getString(R.string.info_recreate_widget), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            } else {
                //Check if list is still available
                ShoppingDatabase s = DatabaseUtils.getDatabase(getActivity(), null);
                if (!s.isListOfType(listName, ListType.SHOPPING_LISTS.ordinal())) {
                    // The local database is closed on both branches before the toast and finish.
                    s.close();
                    Toast.makeText(getActivity(), getString(R.string.info_recreate_widget), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                } else {
                    s.close();
                }
            }

        } catch (Exception ex) {
            Toast.makeText(getActivity(), getString(R.string.info_recreate_widget), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    /**
     * true shows the add button for typed input and false switches back; the helper is created
     * once and reused.
     */
    private void showAddSwitcher(boolean showBtnAdd) {
        if (addSwitcherHelper == null) {
            addSwitcherHelper = new AddViewSwitcher(bAddSwitcher, getActivity());
        }
        addSwitcherHelper.switchAddView(showBtnAdd);
    }

    /**
     * Must run after onCreateView has bound the views, since every listener is attached to a bound
     * field.
     */
    void setupListeners() {
        bAddSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before addItem, so "  milk " is added as "milk" and input
                // of only spaces arrives as an empty string.
                String str = edt.getText().toString().trim();
                addItem(str);
            }
        });


        edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //Enter pressed
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    final String str = edt.getText().toString().trim();
                    addItem(str);

                    // Consuming Enter keeps it from reaching the text field as ordinary key input.
                    return true;
                }
                else
                    return false;

            }
        });

        edt.addTextChangedListener(textWatcher);

        // Leaves edit mode when the input gets focus
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finishActionMode();
                }
            }
        });

        bScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No device with a camera
                if (!CameraUtils.hasCamera(getActivity())) {
                    // Without a camera the scanner is never started; only the snackbar is shown.
                    SnackbarHelper.showShortSnackbar(getString(R.string.info_no_camera_found), snackbarContainer);
                } else {
                    final BarcodeScannerHelper scannerHelper = new BarcodeScannerHelper(ShoppingListSuper.this);
                    // The scan result comes back through onActivityResult.
                    scannerHelper.initiateScan(BarcodeScannerHelper.SCAN_FORMATS);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state fades the shopping mode view.
                shoppingMode.fadeOutShoppingModeView();
            }
        });
    }

    /**
     * Assigned at construction but only reads edt when the text changes, so it must be attached
     * after the views are bound, as setupListeners does.
     */
    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "a" into an empty field shows the add button once; typing "b" after it leaves
            // the switcher alone because hasText is already true.
            if (edt.getText().toString().length() > 0 && !hasText) {
                showAddSwitcher(true);
                hasText = true;
            }

            // This check does not depend on hasText, so every edit that leaves the field empty
            // switches back to the other view and resets the flag.
            if (edt.getText().toString().length() == 0) {
                showAddSwitcher(false);
                hasText = false;
            }
        }
    };


    @Override
    public void reloadList() {
        reloadItems();
    }

    @Override
    public void finishActionMode() {
        reloadList();
        if (actionModeCallback != null) {
            actionModeCallback.close();
        }
    }

    /**
     * Clears the input focus and hides the soft keyboard.
     */
    @Override
    public void hideKeyboard() {
        if (edt != null) {
            edt.clearFocus();
            KeyboardUtils.hideSoftInput(edt, getActivity());
        }
    }

    /**
     * Dismisses the undo snackbar if it is shown.
     */
    @Override
    public void dismissSnackbar() {
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public void onSwiped() {
    }

    /**
     * Changes the status bar color on devices that support it.
     */
    @Override
    @SuppressLint("NewApi")
    public void updateStatusBarColor() {
        if (VersionUtils.supportsStatusBarColor()) {
            getActivity().getWindow().setStatusBarColor(ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorPrimaryDark));
        }
    }

    @Override
    public void showEditButton(boolean showMoveBtn) {
        // Relies on startEditActionMode having created the callback first.
        actionModeCallback.setEditVisible(showMoveBtn);
    }

    @Override
    public void onClear() {
        performClear();
    }

    @Override
    public void startEditActionMode() {
        // The callback is created only once, so the isSharedList value at the first call is the
        // one it keeps.
        if (actionModeCallback == null)
            actionModeCallback = new ShoppingListActionCallback(this, isSharedList);

        // The action mode is started on the toolbar instead of the activity, and the status bar
        // color is applied after it starts.
        actionMode = mToolbar.startActionMode(actionModeCallback);
        StatusBarHelper.applyStatusBarColor(getActivity());
    }

    @Override
    public void updateActionModeTitle(int position) {
        if (actionMode != null)
            actionMode.setTitle(String.valueOf(position));
    }

    void initWear() {
        // Subclasses call this to enable wear syncing; the connection is opened in onStart and
        // closed in onStop.
        wearSync = new WearClient(this);
        wearSync.initialize();
    }

    void showLoading() {
        // The helper is built once with the progress and content views, but configure runs on
        // every call.
        if (loadingState == null)
            loadingState = new ShoppingListLayoutHelper(layoutProgress, progressBar, bScan, layoutContent, getActivity(), ListType.SHOPPING_LISTS);
        loadingState.configure();
    }

    void updateProgress(int newProgress) {

        /*
        Progress animation changes the progressbar not just updates it!
        That means the updating function needs to keep old (this)progress in mind.
        Distingishing beween 1st run and next runs of this function.
         */

        if (progressController != null) {
            // While an animation runs, the new value is queued and chained after the current one
            // instead of interrupting it. An idle controller animates straight to the new value.
            if (progressController.isRunning()) {
                progressController.enqueueStep(newProgress);
                progressController.chainQueuedSteps();
            } else
                progressController.animateTo(newProgress);
        } else {
            // First call: the bar is prepared at the target value and played.
            progressController = new ProgressBarAnimation();
            progressController.prepare(progressBar, newProgress);
            progressController.play();
        }
    }

    /*
    ADD METHODS
     */

    void setupAutoComplete() {
        // The dictionary comes from the subclass and is read once, when the adapter is built.
        final ArrayList<String> arr = getDictionaryItems();

        //setup auto completing for the edittext
        final AdapterDictionary adapter = new AdapterDictionary(getActivity(), R.layout.row_shopping_list_dictionary, R.id.row_shopping_list_dictionary_tv, arr);

        // Normalized items are prepared before the adapter is attached, so the first filtering
        // pass already has them.
        adapter.prepareNormalizedItems();
        edt.setAdapter(adapter);
    }

    abstract void addItem(String name);

    void addItemDirectly(String name) {
        // A new presenter is created for every call and adds the name to the list given by docId
        // and channelNamePrefix.
        ItemListPresenterFactory.createPresenter(getActivity(), docId, channelNamePrefix).addItem(name);
    }

    /**
     * Refreshes the list and clears the input after an add attempt.
     *
     * @param result EXISTS_ALREADY: the hint is kept,
     *               other results: the hint is cleared too
     */
    void handleInputResult(ResultCode result) {
        // Both branches save, reload, stop and clear the typed text; the only difference is
        // whether the hint is cleared.
        if (result.equals(ResultCode.EXISTS_ALREADY)) {
            saveListState();
            onReload();
            onStop2();
            edt.setText("");
        }
        else {
            saveListState();
            onReload();
            onStop2();
            edt.setText("");
            edt.setHint("");
        }
    }

    protected abstract ArrayList<DsShoppingListItem> getListItems();

    @Override
    public ArrayList<String> getItemNames() {
        // Needs listPresenter, so it only works after loadList.
        return listPresenter.getItemNames();
    }

    /**
     * Opens MergeItems with request code 26; a RESULT_OK from it runs the full refresh sequence in
     * onActivityResult.
     */
    void startMergeItems(ArrayList<DsShoppingListItem> listA, ArrayList<DsShoppingListItem> listB, String listAName, String listBName, boolean isCopyButtonClicked) {
        Bundle b = new Bundle();
        Intent nextScreen = new Intent(getActivity(), MergeItems.class);

        Gson g = new Gson();

        // Each list is serialized to a JSON string with a List<DsShoppingListItem> type token;
        // putSerializable accepts it because a String is Serializable.
        b.putSerializable(getString(R.string.general_bundle_array_list_1), g.toJson(listA, new TypeToken<List<DsShoppingListItem>>() {
        }.getType()));
        b.putSerializable(getString(R.string.general_bundle_array_list_2), g.toJson(listB, new TypeToken<List<DsShoppingListItem>>() {
        }.getType()));
        b.putString(getString(R.string.general_bundle_list_name), listAName);
        b.putString(getString(R.string.general_bundle_merge_origin_list_name), listBName);
        // This key is a literal string, unlike the others, which come from string resources.
        b.putBoolean("isCopyButtonClicked", isCopyButtonClicked);

        nextScreen.putExtras(b);
        startActivityForResult(nextScreen, 26);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // All results first pass the logged-in existence check, so a list deleted elsewhere closes
        // the screen before any refresh.
        super.onActivityResult(requestCode, resultCode, intent);

        // Stops if the list is gone while logged in
        if (onEmptied())
            return;

        // The scan result is handled only when the scanner helper can parse it, an intent is
        // present and the result is RESULT_OK.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (BarcodeScannerHelper.parseResult(requestCode, resultCode,
                    intent) != null && intent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The list name and docId are added to the scan intent so that the barcode
                    // presenter can put the scanned item into this list.
                    intent.putExtra(getString(R.string.general_bundle_list_name), listPresenter.getListName());
                    intent.putExtra("docId", docId);
                    BarcodePresenterFactory.createFromFragment(intent, getActivity(), ShoppingListSuper.this, channelNamePrefix).processScanResult();

                    saveListState();
                    updateStatus();
                    onReload();
                    onStop2();
                }
            }
        } else if (Activity.RESULT_OK == resultCode) {

            // These request codes are handled only on RESULT_OK. Code 9 (sort) saves and updates
            // status without reloading, and code 11 (intents from onIntent) reloads without
            // onStop2.
            switch (requestCode) {
                case 11:
                    saveListState();
                    updateStatus();
                    onReload();
                    break;
                case 9:
                    saveListState();
                    updateStatus();
                    break;
                case 10:
                    saveListState();
                    updateStatus();
                    onReload();
                    onStop2();

                    break;
                case 26:
                    saveListState();
                    updateStatus();
                    onReload();
                    onStop2();
                    break;
                case 28:
                    // Code 28 also asks for the soft keyboard to come back when the screen
                    // resumes, before the refresh.
                    KeyboardUtils.showInputOnResume(getActivity());
                    saveListState();
                    updateStatus();
                    onReload();
                    onStop2();
                    break;
                default:
                    break;
            }
        }
        // Codes 7 and 8 refresh on both RESULT_OK and RESULT_CANCELED, so cancelling those screens
        // still reloads the list and reports the change.
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 7:

                    if (intent != null) {
                        // Reads extras whenever an intent is present; pendingItem keeps its
                        // previous value unless an "item" string is returned.
                        final Bundle b = intent.getExtras();
                        if (b.getString("item") != null)
                            pendingItem = intent.getExtras().getString("item");
                    }
                    saveListState();
                    updateStatus();
                    onReload();
                    onStop2();
                    // onItemsChanged runs last, after the reload, for these two request codes
                    // only.
                    onItemsChanged();

                    break;
                case 8:

                    if (intent != null) {
                        final Bundle b = intent.getExtras();
                        if (b.getString("item") != null)
                            pendingItem = intent.getExtras().getString("item");
                    }
                    saveListState();
                    updateStatus();
                    onReload();
                    onStop2();
                    onItemsChanged();
                    break;
            }

        }
    }

    @Override
    public void onIntent(Intent nextScreen) {
        // Screens opened for other components use request code 11, whose RESULT_OK saves, updates
        // status and reloads.
        startActivityForResult(nextScreen, 11);
    }

    /**
     * Finishes the activity if the user is logged in and the list no longer exists.
     *
     * @return true if the activity was finished
     */
    private boolean onEmptied() {
        // Without a session this always returns false, so only the repository-backed lists close
        // here.
        boolean emptied = false;

        if (AppPreferences.getInstance(getActivity()).hasSession()) {
            if (!DatabaseHolder.getRepository(getActivity()).hasList(docId)) {
                getActivity().finish();
                emptied = true;
            }
        }
        return emptied;
    }

    /*
    LIFECYLE METHODS
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in a field because inflateInput looks up the stub through it.
        rootView = inflater.inflate(R.layout.fragment_shopping_list, container, false);

        // The input stub is inflated before ButterKnife.bind, so the views from the input layout
        // exist when the bindings are resolved.
        inflateInput();

        unbinder = ButterKnife.bind(this, rootView);
        singletonApp = SingletonApp.getInstance();

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // Created here and driven by onResume and onPause, so it exists before the first resume.
        contentHelper = new SnowOverlay(getActivity(), rootView, layoutContent);

        return rootView;
    }

    private void inflateInput() {
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.fragment_shopping_list_input);
        stub.inflate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only when initWear has run before.
        if (wearSync != null) wearSync.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        contentHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen drops the undo snackbar and ends any edit action mode, which also
        // reloads the list.
        dismissSnackbar();
        finishActionMode();

        contentHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (wearSync != null) wearSync.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // An exception from the subclass menu setup is logged to Crashlytics instead of being
        // thrown. A failure while logging is logged as well, and its stack trace is printed.
        try {
            prepareOptionsMenu(menu);
        } catch (Exception ex) {

            try {
                Crashlytics.getInstance().core.log("ShoppingListSuper#onPrepareOptionsMenu. getActivity is probably NULL");
                Crashlytics.getInstance().core.logException(ex);
            } catch (Exception ex2) {
                Crashlytics.getInstance().core.logException(ex2);
                ex2.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.actionbar_shopping_list_tidy_up_list:
                // The clear info dialog is shown until the user ticks "never show" in it; after
                // that the checked items are cleared without asking.
                if (!AppPreferences.getInstance(getActivity()).isClearInfoHidden())
                    showClearDialog();
                else
                    clearCheckedItems();

                break;
            case R.id.actionbar_shopping_list_add_goods:
                addGoods();
                break;
            case R.id.actionbar_shopping_list_edit_mode:
                toggleEditMode();
                break;
            case R.id.actionbar_shopping_list_sort_goods:
                Intent intent = createSortIntent();
                // Sort uses request code 9, and the transition animation is turned off.
                startActivityForResult(intent, 9);
                getActivity().overridePendingTransition(0, 0);

                break;
            case R.id.actionbar_shopping_list_go_shopping_with_wear:
                openWearInfo();
                break;
            case R.id.actionbar_shopping_list_shopping_mode:
                // The mode info dialog comes first as long as shoppingMode asks for it; otherwise
                // the menu item toggles shopping mode.
                if (shoppingMode.shouldShowModeInfo())
                    shoppingMode.showModeInfoDialog();
                else
                    shoppingMode.toggleShoppingMode();

                break;
            case R.id.actionbar_shopping_list_all_goods_in_shopping_trolley:
                // Each trolley action is followed by onReload so that the new checked state is
                // shown.
                markAllInTrolley();
                onReload();
                break;
            case R.id.actionbar_shopping_list_not_a_thing_in_shopping_trolley:
                markNotInTrolley();
                onReload();
                break;
            case R.id.actionbar_shopping_list_force_sync:
                forceSync();
                AnalyticsTracker.getInstance((Context) getActivity()).sendEvent("ShoppingListSuper", "force sync clicked", null);

                break;
            case R.id.actionbar_shopping_list_help:
                new HelpDialogFragment()
                        .withLayout(R.layout.dialog_info_shopping_list)
                        .show(getActivity().getSupportFragmentManager(), "dialog_info");
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void forceSync() {
        // Without a session only a short toast is shown. With one, a non-cancelable progress
        // dialog blocks the screen until the sync finishes or fails.
        if (AppPreferences.getInstance(getActivity()).hasSession()) {
            final ProgressDialog mDialog = new ProgressDialog(getActivity());
            mDialog.setMessage(getActivity().getString(R.string.general_please_wait));
            mDialog.setCancelable(false);
            mDialog.show();

            // The app-wide replication is stopped before this one-off replicator starts and is
            // restarted once it has finished.
            SingletonApp.getInstance().stopReplication();
            String sessionId = AppPreferences.getInstance(getActivity()).getSessionId();

            replication = new ReplicationManager.Builder(DatabaseHolder.getDatabase(), ServerUrls.getDatabaseUrl(), false)
                    .withSessionCookie(sessionId)
                    .withChangeListener(new Replication.ChangeListener() {
                        @Override
                        public void changed(Replication.ChangeEvent event) {
                            if (event.getStatus().name().equals(Replication.ReplicationStatus.REPLICATION_STOPPED.name())) {
                                // Stopped events are counted across callbacks; the sync counts as
                                // done on the second one.
                                replicationCount++;
                            }

                            // On the second stop the dialog closes, the count resets to 0 for the
                            // next forced sync, conflicts are resolved and the normal replication
                            // restarts.
                            if (replicationCount == 2) {
                                mDialog.dismiss();
                                replicationCount = 0;
                                final ConflictResolver r = new ConflictResolver(getActivity());
                                r.resolveConflicts();
                                SingletonApp.getInstance().restartReplication();
                            }

                            if (event.getError() != null) {
                                // Errors are handled at most once per second. An error at 5000 ms
                                // sets lastErrorTime to 6000, so an error at 5500 is ignored and
                                // one at 6001 is handled.
                                if (lastErrorTime < System.currentTimeMillis()) {
                                    lastErrorTime = System.currentTimeMillis() + 1000;
                                    // The listener runs on a replication thread: the toast and the
                                    // sign-in dialog are shown from the main thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "Login to sync was unsuccessful. Please Contact support if issue persists", Toast.LENGTH_LONG).show();
                                            DialogAccountSignIn.newInstance(getString(R.string.auth_dialog_login_required), true).show(getActivity().getSupportFragmentManager(), DialogAccountSignIn.class.getName());
                                        }
                                    });

                                    // After an error the replicator is stopped and the dialog
                                    // dismissed, and a sign-in dialog is shown.
                                    replication.stop();
                                    mDialog.dismiss();
                                }
                            }
                        }

                    }).build();

            replication.start2();
        } else
            Toast.makeText(getActivity(), getString(R.string.info_sync_inactive), Toast.LENGTH_SHORT).show();
    }

    /**
     * Time in milliseconds before which further replication errors are ignored; it starts at 0 so
     * the first error is always handled.
     */
    private long lastErrorTime = 0;
    /**
     * Number of REPLICATION_STOPPED events seen during the current forced sync.
     */
    private int replicationCount = 0;

    protected abstract void toggleEditMode();

    protected abstract void markAllInTrolley();

    /**
     * Gates clearing: when it is false, a "nothing to clear" snackbar is shown instead of
     * performClear.
     */
    protected abstract boolean hasItemsToClear();

    protected abstract void markNotInTrolley();

    private void showClearDialog() {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_info_clear, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle(getString(R.string.dialog_info_clear_title));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The "never show" checkbox is only read when OK is pressed; Cancel neither saves
                // the choice nor clears anything.
                final CheckBox cb = (CheckBox) dialogView.findViewById(R.id.dialog_info_clear_cb);

                if (cb != null) {
                    if (cb.isChecked())
                        AppPreferences.getInstance(getActivity()).setNeverShowClearInfo(true);
                }

                clearCheckedItems();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        builder.show();
    }

    private void clearCheckedItems() {
        // Clearing only goes ahead when the subclass reports items to clear.
        if (hasItemsToClear()) {
            onClear();
        } else
            SnackbarHelper.showShortSnackbar(getString(R.string.info_nothing_to_clear), snackbarContainer);
    }

    @SuppressLint("NewApi")
    private void openWearInfo() {
        Intent nextScreen = new Intent(getActivity(), WearInfo.class);

        // The slide animation bundle is only built where custom animations are supported;
        // otherwise the screen opens with the default transition.
        if (VersionUtils.supportsCustomAnimations()) {
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(getActivity(), R.anim.slide_in_left,
                            R.anim.slide_out_left).toBundle();
            getActivity().startActivity(nextScreen, bndlanimation);
        } else
            getActivity().startActivity(nextScreen);
    }

    /**
     * Called in every result refresh sequence, between saveListState and onReload.
     */
    public abstract void updateStatus();

    abstract void updateTotal();

    abstract void updatePrices();

    /**
     * Called after a result for request code 7 or 8, once the list has been reloaded.
     */
    protected abstract void onItemsChanged();

    /**
     * Sets up the back button and shows the list name as title.
     */
    void setupActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(listName);

        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);
    }

    /*
    Shows a snackbar depending on the result passed.
     */
    @Override
    public void onViewAction(View view,
                                         ResultCode resultType) {

        // Only these three result codes show a snackbar; any other code leaves the screen
        // unchanged.
        if (resultType.equals(ResultCode.EMPTY_INPUT))
            SnackbarHelper.showShortSnackbar(getString(R.string.info_empty_input), snackbarContainer);
        else if (resultType.equals(ResultCode.EXISTS_ALREADY))
            SnackbarHelper.showShortSnackbar(getString(R.string.info_item_exists_already), snackbarContainer);
        else if (resultType.equals(ResultCode.MOVE_ITEM_BUT_NO_LIST))
            SnackbarHelper.showShortSnackbar(getString(R.string.info_no_lists_available), snackbarContainer);
    }

    public void setProgressValue(int newProgress) {
        // Sets the bar directly, with no animation; progressController is neither used nor
        // updated.
        progressBar.setProgress(newProgress);
    }
}
