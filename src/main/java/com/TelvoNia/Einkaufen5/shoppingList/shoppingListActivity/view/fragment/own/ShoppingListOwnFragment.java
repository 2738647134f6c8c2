/*
 * Shows a shopping list grouped into categories and reacts to item, undo and list callbacks on top
 * of ShoppingListSuper. onActivityCreated runs a fixed setup order: arguments and list are loaded,
 * the CategoryModel is created and filled, then prices, the adapter, shopping mode and progress
 * are wired. The model is the shared state that almost every method reads or changes. After a
 * change, the pair onStop2 and onReload refresh the progress bar and the price totals. Typed input
 * goes through addItem, optionally parsed as smart input, and other screens are opened with
 * startActivityForResult under fixed request codes.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.callbacks.list.ItemActionCallback;
import com.TelvoNia.Einkaufen5.contracts.ShoppingItemListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoCallback;
import com.TelvoNia.Einkaufen5.management.activities.allItems.controller.sync.SyncTask;
import com.TelvoNia.Einkaufen5.management.activities.allItems.controller.sync.SyncTaskFactory;
import com.TelvoNia.Einkaufen5.shoppingList.addItems.AddItemsCat;
import com.TelvoNia.Einkaufen5.shoppingList.editAllItems.view.EditAllItemsCat;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.ItemParser;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.ShoppingMode;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.adapter.ShoppingListCategoryAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandler;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandlerFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.price.PriceCalculator;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.price.PriceDisplay;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.smartinput.SmartInputProcessor;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.dialog.CopyToListDialog;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.dialog.MoveToListDialog;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.menu.ShoppingListMenu;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.check.dictionary.CategoryCheckerBase;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class ShoppingListOwnFragment extends ShoppingListSuper implements ItemActionCallback,
    UndoCallback, ShoppingItemListener {

  /**
   * Created lazily in saveListState. It must exist before updateStatus, handleListChange or any
   * item callback runs, since they all dereference it without a null check.
   */
  private ShoppingListHandler model;
  private ShoppingListCategoryAdapter adapter;
  /**
   * Built once in updateStatus from the model and the price multiplier limit preference, and then
   * handed to priceTotals.
   */
  private PriceCalculator listOrderer;
  /**
   * Built on the first onReload from listOrderer, so listOrderer must already be set at that
   * point. updateStatus ensures this by creating listOrderer just before it calls onReload.
   */
  private PriceDisplay priceTotals;
  /**
   * Created on the first smart-input add and reused afterwards, as is smartInputProcessor.
   */
  private ItemParser parser;
  private SmartInputProcessor smartInputProcessor;

  //region Lifecycle
  public static ShoppingListOwnFragment newInstance(Bundle args) {
    ShoppingListOwnFragment fragment = new ShoppingListOwnFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AnalyticsTracker.getInstance((Context) getActivity()).sendScreenEvent("ShoppingListCat");
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    super.loadArguments();
    super.loadList();

    // loadList may already have finished the activity, in which case setup is skipped entirely.
    if (!getActivity().isFinishing()) {
      super.setupListeners();
      // saveListState builds and loads the model. On a load failure it finishes the activity,
      // which is why the next check repeats.
      saveListState();

      // Loading the items may have finished the activity.
      if (!getActivity().isFinishing()) {
        // Order matters here. updateStatus needs the model, and handleListChange creates the
        // adapter that updateTotal passes into ShoppingMode, so handleListChange must come before
        // updateTotal.
        updateStatus();
        super.setupAutoComplete();
        handleListChange();
        super.showLoading();
        super.initWear();
        super.setupActionBar();
        updateTotal();
        refreshItems();
      }
    }
  }

  //endregion

  /**
   * @param type - {@code copy} or {@code cut}
   */
  @Override
  public void showCopyMoveDialog(String type) {

    // Any type other than "copy" or "cut" does nothing, and a null type throws.
    if (type.equals("copy")) {
      CopyToListDialog dialog = CopyToListDialog
          .newInstance(listPresenter.getListName(), docId, getString(R.string.dialog_copy_goods_title), getActivity(), this);
      dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    } else if (type.equals("cut")) {
      MoveToListDialog dialog = MoveToListDialog
          .newInstance(listPresenter.getListName(), docId, getString(R.string.dialog_move_goods_title), getActivity(), this);
      dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }
  }

  @Override
  public void copyToList(String forceAddItem, String input) {
    ArrayList<DsShoppingListItem> checkedItems = model.getCheckedItems();
    // A non-null forceAddItem takes precedence over the typed input.
    String itemInput = forceAddItem == null ? input : forceAddItem;

    SyncTask task = SyncTaskFactory
        .createSyncTask(itemInput, getActivity(), channelNamePrefix, checkedItems);
    boolean result = task.runItemSync();
    // The view is refreshed whether or not the move succeeded, and before the transfer callback
    // runs.
    super.reloadList();

    if (result) {
      // Passes true as the last flag; moveToList passes false for the same call.
      startMergeItems(task.getItemUpdates(), task.getItemRemoves(), itemInput, listPresenter.getListName(), true);
    }
  }

  @Override
  public void moveToList(String smartInputItem, String edtInput) {
    ArrayList<DsShoppingListItem> checkedItems = model.getCheckedItems();
    String itemInput = smartInputItem == null ? edtInput : smartInputItem;

    SyncTask task = SyncTaskFactory
        .createSyncTask(itemInput, getActivity(), channelNamePrefix, checkedItems);
    boolean result = task.runItemSync();

    if (result) {
      // When the preferences report a session, docId is passed in place of the list name.
      String listName = AppPreferences.getInstance(getActivity()).hasSession() ? docId : listPresenter.getListName();
      startMergeItems(task.getItemUpdates(), task.getItemRemoves(), itemInput, listName, false);
    } else {
      // On a failed move, the checked items are removed from the model instead.
      model.deleteChecked();
    }

    // Always runs, whatever the result: refresh the view, then the prices, then the progress.
    super.reloadList();
    onReload();
    onStop2();
  }

  @Override
  public void onItemChanged(DsShoppingListItem recipe, int position) {
    model.setBought(recipe, position);
    // The whole adapter is redrawn, not just the row at position.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onStart2() {
    try {
      // Uses request code 8. A NullPointerException from building or starting the intent is logged
      // and followed by a plain refresh instead of a crash.
      startActivityForResult(model.createEditExistingIntent(), 8);
    } catch (NullPointerException e) {
      Crashlytics.getInstance().core.logException(e);
      reloadList();
    }
  }

  @Override
  public void onEmptied() {
    model.sortItems();
  }

  /**
   * Adds the typed item to the list, parsing it first when smart input is enabled.
   */
  @Override
  void addItem(String itemNameWithoutOneIdentifier) {
    ResultCode status;

    /** Smart Input */
    if (AppPreferences.getInstance(getActivity()).isSmartInputEnabled()) {
      try {
        if (parser == null) {
          parser = new ItemParser();
        }

        // Parsing happens before any category work. A parse failure lands in the catch block
        // below.
        DsShoppingListItem parsedRecipe = parser.parseItem(itemNameWithoutOneIdentifier);
        String parsedName = parsedRecipe.name;

        if (smartInputProcessor == null) {
          smartInputProcessor = new SmartInputProcessor(getActivity());
        }

        smartInputProcessor
            .initWithCategoryList(parsedRecipe, listPresenter, model, docId, channelNamePrefix);
        status = smartInputProcessor.addItemToCategory();
        // The parsed name replaces the raw input, so the later indexOfItem lookup searches for the
        // name the item was stored under.
        itemNameWithoutOneIdentifier = parsedName;
      } catch (Exception e) {
        Toast.makeText(getActivity(), R.string.receive_recipe_text_error, Toast.LENGTH_SHORT).show();
        edt.setText("");
        edt.setHint("");
        Crashlytics.getInstance().core.log("Error smart input: input was = " + itemNameWithoutOneIdentifier);
        Crashlytics.getInstance().core.logException(e);
        e.printStackTrace();
        return;
      }
    }
    else {
      // Non-smart path: add the raw text first, then derive the status from validating that same
      // text.
      super.addItemDirectly(itemNameWithoutOneIdentifier);
      status = model.validateInput(itemNameWithoutOneIdentifier);
    }

    if (status.equals(ResultCode.EMPTY_INPUT)) {
      // Empty input does not add anything; it opens the new-item screen instead.
      forceSync();
    } else {
      super.handleInputResult(status);
      int indexPendingItem = model.indexOfItem(itemNameWithoutOneIdentifier);

      if (status.equals(ResultCode.EXISTS_ALREADY) ||
          status.equals(ResultCode.SUCCESS)) {
        if (status
            .equals(ResultCode.EXISTS_ALREADY)) {
          Toast.makeText(getActivity(), getString(R.string.info_item_exists_already), Toast.LENGTH_SHORT)
              .show();
        }
        // Counts every row in the flattened list. For example, two categories holding 3 and 4
        // items give 2 + 7 = 9, so positions 0 to 8 are notified.
        int categories = model.getCategories().size();
        int allNestedItems = 0;

        for (int i = 0; i < categories; i++) {
          allNestedItems += model.getCategories().get(i).list.size();
        }
        // Every row is refreshed: the category headers plus all of their items.
        int notifyCount = (categories + allNestedItems);

        for (int i = 0; i < notifyCount; i++) {
          onIncrement(i);
        }
      }
      // Scrolls to the pending item's row for every non-empty status, including ones that were not
      // added.
      recyclerView.smoothScrollToPosition(indexPendingItem);
    }
  }

  private void forceSync() {
    Intent editExisting = model.createNewItemIntent();
    editExisting.putExtra("docId", docId);
    editExisting.putExtra("channelNameDocPrefix", channelNamePrefix);

    // Uses request code 7, and passes the document id and channel prefix the other screen needs.
    startActivityForResult(editExisting, 7);
  }

  //region List changed
  @Override
  public void onIncrement(int position) {
    // Notifies the adapter of a change at that flattened position, which counts category headers
    // and items together.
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
  //endregion

  @Override
  void reloadItems() {
    model.uncheckAll();
  }

  @Override
  ArrayList<String> getDictionaryItems() {
    return model.getCategoryNames();
  }

  @Override
  public void saveListState() {
    // Loading Data
    if (model == null) {
      // The sort order preference is read only when the model is first created; later calls keep
      // the existing model.
      final String order = AppPreferences.getInstance(getActivity()).getSortOrderItem();
      this.model = ShoppingListHandlerFactory.createHandler(listPresenter, order, getActivity(), docId, channelNamePrefix);
    }

    try {
      // Items are reloaded on every call, even when the model already existed.
      model.loadItems();
    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      e.printStackTrace();
      // On any load error, the channels are reset, the user is told, and the activity finishes,
      // ending setup in onActivityCreated.
      CategoryCheckerBase.showChannelDialog(getActivity(), CouchHelper.getChannelNames(getActivity()));
      Toast.makeText(getActivity(), R.string.info_category_error_dictionary, Toast.LENGTH_LONG)
          .show();
      getActivity().finish();
    }
  }

  @Override
  public void onReload() {
    if (priceTotals == null) {
      priceTotals = new PriceDisplay(listOrderer, tvPriceRemaining, tvPriceTotal, getActivity());
      priceTotals.init();
    }

    priceTotals.update();
  }

  @Override
  public void onStop2() {
    // The progress is left untouched until loading has finished.
    if (loadingState.isFinished()) {
      super.updateProgress(model.getBoughtPercent());
    }
  }

  @Override
  void handleListChange() {
    // Each call replaces both the layout manager and the adapter. The adapter wraps the model's
    // current category list.
    layoutManager = new CustomLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new ShoppingListCategoryAdapter(model.getCategories(), this, getActivity());
    adapter.setup();
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void updateStatus() {
    if (listOrderer == null) {
      listOrderer = new PriceCalculator(model, AppPreferences.getInstance(getActivity())
          .getPriceMultiplierLimit());
    }

    onReload();
  }

  @Override
  void updateTotal() {
    // A fresh ShoppingMode is built on every call, using the current adapter and layouts, and
    // applied only when enabled.
    shoppingMode = new ShoppingMode(getActivity(), layoutInput, layoutList, rootView, adapter);

    if (shoppingMode.isEnabled()) {
      shoppingMode.apply();
    }
  }

  @Override
  public void updatePrices() {
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onItemsChanged() {
    // pendingItem comes from the superclass; its row is looked up in the model and scrolled into
    // view.
    final int indexPendingItem = model.indexOfItem(pendingItem);
    recyclerView.smoothScrollToPosition(indexPendingItem);
  }

  // region Options Menu
  @Override
  protected void prepareOptionsMenu(Menu menu) {
    // start cleared.
    menu.clear();
    ShoppingListMenu menuHandler = new ShoppingListMenu(getActivity(), this);
    menuHandler.addMenuItems(menu, docId);
  }

  //endregion

  @Override
  protected void toggleEditMode() {
    Intent editAllItems = new Intent(getActivity(), EditAllItemsCat.class);
    editAllItems.putExtra("list_name", listName);
    editAllItems.putExtra("docId", docId);
    editAllItems.putExtra("channelNameDocPrefix", channelNamePrefix);

    // Uses request code 28, passing the list name, document id and channel prefix.
    startActivityForResult(editAllItems, 28);
  }

  @Override
  protected void markAllInTrolley() {
    // Marks every item bought, then refreshes progress and prices.
    model.markAllBought();
    onStop2();
    onReload();
  }

  @Override
  protected boolean hasItemsToClear() {
    // Deleting the bought items happens before the check. The method returns true, and refreshes,
    // only when items still remain after deletion.
    model.deleteBought();
    boolean hasItemsToClear = false;

    if (model.getCount() > 0) {
      onStop2();
      onReload();
      hasItemsToClear = true;
    }

    return hasItemsToClear;
  }

  @Override
  protected void markNotInTrolley() {
    model.unmarkAllBought();
    onStop2();
    onReload();
  }

  @Override
  protected Intent createSortIntent() {
    return model.createDragSortIntent(getActivity());
  }

  @Override
  protected void addGoods() {
    Intent addItems = new Intent(getActivity(), AddItemsCat.class);
    addItems.putExtra(getString(R.string.general_bundle_list_name), listPresenter.getListName());
    // The model's item names are passed along so the add screen starts with them.
    String[] inputItems = inflateInput();
    addItems.putExtra(getString(R.string.general_bundle_item_array), inputItems);
    addItems.putExtra("docId", docId);
    addItems.putExtra("channelNameDocPrefix", channelNamePrefix);

    // Uses request code 10.
    startActivityForResult(addItems, 10);
  }

  @Override
  protected void performClear() {
    if (dialogHelper == null) {
      // The undo bar is created once and reused for later clears.
      dialogHelper = new UndoSnackbar(this, snackbarContainer);
    }

    // The number shown is the model's item count at the moment of the clear.
    dialogHelper.showUndo(model.getCount(), null);
  }

  @Override
  protected ArrayList<DsShoppingListItem> getListItems() {
    return model.getAllItems();
  }

  @Override
  void refreshItems() {
    // Sets the progress bar directly from the model's bought percentage, without the
    // loading-finished check that onStop2 applies.
    super.setProgressValue(model.getBoughtPercent());
  }

  protected String[] inflateInput() {
    return model.getItemNames();
  }

  @Override
  public void clearAndRefresh() {
    // Removes the checked items locally, then refreshes progress and prices.
    model.deleteChecked();
    onStop2();
    onReload();
  }

  @Override
  public void onUndo(Parcelable parcelable) {
    // The undo callback deletes the checked items on the server rather than restoring them; the
    // parcelable argument is not used.
    model.deleteCheckedOnServer();

    onStop2();
    onReload();
  }
}
