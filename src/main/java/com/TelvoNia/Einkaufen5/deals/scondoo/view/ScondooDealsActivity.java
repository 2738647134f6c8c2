/*
 * Shows a scrollable list of deals fetched from a remote service and lets the user open deal
 * details or add a deal to a shopping list. onCreate binds the views. initViews then shows a
 * loading snackbar, fills the shared deals list with ten skeleton entries, wires the adapter to
 * that list and starts an asynchronous request. When the request returns, the skeletons are
 * removed, the fetched deals are inserted and an FAQ entry may be placed on top; on failure only
 * the FAQ entry can appear. Every change to deals is followed by a matching adapter notification,
 * because the adapter reads that same list object.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.deals.overview.controller.DealShoppingListBuilder;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.PartnerLinkCallback;
import com.TelvoNia.Einkaufen5.deals.overview.view.dialog.DialogDealInfo;
import com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter.AdapterScondooAddToList;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDeal;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealList;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealSkeleton;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooFaqDeal;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.network.scondoo.ScondooClient;
import com.TelvoNia.Einkaufen5.utils.network.scondoo.ScondooDealsApi;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScondooDealsActivity extends BaseActivity implements PartnerLinkCallback, AdapterScondooAddToList.AddToListCallback,
    QuantityListener {

  @BindView(R.id.activity_scondoo_deals_toolbar)
  Toolbar toolbar;

  @BindView(R.id.activity_scondoo_deals_rv)
  RecyclerView recyclerView;

  /**
   * Backing list for the adapter. addPlaceholderDeals replaces it once, before the adapter is
   * built; after that it is only changed in place, so the adapter keeps seeing it.
   */
  private ArrayList<ScondooDeal>    deals   = new ArrayList<>();
  private AdapterScondooAddToList   adapter;
  /**
   * Created in showLoading and dismissed in hideLoading once the request ends, whether it succeeds
   * or fails.
   */
  private UndoSnackbar              loadingIndicator;


  //------------------------------------------------------------------------------------------------
  // Constructor   <editor-fold desc="Constructor">
  //------------------------------------------------------------------------------------------------

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so that the inflated layout uses it.
    setTheme(R.style.AppThemeScondoo);
    setContentView(R.layout.activity_scondoo_deals);
    // Binding must follow setContentView, since the views it looks up exist only after the layout
    // is inflated.
    ButterKnife.bind(this);

    initViews();
  }
  // </editor-fold>

  //------------------------------------------------------------------------------------------------
  // Activity Essentials   <editor-fold desc="Activity Essentials">
  //------------------------------------------------------------------------------------------------

  private void initViews() {
    // showLoading and setUpRecyclerView run before loadDeals, so the snackbar and adapter already
    // exist when a response callback uses them.
    showLoading();
    setUpRecyclerView();
    loadDeals();
    setUpToolbar();
  }



  private void showLoading() {
    loadingIndicator = new UndoSnackbar(recyclerView);
    loadingIndicator.showMessage(getString(R.string.scondoo_deal_loading));
  }


  private void setUpRecyclerView() {
    try {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setHasFixedSize(false);
      addPlaceholderDeals();
      // The adapter is created after addPlaceholderDeals because that method assigns a new list to
      // deals; an adapter built earlier would hold the discarded list.
      adapter = new AdapterScondooAddToList(this, deals, this);
      recyclerView.setAdapter(adapter);
    } catch (Exception e) {
      // Setup errors are logged and swallowed, so the activity still opens.
      Crashlytics.getInstance().core.logException(e);
      e.printStackTrace();
    }
  }

  private void loadDeals() {
    // Builds the request from the shared Retrofit instance; enqueue runs it in the background and,
    // on Android, delivers the callbacks on the main thread, where the list and adapter may be
    // changed.
    Call<ScondooDealList> call = ScondooClient.getRetrofit().create(ScondooDealsApi.class).getShoppingListDeals();

    call.enqueue(new Callback<ScondooDealList>() {
      @Override
      public void onResponse(final Call<ScondooDealList> call, final Response<ScondooDealList> response) {
        // Order matters here: skeletons are cleared first, fetched deals go in at the front, and
        // the FAQ entry is inserted last so it ends up at position 0 above them. Any exception is
        // logged and the remaining steps are skipped.
        try {
          ScondooDealList result = response.body();
          clearDeals();
          if (result != null) {
            addDeals(result.deals);
          }
          addLoginPrompt();
          hideLoading();
          if (result != null) {
            saveStoreId(result);
          }
        } catch (Exception e) {
          Crashlytics.getInstance().core.logException(e);
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(final Call<ScondooDealList> call, final Throwable t) {
        try {
          // On failure the skeletons are still removed so they do not stay on screen, leaving at
          // most the FAQ entry.
          clearDeals();
          addLoginPrompt();
          hideLoading();
        } catch (Exception e) {
          Crashlytics.getInstance().core.logException(e);
          e.printStackTrace();
        }
      }
    });
  }


  private void setUpToolbar() {
    setSupportActionBar(toolbar);
  }

  // </editor-fold>

  //------------------------------------------------------------------------------------------------
  // Functionality   <editor-fold desc="Functionality">
  //------------------------------------------------------------------------------------------------

  /**
   * Add dummy deals to prevent empty list during loading.
   */
  private void addPlaceholderDeals() {
    // A fresh list is assigned rather than the old one being cleared, which works only because
    // this runs before the adapter receives the list.
    deals = new ArrayList<>();

    //  Add ten skeleton deals
    for (int i = 0; i < 10; i++) {
      deals.add(new ScondooDealSkeleton());
    }
  }

  private void clearDeals() {
    // Removes index 0 once per element, then sends a single range notification; for example, ten
    // skeletons give ten removals and notifyItemRangeRemoved(0, 10). An empty list sends nothing.
    int quantity = deals.size();

    if (quantity > 0) {
      for (int i = 0; i < quantity; i++) {
        deals.remove(0);
      }
      adapter.notifyItemRangeRemoved(0, quantity);
    }
  }


  private void addDeals(final List<ScondooDeal> dealsToAdd) {
    int quantity = dealsToAdd.size();
    if (quantity > 0) {
      for (int i = 0; i < quantity; i++) {
        // Inserting each deal at index i keeps the fetched order at the top: deals A, B, C land at
        // positions 0, 1, 2, ahead of any existing entries.
        deals.add(i, dealsToAdd.get(i));
      }
      // The count passed is the whole list size. In the response path this equals the number
      // inserted, because clearDeals emptied the list just before.
      adapter.notifyItemRangeInserted(0, deals.size());
    }
  }

  private void addLoginPrompt() {
    AppPreferences preferences = AppPreferences.getInstance(this);
    // The FAQ entry is added only while the preference marks it unread; inserting at 0 shifts
    // every existing entry down by one.
    if (!preferences.isScondooFaqItemRead()) {
      deals.add(0, new ScondooFaqDeal());
      adapter.notifyItemInserted(0);
    }
  }

  // </editor-fold>

  //------------------------------------------------------------------------------------------------
  // Helper   <editor-fold desc="Helper">
  //------------------------------------------------------------------------------------------------

  private void hideLoading() {
    loadingIndicator.dismiss();
  }

  private void saveStoreId(final ScondooDealList result) {
    // The etag is stored only when it is non-null and non-empty; otherwise any value stored
    // earlier is kept.
    if (result.etag != null && result.etag.length() > 0) {
      AppPreferences preferences = AppPreferences.getInstance(this);
      preferences.setScondooEtag(result.etag);
    }
  }
  // </editor-fold>

  //------------------------------------------------------------------------------------------------
  // Callback   <editor-fold desc="Callback">
  //------------------------------------------------------------------------------------------------

  @Override
  public void onLinkSelected(final String title, final String imageUrl, final String price, final String priceDesc) {
    // build() returns a ResultCode. Three of the codes show a short snackbar on the list; any
    // other code, including success, shows nothing here.
    DealShoppingListBuilder builder = new DealShoppingListBuilder(title, imageUrl, price, priceDesc, this);
    ResultCode result = builder.build();
    if (result.equals(ResultCode.EMPTY_INPUT)) {
      SnackbarHelper.showShortSnackbar(getString(R.string.info_empty_input), recyclerView);
    } else if (result.equals(ResultCode.EXISTS_ALREADY)) {
      SnackbarHelper.showShortSnackbar(getString(R.string.info_item_exists_already), recyclerView);
    } else if (result.equals(ResultCode.MOVE_ITEM_BUT_NO_LIST)) {
      SnackbarHelper.showShortSnackbar(getString(R.string.info_no_lists_available), recyclerView);
    }
  }

  // <editor-fold desc="AddToListCallback">
  @Override
  public void onAddToList(final String imageUrl, final String title, final String description) {
    DialogDealInfo dialog = DialogDealInfo.newInstance(imageUrl, title, description);
    // The simple class name is used as the fragment tag.
    dialog.show(getSupportFragmentManager(), DialogDealInfo.class.getSimpleName());
  }
  // </editor-fold>

  // <editor-fold desc="QuantityListener">
  @Override
  public void onIncrement(final int position) {

  }

  @Override
  public void onDecrement(final int position) {

  }

  @Override
  public void onRemove(final int position) {

  }
  // </editor-fold>

  // </editor-fold>

  //------------------------------------------------------------------------------------------------
  //  Menu   <editor-fold desc="Menu">
  //------------------------------------------------------------------------------------------------

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    // The info menu is inflated only for German, so the help item exists, and can reach
    // onOptionsItemSelected, only then.
    if (LanguageChecker.INSTANCE.isGerman()) {
      menuInflater.inflate(R.menu.menu_toolbar_info, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_toolbar_info_help:
        DialogHelper.showAlert(this, getString(R.string.scondoo_info_headline), getString(R.string.scondoo_info));
        break;
    }
    // Every item, whether handled here or not, is still passed to the base class.
    return super.onOptionsItemSelected(item);
  }
  // </editor-fold>
}
