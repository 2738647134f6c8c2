/*
 * Screen that renames an existing shopping list and changes the shop assigned to it. initViews
 * binds the views and reads the list name, document id, channel prefix and shared flag from the
 * intent. From that data it builds a shop controller and a list controller, fills a shop spinner
 * and selects the shop currently assigned to the list. Confirming sends the trimmed name and the
 * selected shop to the list controller. On success, a shared list also records its shop through
 * SharedListInfoSync.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.dialogs.ValueEditor;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.adapter.TextSpinnerAdapter;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.view.dialogs.EditShopDialog;
import com.TelvoNia.Einkaufen5.main.activities.editListNew.sharing.SharedListInfoSync;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListControllerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.CouchShop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.utils.ImageTint;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

public class EditShoppingList extends EditListActivity implements ValueEditor, ItemResultListener {


    @BindView(R.id.add_shopping_list_scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.add_shopping_list_spinner_shop)
    Spinner spinnerShops;
    @BindView(R.id.add_shopping_list_add_shop)
    ImageView btnAddShop;
    @BindView(R.id.add_list_linear_layout_shop)
    LinearLayout linearLayoutShop;
    @BindView(R.id.add_shopping_list_icon_store)
    ImageView ivStore;
    @BindView(R.id.add_list_btn_info_shop)
    ImageView btnShopInfo;


    /**
     * Values from the intent extras. readIntentExtras must run before the controllers are created,
     * since both factories take channelNamePrefix and the list filter uses docId or listName.
     */
    private String listName;
    private String docId;
    private ShoppingListController listController;
    /**
     * False unless the intent explicitly marks the list as shared.
     */
    private boolean isSharedList;
    /**
     * Adapter over the shops that were loaded when the spinner was set up.
     */
    private TextSpinnerAdapter shopAdapter;
    private ShopListController shopManager;
    private String channelNamePrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_shopping_list);

        ThemeHelper.applyPrimaryTheme(this);

        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

        initViews();

        // Reads the starting point for the reveal animation from the intent; the helper receives
        // it together with the saved state and the views it animates.
        final int[] startingLocation = getIntent().getIntArrayExtra("reveal_start_location");
        new RevealActivityHelper().initViews(savedInstanceState, startingLocation, mRevealView, mScrollView, mToolbar, mTopLayout, mFloatLabelName);

    }

    /**
     * Binds the views and fills them with the list's data.
     */
    private void initViews() {
        ButterKnife.bind(this);
        setTitles();
        readIntentExtras();
        // A missing or empty list name has already finished the activity, so no controller or
        // spinner is set up.
        if (!isFinishing()) {
            // The order matters: the spinner adapter needs the loaded shops, and populateFields
            // needs both the list filter and the filled spinner to select a position.
            initShopManager();
            initListController();
            initSpinner();
            populateFields();
            setListeners();
            ImageTint.tintViews(this, new ImageView[]{ivStore});
        }
    }

    private void setTitles() {
        mToolbarTitle.setText(getString(R.string.edit_shopping_list_title));
        viewCreate.setText(getString(R.string.list_update));
    }

    private void initShopManager() {
        // Created once and reused; every call, including the one from reloadShops, reloads all
        // shops from the database.
        if (shopManager == null) {
            shopManager = ShopListControllerFactory.createController(this, channelNamePrefix);
        }

        shopManager.loadFromDatabaseAll();
    }

    private void initListController() {
        if (listController == null) {
            listController = ListControllerFactory.createList(AppPreferences.getInstance(getApplicationContext()).getSortOrderShoppingList(), this, channelNamePrefix);
        }

        // A Couchbase-backed controller is filtered by document id, and any other controller by
        // list name.
        if(listController instanceof ShoppingListController) {
            listController.setFilter(docId);
        }
        else {
            listController.setFilter(listName);
        }
    }

    private void initSpinner() {
        shopAdapter = new TextSpinnerAdapter(this, R.layout.row_spinner, R.layout.row_spinner_dropdown, R.id.row_spinner_tv, shopManager.getShops());
        spinnerShops.setAdapter(shopAdapter);
    }

    @Override
    void populateFields() {
        editText.setText(listController.getFilter());
        editText.setSelection(listController.getFilter().length());
        // The position returned by updateShopAssignments for the loaded shops becomes the
        // spinner's selection.
        setSpinnerSelection(listController.updateShopAssignments(shopManager.getShops()));

    }

    @Override
    void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // The name must be present and not empty; a bundle with an empty name takes the else
        // branch just as a missing bundle does.
        if (bundle != null && bundle.getString(getString(R.string.general_bundle_list_name)) != null
                && bundle.getString(getString(R.string.general_bundle_list_name)).length() > 0) {
            listName = bundle.getString(getString(R.string.general_bundle_list_name));
            docId = bundle.getString("docId");
            channelNamePrefix = bundle.getString("channelNameDocPrefix");
            isSharedList = bundle.getBoolean("isSharedList", false);
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    @Override
    void setListeners() {
        btnShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showAlert(EditShoppingList.this, getString(R.string.dialog_info_title), getString(R.string.info_add_list_list_type_sort_order));

            }
        });

        btnAddShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditShopDialog.newInstance(getString(R.string.dialog_add_shop_add_shop),EditShoppingList.this)
                        .show(getFragmentManager(), "dialog");

            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so " Weekly " becomes "Weekly" before updateList sees it.
                String listName = editText.getText().toString().trim();
                Shop shop = (Shop) spinnerShops.getSelectedItem();
                ResultCode result = listController.updateList(listName, shop);

                if (result.equals(ResultCode.EMPTY_INPUT)) {
                    showError(ResultCode.EMPTY_INPUT);
                } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
                    showError(ResultCode.EXISTS_ALREADY);
                } else if(result.equals(ResultCode.SUCCESS)) {
                    // The shop entry is saved only after the list update has succeeded, and only
                    // for shared lists.
                    if(isSharedList) {
                        saveShopEntry(listName, shop);
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            }
        });

        spinnerShops.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent se) {
                // Marks the store icon as active when the spinner is pressed; returning false lets
                // the spinner still handle the touch and open its dropdown.
                if (se.getAction() == MotionEvent.ACTION_DOWN) {
                    ivStore.setActivated(true);
                }
                return false;
            }
        });
    }

    // Stores the shop assigned to a shared list
    private void saveShopEntry(String listName, Shop shop) {
        SharedListInfoSync syncher = new SharedListInfoSync();
        // The selected shop is cast to CouchShop to read its couchId, so a shared list needs that
        // shop type here.
        syncher.addSharedList(docId, channelNamePrefix, listName, ((CouchShop)shop).couchId, this);
    }

    @Override
    void showError(ResultCode code) {
        if (code.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        }
        else if (code.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.show(editText, getString(R.string.info_list_name_exists_already));
        }
    }

    private void setSpinnerSelection(int position) {
        spinnerShops.setSelection(position);
    }

    @Override
    public ResultCode validateListName(String listName) {
        // Shops are reloaded first so addShop works on the current set of shops, and its result
        // code goes straight back to the caller.
        shopManager.loadFromDatabaseAll();
        return shopManager.addShop(listName);
    }

    @Override
    public void reloadShops() {
        initShopManager();
    }

    @Override
    public void selectShop(String shopName) {
        // Looks up the position of the named shop and selects that row in the spinner.
        int pos = shopManager.indexOfShop(shopName);
        spinnerShops.setSelection(pos);
    }

    @Override
    public void onViewAction(View view, ResultCode resultCode) {
        // Only EMPTY_INPUT shows a message; other codes are ignored.
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, as when a dropdown or dialog closes, resets the store icon that was
        // activated on touch.
        if (hasFocus) {
            hideStoreIcon();
        }
    }

    private void hideStoreIcon() {
        ivStore.setActivated(false);
    }
}
