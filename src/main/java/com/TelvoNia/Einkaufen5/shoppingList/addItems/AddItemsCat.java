/*
 * Does the same job as the flat add screen, but groups the items by category in an
 * ExpandableListView. onCreate reads the list name, the existing item names and the sync ids, then
 * connects billing. If the activity is not finishing, it binds the views, sets up the toolbar,
 * loads categories without the items already listed, and attaches the adapter with every group
 * closed. Each category's open field, 1 or 0, holds its expanded state; the code changes it and
 * then notifies the adapter. The done button gathers items with checkBoxIsOn equal to 1 across all
 * categories and adds them through a ListSource and ShoppingListFactory.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.management.activities.allItems.data.categorized.ItemListManager;
import com.TelvoNia.Einkaufen5.management.activities.allItems.data.categorized.ItemListManagerFactory;
import com.TelvoNia.Einkaufen5.shoppingList.addItems.adapters.AddItemsExpandableAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class AddItemsCat extends BaseActivity implements SimpleListener,
    CategoriesListener {
  
  // Butterknife
  @BindView(R.id.done_discard_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.done_discard_toolbar_title)
  TextView tvTitle;
  @BindView(R.id.done_discard_toolbar_cancel)
  ImageView viewCancel;
  @BindView(R.id.done_discard_toolbar_create)
  Button viewCreate;
  @BindView(R.id.add_items_cat_expand_btn)
  Button btnExpandCollapse;
  @BindView(R.id.ad_banner_layout)
  LinearLayout adBannerLayout;
  
  //Variables
  private boolean expanded = false;
  
  //Categorized view
  private ArrayList<DsShoppingListCategoryItem> categories =
      new ArrayList<>();
  /**
   * Found by android.R.id.list in bindViews rather than through a ButterKnife binding.
   */
  private ExpandableListView expandableListView;
  private AddItemsExpandableAdapter categoryAdapter;
  private PurchaseController listPresenter;
  
  // Retrieved args
  private String listName;
  private String[] itemNames;
  
  //Sync
  private String docId;
  private String channelNamePrefix;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    ThemeHelper.applyPrimaryTheme(this);
    
    setContentView(R.layout.activity_add_items_categorized);
    
    // Assign extras from bundles
    readIntentExtras();
    
    //Setup the screen appodeal and billing stuff.
    listPresenter = new BillingController(this, this);
    listPresenter.connect();
    
    // Continue inflating the view and creating ui
    if (!isFinishing()) {
      // The order matters. Views must be bound before setupToolbar uses them, and loadCategories
      // must fill categories before setupAdapter, whose collapseGroups indexes categories by the
      // adapter's group count.
      bindViews();
      setupToolbar();
      loadCategories();
      setupAdapter();
      bindExpandButton();
    }
  }
  
  /**
   * Implementation for expanding the categories into the sub items (the
   * products). It is done by setting the open flag of each category to 1 or 0,
   * also changing the text.
   */
  private void bindExpandButton() {
    btnExpandCollapse.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Example: on the first press expanded is false, so every open flag becomes 1, the button
        // shows the collapse label and expanded flips to true. A second press reverses all three.
        if (expanded) {
          // Collapse
          btnExpandCollapse
              .setText(getString(R.string.add_items_cat_expand_cats));
          
          collapseAllCategories();
        } else {
          // Expand
          btnExpandCollapse
              .setText(getString(R.string.add_items_cat_collapse_cats));
          
          expandAllCategories();
        }
        
        // Swap boolean
        expanded = !expanded;
        // Notify adapter
        categoryAdapter.notifyDataSetChanged();
      }
    });
  }
  
  /**
   * Expands all categories. Does not apply changes.
   */
  private void expandAllCategories() {
    // Only the flags change here; the click handler calls notifyDataSetChanged afterwards so the
    // list redraws.
    int max = categories.size();
    for (int i = 0; i < max; i++) {
      categories.get(i).open = 1;
    }
  }
  
  /**
   * Collapses all the categories. Does not apply changes.
   */
  private void collapseAllCategories() {
    int max = categories.size();
    for (int i = 0; i < max; i++) {
      categories.get(i).open = 0;
    }
  }
  
  /**
   * Read all bundles send with intent. If null, reports an error.
   */
  private void readIntentExtras() {
    // Assign extras from bundles
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      listName = extras.getString(getString(R.string.general_bundle_list_name));
      itemNames =
          extras.getStringArray(getString(R.string.general_bundle_item_array));
      
      //Sync
      docId = extras.getString("docId");
      channelNamePrefix = extras.getString("channelNameDocPrefix");
      // END Sync
      
    } else {
      // Without extras the user is notified and finish is called, which makes onCreate skip all
      // view setup.
      BundleNotifier.showBundleNotice(this);
      finish();
    }
  }
  
  /**
   * Binds all the views to butterknife.
   */
  private void bindViews() {
    ButterKnife.bind(this);
    expandableListView =
        (ExpandableListView) findViewById(android.R.id.list);
  }
  
  /**
   * Changes the title bar to fit the context. Sets strings up and the
   * listeners.
   */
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
        // Returns true when the sync session's list document no longer exists; in that case the
        // activity has already finished and nothing is added.
        boolean restart = finishWithResult(Activity.RESULT_OK);
        if (!restart) {
          // Store the checked items into the list
          ArrayList<DsShoppingListItem> toAdd = getCheckedItems();
  
          ListSource listSource =
              ListSourceFactory.createForList(listName, AddItemsCat.this,
                  docId,
                  channelNamePrefix);
          
          listSource.loadDetails();
          
          ShoppingListFactory
              .createFromActivityById(listSource,
                  AddItemsCat.this, docId,
                  channelNamePrefix)
              .addItems(toAdd);
          
          // Finish activity with result code
          setResult(Activity.RESULT_OK);
          finish();
        }
      }
    });
    
    // Set the cancel icon and listener
    viewCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        boolean restart = finishWithResult(Activity.RESULT_OK);
        // On the normal path, the custom close animation plays only after RESULT_CANCELED is set
        // and finish is called.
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
  
  /**
   * Loads all item categories with their products. Also removes items already
   * added to the list.
   */
  private void loadCategories() {
    // Unlike the flat screen, this factory receives only channelNamePrefix, not docId.
    ItemListManager manager = ItemListManagerFactory.create(this, channelNamePrefix);
    categories.clear();
    // itemNames is passed as read from the intent and is null when that extra was absent. The
    // filtered categories replace the contents of the shared list in place.
    categories.addAll(manager.removeNamedItems(itemNames));
  }
  
  /**
   * Creates and sets the adapter to the list view. Also collapses all the
   * categories.
   */
  private void setupAdapter() {
    // Categories
    categoryAdapter =
        new AddItemsExpandableAdapter(this, R.layout.row_add_items,
            R.id.row_add_items_tvName, categories);
    // Collapse the categories from the start
    collapseGroups();
  
    // collapseGroups runs before the adapter is attached, so the list first appears with every
    // group closed.
    expandableListView.setAdapter(categoryAdapter);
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
    ArrayList<DsShoppingListItem> checkedItems = new ArrayList<>();
    
    // Walks every category's item list in turn, so the result is grouped in category order. It
    // holds the same item objects as categories, not copies.
    for (DsShoppingListCategoryItem liCat : categories) {
      for (DsShoppingListItem item : liCat.list) {
        if (item.checkBoxIsOn == 1) {
          checkedItems.add(item);
        }
      }
    }
    
    return checkedItems;
  }
  
  /**
   * Collapse all groups (categories created by invoking {@link
   * #loadCategories()}) and notify the adapter.
   */
  private void collapseGroups() {
    // The loop is bounded by the adapter's group count but indexes categories. The two stay in
    // step only while the adapter's group count does not exceed categories.size().
    int count = categoryAdapter.getGroupCount();
    // Collapse all the groups
    for (int i = 0; i < count; i++) {
      categories.get(i).open = 0;
    }
    
    categoryAdapter.notifyDataSetChanged();
  }
  
  @Override public void onCategoriesLoaded(ArrayList<SystemTable> data) {
    
  }
  
  @Override public void onAction() {
    // Ads are considered only when updateAdsState and shouldShowAds both return true. During an
    // active Pollfish cooldown the banner is hidden instead of shown.
    if (AppodealAds.updateAdsState(listPresenter, AddItemsCat.this)) {
      if (AppodealAds.shouldShowAds(this)) {
        if (PollfishHelper.isPollfishCooldownActive(this)) {
          hideAd();
        } else {
          AppodealAds.showAds(AddItemsCat.this);
  
          // adBannerLayout stays null if bindViews was skipped because the activity was finishing,
          // or if this runs before binding.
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
    // thrown.
    try {
      adBannerLayout.setVisibility(View.GONE);
      Appodeal.hide(this, 64);
    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      e.printStackTrace();
    }
  }
}
