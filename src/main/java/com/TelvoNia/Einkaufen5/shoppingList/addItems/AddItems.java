/*
 * Lets the user tick items in a flat list, showing every known item except those already on a
 * given shopping list, and adds all the ticked ones to that list at once. onCreate reads the list
 * name, the existing item names and the sync ids from the intent and connects billing. It then
 * loads items and builds the views only if the activity is not already finishing. The same item
 * objects sit in items and in the adapter; the done button collects those whose checkBoxIsOn is 1
 * and writes them through a ListSource and ShoppingListFactory. Both toolbar buttons first end the
 * screen if a sync session's list document is gone.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.shoppingList.addItems.adapters.AdapterAddItems;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.views.DividerDecoration;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

/**
 * Class used for adding in bulk items to list the user wants to.
 * Not categorized view.
 */
public class AddItems extends BaseActivity implements SimpleListener,
    QuantityListener, CategoriesListener {
  /**
   * This list object is handed to AdapterAddItems by reference, and getCheckedItems later reads
   * checkBoxIsOn from these same objects.
   */
  private ArrayList<DsShoppingListItem> items = new ArrayList<>();
  private String listName;
  /**
   * Names of items already on the list, used to exclude them in loadItems; null when the intent
   * carried no such extra.
   */
  private String[] itemNames;
  private LinearLayoutManager layoutManager;
  /**
   * Built with this activity passed twice and connected in onCreate; onAction reads it when
   * deciding whether to show ads.
   */
  private PurchaseController listPresenter;
  @BindView(R.id.ad_banner_layout)
  LinearLayout adBannerLayout;
  
  // Butterknife
  @BindView(R.id.done_discard_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.done_discard_toolbar_title)
  TextView tvTitle;
  @BindView(R.id.done_discard_toolbar_cancel)
  ImageView viewCancel;
  @BindView(R.id.done_discard_toolbar_create)
  Button viewCreate;
  @BindView(R.id.add_items_recycler_view)
  RecyclerView recyclerView;
  
  //Sync
  private String docId;
  private String channelNamePrefix;
  // END Sync
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ThemeHelper.applyPrimaryTheme(this);
    
    setContentView(R.layout.activity_add_items);
    
    // Must run before loadItems, which needs docId, channelNamePrefix and itemNames. When extras
    // are missing it calls finish, and the isFinishing check below then skips building the UI.
    readIntentExtras();
    
    //Setup the screen appodeal and billing stuff.
    listPresenter = new BillingController(this, this);
    listPresenter.connect();
    
    // Continue inflating the view and creating ui
    if (!isFinishing()) {
      // Items are loaded before setupViews so that the adapter created in setupRecyclerView starts
      // with the full list.
      loadItems();
      setupViews();
    }
  }
  
  /**
   * Get the bundles from the invoking activity.
   */
  private void readIntentExtras() {
    // Assign extras from bundles
    Bundle extras = getIntent().getExtras();
    // Without extras there is no target list, so the user is notified and the activity finishes
    // with all fields left null.
    if (extras != null) {
      listName = extras.getString(getString(R.string.general_bundle_list_name));
      itemNames =
          extras.getStringArray(getString(R.string.general_bundle_item_array));
      
      //Sync
      docId = extras.getString("docId");
      channelNamePrefix = extras.getString("channelNameDocPrefix");
      // END Sync
      
    } else {
      BundleNotifier.showBundleNotice(this);
      finish();
    }
  }
  
  /**
   * Get all items could be added.
   */
  private void loadItems() {
    ItemListPresenter presenter =
        ItemListPresenterFactory.createPresenter(this, docId,
            channelNamePrefix);
    // Get the items, excluding the ones already on the list.
    items.clear();
    
    // Fills the shared items list in place, keeping the same list object, so an adapter already
    // holding it would see the change.
    items.addAll(presenter.getItemsExcluding(itemNames));
  }
  
  private void setupViews() {
    // Binding has to come first, because setupToolbar and setupRecyclerView use the bound fields.
    ButterKnife.bind(this);
    
    setupToolbar();
    setupRecyclerView();
  }
  
  private void setupToolbar() {
    // Init bar
    setSupportActionBar(mToolbar);
    // Title for the action bar
    tvTitle.setText(getString(R.string.add_items_title));
    
    // Set text for done button
    viewCreate.setText(getString(R.string.add_items_btn_text));
    
    // Click listeners
    viewCreate.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When true, finishWithResult has already set the result and finished because the synced
        // list was deleted, so nothing is written.
        boolean restart = finishWithResult(Activity.RESULT_OK);
        if (!restart) {
          // Store the checked items into the list
          ArrayList<DsShoppingListItem> toAdd = getCheckedItems();
          
          ListSource listSource =
              ListSourceFactory.createForList(listName, AddItems.this,
                  docId,
                  channelNamePrefix);
          // Any exception while loading the list or adding items is logged with the session state,
          // docId and prefix and shown as an error toast. The activity then finishes without
          // RESULT_OK, so the caller receives Android's default RESULT_CANCELED.
          try {
            listSource.loadDetails();
  
            ShoppingListFactory
                .createFromActivityById(listSource,
                    AddItems.this, docId,
                    channelNamePrefix)
                .addItems(toAdd);
            
          } catch (Exception e) {
            Crashlytics.getInstance().core.log("AddItems#onclick couch sync? = " +
                AppPreferences.getInstance(AddItems.this).hasSession());
            Crashlytics.getInstance().core.log("AddItems#onclick docId = " + docId);
            Crashlytics.getInstance().core.log("AddItems#onclick channelNameDocPrefix = " +
                channelNamePrefix);
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
  
            Toast.makeText(AddItems.this, R.string.receive_recipe_text_error,
                Toast.LENGTH_LONG).show();
            finish();
            return;
          }
  
          // Finish activity with result code
          setResult(Activity.RESULT_OK);
          finish();
        }
      }
    });
    
    // Set the cancel listener
    viewCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Same deleted-list check as the done button. On the normal path, the custom close
        // animation plays only after the result is set and finish is called.
        boolean restart = finishWithResult(Activity.RESULT_CANCELED);
        if (!restart) {
          // Finish activity with result code
          setResult(Activity.RESULT_CANCELED);
          finish();
          // Close out activity animation
          overridePendingTransition(R.anim.slide_in_right, R.anim.anim_cancel);
        }
      }
    });
  }
  
  private void setupRecyclerView() {
    // Layout
    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // Tells the RecyclerView that content changes will not change its size, which lets it skip
    // relayouts on item updates.
    recyclerView.setHasFixedSize(true);
    
    // Divider
    recyclerView.addItemDecoration(new DividerDecoration(this, 0));
    
    // Adapter
    AdapterAddItems adapterAddItems = new AdapterAddItems(items);
    recyclerView.setAdapter(adapterAddItems);
  }
  
  /**
   * If a sync session is active and the list document no longer exists,
   * sets the result and finishes the activity.
   *
   * @param resultCode The resultCode for the set activity result
   * @return True if the list was deleted and the resultCode was set
   */
  private boolean finishWithResult(int resultCode) {
    boolean restart = false;
    
    //Sync
    if (AppPreferences.getInstance(this).hasSession()) {
      
      // Check if list was deleted. If so, end activity
      if (!DatabaseHolder.getRepository(this).hasDocument(docId)) {
        setResult(resultCode);
        finish();
        
        restart = true;
      }
      // END Sync
    }
    
    return restart;
  }
  
  /**
   * Iterate the items list and get the checked items
   *
   * @return All the checked item objects
   */
  protected ArrayList<DsShoppingListItem> getCheckedItems() {
    // Only a value of exactly 1 counts as checked. The returned list holds the same item objects
    // as items, not copies, in list order.
    ArrayList<DsShoppingListItem> checkedItems = new ArrayList<>();
    for (DsShoppingListItem item : items) {
      if (item.checkBoxIsOn == 1) {
        checkedItems.add(item);
      }
    }
    
    return checkedItems;
  }
  
  /**
   * Loads the details of the selected list.
   *
   * @return Shop of the selected list
   */
  protected Shop getSyncTask() {
    // A new ListSource is created and loaded on every call, with nothing cached between calls.
    ListSource listSource =
        ListSourceFactory.createForList(listName, AddItems.this, docId,
            channelNamePrefix);
  
    listSource.loadDetails();
    
    return listSource.getShop();
  }
  
  // Listeners
  @Override public void onCategoriesLoaded(ArrayList<SystemTable> categories) {
    // Not used here
  }
  
  @Override public void onIncrement(int index) {
    // Not used here
  }
  
  @Override public void onDecrement(int index) {
    // Not used here
  }
  
  @Override public void onRemove(int index) {
    // Not used here
  }
  
  @Override public void onAction() {
    // Ads are considered only when updateAdsState and then shouldShowAds both return true. During
    // an active Pollfish cooldown the banner is hidden instead of shown.
    if (AppodealAds.updateAdsState(listPresenter, AddItems.this)) {
      if (AppodealAds.shouldShowAds(this)) {
        if (PollfishHelper.isPollfishCooldownActive(this)) {
          hideAd();
        } else {
          AppodealAds.showAds(AddItems.this);
          
          // adBannerLayout stays null if setupViews was skipped because the activity was
          // finishing, or if this callback arrives before ButterKnife.bind has run.
          if (adBannerLayout != null) {
            adBannerLayout.setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }
  
  /**
   * If app has a reference to the ad layout it hides it.
   */
  private void hideAd() {
    // Any exception, including one from a null adBannerLayout, is logged and printed rather than
    // thrown, so the activity keeps running.
    try {
      adBannerLayout.setVisibility(View.GONE);
      Appodeal.hide(this, 64);
    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      e.printStackTrace();
    }
  }
}
