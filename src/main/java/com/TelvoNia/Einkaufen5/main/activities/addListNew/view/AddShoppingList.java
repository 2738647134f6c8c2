/*
 * Screen for creating a shopping list that is tied to a shop. On creation it loads every shop for
 * the current user through a ShopListController, fills the shop spinner from that list, preselects
 * an entry, then wires the buttons. Create reads the trimmed name and the selected shop, asks a
 * ShoppingListController to validate and store the list, and on success returns a bundle
 * describing the new list with RESULT_OK before finishing. The add-shop dialog gets this activity
 * as its callback, and validateListName, reloadShops and selectShop all work on the same
 * shopManager and shopAdapter. onAction decides whether the ad banner is shown or hidden.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.dialogs.ValueEditor;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.adapter.TextSpinnerAdapter;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.view.dialogs.EditShopDialog;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListController;
import com.TelvoNia.Einkaufen5.management.activities.allShops.controller.ShopListControllerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.utils.ImageTint;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

/**
 * Activity to add a shopping list.
 */
public class AddShoppingList extends AddListActivity implements ValueEditor, QuantityListener, ItemResultListener {
    @BindView(R.id.add_shopping_list_add_shop)
    ImageView btnAddShop;

    @BindView(R.id.add_list_btn_info_shop)
    ImageView btnShopInfo;

    @BindView(R.id.add_shopping_list_spinner_shop)
    Spinner spinnerShops;

    @BindView(R.id.add_shopping_list_scroll_view)
    ScrollView mScrollView;

    /**
     * Store icon, activated while the shop spinner is touched.
     */
    @BindView(R.id.add_shopping_list_icon_store)
    ImageView ivStore;

    @BindView(R.id.ad_banner_layout)
    LinearLayout adBannerLayout;

    /**
     * Created on the first loadShops call and kept for the activity's lifetime; it holds the shop
     * list that the spinner adapter is built from, so every reload and lookup goes through this
     * one instance.
     */
    private ShopListController shopManager;

    /**
     * Built once in setupSpinner; reloadShops only notifies it and never replaces it.
     */
    private TextSpinnerAdapter shopAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        // The layout must be set before initViews, because ButterKnife binding looks up the
        // annotated views in it.
        setContentView(R.layout.activity_add_shopping_list);
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

        initViews();
        // Start reveal activity.
        RevealActivityHelper revealActivityHelper = new RevealActivityHelper();
        // The start position comes from the int array extra reveal_start_location of the launching
        // intent, and is null when that extra is absent; the scroll view is passed along with the
        // base class's reveal, toolbar, top layout and label views.
        revealActivityHelper.initViews(savedInstanceState, getIntent().getIntArrayExtra("reveal_start_location"),
                mRevealView, mScrollView, mToolbar, mTopLayout, mFloatLabelName);

    }

    /**
     * Initialize views.
     */
    private void initViews() {
        // Library which allows to use annotations for views.
        ButterKnife.bind(this);
        // Set the titles..
        setTitles();
        // ...load shops...
        loadShops();
        // ...inflate spinner with shops...
        setupSpinner();
        // ...select shop...
        initShopSelection();
        // .. assign click listeners...
        setClickListeners();
        // Tint colors
        ImageTint.tintViews(this, new ImageView[]{ivStore});
        // Connect the billing controller that onAction reads.
        super.createController();
    }

    /**
     * Set the toolbar title and the create button text.
     */
    private void setTitles() {
        mToolbarTitle.setText(getString(R.string.add_shopping_list_title));
        viewCreate.setText(getString(R.string.list_create));
    }

    /**
     * Load all shops into list.
     */
    private void loadShops() {
        // Later calls, such as from reloadShops or validateListName, reuse the existing
        // controller, so only the first call creates it for the current user id.
        if (shopManager == null) {
            shopManager = ShopListControllerFactory.createController(this, SingletonApp.getInstance().getUserId());
        }
        // Load all the shops.
        shopManager.loadFromDatabaseAll();
    }

    /**
     * Must run after loadShops: the adapter is given shopManager.getShops(), and shopManager is
     * null until loadShops creates it.
     */
    private void setupSpinner() {
        // Connect adapter with spinner.
        shopAdapter = new TextSpinnerAdapter(this, R.layout.row_spinner,
                R.layout.row_spinner_dropdown, R.id.row_spinner_tv,
                shopManager.getShops());
        spinnerShops.setAdapter(shopAdapter);
    }

    /**
     * Selects the initial shop in the spinner.
     */
    private void initShopSelection() {
        // Runs after setupSpinner, since setSelection indexes into the adapter's items.
        selectSavedShop();
    }

    /**
     * Set click listener for button.
     */
    private void setClickListeners() {
        // Shows info about the list type sort order.
        btnShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showAlert(AddShoppingList.this, getString(R.string.dialog_info_title),
                        getString(R.string.info_add_list_list_type_sort_order));
            }
        });

        // Start dialog so the user can add a shop.
        btnAddShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is handed to the dialog as its callback target, and the dialog is
                // shown under the tag "dialog".
                EditShopDialog.newInstance(getString(R.string.dialog_add_shop_add_shop), AddShoppingList.this)
                        .show(getFragmentManager(), "dialog");
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with RESULT_CANCELED and no data intent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before creating, so surrounding spaces never reach the controller; for
                // example "  Milk " becomes "Milk", and a name of only spaces becomes an empty
                // string.
                String listName = editText.getText().toString().trim();
                createList(listName);
            }
        });

        spinnerShops.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press marks the icon active. Returning false leaves the event
                // unconsumed, so the spinner still handles the touch and opens its dropdown.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ivStore.setActivated(true);
                }
                return false;
            }
        });

    }

    /**
     * Selects the initial shop in the spinner.
     */
    private void selectSavedShop() {
        // The start index is whatever findNoShopIndex returns for the freshly loaded list; no
        // stored preference is read here.
        int shopIndexInSpinnerList = shopManager.findNoShopIndex();
        // Select shop in spinner.
        spinnerShops.setSelection(shopIndexInSpinnerList);
    }

    /**
     * Creates the shopping list.
     */
    @Override
    void createList(String listName) {
        // Get selected shop in spinner
        Shop shop = (Shop) spinnerShops.getSelectedItem();
        // Check if no shops exist.
        if (shop == null) {
            // getSelectedItem returns null when the spinner has no items, so with no shops the
            // user only sees a toast and no list is created.
            Toast.makeText(this, R.string.info_list_shop_error, Toast.LENGTH_LONG).show();
        } else {
            // Get the list item controller
            ShoppingListController shoppingListController = ListControllerFactory.create(
                    AppPreferences.getInstance(getApplicationContext()).getSortOrderShoppingList(), this, SingletonApp.getInstance().getUserId());
            // Send to list controller to perform check and save list into database.
            ResultCode resultCode = shoppingListController.addList(listName, shop);
            // Return result from above the validation to determine if it made it into the
            // database.
            onSaveResult(resultCode, listName);
        }
    }

    /**
     * Receive the validation result code.
     */
    @Override
    void onSaveResult(ResultCode code, String listName) {
        // Display error messages.
        if (code.equals(ResultCode.EMPTY_INPUT)) {
            // EMPTY_INPUT and EXISTS_ALREADY keep the activity open and show a snackbar anchored
            // on the name field. Any code not matched by these three branches does nothing at all.
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        } else if (code.equals(ResultCode.EXISTS_ALREADY)) {
            SnackbarHelper.show(editText, getString(R.string.info_list_name_exists_already));
        } else if (code.equals(ResultCode.SUCCESS)) {
            // Get the list item controller
            ShoppingListController shoppingListController = ListControllerFactory.create(
                    AppPreferences.getInstance(getApplicationContext()).getSortOrderShoppingList(), this, SingletonApp.getInstance().getUserId());
            // The controller from createList is local to that method, so a new one is created here
            // to turn the name into the list entry that the result bundle is built from.
            DsShoppingListsSlidingMenu newShoppingList = shoppingListController.createListEntry(listName);
            // Create the bundle and pass list item into it.
            Bundle listNameFromInput = shoppingListController.createListBundle(newShoppingList);
            // Add the document id and the channel prefix.
            if (newShoppingList instanceof ShoppingListsSlidingMenuCouch) {
                // Only Couch-backed entries get docId, taken from listsId, and
                // channelNameDocPrefix, set to the current user id; other entry types return only
                // the controller's bundle.
                listNameFromInput.putString("docId", ((ShoppingListsSlidingMenuCouch) newShoppingList).listsId);
                listNameFromInput.putString("channelNameDocPrefix", SingletonApp.getInstance().getUserId());
            }
            // Create intent and add the bundle
            Intent openList = new Intent().putExtras(listNameFromInput);
            // Send item result.
            setResult(RESULT_OK, openList);
            // Finish activity
            finish();
        }
    }


    /**
     * Callback method for QuantityListener.
     */
    @Override
    public void onIncrement(int position) {
        // Not needed here.
    }

    @Override
    public void onDecrement(int position) {
        // Not needed here.
    }

    @Override
    public void onRemove(int position) {
        // Not needed here.
    }


    /**
     * Shows an error message for an empty input.
     *
     * @param view Views which was clicked
     */
    @Override
    public void onViewAction(View view, ResultCode valiResult) {
        // Only EMPTY_INPUT produces feedback; every other result is ignored here.
        if (valiResult.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(editText, getString(R.string.info_empty_input));
        }
    }

    /**
     * Validates a shop name entered in the dialog.
     */
    @Override
    public ResultCode validateListName(String name) {
        // Reloads all shops before checking, so the name is compared against the shops stored now
        // and not the list loaded when the screen opened.
        shopManager.loadFromDatabaseAll();
        return shopManager.validateInput(name);
    }


    /**
     * Reloads the shop data.
     */
    @Override
    public void reloadShops() {
        // loadShops reuses shopManager and reloads it. The adapter was constructed from
        // shopManager.getShops(), and notifyDataSetChanged makes the spinner redraw from the
        // adapter.
        loadShops();
        // Notify spinner.
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the given shop in the spinner.
     *
     * @param shop The shop which should be selected.
     */
    @Override
    public void selectShop(String shop) {
        // The position comes from shopManager's current list, so it reflects only the shops loaded
        // by the last loadShops call.
        int position = shopManager.indexOfShop(shop);
        spinnerShops.setSelection(position);

    }

    /**
     * Method triggers when activity is in focus.
     *
     * @param hasFocus Tells you if view is in focus or not.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs each time the window regains focus and clears the store icon that the spinner's
        // touch listener activated.
        if (hasFocus) {
            hideStoreIcon();
        }
    }

    /**
     * Resets the activated state of the store icon.
     */
    private void hideStoreIcon() {
        ivStore.setActivated(false);
    }

    @Override
    public void onAction() {
        // Ads are considered only when updateAdsState and shouldShowAds both return true. Then an
        // active Pollfish cooldown hides the banner; otherwise ads are shown and the banner is
        // made visible.
        if (AppodealAds.updateAdsState(controller, this) && AppodealAds.shouldShowAds(this)) {
            if (PollfishHelper.isPollfishCooldownActive(this)) {
                hideAdBanner();
            } else {
                AppodealAds.showAds(this);
                // unbind sets this field to null, so the check keeps a late call from failing on
                // it.
                if (adBannerLayout != null) {
                    adBannerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the ad banner.
     */
    private void hideAdBanner() {
        // Any exception from hiding is logged to Crashlytics and printed, so it does not propagate
        // out of onAction.
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, 64);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }
}
